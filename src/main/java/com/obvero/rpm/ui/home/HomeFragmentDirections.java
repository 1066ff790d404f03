/*
 * Supplies the navigation actions that leave the home screen, to device management, shortcuts and
 * the reminder screen.
 */
package com.obvero.rpm.ui.home;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;
import com.obvero.rpm.R;

/**
 * Actions leaving the home screen; none carries arguments.
 */
public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationToDeviceManagement() {
    // Carries only the action id and an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.action_navigation_to_device_management);
  }

  @NonNull
  public static NavDirections actionNavigationToShortcuts() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_shortcuts);
  }

  @NonNull
  public static NavDirections actionNavigationToReminder() {
    // Delegates to MainNavGraphDirections, so the reminder action is the one that class defines.
    return MainNavGraphDirections.actionNavigationToReminder();
  }
}
