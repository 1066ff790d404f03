/*
 * Holds one spirometry result: a start time fixed at construction, an end time, and lung readings
 * that stay 0 until set. The two bulk setters take the arrays built by
 * MIRSpirobankDataParser.getFVs and getFEVs and spread them into the fields by position.
 */
package com.obvero.rpm.devices.device_api.spirobank;

import com.obvero.rpm.devices.device_api.bp.ErrorMessage;

public class MIRSpirobankData {
    /**
     * Equals the fields' starting value, so any reading that was never set reads as INVALID_VALUE.
     */
    public static final double INVALID_VALUE = 0;
    private byte[] bytes;
    private long startTime;
    private long endTime;
    private ErrorMessage errorDetail;

    //devices:lung
    private double fvc = 0;
    private double fev1 = 0;
    private double fev6 = 0;
    private double fev1ByFvc = 0;
    private double fef2575 = 0;
    private double pef = 0;

    public MIRSpirobankData(long startTime) {
        this.startTime = startTime;
    }


    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFvc(double fvc) {
        this.fvc = fvc;
    }

    public void setFev1(double fev1) {
        this.fev1 = fev1;
    }

    public void setFev6(double fev6) {
        this.fev6 = fev6;
    }

    public void setFev1ByFvc(double fRatio) {
        this.fev1ByFvc = fRatio;
    }

    public void setFef2575(double fef2575) {
        this.fef2575 = fef2575;
    }

    public void setPef(double pef) {
        this.pef = pef;
    }

    /**
     * Expects at least four values in getFVs order: FVC, FEV1, PEF, FEF25-75. A shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setFvcs(double[] fvcs) {
        setFvc(fvcs[0]);
        setFev1(fvcs[1]);
        setPef(fvcs[2]);
        setFef2575(fvcs[3]);
    }

    /**
     * Expects getFEVs order: the FEV1/FVC ratio first, then FEV6.
     */
    public void setFevcs(double[] fevcs) {
        setFev1ByFvc(fevcs[0]);
        setFev6(fevcs[1]);
    }

    @Override
    public String toString() {
        return "" + fvc + "" + fev1 + "" + pef + "" + fef2575 + " fRatio: " + fev1ByFvc + "" + fev6;
    }
}
