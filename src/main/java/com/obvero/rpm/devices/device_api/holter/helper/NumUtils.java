/*
 * Turns bytes into unsigned ints and joins byte pairs little-endian, with the first byte low and
 * the second byte high.
 */
package com.obvero.rpm.devices.device_api.holter.helper;

public class NumUtils {

    public static int bToi(byte b) {
        return b & 0xFF;
    }

    public static int bbToi(byte b1, byte b2) {
        return ((b1 & 0xFF) + ((b2 & 0xFF) << 8));
    }

    public static short bbTos(byte b1, byte b2) {
        return ((short) ((b1 & 0xFF) + ((b2 & 0xFF) << 8)));
    }
}
