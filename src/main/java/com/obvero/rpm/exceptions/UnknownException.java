/*
 * Tags failures with ErrorCode.UNKNOWN_CODE, optionally carrying a caller-supplied message.
 */
package com.obvero.rpm.exceptions;

public class UnknownException extends BaseException {
    public UnknownException(String message) {
        super(message, ErrorCode.UNKNOWN_CODE);
    }

    public UnknownException() {
        super(ErrorCode.UNKNOWN_CODE);
    }
}
