/*
 * Static factory only; the private constructor blocks instances.
 */
package com.obvero.rpm;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Global actions of the change-password graph, which is included in both the main and the login
 * graph.
 */
public class NavChangePasswordDirections {
  private NavChangePasswordDirections() {
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    // The action takes no arguments, so an ActionOnlyNavDirections holding just its id suffices.
    return new ActionOnlyNavDirections(R.id.action_navigate_to_tutorial);
  }
}
