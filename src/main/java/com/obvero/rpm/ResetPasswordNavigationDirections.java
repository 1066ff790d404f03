/*
 * Static factory only, with no instances; it builds the same tutorial action id as the
 * change-password graph.
 */
package com.obvero.rpm;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Global actions of the forgot-password graph hosted by ForgotPasswordActivity.
 */
public class ResetPasswordNavigationDirections {
  private ResetPasswordNavigationDirections() {
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    // No arguments, so the id alone is enough.
    return new ActionOnlyNavDirections(R.id.action_navigate_to_tutorial);
  }
}
