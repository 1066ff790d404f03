/*
 * Static decoders for the band's payloads, each returning a fresh map keyed by field name.
 * unpackHealthData walks a history block in fixed-size steps chosen by dataKey and puts one map
 * per record into a list under "data". The real-time decoders read a few fixed offsets or split a
 * wave into samples. All of them share the u8, u16 and time helpers below, so every field gets the
 * same byte order and sign handling.
 */
package com.obvero.rpm.devices.device_api.band.e80;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the E80 band's data bytes into the maps that BandE80Impl reads. Numbers are little-endian
 * and unsigned unless said otherwise; times are seconds since 1970-01-01 UTC, given out in ms.
 *
 * History records, back to back, by the key of the history header:
 * 0x04 sleep (24 bytes): startTime u32, endTime u32, deepSleepCount u16, lightSleepCount u16,
 *      deepSleepTotal u16, lightSleepTotal u16, sleepData u8, sleepType u8, sleepStartTime u32,
 *      sleepLen u16;
 * 0x06 heart rate (5 bytes): heartStartTime u32, heartValue u8;
 * 0x08 blood pressure (6 bytes): bloodStartTime u32, bloodSBP u8, bloodDBP u8;
 * 0x09 all (11 bytes): startTime u32, stepValue u16, OOValue u8, respiratoryRateValue u8,
 *      hrvValue u8, tempIntValue u8, tempFloatValue u8 (tenths).
 * A trailing partial record, and the records of any other key, are left out.
 */
public class DataUnpack {

    public static HashMap<String, Object> unpackHealthData(byte[] bytes, int dataKey) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        // An unknown key gives size 0, which stops the loop at once, so the result still holds
        // "data" with an empty list.
        int size = dataKey == 0x04 ? 24 : dataKey == 0x06 ? 5 : dataKey == 0x08 ? 6 : dataKey == 0x09 ? 11 : 0;
        // Example: key 0x06 with 12 bytes reads records at offsets 0 and 5 and skips the last 2
        // bytes.
        for (int off = 0; size > 0 && off + size <= bytes.length; off += size) {
            HashMap<String, Object> item = new HashMap<>();
            switch (dataKey) {
                case 0x04:
                    item.put("startTime", time(bytes, off));
                    item.put("endTime", time(bytes, off + 4));
                    item.put("deepSleepCount", u16(bytes, off + 8));
                    item.put("lightSleepCount", u16(bytes, off + 10));
                    item.put("deepSleepTotal", u16(bytes, off + 12));
                    item.put("lightSleepTotal", u16(bytes, off + 14));
                    item.put("sleepData", u8(bytes, off + 16));
                    item.put("sleepType", u8(bytes, off + 17));
                    item.put("sleepStartTime", time(bytes, off + 18));
                    item.put("sleepLen", u16(bytes, off + 22));
                    break;
                case 0x06:
                    item.put("heartStartTime", time(bytes, off));
                    item.put("heartValue", u8(bytes, off + 4));
                    break;
                case 0x08:
                    item.put("bloodStartTime", time(bytes, off));
                    item.put("bloodSBP", u8(bytes, off + 4));
                    item.put("bloodDBP", u8(bytes, off + 5));
                    break;
                // Only key 0x09 reaches this branch, since every other key has size 0 and never
                // enters the loop.
                default:
                    item.put("startTime", time(bytes, off));
                    item.put("stepValue", u16(bytes, off + 4));
                    item.put("OOValue", u8(bytes, off + 6));
                    item.put("respiratoryRateValue", u8(bytes, off + 7));
                    item.put("hrvValue", u8(bytes, off + 8));
                    item.put("tempIntValue", u8(bytes, off + 9));
                    item.put("tempFloatValue", u8(bytes, off + 10));
                    break;
            }
            list.add(item);
        }
        HashMap<String, Object> map = new HashMap<>();
        // The list is wrapped in a map so that callers read every decoder's result by key.
        map.put("data", list);
        return map;
    }

    /** Live heart rate: heartValue u8. */
    public static HashMap<String, Object> unpackRealHeartData(byte[] bytes) {
        HashMap<String, Object> map = new HashMap<>();
        // The live decoders read fixed offsets, so a payload shorter than its fields throws
        // ArrayIndexOutOfBoundsException.
        map.put("heartValue", u8(bytes, 0));
        return map;
    }

    /** Live blood pressure: bloodSBP u8, bloodDBP u8, heartValue u8. */
    public static HashMap<String, Object> unpackRealBloodData(byte[] bytes) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bloodSBP", u8(bytes, 0));
        map.put("bloodDBP", u8(bytes, 1));
        map.put("heartValue", u8(bytes, 2));
        return map;
    }

    /** Live PPG wave: signed 16-bit samples, under "data". */
    public static HashMap<String, Object> unpackRealPPGData(byte[] bytes) {
        List<Integer> samples = new ArrayList<>();
        for (int i = 0; i + 1 < bytes.length; i += 2) {
            // The short cast sign-extends: bytes 0x18 0xFC give 0xFC18, which comes out as -1000.
            samples.add((int) (short) u16(bytes, i));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", samples);
        return map;
    }

    /** Live ECG wave: signed 24-bit samples, filtered by AIParseDataUtil, under "data". */
    public static HashMap<String, Object> unpackRealECGData(byte[] bytes) {
        List<Integer> samples = new ArrayList<>();
        // Works in 3-byte groups; a trailing group shorter than 3 bytes is skipped.
        for (int i = 0; i + 2 < bytes.length; i += 3) {
            AIParseDataUtil.parseData(bytes[i], bytes[i + 1], bytes[i + 2], samples);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", samples);
        return map;
    }

    /** Electrode state: EcgStatus u8, PPGStatus u8 (1: finger off). */
    public static HashMap<String, Integer> unpackAppEcgPpgStatus(byte[] bytes) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("EcgStatus", u8(bytes, 0));
        map.put("PPGStatus", u8(bytes, 1));
        return map;
    }

    private static int u8(byte[] bytes, int off) {
        // Masking turns a negative byte into 0-255; for example, -1 becomes 255.
        return bytes[off] & 0xff;
    }

    private static int u16(byte[] bytes, int off) {
        // Low byte first: 0x34 then 0x12 gives 0x1234.
        return u8(bytes, off) | (u8(bytes, off + 1) << 8);
    }

    private static long time(byte[] bytes, int off) {
        // Built in a long so that a seconds count of 0x80000000 or more stays positive. For
        // example, 16 seconds (bytes 10 00 00 00) become 16000 ms.
        return ((long) u16(bytes, off) | ((long) u16(bytes, off + 2) << 16)) * 1000L;
    }
}
