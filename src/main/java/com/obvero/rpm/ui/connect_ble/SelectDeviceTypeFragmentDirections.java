/*
 * Supplies the four argument-free navigation actions that leave the device type screen: to the
 * BYOD list, the scan screen, the Dexcom connection and step 2.
 */
package com.obvero.rpm.ui.connect_ble;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.R;

/**
 * Actions leaving the device-type screen; the chosen type travels in the shared view model, not
 * as an argument.
 */
public class SelectDeviceTypeFragmentDirections {
  private SelectDeviceTypeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionConnectDeviceToByodList() {
    // Each factory returns a new ActionOnlyNavDirections holding just the action id and an empty
    // Bundle.
    return new ActionOnlyNavDirections(R.id.action_connect_device_to_byod_list);
  }

  @NonNull
  public static NavDirections actionConnectDeviceToScan() {
    return new ActionOnlyNavDirections(R.id.action_connect_device_to_scan);
  }

  @NonNull
  public static NavDirections actionNavigationConnectDeviceToNavigationConnectDexcom() {
    return new ActionOnlyNavDirections(R.id.action_navigation_connect_device_to_navigation_connect_dexcom);
  }

  @NonNull
  public static NavDirections actionNavigationConnectDeviceStep2() {
    return new ActionOnlyNavDirections(R.id.action_navigation_connect_device_step2);
  }
}
