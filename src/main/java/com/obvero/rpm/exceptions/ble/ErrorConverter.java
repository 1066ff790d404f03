/*
 * Maps RxAndroidBle and RxJava failures onto BleError so callers see one error type with a
 * BleErrorCode. toError passes an existing BleError through; otherwise convert checks the
 * exception's class in a fixed order, with toScanError and toGattErrorCode refining scan and GATT
 * failures. The library's message becomes the reason, and where it gives a number (disconnection
 * state, GATT status, scan reason), that number becomes the Android code.
 */
package com.obvero.rpm.exceptions.ble;

import com.polidea.rxandroidble2.exceptions.BleAdapterDisabledException;
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException;
import com.polidea.rxandroidble2.exceptions.BleCannotSetCharacteristicNotificationException;
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException;
import com.polidea.rxandroidble2.exceptions.BleConflictingNotificationAlreadySetException;
import com.polidea.rxandroidble2.exceptions.BleDescriptorNotFoundException;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.exceptions.BleGattCallbackTimeoutException;
import com.polidea.rxandroidble2.exceptions.BleGattCannotStartException;
import com.polidea.rxandroidble2.exceptions.BleGattException;
import com.polidea.rxandroidble2.exceptions.BleGattOperationType;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.exceptions.BleServiceNotFoundException;

import java.util.concurrent.TimeoutException;

/**
 * Turns an error from RxAndroidBle or RxJava into a BleError; the original error stays as cause.
 */
public class ErrorConverter {

    /**
     * A BleError comes back as is, not wrapped again, so converting an already converted error
     * does no harm.
     */
    public BleError toError(Throwable throwable) {
        if (throwable instanceof BleError) {
            return (BleError) throwable;
        }
        BleError error = convert(throwable);
        // The BleError is new and was built without a cause, so initCause cannot throw here.
        error.initCause(throwable);
        return error;
    }

    private BleError convert(Throwable throwable) {
        String reason = throwable.getMessage();
        // Must come before the BleGattException check, since the callback timeout is a GATT
        // exception and would otherwise map by its operation type. Timeouts from RxJava's timeout
        // operators land here too.
        if (throwable instanceof TimeoutException || throwable instanceof BleGattCallbackTimeoutException) {
            return new BleError(BleErrorCode.OperationTimedOut, reason, null);
        }
        if (throwable instanceof BleDisconnectedException) {
            // The library's disconnection state becomes the Android code.
            return new BleError(BleErrorCode.DeviceDisconnected, reason, ((BleDisconnectedException) throwable).state);
        }
        if (throwable instanceof BleAlreadyConnectedException) {
            return new BleError(BleErrorCode.DeviceAlreadyConnected, reason, null);
        }
        if (throwable instanceof BleAdapterDisabledException) {
            return new BleError(BleErrorCode.BluetoothPoweredOff, reason, null);
        }
        if (throwable instanceof BleScanException) {
            return toScanError((BleScanException) throwable);
        }
        if (throwable instanceof BleServiceNotFoundException) {
            return new BleError(BleErrorCode.ServiceNotFound, reason, null);
        }
        if (throwable instanceof BleCharacteristicNotFoundException) {
            return new BleError(BleErrorCode.CharacteristicNotFound, reason, null);
        }
        if (throwable instanceof BleDescriptorNotFoundException) {
            return new BleError(BleErrorCode.DescriptorNotFound, reason, null);
        }
        // A failed notification setup and a clash with a notification or indication already set up
        // both read as CharacteristicNotifyChangeFailed.
        if (throwable instanceof BleCannotSetCharacteristicNotificationException
                || throwable instanceof BleConflictingNotificationAlreadySetException) {
            return new BleError(BleErrorCode.CharacteristicNotifyChangeFailed, reason, null);
        }
        // Checked ahead of the general GATT case, since it is a BleGattException too and would
        // otherwise map by its operation type.
        if (throwable instanceof BleGattCannotStartException) {
            return new BleError(BleErrorCode.OperationStartFailed, reason, ((BleGattException) throwable).getStatus());
        }
        // Example: a failed CHARACTERISTIC_WRITE with status 5 gives CharacteristicWriteFailed
        // with Android code 5.
        if (throwable instanceof BleGattException) {
            BleGattException gattException = (BleGattException) throwable;
            return new BleError(toGattErrorCode(gattException.getBleGattOperationType()), reason, gattException.getStatus());
        }
        // Anything else, such as an IllegalStateException, is UnknownError with no Android code.
        return new BleError(BleErrorCode.UnknownError, reason, null);
    }

    /**
     * The reason number both picks the code and is kept as the Android code, so unmapped reasons
     * can still be told apart.
     */
    private BleError toScanError(BleScanException exception) {
        int androidCode = exception.getReason();
        BleErrorCode code;
        switch (androidCode) {
            case BleScanException.BLUETOOTH_DISABLED:
                code = BleErrorCode.BluetoothPoweredOff;
                break;
            case BleScanException.BLUETOOTH_NOT_AVAILABLE:
                code = BleErrorCode.BluetoothUnsupported;
                break;
            case BleScanException.LOCATION_PERMISSION_MISSING:
                code = BleErrorCode.BluetoothUnauthorized;
                break;
            case BleScanException.LOCATION_SERVICES_DISABLED:
                code = BleErrorCode.LocationServicesDisabled;
                break;
            // Any other reason reads as ScanStartFailed, with the reason number still kept.
            default:
                code = BleErrorCode.ScanStartFailed;
        }
        return new BleError(code, exception.getMessage(), androidCode);
    }

    /**
     * The three write kinds share CharacteristicWriteFailed; a type not listed here, or a null
     * type, gives UnknownError.
     */
    private BleErrorCode toGattErrorCode(BleGattOperationType type) {
        if (type == BleGattOperationType.CONNECTION_STATE) return BleErrorCode.DeviceConnectionFailed;
        if (type == BleGattOperationType.SERVICE_DISCOVERY) return BleErrorCode.ServicesDiscoveryFailed;
        if (type == BleGattOperationType.CHARACTERISTIC_READ) return BleErrorCode.CharacteristicReadFailed;
        if (type == BleGattOperationType.CHARACTERISTIC_WRITE
                || type == BleGattOperationType.CHARACTERISTIC_LONG_WRITE
                || type == BleGattOperationType.RELIABLE_WRITE_COMPLETED) return BleErrorCode.CharacteristicWriteFailed;
        // CHARACTERISTIC_CHANGED is the notification path, so it shares the code of a failed
        // notification setup.
        if (type == BleGattOperationType.CHARACTERISTIC_CHANGED) return BleErrorCode.CharacteristicNotifyChangeFailed;
        if (type == BleGattOperationType.DESCRIPTOR_READ) return BleErrorCode.DescriptorReadFailed;
        if (type == BleGattOperationType.DESCRIPTOR_WRITE) return BleErrorCode.DescriptorWriteFailed;
        if (type == BleGattOperationType.READ_RSSI) return BleErrorCode.DeviceRSSIReadFailed;
        if (type == BleGattOperationType.ON_MTU_CHANGED) return BleErrorCode.DeviceMTUChangeFailed;
        if (type == BleGattOperationType.CONNECTION_PRIORITY_CHANGE) return BleErrorCode.DeviceConnectionPriorityChangeFailed;
        return BleErrorCode.UnknownError;
    }
}
