/*
 * Exposes the navigation actions available from the calibration screen; both return
 * MainNavGraphDirections' reminder and tutorial actions unchanged, so their ids and arguments come
 * from there.
 */
package com.obvero.rpm.ui.watch_calibration;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class CalibrationFragmentDirections {
  private CalibrationFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationToReminder() {
    return MainNavGraphDirections.actionNavigationToReminder();
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return MainNavGraphDirections.actionNavigateToTutorial();
  }
}
