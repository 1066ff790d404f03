/*
 * Reads a real-time packet whose first byte selects the payload kind, then builds the one matching
 * parser from the bytes after it through ArmfitPlusBPData.getBytes. The other payload fields stay
 * null, and for a type outside 0 to 3 all of them do, so callers must check type before reading a
 * field.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import timber.log.Timber;

public class RtWave {
    ByteBuffer buffer;
    public int type;
    public Bping bping;
    public BpResult bpResult;
    public Ecging ecging;
    public EcgResult ecgResult;
    public Waveform waveform;

    public RtWave(ArmfitPlusBPData armfitPlusBPData, byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        type = buffer.get(0); // 0: bping 1: bp result 2: ecging 3: ecg result

        Timber.i("Type %d ByteLength %d", type, data.length);

        switch (type) {
            case 0:
                bping = new Bping(ArmfitPlusBPData.getBytes(buffer, 1, 21));
                break;
            case 1:
                bpResult = new BpResult(ArmfitPlusBPData.getBytes(buffer, 1, 21));
                break;
            case 2:
                ecging = new Ecging(ArmfitPlusBPData.getBytes(buffer, 1, 21));
                break;
            case 3:
                ecgResult = new EcgResult(ArmfitPlusBPData.getBytes(buffer, 1, 21));
                break;
            default:
                break;
        }
    }
}
