/*
 * Provides AddBYODDeviceFragment's outgoing actions, each forwarding to the matching
 * MainNavGraphDirections method so the tutorial and reminder targets are defined in one place.
 */
package com.obvero.rpm.ui.byod_device.view;

import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class AddBYODDeviceFragmentDirections {
  private AddBYODDeviceFragmentDirections() {
  }

  public static NavDirections actionNavigateToTutorial() {
    return MainNavGraphDirections.actionNavigateToTutorial();
  }

  public static NavDirections actionNavigationToReminder() {
    return MainNavGraphDirections.actionNavigationToReminder();
  }
}
