/*
 * Gives DexcomConnectFragment its navigation actions. Both methods delegate to
 * MainNavGraphDirections, so this class defines no actions of its own.
 */
package com.obvero.rpm.ui.connect_dexcom;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class DexcomConnectFragmentDirections {
  private DexcomConnectFragmentDirections() {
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
