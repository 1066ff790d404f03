/*
 * Parses an in-progress ECG payload in little-endian order: int duration at 0, int specialStatus
 * at 4 and pulse-rate short at 8. Needs ten bytes.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Ecging {
    ByteBuffer buffer;
    int duration;
    int specialStatus;
    short pulseRate;

    public Ecging(byte[] data){
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        duration = buffer.getInt(0);
        specialStatus = buffer.getInt(4);
        pulseRate = buffer.getShort(8);
    }
}
