/*
 * Converts raw ECG bytes into scaled samples, then rescales a whole recording by its typical
 * peak-to-peak amplitude. Call init() first, and feed each sample's three bytes to parseData,
 * which appends to the caller's list and keeps amplitudes in static state. Then pass that list to
 * aicheck.
 */
package com.obvero.rpm.devices.device_api.band.e80;

import com.yucheng.ycbtsdk.AITools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AIParseDataUtil {

    private static final List<Integer> vppArray = new ArrayList<>();
    private static int ecgDataCnt;
    private static float prePreData = 0.0f;
    private static float preData = 0.0f;
    private static int maxVal;
    private static int minVal;

    public AIParseDataUtil() {
    }

    public static void init() {
        vppArray.clear();
        ecgDataCnt = 1;
        maxVal = -500;
        minVal = 500;
    }

    public static void parseData(int lowByte, int midByte, int highByte, List<Integer> mData) {
        int ecgPointValue = ((lowByte & 0xff) + ((midByte & 0xff) << 8) + ((highByte & 0xff) << 16));
        // sign-extend the 24-bit sample
        if ((highByte & 0x80) != 0) {
            ecgPointValue |= 0xff000000;
        }
        int dataExp = AITools.getInstance().makeValue(ecgPointValue);
        // Every third call emits the mean of the last three values, multiplied by 0.007 and
        // clamped to ±400: three values of 30000 give 210.
        if (ecgDataCnt % 3 == 0) {
            float data = (dataExp + prePreData + preData) / 3;
            int mDataInt = (int) (data * 0.007);
            if (mDataInt > 400) {
                mDataInt = 400;
            }
            if (mDataInt < -400) {
                mDataInt = -400;
            }
            mData.add(mDataInt);
            if (mDataInt > maxVal) {
                maxVal = mDataInt;
            } else if (mDataInt < minVal) {
                minVal = mDataInt;
            }
            // the averaged value feeds the following samples
            dataExp = mDataInt;
        }
        prePreData = preData;
        preData = dataExp;
        ecgDataCnt++;
        // Every 400 calls, the window's max minus min is kept as one amplitude.
        if (ecgDataCnt % 400 == 0) {
            int temp = maxVal - minVal;
            if (temp > 0) {
                vppArray.add(temp);
            }
            minVal = 500;
            maxVal = -500;
        }
    }

    public static List<Integer> aicheck(List<Integer> mData) {

        List<Integer> ecgData = new ArrayList<>();

        Collections.sort(vppArray);
        float vppValue = 0.0f;

        int cnt = 0, size = 0;
        // Averages the sorted amplitudes without the 5 smallest and 10 largest. With 20 amplitudes
        // it uses indices 5 to 9, while 12 to 15 amplitudes leave nothing and skip scaling.
        if (vppArray.size() > 11) {
            for (int m = 5; m < vppArray.size() - 10; m++) {
                size += vppArray.get(m);
                cnt++;
            }
            if (cnt != 0) {
                vppValue = size * 1.0f / cnt;
            }
        }
        float expValue = 1.0f;
        // Mean amplitudes below 120 are boosted to 120: a mean of 60 doubles each value, and the
        // results are then clamped to ±400.
        if (vppValue < 120 && vppValue != 0) {
            expValue = 120 / vppValue;
        }
        int m = 0;
        for (int i = 0; i < mData.size(); i++) {
            m = (int) (mData.get(i) * expValue);
            if (m > 400) {
                m = 400;
            }
            if (m < -400) {
                m = -400;
            }
            ecgData.add(m);
        }

        return ecgData;
    }
}
