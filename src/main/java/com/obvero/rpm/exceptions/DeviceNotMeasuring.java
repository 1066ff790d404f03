/*
 * Raises a BaseException tagged with ErrorCode.DEVICE_NOT_MEASURING and no custom message.
 */
package com.obvero.rpm.exceptions;

public class DeviceNotMeasuring extends BaseException{
    public DeviceNotMeasuring() {
        super(ErrorCode.DEVICE_NOT_MEASURING);
    }
}
