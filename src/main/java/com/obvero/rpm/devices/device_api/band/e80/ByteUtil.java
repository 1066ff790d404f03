/*
 * Holds the band's 16-bit checksum routine, which works on a prefix of a buffer so that a trailing
 * CRC slot can be left out.
 */
package com.obvero.rpm.devices.device_api.band.e80;

/**
 * Checksum of the E80 band's command packets and history blocks.
 */
public class ByteUtil {

    /**
     * CRC-16/CCITT (polynomial 0x1021, start value 0xFFFF, no reflection, no final xor) over the
     * first len bytes of data.
     */
    public static int crc16_compute(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // Keeps the register at 16 bits after each byte's shifts.
            crc &= 0xFFFF;
        }
        return crc;
    }
}
