/*
 * Exposes, for the language setting screen, the two navigation actions to the tutorial and to the
 * reminder screen. Each one delegates to MainNavGraphDirections rather than building its own
 * directions.
 */
package com.obvero.rpm.ui.setting_language;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class LanguageFragmentDirections {
  private LanguageFragmentDirections() {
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
