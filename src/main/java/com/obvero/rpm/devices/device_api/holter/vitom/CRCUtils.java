package com.obvero.rpm.devices.device_api.holter.vitom;

public class CRCUtils {
    private static final char[] Table_CRC8 = new char[]{};

    public static byte calCRC8(byte[] buf) {
        if (buf == null || buf.length == 0) return 0;
        byte b_crc8 = 0;
        for (int i = 0; i < buf.length - 1; ++i) {
            b_crc8 = (byte) Table_CRC8[(b_crc8 ^ buf[i]) & 0xFF];
        }
        return b_crc8;
    }
}
