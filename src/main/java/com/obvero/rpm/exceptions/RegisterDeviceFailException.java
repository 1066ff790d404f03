/*
 * An exception with a fixed code, REGISTER_DEVICE_FAIL, whose message comes from that code through
 * BaseException.
 */
package com.obvero.rpm.exceptions;

/**
 * The server did not register the device; tied to REGISTER_DEVICE_FAIL.
 */
public class RegisterDeviceFailException extends BaseException {
    public RegisterDeviceFailException() {
        super(ErrorCode.REGISTER_DEVICE_FAIL);
    }
}
