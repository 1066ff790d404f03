/*
 * Decodes one raw notification packet from a blood-pressure device into a state: in-progress cuff
 * pressure, a final reading, or an error with an ErrorMessage. The caller builds it from the
 * bytes, runs the one build method that matches the device's packet layout (AlphaMed, a flag-led
 * sensor layout, or Armfit), then reads the getters. Any field the chosen build method leaves
 * alone stays INVALID_VALUE, and start and end times come only from the setters.
 */
package com.obvero.rpm.devices.device_api.bp;

import com.obvero.rpm.devices.device_api.bp.alphamed.AlphaMedBPM;
import com.obvero.rpm.devices.device_api.bp.armfit_plus.ArmfitPlusBPData;

import java.util.Arrays;

import timber.log.Timber;

public class AndesfitBPData {
    public static final int INVALID_VALUE = -1;
    /**
     * Values of type: BPM_MEASURING puts the current pressure in value, BPM_RESULT fills the
     * reading fields, and BPM_RESULT_ERROR sets errorDetail.
     */
    public static final int BPM_MEASURING = 1;
    public static final int BPM_RESULT = 2;
    public static final int BPM_RESULT_ERROR = 3;
    public static final int BPM_AND_651 = 4;
    public static final int BPM_AND_651_ERROR = 5;
    private static final int BPM_START_VALUE = 0;

    /**
     * These are bit positions, counted from the lowest bit, in the flags byte at index 0 that
     * buildSensorData reads. Bit 1 is never checked.
     */
    private static final int FLAG_UNIT = 0;
    private static final int FLAG_HEART_RATE = 2;
    private static final int FLAG_USER_ID = 3;
    private static final int FLAG_MEAS_STATUS = 4;

    private byte[] bytes;
    private int type = INVALID_VALUE;
    private int value = INVALID_VALUE;
    private int systolic = INVALID_VALUE;
    private int diastolic = INVALID_VALUE;
    private int map = INVALID_VALUE;
    private int heartRate = INVALID_VALUE;
    private int measStatus = INVALID_VALUE;
    private int userId = INVALID_VALUE;
    private long startTime;
    private long endTime;
    private String unit = "mmHg";
    private ErrorMessage errorDetail;


    public AndesfitBPData(byte[] bytes) {
        // Copies the array, so later changes to the caller's array leave this packet as it was. A
        // null array throws NullPointerException.
        this.bytes = Arrays.copyOf(bytes, bytes.length);
    }

    public void buildAlphaMedData() {

        // Error packets must equal the fixed AlphaMedBPM arrays exactly, so a packet with any
        // extra or missing byte falls through to the checks below.
        if (Arrays.equals(bytes, AlphaMedBPM.EEPORM_ABNORMAL)) {
            type = BPM_RESULT_ERROR;
            errorDetail = ErrorMessage.EEPROM_ABNORMAL;
            return;
        }

        if (Arrays.equals(bytes, AlphaMedBPM.HEART_BEAT_SMALL)) {
            type = BPM_RESULT_ERROR;
            errorDetail = ErrorMessage.HEART_BEAT_SMALL ;
            return;
        }

        if (Arrays.equals(bytes, AlphaMedBPM.NOISE_INTERFERENCE)) {
            type = BPM_RESULT_ERROR;
            errorDetail = ErrorMessage.NOISE_INTERFERENCE ;
            return;
        }

        if (Arrays.equals(bytes, AlphaMedBPM.INFLATING_TIME_TOO_LONG)) {
            type = BPM_RESULT_ERROR;
            errorDetail = ErrorMessage.INFLATING_TIME_TOO_LONG ;
            return;
        }

        if (Arrays.equals(bytes, AlphaMedBPM.RESULT_ABNORMAL)) {
            type = BPM_RESULT_ERROR;
            errorDetail = ErrorMessage.RESULT_ABNORMAL ;
            return;
        }

        if (Arrays.equals(bytes, AlphaMedBPM.CORRECTION_ANOMALY)) {
            type = BPM_RESULT_ERROR;
            errorDetail = ErrorMessage.CORRECTION_ANOMALY ;
            return;
        }
        if (Arrays.equals(bytes, AlphaMedBPM.POWER_LOW)) {
            type = BPM_RESULT_ERROR;
            errorDetail = ErrorMessage.POWER_LOW ;
            return;
        }

        if (Arrays.equals(bytes, AlphaMedBPM.ABNORMAL_BLOOD_PRESSURE)) {
            type = BPM_RESULT_ERROR;
            errorDetail = ErrorMessage.ABNORMAL_BP ;
            return;
        }

        // For live pressure, bytes 3 and 4 form one unsigned big-endian number, so 0x01 and 0x2C
        // give 256 + 44 = 300.
        if (bytes.length == 7 && bytes[2] == (byte) 0xFB) {
            type = BPM_MEASURING;
            // Blood Pressure
            int hPressure = abs(bytes[3]);
            int lPressure = abs(bytes[4]);
            Timber.i("hPressure %d lPressure %d", bytes[3], bytes[4]);
            value = hPressure * 256 + lPressure;
            return;
        }

        // A final reading holds systolic, diastolic and heart rate as single unsigned bytes at
        // indexes 3 to 5.
        if (bytes.length == 8 && bytes[2] == (byte) 0xFC) {
            type = BPM_RESULT;
            systolic = abs(bytes[3]);
            diastolic = abs(bytes[4]);
            heartRate = abs(bytes[5]);
            return;
        }

        // Any other packet is reported as measuring with a value of 0, not as an error.
        type = BPM_MEASURING;
        value = 0;
    }

