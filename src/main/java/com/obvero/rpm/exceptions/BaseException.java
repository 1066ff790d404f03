/*
 * Root of the app's coded exceptions: each keeps one ErrorCode that callers read back with
 * getErrorCode.
 */
package com.obvero.rpm.exceptions;

/**
 * An app error that carries its ErrorCode; without a message of its own it takes the code's
 * message.
 */
public class BaseException extends Exception {
    private final ErrorCode errorCode;

    public BaseException(ErrorCode errorCode) {
        // Takes the code's own message text; a null errorCode throws here.
        this(errorCode.getMessage(), errorCode);
    }

    public BaseException(String message, ErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
