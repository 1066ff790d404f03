/*
 * Holds the fixed BLE UUIDs, command byte arrays and reference packets for a wristband device, and
 * builds a timestamp packet from the current clock. bytes() renders a packet as lowercase hex, the
 * same form the string constants use.
 */
package com.obvero.rpm.devices.device_api.band.v19;

import java.util.Calendar;
import java.util.UUID;

public class Constants {
    /**
     * UUID Constants
     */

    // These are hard coded UUID to get constants for the device
    public static final UUID SERVICE_UUID = UUID.fromString("f0080001-0451-4000-b000-000000000000");
    public static final UUID NOTIFY_CHAR_UUID = UUID.fromString("f0080002-0451-4000-b000-000000000000");
    public static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID CMD_CHAR_UUID = UUID.fromString("f0080003-0451-4000-b000-000000000000");


    /**
     * Reference packets are written as lowercase hex, two digits per byte, as bytes() returns
     * them. Each begins with the same first byte as one of the command pairs below.
     */
    public static final String BAND_NOT_WORN_BPM = "d001000000000000000000000000000000000000";
    public static final String BAND_NOT_WORN_BP = "901e140000010000000000000000000000000000";
    public static final String BAND_NOT_WORN_SPO2 = "8001000100000000000000000000000000000000";

    /**
     * Each start/stop pair shares its first byte and differs only in the second.
     */
    protected static final byte[] START_BPM_CMD = new byte[]{(byte)0xd0,(byte)0x01};
    protected static final byte[] STOP_BPM_CMD = new byte[]{(byte)0xd0,(byte)0x00};

    protected static final byte[] DISCONNECT_CMD = new byte[]{(byte)0xaf,(byte)0x00};
    protected static final byte[] START_SPO2H_CMD = new byte[]{(byte) 0x80, (byte) 0x01,(byte) 0x02};
    protected static final byte[] STOP_SPO2H_CMD = new byte[]{(byte) 0x80, (byte) 0x02,(byte) 0x02};
    protected static final byte[] START_BP_CMD = new byte[]{(byte) 0x90, (byte) 0x01,(byte) 0x00};
    protected static final byte[] STOP_BP_CMD = new byte[]{(byte) 0x90, (byte) 0x00,(byte) 0x00};

    /**
     * private constructor
     */
    private Constants() {
        // Throwing, rather than leaving the body empty, also stops construction through
        // reflection.
        throw new IllegalStateException("Utility class");
    }

    // The following bytes represent a timestamp and are sent to the
    // band in order to confirm the password
    static public byte[] CONFIRM_PWD() {
        // Builds a new 13-byte array on each call from the default time zone: 0xa1, three zeros,
        // the year big-endian in two bytes, then month, day, hour, minute and second, then 0 and
        // 1. Calendar.MONTH counts from 0, hence the +1.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int year = c.get(Calendar.YEAR);

        byte[] DATE_TIME = {(byte) 0xa1, 0, 0, 0,
                (byte) (0xff & (year >> 8) & 0xff),
                (byte) (0xff & (year & 0xff)),
                (byte) ((c.get(Calendar.MONTH) + 1) & 0xff),
                (byte) (c.get(Calendar.DAY_OF_MONTH) & 0xff),
                (byte) (c.get(Calendar.HOUR_OF_DAY) & 0xff),
                (byte) (c.get(Calendar.MINUTE) & 0xff),
                (byte) (c.get(Calendar.SECOND) & 0xff),       //秒
                0, 1};
        return DATE_TIME;
    }

    public static String bytes(byte[] bs) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bs) {
            // Masking with 0xFF keeps a negative byte to two digits: (byte)0xA1 is -95 but prints
            // as a1. An empty array gives an empty string.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
