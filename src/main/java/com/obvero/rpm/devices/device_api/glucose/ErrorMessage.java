/*
 * Each constant carries a fixed lowercase key, set by its constructor and returned unchanged by
 * getMessage. UN_EXP maps to unexpected_error, and the others map to their own names in lowercase.
 */
package com.obvero.rpm.devices.device_api.glucose;

/**
 * Message keys carried in the exceptions of glucose (and holter) errors; callers compare an
 * error's message with getMessage(), ignoring case.
 */
public enum ErrorMessage {
    NO_SIGNAL_DETECTED("no_signal_detected"),
    DEVICE_PAIRING_REQUIRED("device_pairing_required"),
    DEVICE_TIMEOUT("device_timeout"),
    UN_EXP("unexpected_error");

    private final String message;

    ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
