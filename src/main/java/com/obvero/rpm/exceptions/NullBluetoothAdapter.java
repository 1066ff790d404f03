package com.obvero.rpm.exceptions;

/**
 * BaseException tagged NULL_BLUETOOTH_ADAPTER, with no custom message.
 */
public class NullBluetoothAdapter extends BaseException {
    public NullBluetoothAdapter() {
        super(ErrorCode.NULL_BLUETOOTH_ADAPTER);
    }
}
