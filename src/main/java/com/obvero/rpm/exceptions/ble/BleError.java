/*
 * Carries a BLE failure as typed fields, so callers can branch on errorCode and read the platform
 * status without parsing the message.
 */
package com.obvero.rpm.exceptions.ble;

import androidx.annotation.Nullable;

/**
 * A BLE failure with its BleErrorCode, a reason and, where the platform gave one, the Android
 * status code (GATT status, disconnect state or scan failure reason).
 */
public class BleError extends Exception {
    private final BleErrorCode errorCode;
    @Nullable
    private final String reason;
    @Nullable
    private final Integer androidCode;

    public BleError(BleErrorCode errorCode, @Nullable String reason, @Nullable Integer androidCode) {
        // Null parts print as the word null, such as "Error code: DeviceNotFound, android code:
        // null, reason: Device X not found".
        super("Error code: " + errorCode + ", android code: " + androidCode + ", reason: " + reason);
        this.errorCode = errorCode;
        this.reason = reason;
        this.androidCode = androidCode;
    }

    public BleErrorCode getErrorCode() {
        return errorCode;
    }

    @Nullable
    public String getReason() {
        return reason;
    }

    @Nullable
    public Integer getAndroidCode() {
        return androidCode;
    }
}
