/*
 * Lists the navigation actions available from the device management screen. The first four wrap
 * fixed action IDs from R in ActionOnlyNavDirections, which carry no arguments. The last two
 * forward to the main graph's shared tutorial and reminder actions.
 */
package com.obvero.rpm.ui.device_management;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;
import com.obvero.rpm.R;

public class DeviceManagementFragmentDirections {
  private DeviceManagementFragmentDirections() {
  }

  /**
   * Each call returns a new object that holds only the action ID, so renaming the action in the
   * navigation resource requires updating this reference.
   */
  @NonNull
  public static NavDirections actionNavigationHomeToNavigationConnectDevice() {
    return new ActionOnlyNavDirections(R.id.action_navigation_home_to_navigation_connect_device);
  }

  @NonNull
  public static NavDirections actionNavigationHomeToNavigationCalibration() {
    return new ActionOnlyNavDirections(R.id.action_navigation_home_to_navigation_calibration);
  }

  @NonNull
  public static NavDirections actionNavigationHomeToSyncContour1() {
    return new ActionOnlyNavDirections(R.id.action_navigation_home_to_sync_contour1);
  }

  @NonNull
  public static NavDirections actionNavigationHomeToSyncTemperature() {
    return new ActionOnlyNavDirections(R.id.action_navigation_home_to_sync_temperature);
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
