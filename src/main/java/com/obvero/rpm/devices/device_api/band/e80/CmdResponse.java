/*
 * Immutable holder for one decoded band packet, filled once through the constructor and read back
 * through getters. The data array is stored as passed, and getDataValue returns that same array;
 * crcCode has no getter.
 */
package com.obvero.rpm.devices.device_api.band.e80;

/**
 * One packet from the band: command type and key, the CRC it carried, and its data bytes.
 */
public class CmdResponse {

    private final int cmdType;
    private final int cmdKey;
    private final int crcCode;
    private final byte[] dataValue;
    private final int dataLen;

    public CmdResponse(int cmdType, int cmdKey, int crcCode, byte[] dataValue, int dataLen) {
        this.cmdType = cmdType;
        this.cmdKey = cmdKey;
        this.crcCode = crcCode;
        this.dataValue = dataValue;
        this.dataLen = dataLen;
    }

    public int getCmdType() {
        return cmdType;
    }

    public int getCmdKey() {
        return cmdKey;
    }

    public byte[] getDataValue() {
        return dataValue;
    }

    public int getDataLen() {
        return dataLen;
    }
}