    public void buildSensorData() {
        // A 2-byte packet is a live reading. Every other length, empty included, is read as a
        // result and needs at least 7 bytes, or an ArrayIndexOutOfBoundsException is thrown.
        if (bytes.length == 2) {
            type = BPM_MEASURING;
            value = bytes[1] & 0xFF;
        } else {
            type = BPM_RESULT;

            int flags = bytes[0] & 0xFF;
            // Each pressure takes two bytes, high byte first, so 0x00 and 0x78 give 120.
            systolic = combine2Bytes(abs(bytes[1]), abs(bytes[2]));
            diastolic = combine2Bytes(abs(bytes[3]), abs(bytes[4]));
            map = combine2Bytes(abs(bytes[5]), abs(bytes[6]));

            // Optional fields are read only when their flag bit is set, from fixed indexes: heart
            // rate needs 9 bytes, user id 10, and status 12. Flags 0x05, for example, switch the
            // unit to KPA and read heart rate only.
            if (isBitSet(flags, FLAG_UNIT))
                unit = "KPA";

            if (isBitSet(flags, FLAG_HEART_RATE))
                heartRate = combine2Bytes(abs(bytes[7]), abs(bytes[8]));

            if (isBitSet(flags, FLAG_USER_ID))
                userId = abs(bytes[9]);

            if (isBitSet(flags, FLAG_MEAS_STATUS))
                measStatus = combine2Bytes(abs(bytes[10]), abs(bytes[11]));
        }
    }


    public void buildArmFitData() {
        // ArmfitPlusBPData does the byte parsing. An rtWave.type of 0 marks a live reading; any
        // other type means a finished one.
        ArmfitPlusBPData ab = new ArmfitPlusBPData(bytes);
        if (ab.rtWave.type == 0) {
            this.type = BPM_MEASURING;
            // Integer division drops the remainder, so a pressure of 12345 becomes 123.
            value = ab.rtWave.bping.pressure / 100;
            return;
        }

        int stateCode = ab.rtWave.bpResult.stateCode;
        Timber.i( "State code %d", stateCode );

        switch (stateCode) {
            case 0:
                // Success
                type = BPM_RESULT;
                systolic = ab.rtWave.bpResult.systolicPressure;
                diastolic = ab.rtWave.bpResult.diastolicPressure;
                map = ab.rtWave.bpResult.meanPressure;
                heartRate = ab.rtWave.bpResult.pulseRate;
                break;
            case 1:
                // Unable to find Wrist
                type = BPM_RESULT_ERROR;
                errorDetail = ErrorMessage.SLEEVE_LOSE;
                break;
            case 2:
                // Noise is too big
                type = BPM_RESULT_ERROR;
                errorDetail = ErrorMessage.NOISE_INTERFERENCE;
                break;
            case 3:
                // Pulse period Error
                type = BPM_RESULT_ERROR;
                errorDetail = ErrorMessage.HEART_BEAT_SMALL;
                break;
            // Any state code outside 0 to 3, negative ones included, becomes a generic abnormal
            // result.
            default:
                type = BPM_RESULT_ERROR;
                errorDetail = ErrorMessage.RESULT_ABNORMAL ;
                break;
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getMap() {
        return map;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getMeasStatus() {
        return measStatus;
    }

    public int getUserId() {
        return userId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getUnit() {
        return unit;
    }

    public void setBytes(byte[] bytes) {
        // Stores the given array itself, without the copy the constructor makes.
        this.bytes = bytes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public void setMap(int map) {
        this.map = map;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setMeasStatus(int measStatus) {
        this.measStatus = measStatus;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public ErrorMessage getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(ErrorMessage errorDetail) {
        this.errorDetail = errorDetail;
    }

    private int combine2Bytes(int b1, int b2) {
        // Callers pass values already masked to 0–255, so the result stays within 0–65535; 0x01
        // and 0x2C give 300.
        return (b1 << 8) | b2;
    }

    int abs(byte value) {
        // Returns the byte read as unsigned, 0 to 255, not its absolute value: (byte)0xC8 is -56
        // and returns 200.
        return value & 0xff;
    }

    boolean isBitSet(int flag, int bit) {
        return (flag & (1 << bit)) != 0;
    }
}
