/*
 * Wraps server failures under INTERNAL_SERVER_FAIL, built from a text or from the exception behind
 * them.
 */
package com.obvero.rpm.exceptions;

/**
 * The server failed or answered with something unreadable; tied to INTERNAL_SERVER_FAIL.
 */
public class InternalServerException extends BaseException {
    public InternalServerException(String message) {
        super(message, ErrorCode.INTERNAL_SERVER_FAIL);
    }

    public InternalServerException(Throwable cause) {
        // Keeps the cause's message as its own and chains the cause for stack traces.
        super(cause.getMessage(), ErrorCode.INTERNAL_SERVER_FAIL);
        initCause(cause);
    }
}
