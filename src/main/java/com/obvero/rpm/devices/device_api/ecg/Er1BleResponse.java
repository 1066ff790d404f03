/*
 * Parses frames received from the device into plain objects. Er1Response splits one complete frame
 * into command, package type, sequence number and content, and FileList cuts a file-list payload
 * into fixed 16-byte entries. Both are inner classes, so they are created through the factory
 * methods of an Er1BleResponse instance.
 */
package com.obvero.rpm.devices.device_api.ecg;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class Er1BleResponse {

    public Er1Response getEr1Response(byte[] bytes) {
        return new Er1Response(bytes);
    }

    /**
     * Reads the array as an unsigned little-endian number, so {0x14, 0x00} gives 20. With four
     * bytes, a top byte of 0x80 or more makes the int negative.
     */
    private int toUInt(byte[] bytes) {
        int sum = 0;
        for (int i = 0; i < bytes.length; i++) {
            sum += (bytes[i]&0xFF)  << (8 * i);
        }
        return sum;
    }

    public class Er1Response {

        int cmd;
        int pkgType;
        int pkgNo;
        int len;
        byte[] content;

        Er1Response(byte[] bytes) {
            // These fields are read as signed bytes, so a command code such as 0xf2 is stored as
            // -14.
            cmd = bytes[1];
            pkgType = bytes[3];
            pkgNo = bytes[4];
            // The content length comes from bytes 5..6, and the content is bytes 7 up to 7+len.
            // copyOfRange pads with zeros if the frame is shorter than that.
            len = toUInt(Arrays.copyOfRange(bytes, 5, 7));
            content = Arrays.copyOfRange(bytes, 7, len + 7);
        }

        public byte[] getContent() {
            return content;
        }

        public int getCmd() {
            return cmd;
        }

        public int getPkgType() {
            return pkgType;
        }
    }

    public FileList getFileList(byte []bytes) {
        return new FileList(bytes);
    }

    public class FileList {

        int file_num;
        List<byte[]> fileList = new ArrayList<>();

        ByteBuffer buffer;

        FileList(byte[] bytes) {
            buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // The first byte gives the entry count, and entries follow in 16-byte blocks from
            // offset 1. With a count of 2, the entries are bytes 1..16 and 17..32.
            file_num = buffer.get(0);
            Timber.i("File num %d", file_num  );
            for (int i = 0 ; i < file_num; i++) {
                fileList.add(Arrays.copyOfRange(bytes, 1+ (i * 16), (1+ (i * 16)) + 16));
            }
        }
    }




}
