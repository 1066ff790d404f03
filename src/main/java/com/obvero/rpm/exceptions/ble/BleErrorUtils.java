/*
 * Factory methods for the BleErrors that have no library exception behind them; none sets an
 * Android code or a cause.
 */
package com.obvero.rpm.exceptions.ble;

import com.obvero.rpm.exceptions.UtilityClassException;

import java.util.Arrays;

/**
 * Builds the BleErrors that BleModule raises itself, not converted from a library error.
 */
public final class BleErrorUtils {

    private BleErrorUtils() {
        // Blocks instantiation, even through reflection.
        throw new UtilityClassException();
    }

    public static BleError cancelled() {
        return new BleError(BleErrorCode.OperationCancelled, "Operation was cancelled", null);
    }

    public static BleError invalidIdentifiers(String... identifiers) {
        // Arrays.toString lists each id, such as [abc, null]; a call with no ids gives [].
        return new BleError(BleErrorCode.InvalidIdentifiers,
                "Invalid identifiers: " + Arrays.toString(identifiers), null);
    }

    /**
     * The id goes into the reason just as it is given.
     */
    public static BleError deviceNotFound(String deviceId) {
        return new BleError(BleErrorCode.DeviceNotFound, "Device " + deviceId + " not found", null);
    }

    public static BleError deviceNotConnected(String deviceId) {
        return new BleError(BleErrorCode.DeviceNotConnected, "Device " + deviceId + " is not connected", null);
    }
}
