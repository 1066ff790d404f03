/*
 * Catalogues error identifiers, each pairing a code string with a message that exceptions in this
 * package pass to BaseException. The prefixes group the codes: M for measurement, B for Bluetooth
 * and C for MQTT. The API entries reuse the same text as both code and message.
 */
package com.obvero.rpm.exceptions;

public enum ErrorCode {

    // Measure Exceptions
    MEASURE_TIMEOUT("M001", "Device measure timeout"),
    NOT_WEAR_DEVICE("M002", "Not wearing device"),
    DEVICE_NOT_MEASURING("M003", "Device not currently measuring"),
    SCALE_STEP_OFF_EXCEPTION("M004", "Scale step off exception"),
    // Bluetooth Exceptions
    NULL_BLUETOOTH_ADAPTER("B001", "Bluetooth is not available"),
    // MQTT Exceptions
    MQTT_CONNECT_FAIL("C001", "Can not connect to MQTT server"),
    // API Error,
    NO_SIGNAL_DETECTED("no_signal_detected","no_signal_detected"),
    REGISTER_DEVICE_FAIL("register_device_fail","register_device_fail"),
    INTERNAL_SERVER_FAIL("internal_server_error","internal_server_error"),
    /**
     * UNKNOWN_CODE backs UnknownException when no more specific code applies.
     */
    UNKNOWN_CODE("unknown", "Unknown Exception"),
    NO_NEW_RECORDS_FOUND("no_new_records_found", "no_new_records_found");


    private final String message;
    private final String code;

    /**
     * The first argument is the code and the second is the message, even though the fields are
     * declared in the other order.
     */
    private ErrorCode(final String code, final String message) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

}
