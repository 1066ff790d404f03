/*
 * Tags measurement timeouts with ErrorCode.MEASURE_TIMEOUT, with or without a caller-supplied
 * message.
 */
package com.obvero.rpm.exceptions;

public class TimeOutException extends BaseException {
    public TimeOutException(String message) {
        super(message, ErrorCode.MEASURE_TIMEOUT);
    }

    public TimeOutException() {
        super(ErrorCode.MEASURE_TIMEOUT);
    }
}
