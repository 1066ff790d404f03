/*
 * Exposes, for the report-problem screen, the two navigation actions to the tutorial and to the
 * reminder screen. Each one delegates to MainNavGraphDirections, so both return whatever that
 * shared class builds.
 */
package com.obvero.rpm.ui.report_problem;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class ReportProblemFragmentDirections {
  private ReportProblemFragmentDirections() {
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
