/*
 * Splits a received frame into its reply code and the content that its length field marks out.
 */
package com.obvero.rpm.devices.device_api.holter.vitom;

import java.util.Arrays;

/**
 * One CRC-checked reply frame: 0x55, the reply code, its complement, the package number (2 bytes),
 * the little-endian content length (2 bytes), the content, then the CRC8. A reply code of 0x00 acks
 * a command and 0x01 refuses it.
 */
public class CheckMeResponse {
    private final int cmd;
    private final byte[] content;

    public CheckMeResponse(byte[] buf) {
        cmd = buf[1] & 0xFF;
        // Low byte first: 0x00 then 0x02 gives 512, so content is bytes 7 to 518; bytes past the
        // buffer's end copy as zeros.
        int length = (buf[5] & 0xFF) | ((buf[6] & 0xFF) << 8);
        content = Arrays.copyOfRange(buf, 7, 7 + length);
    }

    public int getCmd() {
        return cmd;
    }

    public byte[] getContent() {
        return content;
    }
}
