/*
 * Lists the kinds of BLE failure a BleError can carry, grouped as general, adapter and scan,
 * connection, and GATT attribute failures.
 */
package com.obvero.rpm.exceptions.ble;

/**
 * What went wrong in a BLE operation; ErrorConverter picks one for each library error.
 */
public enum BleErrorCode {
    /**
     * UnknownError is the fallback when no rule matches a library error or a GATT operation type.
     */
    UnknownError,
    BluetoothManagerDestroyed,
    OperationCancelled,
    OperationTimedOut,
    OperationStartFailed,
    InvalidIdentifiers,

    BluetoothUnsupported,
    BluetoothUnauthorized,
    BluetoothPoweredOff,
    BluetoothStateChangeFailed,
    LocationServicesDisabled,
    ScanStartFailed,

    /**
     * A failed connect from a GATT callback maps to DeviceConnectionFailed, a dropped link to
     * DeviceDisconnected.
     */
    DeviceConnectionFailed,
    DeviceDisconnected,
    DeviceAlreadyConnected,
    DeviceNotFound,
    DeviceNotConnected,
    DeviceRSSIReadFailed,
    DeviceMTUChangeFailed,
    DeviceConnectionPriorityChangeFailed,

    ServicesDiscoveryFailed,
    ServiceNotFound,
    CharacteristicNotFound,
    CharacteristicReadFailed,
    CharacteristicWriteFailed,
    CharacteristicNotifyChangeFailed,
    DescriptorNotFound,
    DescriptorReadFailed,
    DescriptorWriteFailed
}
