/*
 * Turns one history packet, already converted to int values, into a BloodPressureRecord.
 */
package com.obvero.rpm.devices.device_api.bp.alphamed;

import com.obvero.rpm.devices.device_api.bp.BloodPressureRecord;

import java.util.Calendar;

public class AlphaMedAdapter {

    /**
     * Needs at least 14 values, or it returns null. The year is split as data[7] * 100 + data[8],
     * so 20 and 5 give 2005, and the 1-based month is shifted down for Calendar. Milliseconds keep
     * the current clock's value, and the default time zone applies.
     */
    public static BloodPressureRecord parseHistory(int[] data) {
        if (data.length < 14) {
            return null;
        }

        int sys = data[3];
        int dia = data[4];
        int map = data[5];
        int pulseRate = data[6];
        int year = data[7] * 100 + data[8];
        int month = data[9];
        int day = data[10];
        int hour = data[11];
        int minute = data[12];
        int second = data[13];

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);

        return new BloodPressureRecord(sys, dia, map, pulseRate, c.getTimeInMillis());

    }
}
