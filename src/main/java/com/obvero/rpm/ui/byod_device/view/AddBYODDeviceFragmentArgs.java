/*
 * Carries the two string arguments of AddBYODDeviceFragment between a Bundle and typed getters.
 * fromBundle copies both keys from a Bundle into an internal map and throws if a key is missing or
 * if BYOD_DEVICE_DATA is null. toBundle writes whatever keys the map holds back out. The args
 * object has no setters, so changes go through Builder, which either copies an existing instance
 * or starts from both values. equals and hashCode compare the two values.
 */
package com.obvero.rpm.ui.byod_device.view;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AddBYODDeviceFragmentArgs implements NavArgs {
  /**
   * Keyed by the same strings used as Bundle keys. The map is a raw HashMap, so every getter casts
   * the stored value back to String.
   */
  private final HashMap arguments = new HashMap();

  private AddBYODDeviceFragmentArgs() {
  }

  private AddBYODDeviceFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static AddBYODDeviceFragmentArgs fromBundle(Bundle bundle) {
    AddBYODDeviceFragmentArgs __result = new AddBYODDeviceFragmentArgs();
    // The class loader is set before any read so that unparcelling the bundle uses this class's
    // loader.
    bundle.setClassLoader(AddBYODDeviceFragmentArgs.class.getClassLoader());
    // BYOD_DEVICE_DATA must be present and non-null. Either failure throws
    // IllegalArgumentException, so every caller must supply it.
    if (bundle.containsKey("BYOD_DEVICE_DATA")) {
      String BYODDEVICEDATA;
      BYODDEVICEDATA = bundle.getString("BYOD_DEVICE_DATA");
      if (BYODDEVICEDATA == null) {
        throw new IllegalArgumentException("Argument \"BYOD_DEVICE_DATA\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("BYOD_DEVICE_DATA", BYODDEVICEDATA);
    } else {
      throw new IllegalArgumentException("Required argument \"BYOD_DEVICE_DATA\" is missing and does not have an android:defaultValue");
    }
    // BYOD_MANUAL_DEVICE_DATA must be present as a key but may hold null. A bundle filled with
    // putString(key, null) passes this check, while one without the key throws.
    if (bundle.containsKey("BYOD_MANUAL_DEVICE_DATA")) {
      String BYODMANUALDEVICEDATA;
      BYODMANUALDEVICEDATA = bundle.getString("BYOD_MANUAL_DEVICE_DATA");
      __result.arguments.put("BYOD_MANUAL_DEVICE_DATA", BYODMANUALDEVICEDATA);
    } else {
      throw new IllegalArgumentException("Required argument \"BYOD_MANUAL_DEVICE_DATA\" is missing and does not have an android:defaultValue");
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

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AddBYODDeviceFragmentArgs that = (AddBYODDeviceFragmentArgs) object;
    // Key presence is compared before the values. An absent key and a key mapped to null therefore
    // count as different, even though both getters return null.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Uses only the values, which stays consistent with equals because equal objects have equal
    // values. Example: with both values null, result goes 1 → 31 → 961.
    int result = 1;
    result = 31 * result + (getBYODDEVICEDATA() != null ? getBYODDEVICEDATA().hashCode() : 0);
    result = 31 * result + (getBYODMANUALDEVICEDATA() != null ? getBYODMANUALDEVICEDATA().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AddBYODDeviceFragmentArgs{"
        + "BYODDEVICEDATA=" + getBYODDEVICEDATA()
        + ", BYODMANUALDEVICEDATA=" + getBYODMANUALDEVICEDATA()
        + "}";
  }

  /**
   * Holds its own map. build() copies that map into a new args object, so setter calls made later
   * on the Builder do not change objects it has already built.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(AddBYODDeviceFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(String BYODDEVICEDATA, String BYODMANUALDEVICEDATA) {
      if (BYODDEVICEDATA == null) {
        throw new IllegalArgumentException("Argument \"BYOD_DEVICE_DATA\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("BYOD_DEVICE_DATA", BYODDEVICEDATA);
      this.arguments.put("BYOD_MANUAL_DEVICE_DATA", BYODMANUALDEVICEDATA);
    }

    public AddBYODDeviceFragmentArgs build() {
      AddBYODDeviceFragmentArgs result = new AddBYODDeviceFragmentArgs(arguments);
      return result;
    }

    /**
     * Applies the same null rule as fromBundle, enforced when the value is set rather than when
     * build() runs.
     */
    public Builder setBYODDEVICEDATA(String BYODDEVICEDATA) {
      if (BYODDEVICEDATA == null) {
        throw new IllegalArgumentException("Argument \"BYOD_DEVICE_DATA\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("BYOD_DEVICE_DATA", BYODDEVICEDATA);
      return this;
    }

    /**
     * Accepts null, matching fromBundle, which also stores a null value for this key.
     */
    public Builder setBYODMANUALDEVICEDATA(String BYODMANUALDEVICEDATA) {
      this.arguments.put("BYOD_MANUAL_DEVICE_DATA", BYODMANUALDEVICEDATA);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getBYODDEVICEDATA() {
      return (String) arguments.get("BYOD_DEVICE_DATA");
    }

    @SuppressWarnings("unchecked")
    public String getBYODMANUALDEVICEDATA() {
      return (String) arguments.get("BYOD_MANUAL_DEVICE_DATA");
    }
  }
}
