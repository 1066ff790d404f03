/*
 * Provides DashboardFragment's navigation actions, both of which forward to
 * MainNavGraphDirections. The private constructor keeps this holder of static methods from being
 * instantiated.
 */
package com.obvero.rpm.ui.dashboard;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class DashboardFragmentDirections {
  private DashboardFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return MainNavGraphDirections.actionNavigateToTutorial();
  }

  @NonNull
  public static NavDirections actionNavigationToReminder() {
    return MainNavGraphDirections.actionNavigationToReminder();
  }
}
