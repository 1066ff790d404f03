/*
 * Parses a blood-pressure result payload in little-endian order. Byte 0 is the deflating flag;
 * signed shorts at offsets 1, 3, 5, 7 and 9 hold pressure, systolic, diastolic, mean and pulse
 * rate; single bytes at 11 and 12 hold the state code and medical result. A payload under 13 bytes
 * makes ByteBuffer throw IndexOutOfBoundsException, and single bytes above 127 read as negative.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import com.obvero.rpm.helper.StringHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import timber.log.Timber;

public class BpResult {
    ByteBuffer buffer;
    public short pressure;
    public short systolicPressure;
    public short diastolicPressure;

    public int isDeflating;

    public short meanPressure;
    public short pulseRate;
    public int stateCode;
    public int medicalResult;
    public BpResult(byte[] data){
        Timber.i("BpResult %s", StringHelper.arrToHexStr(data));
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        isDeflating = buffer.get(0);
        pressure = buffer.getShort(1);
        systolicPressure = buffer.getShort(3);
        diastolicPressure = buffer.getShort(5);
        meanPressure = buffer.getShort(7);
        pulseRate = buffer.getShort(9);
        stateCode = buffer.get(11);
        medicalResult = buffer.get(12);

        Timber.i("Pressure %d", pressure);
        Timber.i("Sys %d", systolicPressure);
        Timber.i("Dia %d", diastolicPressure);
        Timber.i("Mean %d", meanPressure);
        Timber.i("Pulse-Rate %d", pulseRate);
    }
}
