/*
 * Measures blood oxygen over BLE. It connects by MAC address, subscribes to one notification
 * characteristic and parses each notification into a SensorData frame. Diagram frames carry pleth
 * samples, which are buffered in a list shared across the stream. Each data frame then emits an
 * OxygenRecord holding oxygen, heart rate, PI and the buffered samples spread evenly between the
 * previous and the current frame time. A TimeOutException or a disconnect BleError is first
 * reported as a NotWearingDeviceException result, and a TimeOutException then leads to a fresh
 * subscription after three seconds.
 */
package com.obvero.rpm.devices.device_api.spo2;

import android.content.Context;

import com.annimon.stream.Stream;
import com.obvero.omh.schema.Point;
import com.obvero.rpm.ble.BleModule;
import com.obvero.rpm.ble.ConnectionOptions;
import com.obvero.rpm.ble.TransactionGen;
import com.obvero.rpm.data.model.Result;
import com.obvero.rpm.devices.device_method.DeviceMethod;
import com.obvero.rpm.exceptions.NotWearingDeviceException;
import com.obvero.rpm.exceptions.TimeOutException;
import com.obvero.rpm.exceptions.ble.BleError;
import com.obvero.rpm.exceptions.ble.BleErrorCode;
import com.obvero.rpm.helper.bluetooth.IDLBluetoothHelper;
import com.polidea.rxandroidble2.NotificationSetupMode;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class AndesfitSPO2B06 implements ISPO2Device {
    private static final String BASE_UUID = "";
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString(String.format("", ""));

    String mMacAddress;
    private final BleModule bleModule;


    /**
     * Retry rule for the whole measurement. A TimeOutException becomes a 3-second timer whose tick
     * makes retryWhen resubscribe from the connection step; any other error is passed on and ends
     * the stream.
     */
    private final Function<? super Observable<Throwable>, ObservableSource<?>> handleRetryStrategy =
            observable -> observable.flatMap(error -> {
                if (error instanceof TimeOutException) {
                    return Observable.timer(3, TimeUnit.SECONDS);
                }
                return Observable.error(error);
            });

    /**
     * Error mapping applied before the retry. For a TimeOutException or a BleError with
     * DeviceDisconnected, mergeDelayError emits a not-wearing Result first and the original error
     * only afterwards, so the caller sees that result even when a retry follows. Other errors pass
     * through unchanged.
     */
    private final Function<? super Throwable, ObservableSource<? extends Result<OxygenRecord>>> handleExceptions =
            throwable -> {
                if (throwable instanceof TimeOutException || (throwable instanceof BleError && ((BleError) throwable).getErrorCode() == BleErrorCode.DeviceDisconnected)) {
                    return Observable.mergeDelayError(Observable.just(Result.error(new NotWearingDeviceException())), Observable.error(throwable));
                }
                return Observable.error(throwable);
            };


    public AndesfitSPO2B06(BleModule bleModule, String hwid) {
        this.mMacAddress = hwid;
        this.bleModule = bleModule;
    }

    /**
     * Turns the buffered diagram samples into timed points for one data frame and always empties
     * the buffer. The first non-empty batch returns no points. isFirstFrame flips only on a
     * non-empty batch, so an empty batch leaves the next batch marked as first.
     */
    private List<Point> parseFromTempPleths(List<Byte> tempPleths, AtomicBoolean isFirstFrame, long startTime, long endTime) {
        List<Point> pleths = new ArrayList<>();
        if (!tempPleths.isEmpty()) {
            if (!isFirstFrame.getAndSet(false)) {
                //Output: be carefull, might be a few missing frame at the begining of the current frame
                //thus the time might be inaccurate
                pleths.addAll(separatePleths(tempPleths, startTime, endTime));
            }
        }
        tempPleths.clear();
        return pleths;
    }


    @Override
    public Observable<Result<OxygenRecord>> measureOxySaturation() {
        // Start of the current interval. It begins at call time and moves to each data frame's
        // arrival, so each record spans from the previous data frame to the current one.
        AtomicLong timeStamp = new AtomicLong(System.currentTimeMillis());
        AtomicBoolean isFirstFrame = new AtomicBoolean(true);

        // Holds the diagram samples gathered since the last usable data frame. This list,
        // timeStamp and isFirstFrame are created per call but outside the stream, so they carry
        // over across retries.
        List<Byte> listRawPleths = new ArrayList<>();

        final ConnectionOptions connectionOptions = new ConnectionOptions(true);

        // Each notification becomes a SensorData, and its diagram samples are copied into the
        // buffer before filter drops every non-data frame, so only data frames reach the map. The
        // timeout fails the stream if no data frame arrives within 60 seconds of subscribing or
        // within 5 seconds of the previous one; diagram frames do not reset it.
        return bleModule.connectToDevice(mMacAddress, connectionOptions)
                .subscribeOn(Schedulers.io())
                .flatMap(device -> bleModule.setupNotification(mMacAddress, CHARACTERISTIC_UUID, TransactionGen.generate(mMacAddress), NotificationSetupMode.QUICK_SETUP))
                .flatMap(observable -> observable)
                .map(SensorData::new)
                .doOnNext(sensorData -> listRawPleths.addAll(sensorData.rawPleths))
                .filter(SensorData::isDataFrame)
                .timeout(Observable.empty().delay(60, TimeUnit.SECONDS), data -> Observable.empty().delay(5, TimeUnit.SECONDS))
                .map(data -> {
                    long currentTimeStamp = System.currentTimeMillis();
                    // A reading holding the -1 marker yields an error Result with an empty record.
                    // The timestamp still advances but the buffer is not cleared, so those samples
                    // are spread over the next usable frame's interval.
                    if (data.isNotUsable()) {
                        timeStamp.set(currentTimeStamp);
                        return Result.<OxygenRecord>error(new OxygenRecord(), new NotWearingDeviceException());
                    }
                    List<Point> pleths = parseFromTempPleths(listRawPleths, isFirstFrame, timeStamp.get(), currentTimeStamp);
                    OxygenRecord oxygenRecord = new OxygenRecord(data.getOxy(), data.getHeartRate(), data.getPi(), pleths, timeStamp.get(), currentTimeStamp);
                    // This runs after the record is built, so the current frame's time starts the
                    // next interval.
                    timeStamp.set(currentTimeStamp);
                    return Result.response(oxygenRecord);
                })
                .onErrorResumeNext(handleExceptions)
                .retryWhen(handleRetryStrategy);
    }

    private List<Point> separatePleths(List<Byte> pleths, long startTime, long endTime) {
        // Integer division spreads the samples evenly: 1000 ms and 3 samples give a 333 ms step,
        // at start, start+333 and start+666. The caller passes only a non-empty list, so size is
        // never 0 here.
        long period = (endTime - startTime) / pleths.size();
        long nextPoint = startTime;
        List<Point> plethPoints = new ArrayList<>();
        for (byte pleth : pleths) {
            // Masking makes each sample unsigned, from 0 to 255.
            plethPoints.add(new Point(pleth & 0xFF, nextPoint));
            nextPoint += period;
        }
        return plethPoints;
    }

    @Override
    public List<DeviceMethod> supportedMethods() {
        return Arrays.asList(DeviceMethod.OXY_SATURATION_ADVANCED, DeviceMethod.MANUAL_INPUT);
    }

    /**
     * Delegates to IDLBluetoothHelper.setupDevice on the io scheduler and turns each value it
     * emits into true. deviceName is not used, and errors pass through.
     */
    @Override
    public Observable<Boolean> isConnectible(Context context, String hardwareId, String deviceName) {
        return IDLBluetoothHelper.setupDevice(context, hardwareId).subscribeOn(Schedulers.io()).toObservable().map(s -> true);
    }

    /**
     * No setup step is needed, so the Completable completes at once.
     */
    @Override
    public Completable setup() {
        return Completable.complete();
    }

    /**
     * Kind of notification, chosen from its first byte.
     */
    enum FrameType {
        DATA, DIAGRAM;
    }

    /**
     * Parses one notification. Byte 0 picks the frame type: 0x81 is a data frame with heart rate,
     * oxygen and PI in bytes 1 to 3, and any other value is treated as a diagram frame of pleth
     * samples. Invalid readings are stored as -1 or -1.0.
     */
    static class SensorData extends OxygenRecord {
        public static final double INVALID_DOUBLE = -1.0;
        public static final int INVALID_VALUE = -1;

        public static final byte DATA_T = (byte) 0x81;
        public static final byte DIAGRAM_T = (byte) 0x80;

        /**
         * Diagram byte value that marks a missing sample; such bytes are dropped.
         */
        public static final byte NULL_DIAGRAM_VAL = 127;

        public List<Byte> rawPleths;
        public byte[] rawData;

        public FrameType frameType;

        public SensorData(byte[] rawData) {
            rawPleths = new ArrayList<>();
            // Keeps its own copy of the notification bytes.
            this.rawData = Arrays.copyOf(rawData, rawData.length);
            if (rawData[0] == DATA_T) {
                frameType = FrameType.DATA;
                // 0xFF means no heart rate. A data frame shorter than four bytes throws
                // ArrayIndexOutOfBoundsException here or on the next two lines.
                setHeartRate(unSign(rawData[1]) == 0xff ? INVALID_VALUE : unSign(rawData[1]));
                // Oxygen above 100 is out of range and marked invalid.
                setOxy(unSign(rawData[2]) <= 100 ? unSign(rawData[2]) : INVALID_VALUE);
                // PI arrives in tenths, so 45 gives 4.5; a value of 0 or anything above 200 is
                // invalid.
                setPi(unSign(rawData[3]) == 0 || unSign(rawData[3]) > 200 ? INVALID_DOUBLE : unSign(rawData[3]) / 10.0);
            } else {
                frameType = FrameType.DIAGRAM;
                // Takes bytes from index 1 up to but not including the last one and skips 127
                // markers. For example, 0x80 0x10 0x7F 0x20 0x33 yields 0x10 and 0x20.
                List<Byte> pleths = Stream.range(1, rawData.length - 1).map(i -> rawData[i]).filter(p -> p != NULL_DIAGRAM_VAL).toList();
                rawPleths.addAll(pleths);
            }
        }

        public boolean isDataFrame() {
            return frameType == FrameType.DATA;
        }

        /**
         * True when any reading holds the -1 marker set by the constructor; in
         * measureOxySaturation only data frames reach this check.
         */
        public boolean isNotUsable() {
            return getOxy() == -1 || getHeartRate() == -1 || getPi() == -1.0;
        }

        /**
         * Reads a byte as a value from 0 to 255.
         */
        int unSign(byte b) {
            return b & 0xff;
        }
    }

}
