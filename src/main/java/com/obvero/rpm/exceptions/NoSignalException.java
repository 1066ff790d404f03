/*
 * An exception with a fixed code, NO_SIGNAL_DETECTED, and that code's message as its text.
 */
package com.obvero.rpm.exceptions;

/**
 * The device sent nothing in time; tied to NO_SIGNAL_DETECTED.
 */
public class NoSignalException extends BaseException {
    public NoSignalException() {
        super(ErrorCode.NO_SIGNAL_DETECTED);
    }
}
