/*
 * Decodes spirometry values from device messages. It turns the bytes into a hex string, cuts out
 * fixed four-character fields and reads each one as a hex integer scaled to its unit. getFVs reads
 * one message layout and getFEVs reads another, and their array orders match
 * MIRSpirobankData.setFvcs and setFevcs.
 */
package com.obvero.rpm.devices.device_api.spirometer.mir;

import com.obvero.rpm.helper.StringHelper;

public class MIRSpirobankDataParser {
    private static final String DEBUG_TAG = "MIR_DataParser";

    /**
     * Offsets count characters of the hex string, not bytes. A string too short for a field makes
     * substring throw StringIndexOutOfBoundsException, and a non-hex field makes parseInt throw
     * NumberFormatException.
     */
    private static final int FVC_START = 11;
    private static final int FEV1_START = 15;
    private static final int PEF_START = 19;
    private static final int F_LENGTH = 4;
    private static final int FEF2575_START = 26;

    /**
     * These are the same offsets as FVC and FEV1, but getFEVs reads them from the other message
     * layout.
     */
    private static final int F_RATIO_START = 11;
    private static final int FEV6_START = 15;


    public static double[] getFVs(byte[] bytes) {
        String hex = StringHelper.arrToHexStr(bytes);
        String strFvc = hex.substring(FVC_START, FVC_START + F_LENGTH);
        String strFev1 = hex.substring(FEV1_START, FEV1_START + F_LENGTH);
        String strPef = hex.substring(PEF_START, PEF_START + F_LENGTH);
        String strFref2575 = hex.substring(FEF2575_START, FEF2575_START + F_LENGTH);
        // Volume fields divide by 1600: 0x0C80 is 3200, which gives 2.0.
        double fvc = Integer.parseInt(strFvc, 16) / 1600.0;
        double fev1 = Integer.parseInt(strFev1, 16) / 1600.0;
        // PEF uses its own divisor and is truncated to a whole number in the result: 0x00A0 is
        // 160, and 160 / 26.67 is about 5.999, which is stored as 5.0.
        double pef = Integer.parseInt(strPef, 16) / 26.67;
        double fef2575 = Integer.parseInt(strFref2575, 16) / 1600.0;
        return new double[]{fvc, fev1, (int) pef, fef2575};
    }

    public static double[] getFEVs(byte[] bytes) {
        String hex = StringHelper.arrToHexStr(bytes);
        String strFevRatio = hex.substring(F_RATIO_START, F_RATIO_START + F_LENGTH);
        String strFev6 = hex.substring(FEV6_START, FEV6_START + F_LENGTH);

        // The ratio divides by 160: 0x2EE0 is 12000, which gives 75.0.
        double fevRatio = Integer.parseInt(strFevRatio, 16) / 160.0;
        double fev6 = Integer.parseInt(strFev6, 16) / 1600.0;

        return new double[]{fevRatio, fev6};
    }
}
