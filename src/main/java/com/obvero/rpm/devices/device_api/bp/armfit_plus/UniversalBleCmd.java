/*
 * Each public method assembles one frame through build. build sizes the array as the payload plus
 * 8 bytes, fills in the header, payload and CRC8, then advances a static sequence counter shared
 * by all frames from this class.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import com.obvero.rpm.devices.device_api.core.BleCRC;

import java.util.Calendar;

/**
 * Commands shared by the devices that speak the 0xA5 framed protocol (see Er1BleCmd): 0xA5, the
 * command, its bitwise complement, a zero byte, the sequence number, a little-endian payload
 * length, the payload, then the CRC8.
 */
public class UniversalBleCmd {

    private static int seqNo;
    public static int SYNC_TIME = 0xec;
    public static int GET_FILE_LIST = 0xf1;

    private static void addNo() {
        seqNo += 1;
        // Wraps from 254 to 0, so 0xff is never sent.
        if (seqNo >= 0xff) {
            seqNo = 0;
        }
    }

    private static byte[] build(int cmd, byte[] payload) {
        // Seven header bytes plus one CRC byte: getFileList gives 8 bytes, and syncTime with its
        // 7-byte payload gives 15.
        byte[] bytes = new byte[8 + payload.length];
        bytes[0] = (byte) 0xa5;
        bytes[1] = (byte) cmd;
        bytes[2] = (byte) ~bytes[1];
        bytes[3] = (byte) 0x00;
        bytes[4] = (byte) seqNo;
        bytes[5] = (byte) payload.length;
        bytes[6] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, bytes, 7, payload.length);
        // The CRC slot is still 0 here, and calCRC8 covers every byte before it.
        bytes[bytes.length - 1] = (byte) BleCRC.calCRC8(bytes);
        addNo();
        return bytes;
    }

    public static byte[] getFileList() {
        return build(GET_FILE_LIST, new byte[0]);
    }

    /**
     * Payload is the phone's local time: year little-endian, then month (1-12), day, hour, minute
     * and second.
     */
    public static byte[] syncTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so January goes out as 1.
        byte[] payload = {
                (byte) year, (byte) (year >> 8),
                (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND)
        };
        return build(SYNC_TIME, payload);
    }
}
