/*
 * Parses an ECG result payload in little-endian order: a 4-byte result at 0, then shorts hr, qrs,
 * pvcs and qtc at offsets 4, 6, 8 and 10. Needs twelve bytes.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EcgResult {
    ByteBuffer buffer;
    int result;
    short hr;
    short qrs;
    short pvcs;
    short qtc;

    public EcgResult(byte[] data){
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        result = buffer.getInt(0);
        hr = buffer.getShort(4);
        qrs = buffer.getShort(6);
        pvcs = buffer.getShort(8);
        qtc =  buffer.getShort(10);
    }
}
