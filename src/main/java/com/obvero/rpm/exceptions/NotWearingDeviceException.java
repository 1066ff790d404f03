package com.obvero.rpm.exceptions;

/**
 * BaseException tagged with ErrorCode.NOT_WEAR_DEVICE, with no custom message.
 */
public class NotWearingDeviceException extends BaseException {
    public NotWearingDeviceException() {
        super(ErrorCode.NOT_WEAR_DEVICE);
    }
}
