/*
 * Builds the request that opens a file for reading: a 24-byte frame whose content is the name in a
 * fixed 16-byte field.
 */
package com.obvero.rpm.devices.device_api.holter.vitom;

import java.nio.charset.StandardCharsets;

/**
 * Asks the device to start sending one file. The device acks with the file size as content, or
 * refuses when it has no such file. Request frames mirror the replies: 0xAA, the command, its
 * complement, the package number, the little-endian content length, the content, then the CRC8 of
 * every byte before it.
 */
public class StartReadPkg {
    private static final int CMD_START_READ = 0x03;
    /** File names go in a zero-padded 16-byte field; a longer name is cut. */
    private static final int NAME_LENGTH = 16;

    private final byte[] buf;

    public StartReadPkg(String fileName) {
        byte[] name = fileName.getBytes(StandardCharsets.US_ASCII);
        buf = new byte[8 + NAME_LENGTH];
        buf[0] = (byte) 0xAA;
        buf[1] = (byte) CMD_START_READ;
        buf[2] = (byte) ~CMD_START_READ;
        // Only the low length byte is set and byte 6 stays zero, so the length reads 16.
        buf[5] = (byte) NAME_LENGTH;
        // A longer name is cut at 16 bytes; an 8-byte name fills bytes 7 to 14 and leaves bytes 15
        // to 22 zero.
        System.arraycopy(name, 0, buf, 7, Math.min(name.length, NAME_LENGTH));
        buf[buf.length - 1] = CRCUtils.calCRC8(buf);
    }

    public byte[] getBuf() {
        return buf;
    }
}
