/*
 * Builds the command frames written to the ECG device over BLE. Every frame has the same layout:
 * start byte 0xa5, the command code, the bitwise inverse of that code, a zero byte, a shared
 * rolling sequence number, a two-byte little-endian content length, the content, and a trailing
 * CRC8. Each builder advances the sequence number after its frame is built.
 */
package com.obvero.rpm.devices.device_api.ecg;

import com.obvero.rpm.devices.device_api.core.BleCRC;

public class Er1BleCmd {

    /**
     * Shared by every builder and advanced by addNo after each frame, so its value runs from 0 to
     * 254 and then wraps.
     */
    private static int seqNo;
    public static int RT_RRI = 3;

    /**
     * Resets to 0 when the count reaches 0xff, so 254 is followed by 0 rather than 255.
     */
    private static void addNo() {
        seqNo += 1;
        if (seqNo >= 0xff) {
            seqNo = 0;
        }
    }

    /**
     * Content is a single byte (length 0x0001), so the frame is 7 header bytes plus 1 content byte
     * plus 1 CRC byte, which makes 9.
     */
    public static byte[] getRtRri() {
        byte[] bytes = new byte[9];
        bytes[0] = (byte) 0xa5;
        bytes[1] = (byte) RT_RRI;
        bytes[2] = (byte) ~bytes[1];
        bytes[3] = (byte) 0x00;
        bytes[4] = (byte) seqNo;
        bytes[5] = (byte) 0x01;
        bytes[6] = (byte) 0x00;
        bytes[7] = (byte) 0xfa;
        // The CRC is computed over the whole array while its last slot is still zero.
        bytes[8] = (byte) BleCRC.calCRC8(bytes);
        addNo();
        return bytes;
    }

    public static int READ_FILE_START = 0xf2;

    /**
     * Content is 20 bytes (0x14): a 16-byte name field at indexes 7..22, then the little-endian
     * offset at 23..26. Names longer than 15 bytes are cut to 15, and unused name bytes, including
     * index 22, stay zero.
     */
    public static byte[] readFileStart(byte[] fileName, int offset) {
        byte[] bytes = new byte[28];
        bytes[0] = (byte) 0xa5;
        bytes[1] = (byte) READ_FILE_START;
        bytes[2] = (byte) ~bytes[1];
        bytes[3] = (byte) 0x00;
        bytes[4] = (byte) seqNo;
        bytes[5] = (byte) 0x14;
        bytes[6] = (byte) 0x00;
        int limit = 15;
        for (int i = 0; i < Math.min(limit, fileName.length); i++) {
            bytes[7 + i] = fileName[i];
        }
        // The offset is written least significant byte first, so 0x01020304 is stored as 04 03 02
        // 01.
        bytes[23] = (byte) offset;
        bytes[24] = (byte) (offset >> 8);
        bytes[25] = (byte) (offset >> 16);
        bytes[26] = (byte) (offset >> 24);
        bytes[27] = (byte) BleCRC.calCRC8(bytes);
        addNo();
        return bytes;

    }

    public static int READ_FILE_DATA = 0xf3;

    /**
     * Asks for the file chunk that starts at the given byte offset. The four content bytes carry
     * the offset little-endian, as in readFileStart.
     */
    public static byte[] readFileData(int offset) {
        byte[] bytes = new byte[12];
        bytes[0] = (byte) 0xa5;
        bytes[1] = (byte) READ_FILE_DATA;
        bytes[2] = (byte) ~bytes[1];
        bytes[3] = (byte) 0x00;
        bytes[4] = (byte) seqNo;
        bytes[5] = (byte) 0x04;
        bytes[6] = (byte) 0x00;
        bytes[7] = (byte) offset;
        bytes[8] = (byte) (offset >> 8);
        bytes[9] = (byte) (offset >> 16);
        bytes[10] = (byte) (offset >> 24);
        bytes[11] = (byte) BleCRC.calCRC8(bytes);
        addNo();
        return bytes;
    }

    public static int READ_FILE_END = 0xf4;

    /**
     * Has no content, so the length field is zero and the CRC sits directly after the header at
     * index 7.
     */
    public static byte[] readFileEnd() {
        byte[] bytes = new byte[8];
        bytes[0] = (byte) 0xa5;
        bytes[1] = (byte) READ_FILE_END;
        bytes[2] = (byte) ~bytes[1];
        bytes[3] = (byte) 0x00;
        bytes[4] = (byte) seqNo;
        bytes[5] = (byte) 0x00;
        bytes[6] = (byte) 0x00;
        bytes[7] = (byte) BleCRC.calCRC8(bytes);
        addNo();
        return bytes;
    }


}
