/*
 * Decodes one real-time payload. The first 20 bytes become a RunStatus with heart rate, battery
 * percent and the device's record time. The rest becomes an RtWave holding the list of signed
 * 16-bit samples. All multi-byte fields are little-endian and are read once in the constructors,
 * and startMeasureEcg reads status and rtWave directly.
 */
package com.obvero.rpm.devices.device_api.ecg;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class VisualBeatData {
    /* structure:
    0   |   HR, 2 bytes, Unit：bpm
    2   |   RunStatus: 1 byte
    3   |   Power, 1 byte
    4   |   Recording Second, 4 bytes
    8   |   Running Status, 1 byte
    9   |   Reserved, 11 bytes
    20  |   RT Wave Length, 2 bytes
    22  |   RT Wave Data
    */

    ByteBuffer buffer;
    RunStatus status;
    RtWave rtWave;
    public VisualBeatData(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // A payload shorter than 20 bytes makes the second copy fail, because its start would lie
        // past the end.
        byte[] runstatusBytes = getBytes(buffer, 0, 20);
        status = new RunStatus(runstatusBytes);
        byte[] rtWaveBytes = getBytes(buffer, 20, bytes.length);
        rtWave = new RtWave(rtWaveBytes);
    }

    /**
     * Copies a range of the whole backing array into a new little-endian buffer, ignoring the
     * source buffer's position and limit.
     */
    public static ByteBuffer get(ByteBuffer buffer, int start, int end) {
        ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(buffer.array(), start, end));
        return bb.order(ByteOrder.LITTLE_ENDIAN);
    }

    public static byte[] getBytes(ByteBuffer buffer, int start, int end) {
        return Arrays.copyOfRange(buffer.array(), start, end);
    }

    /**
     * Combines a low byte b1 and a high byte b2 into a signed 16-bit value, so 0x34, 0x12 gives
     * 4660 and 0x00, 0x80 gives -32768. The pair 0xff, 0x7f is returned as 0.
     */
    public static int byteTomV(byte b1, byte b2) {
        if (b1 == -1 && b2 == 127) {
            return 0;
        } else {
            int res = b2 << 8;
            res = (short) res;
            res |= (b1 & 0xff);
            return res;
        }
    }


    class RunStatus {
        public RunStatus(byte[] bytes) {
            buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // hr is read as a signed short and percent as a signed byte, so values above 32767 or
            // 127 come out negative.
            hr = buffer.getShort(0);
            sys_flag = buffer.get(2);
            percent = buffer.get(3);
            record_time = buffer.getInt(4);
            run_status = buffer.get(8);
            Timber.i("hr %d" , hr);
            Timber.i("sys_flag %d", sys_flag);
            Timber.i("percent %d", percent);
            Timber.i("record_time %d", record_time);
            Timber.i("run_status %d", run_status);
        }

        ByteBuffer buffer;
        // 0~1
        int hr;
        // 2
        int sys_flag;
        // 3
        int percent;
        // 4~7
        int record_time;
        // 8
        int run_status;

    }

    class RtWave {
        public RtWave(byte[] bytes) {
            buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // The sample count comes from the first two bytes, and the samples follow at two bytes
            // each. For example, 02 00 10 00 F0 FF gives a count of 2 and samples 16 and -16. A
            // count larger than the data makes getShort throw, and a negative count reads nothing.
            sampling_num = buffer.getShort(0);
            int c = 2;

            StringBuffer ss = new StringBuffer();
            for (int i = 0; i < sampling_num; i++) {
                wave_data.add((int) buffer.getShort(c));
                ss.append(String.valueOf(buffer.getShort(c)).concat(" "));
                c += 2;
            }
            Timber.i("--------------");
            Timber.i("sample_number %d", sampling_num);
            Timber.i("r-len %d record %s", ss.toString().length(), ss.toString());
            Timber.i("--------------");

        }

        ByteBuffer buffer;

        // 0~1
        int sampling_num;
        // list of data
        List<Integer> wave_data = new ArrayList<>();
    }
}
