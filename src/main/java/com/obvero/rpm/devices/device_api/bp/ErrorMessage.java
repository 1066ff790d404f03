/*
 * Lists the failure kinds that blood-pressure decoding reports, each with a lowercase key string.
 */
package com.obvero.rpm.devices.device_api.bp;

public enum  ErrorMessage {
    /**
     * Keys do not always match the constant names: EEPROM_ABNORMAL carries "eeporm_abnormal" and
     * SLEEVE_LOSE carries "sleeve_loose".
     */
    EEPROM_ABNORMAL("eeporm_abnormal"),
    HEART_BEAT_SMALL("heart_beat_small") ,
    NOISE_INTERFERENCE("noise_interference"),
    INFLATING_TIME_TOO_LONG("inflating_time_too_long"),
    RESULT_ABNORMAL("result_abnormal"),
    CORRECTION_ANOMALY("correction_anomaly"),
    POWER_LOW("power_low"),
    SLEEVE_LOSE("sleeve_loose"),
    ABNORMAL_BP("abnormal_bp");

    private final String message;

    ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message ;
    }
}
