/*
 * Parses an in-progress reading in little-endian order: deflating flag byte at 0, pressure short
 * at 1, pulse flag byte at 3 and pulse-rate short at 4. Needs six bytes.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Bping {
    ByteBuffer buffer;
    public int isDeflating;
    public int pressure;
    public int isGetPulse;
    public short pulseRate;

    public Bping(byte[] data){
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        isDeflating = buffer.get(0);
        pressure = buffer.getShort(1);
        isGetPulse = buffer.get(3);
        pulseRate = buffer.getShort(4);
    }

}
