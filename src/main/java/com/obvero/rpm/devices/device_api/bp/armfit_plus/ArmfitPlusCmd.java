/*
 * Builds fixed 9-byte frames with one payload byte. Each call stamps the current sequence number,
 * adds the CRC8 and then advances the counter, which is separate from UniversalBleCmd's.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import com.obvero.rpm.devices.device_api.core.BleCRC;

/**
 * Cuff-specific commands in the same 0xA5 frame as UniversalBleCmd: the real-time data request
 * (answered with a RunStatus followed by an RtWave) and the switch to a run state.
 */
public class ArmfitPlusCmd {

    private static int seqNo;
    public static int RT_DATA = 0x08;
    public static int SWITCH_STATE = 0x09;

    private static void addNo() {
        seqNo += 1;
        // The counter runs from 0 to 254 and then wraps back to 0.
        if (seqNo >= 0xff) {
            seqNo = 0;
        }
    }

    private static byte[] build(int cmd, byte value) {
        byte[] bytes = new byte[9];
        bytes[0] = (byte) 0xa5;
        bytes[1] = (byte) cmd;
        // For example, command 0x08 is followed by 0xF7.
        bytes[2] = (byte) ~bytes[1];
        bytes[3] = (byte) 0x00;
        bytes[4] = (byte) seqNo;
        // One payload byte.
        bytes[5] = (byte) 0x01;
        bytes[6] = (byte) 0x00;
        bytes[7] = value;
        // Computed while byte 8 is still 0; calCRC8 skips the last byte anyway.
        bytes[8] = (byte) BleCRC.calCRC8(bytes);
        addNo();
        return bytes;
    }

    /**
     * The payload byte is the wave rate, as in Er1BleCmd.getRtRri.
     */
    public static byte[] getRtData() {
        return build(RT_DATA, (byte) 0xfa);
    }

    /**
     * The payload byte is the run state to switch to, as the callers number it.
     */
    public static byte[] switchState(int state) {
        return build(SWITCH_STATE, (byte) state);
    }
}
