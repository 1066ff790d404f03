/*
 * Extends the device contract with wrist-band features: how often real-time data is taken,
 * calibration, one-off and continuous measurement of heart rate, blood pressure, oxygen
 * saturation, temperature and ECG, and stopping them. Only measure() has to be implemented. Among
 * the defaults, calibrate completes at once, stopMeasure does nothing, and the others return null.
 * Each continuous measurement is a start method that emits Result-wrapped values, paired with a
 * stop method that ends it.
 */
package com.obvero.rpm.devices.device_api.band;

import android.content.Context;

import com.obvero.omh.schema.BloodPressure;
import com.obvero.omh.schema.BodyTemperature;
import com.obvero.omh.schema.HeartRate;
import com.obvero.omh.schema.OxygenSaturation;
import com.obvero.rpm.data.model.MeasureRecord;
import com.obvero.rpm.data.model.Result;
import com.obvero.rpm.data.model.WatchCalibration;
import com.obvero.rpm.devices.device_api.IDevice;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface IBandDevice extends IDevice {
    // 实时数据如心率、血压、血氧、温度、ECG等多久测一次
    default Completable setupMeasureInterval(int intervalMin) {
        return null;
    }

    default Completable calibrate(WatchCalibration calibrateInfo) {
        return Completable.complete();
    }

    default Observable<MeasureRecord> measureAllRealtime(Context context, String hwid) {
        return null;
    }

    default Observable<HeartRate> measureHeartRateSingle() {
        return null;
    }

    default Observable<BloodPressure> measureBloodPressureSingle() {
        return null;
    }

    default Observable<OxygenSaturation> measureBloodOxygenSingle() {
        return null;
    }

    default Observable<BodyTemperature> measureBodyTemperatureSingle() {
        return null;
    }

    default Observable<Result<HeartRate>> startMeasureHeartRate() {
        return null;
    }

    default Completable stopMeasureHeartRate() {
        return null;
    }

    default Observable<Result<BloodPressure>> startMeasureBloodPressure() {
        return null;
    }

    default Completable stopMeasureBloodPressure() {
        return null;
    }

    default Observable<Result<OxygenSaturation>> startMeasureBloodOxygen() {
        return null;
    }

    default Completable stopMeasureBloodOxygen() {
        return null;
    }

    default Observable<Result<BodyTemperature>> startMeasureBodyTemperature() {
        return null;
    }

    default Completable stopMeasureBodyTemperature() {
        return null;
    }

    default Observable<Result<MeasureRecord>> startMeasureEcg() {
        return null;
    }

    default Completable stopMeasureECG() {
        return null;
    }

    /**
     * Stops measuring without naming which kind; the default body is empty.
     */
    default void stopMeasure() {
    }

    /**
     * The one abstract method here, so every band implementation has to supply its own measurement
     * stream.
     */
    Observable<MeasureRecord> measure();
}
