/*
 * Computes a table-driven CRC-8 over a byte array. The lookup table is built once when the class
 * loads, and each byte is looked up after being XORed with the running value.
 */
package com.obvero.rpm.devices.device_api.holter.vitom;

public class CRCUtils {
    private static final char[] Table_CRC8 = new char[256];

    static { // CRC-8, polynomial 0x07
        for (int i = 0; i < 256; i++) { int c = i; for (int k = 0; k < 8; k++) c = (c << 1) ^ ((c & 0x80) != 0 ? 0x07 : 0); Table_CRC8[i] = (char) (c & 0xFF); }
    }

    public static byte calCRC8(byte[] buf) {
        if (buf == null || buf.length == 0) return 0;
        byte b_crc8 = 0;
        // The loop stops before the last byte, so that byte is never folded in; the running value
        // starts at 0.
        for (int i = 0; i < buf.length - 1; ++i) {
            b_crc8 = (byte) Table_CRC8[(b_crc8 ^ buf[i]) & 0xFF];
        }
        return b_crc8;
    }
}
