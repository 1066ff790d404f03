/*
 * Builds the 8-byte request for one package of the file being read, with the package number in
 * bytes 3 and 4.
 */
package com.obvero.rpm.devices.device_api.holter.vitom;

/**
 * Asks for one 512-byte package of the file being read, by its number; the frame is laid out as in
 * StartReadPkg, with no content.
 */
public class ReadContentPkg {
    private static final int CMD_READ_CONTENT = 0x04;

    private final byte[] buf = new byte[8];

    public ReadContentPkg(int pkgNo) {
        buf[0] = (byte) 0xAA;
        buf[1] = (byte) CMD_READ_CONTENT;
        buf[2] = (byte) ~CMD_READ_CONTENT;
        // Low byte first, and only 16 bits are kept: package 300 is 0x2C then 0x01, and numbers
        // past 65535 wrap.
        buf[3] = (byte) pkgNo;
        buf[4] = (byte) (pkgNo >> 8);
        buf[7] = CRCUtils.calCRC8(buf);
    }

    public byte[] getBuf() {
        return buf;
    }
}
