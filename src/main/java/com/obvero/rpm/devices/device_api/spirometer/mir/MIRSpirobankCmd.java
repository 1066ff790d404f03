/*
 * Builds the byte commands that start and stop writing, as a new array on each call.
 */
package com.obvero.rpm.devices.device_api.spirometer.mir;

public class MIRSpirobankCmd {
    public static byte[] startWriteCmd() {
        return new byte[]{};
    }

    public static byte[] stopWriteCmd() {
        return new byte[]{};
    }
}
