/*
 * Parses a run-status payload: byte 0 is the status, and the bytes after it go to BatteryInfo.
 * BatteryInfo reads a state byte, a percent byte and a little-endian voltage short at offset 2.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import timber.log.Timber;

public class RunStatus {
    ByteBuffer buffer;
    int status;
    BatteryInfo batteryInfo;

    /**
     * Needs at least four bytes. As a non-static inner class it can only be created through a
     * RunStatus instance.
     */
    class BatteryInfo{
        ByteBuffer bufferBattery;
        int batteryState;
        int batteryPercent;
        short batteryVoltage;

        public BatteryInfo(byte[] data) {
            bufferBattery = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            //1
            batteryState = bufferBattery.get(0);
            //1
            batteryPercent = bufferBattery.get(1);
            //2
            batteryVoltage = bufferBattery.getShort(2);
        }

    }

    public RunStatus(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        status = buffer.get(0);
        Timber.i("Status %d", status);
        batteryInfo = new BatteryInfo(ArmfitPlusBPData.getBytes(buffer,1,5));
    }


}
