/*
 * Reactive contract for a Holter-type monitor, built on IDevice. It fetches per-user data for
 * temperature, blood pressure, SpO2, glucose, ECG files and daily checks, and can read a named
 * file as raw bytes. It can also connect to a device and run a live measurement. Fetches return a
 * Single, and connect and stopMeasure return a Completable.
 */
package com.obvero.rpm.devices.device_api.holter;

import com.obvero.rpm.data.model.MeasureRecord;
import com.obvero.rpm.data.model.Result;
import com.obvero.rpm.devices.device_api.IDevice;
import com.obvero.rpm.devices.device_api.holter.format.BloodPressureItem;
import com.obvero.rpm.devices.device_api.holter.format.DailyCheckItem;
import com.obvero.rpm.devices.device_api.holter.format.EcgInfo;
import com.obvero.rpm.devices.device_api.holter.format.GlucoseItem;
import com.obvero.rpm.devices.device_api.holter.format.SPO2Item;
import com.obvero.rpm.devices.device_api.holter.format.TempItem;
import com.obvero.rpm.devices.device_api.holter.format.UserInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IHolterDevice extends IDevice {

    Single<UserInfo> syncUsers();
    Single<List<TempItem>> fetchTempData(String id);
    Single<List<BloodPressureItem>> fetchNibpData(String id);
    Single<List<SPO2Item>> fetchOxyData(String id);
    Single<List<GlucoseItem>> fetchBloodGlucoseData(String id);
    Single<EcgInfo> fetchEcgRecorderFiles(String id);
    /**
     * Returns the whole file as one byte array rather than as a stream of chunks.
     */
    Single<byte[]> streamFile(String fileName);
    /**
     * Observable rather than Single, so one call can emit several ECG records for the user.
     */
    Observable<HolterEcgRecord> syncUserEcg(String id);
    Single<List<DailyCheckItem>> fetchDailyCheckRecords(String deviceId);
    Completable connect(String deviceId);
    /**
     * Each emission wraps a MeasureRecord in a Result, so progress or failure can arrive as items
     * instead of ending the stream.
     */
    Observable<Result<MeasureRecord>> measure(String deviceId);
    Completable stopMeasure();
}
