package com.obvero.rpm.exceptions;

/**
 * BaseException tagged SCALE_STEP_OFF_EXCEPTION, with no custom message.
 */
public class ScaleStepOffException extends BaseException {
    public ScaleStepOffException() {
        super(ErrorCode.SCALE_STEP_OFF_EXCEPTION);
    }
}
