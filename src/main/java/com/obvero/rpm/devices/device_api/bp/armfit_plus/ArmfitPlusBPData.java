/*
 * Splits a little-endian packet into a RunStatus, built from the first 9 bytes, and an RtWave,
 * built from the bytes after them. The int fields hold codes 0 to 3 named after measuring and
 * result states.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ArmfitPlusBPData {

    int Bping = 0;
    int BpResult = 1;
    int Ecging = 2;
    int EcgResult = 3;

    public RunStatus status;
    public RtWave rtWave;

    ByteBuffer buffer;

    /**
     * Arrays.copyOfRange pads with zeros past the end. A 5-byte packet gives a status of 5 bytes
     * plus 4 zeros and a wave slice from 5 to 10 of all zeros. A 9-byte packet gives a
     * one-zero-byte wave.
     */
    public ArmfitPlusBPData(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes)
                .order(ByteOrder.LITTLE_ENDIAN);

        byte[] bytes1 = getBytes(buffer, 0, 9);
        /* Run Status */
        status = new RunStatus(bytes1);

        // Get RT Wave
        rtWave = new RtWave(this, getBytes(buffer, Math.min(9, bytes.length), Math.max(10, bytes.length)));
    }

    public static ByteBuffer get(ByteBuffer buffer, int fromIndex, int toIndex) {
        return ByteBuffer.wrap(Arrays.copyOfRange(buffer.array(), fromIndex, toIndex)).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static byte[] getBytes(ByteBuffer buffer, int fromIndex, int toIndex) {
        return Arrays.copyOfRange(buffer.array(), fromIndex, toIndex);
    }

    public enum Status {
        STATUS_SLEEP, STATUS_MEMORY, STATE_CHARGE, STATE_READY, STATUS_BP_MEASURING, STATUS_BP_MEASURE_END, STATUS_ECG_MEASURING, STATUS_ECG_MEASURE_END
    }
}
