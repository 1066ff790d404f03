/*
 * Builds the fixed 8-byte request that ends a file read, sent as is through getBuf.
 */
package com.obvero.rpm.devices.device_api.holter.vitom;

/**
 * Closes the file being read; the frame is laid out as in StartReadPkg, with no content.
 */
public class EndReadPkg {
    private static final int CMD_END_READ = 0x05;

    private final byte[] buf = new byte[8];

    public EndReadPkg() {
        buf[0] = (byte) 0xAA;
        buf[1] = (byte) CMD_END_READ;
        buf[2] = (byte) ~CMD_END_READ;
        // Bytes 3 to 6 stay zero: package number 0 and no content.
        buf[7] = CRCUtils.calCRC8(buf);
    }

    public byte[] getBuf() {
        return buf;
    }
}
