/*
 * Exposes, for the unit setting screen, the two navigation actions to the tutorial and to the
 * reminder screen. Each one delegates to MainNavGraphDirections rather than building its own
 * directions.
 */
package com.obvero.rpm.ui.setting_unit;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class SettingUnitsFragmentDirections {
  private SettingUnitsFragmentDirections() {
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
