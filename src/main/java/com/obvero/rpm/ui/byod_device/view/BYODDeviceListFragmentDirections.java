/*
 * Builds the navigation action from the BYOD device list to the add-device screen, plus two global
 * actions forwarded to MainNavGraphDirections. The action object keeps its two string arguments in
 * a map. getArguments turns them into a Bundle with the same keys that
 * AddBYODDeviceFragmentArgs.fromBundle reads, which is how values passed here reach the target
 * fragment. The setters return the same object for chaining and keep the rule that
 * BYOD_DEVICE_DATA is never null.
 */
package com.obvero.rpm.ui.byod_device.view;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;
import com.obvero.rpm.R;

import java.util.HashMap;

public class BYODDeviceListFragmentDirections {
  private BYODDeviceListFragmentDirections() {
  }

  /**
   * Both values are required as parameters, but the constructor checks only the first one for
   * null.
   */
  public static ActionNavigationByodDeviceListToAddByodDevice actionNavigationByodDeviceListToAddByodDevice(
      String BYODDEVICEDATA, String BYODMANUALDEVICEDATA) {
    return new ActionNavigationByodDeviceListToAddByodDevice(BYODDEVICEDATA, BYODMANUALDEVICEDATA);
  }

  public static NavDirections actionNavigateToTutorial() {
    return MainNavGraphDirections.actionNavigateToTutorial();
  }

  public static NavDirections actionNavigationToReminder() {
    return MainNavGraphDirections.actionNavigationToReminder();
  }

  /**
   * Setters change this object in place and return it, so chained calls modify one instance.
   * getArguments reflects the values at the moment it is called.
   */
  public static class ActionNavigationByodDeviceListToAddByodDevice implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavigationByodDeviceListToAddByodDevice(String BYODDEVICEDATA,
        String BYODMANUALDEVICEDATA) {
      // Rejecting null here means this action never produces a bundle that fromBundle would refuse
      // because of this key.
      if (BYODDEVICEDATA == null) {
        throw new IllegalArgumentException("Argument \"BYOD_DEVICE_DATA\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("BYOD_DEVICE_DATA", BYODDEVICEDATA);
      this.arguments.put("BYOD_MANUAL_DEVICE_DATA", BYODMANUALDEVICEDATA);
    }

    @SuppressWarnings("unchecked")
    public ActionNavigationByodDeviceListToAddByodDevice setBYODDEVICEDATA(
        String BYODDEVICEDATA) {
      if (BYODDEVICEDATA == null) {
        throw new IllegalArgumentException("Argument \"BYOD_DEVICE_DATA\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("BYOD_DEVICE_DATA", BYODDEVICEDATA);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ActionNavigationByodDeviceListToAddByodDevice setBYODMANUALDEVICEDATA(
        String BYODMANUALDEVICEDATA) {
      this.arguments.put("BYOD_MANUAL_DEVICE_DATA", BYODMANUALDEVICEDATA);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A fresh Bundle is built on each call. Both keys are always in the map after construction,
      // so both are always written; the manual value may be null, which fromBundle accepts.
      Bundle __result = new Bundle();
      if (arguments.containsKey("BYOD_DEVICE_DATA")) {
        String BYODDEVICEDATA = (String) arguments.get("BYOD_DEVICE_DATA");
        __result.putString("BYOD_DEVICE_DATA", BYODDEVICEDATA);
      }
      if (arguments.containsKey("BYOD_MANUAL_DEVICE_DATA")) {
        String BYODMANUALDEVICEDATA = (String) arguments.get("BYOD_MANUAL_DEVICE_DATA");
        __result.putString("BYOD_MANUAL_DEVICE_DATA", BYODMANUALDEVICEDATA);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public String getBYODDEVICEDATA() {
      return (String) arguments.get("BYOD_DEVICE_DATA");
    }

    @SuppressWarnings("unchecked")
    public String getBYODMANUALDEVICEDATA() {
      return (String) arguments.get("BYOD_MANUAL_DEVICE_DATA");
    }

    @Override
    public int getActionId() {
      return R.id.action_navigation_byod_device_list_to_add_byod_device;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavigationByodDeviceListToAddByodDevice that = (ActionNavigationByodDeviceListToAddByodDevice) object;
      // For each argument, key presence is compared first and then the value, and finally the
      // action id.
      if (arguments.containsKey("BYOD_DEVICE_DATA") != that.arguments.containsKey("BYOD_DEVICE_DATA")) {
        return false;
      }
      if (getBYODDEVICEDATA() != null ? !getBYODDEVICEDATA().equals(that.getBYODDEVICEDATA()) : that.getBYODDEVICEDATA() != null) {
        return false;
      }
      if (arguments.containsKey("BYOD_MANUAL_DEVICE_DATA") != that.arguments.containsKey("BYOD_MANUAL_DEVICE_DATA")) {
        return false;
      }
      if (getBYODMANUALDEVICEDATA() != null ? !getBYODMANUALDEVICEDATA().equals(that.getBYODMANUALDEVICEDATA()) : that.getBYODMANUALDEVICEDATA() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Example: with both values null the result reaches 961 before the id is added, giving 31 ×
      // 961 + actionId = 29791 + actionId.
      int result = 1;
      result = 31 * result + (getBYODDEVICEDATA() != null ? getBYODDEVICEDATA().hashCode() : 0);
      result = 31 * result + (getBYODMANUALDEVICEDATA() != null ? getBYODMANUALDEVICEDATA().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Includes the action id and both values. A null value appears as the text null through
      // string concatenation.
      return "ActionNavigationByodDeviceListToAddByodDevice(actionId=" + getActionId() + "){"
          + "BYODDEVICEDATA=" + getBYODDEVICEDATA()
          + ", BYODMANUALDEVICEDATA=" + getBYODMANUALDEVICEDATA()
          + "}";
    }
  }
}
