/*
 * Fixed lower-case keys for oximeter error results; the key, not the constant's name, is what goes
 * into an exception's message.
 */
package com.obvero.rpm.devices.device_api.spo2;

/**
 * Message keys carried in the exceptions of oximeter error results; callers compare an error's
 * message with getMessage(), ignoring case.
 */
public enum ErrorMessage {
    /**
     * Matching is by key, so renaming a constant leaves callers working while changing a key does
     * not.
     */
    FINGER_NOT_DETECTED("finger_not_detected"),
    NO_SIGNAL_DETECTED("no_signal_detected"),
    PROBE_UNPLUGGED("probe_unplugged"),
    WAITING_FOR_DATA("waiting_for_data"),
    INVALID_DATA_RECEIVED("invalid_data_received");

    private final String message;

    ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
