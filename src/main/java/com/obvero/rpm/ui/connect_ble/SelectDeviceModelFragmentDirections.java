/*
 * Supplies the navigation action from the device model screen to the scan step.
 */
package com.obvero.rpm.ui.connect_ble;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.R;

/**
 * The single action of this add-device step: on to the scan screen (step 4).
 */
public class SelectDeviceModelFragmentDirections {
  private SelectDeviceModelFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationConnectDeviceStep4() {
    // Uses the same action id as the guideline screen, so both screens reach step 4 the same way.
    return new ActionOnlyNavDirections(R.id.action_navigation_connect_device_step4);
  }
}
