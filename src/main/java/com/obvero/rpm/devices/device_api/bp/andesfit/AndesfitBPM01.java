/*
 * Streams blood pressure readings from a BLE cuff found by MAC address, using RxAndroidBle.
 * measureBloodPressure connects, reads one status characteristic into publishRelay on each
 * connection, and subscribes to notifications on FFF4. Each notification becomes an AndesfitBPData
 * that is timed against the previous one. readDeviceStatus reads from that relay, so it completes
 * only after a measurement has connected. isConnectible hands pairing to IDLBluetoothHelper, and
 * setup does nothing.
 */
package com.obvero.rpm.devices.device_api.bp.andesfit;

import android.content.Context;

import com.obvero.rpm.data.model.DeviceStatus;
import com.obvero.rpm.devices.device_api.bp.AndesfitBPData;
import com.obvero.rpm.devices.device_api.bp.IAndesfitBP;
import com.obvero.rpm.devices.device_method.DeviceMethod;
import com.obvero.rpm.helper.MessageHelper;
import com.obvero.rpm.helper.StringHelper;
import com.obvero.rpm.helper.bluetooth.IDLBluetoothHelper;
import com.obvero.rpm.helper.rxjava.RetryWithDelay2;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class AndesfitBPM01 implements IAndesfitBP {
    /**
     * Bluetooth base UUID template: a four-hex-digit short id replaces %s, as done for FFF4 here
     * and for 2A19 in measureBloodPressure.
     */
    private static final String BASE_UUID = "0000%s-0000-1000-8000-00805F9B34FB";
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString(String.format(BASE_UUID, "FFF4"));

    String mMacAddress;
    Context mContext;
    RxBleClient rxBleClient;

    public AndesfitBPM01(Context context, String hwid) {
        mMacAddress = hwid;
        mContext = context;
        rxBleClient = RxBleClient.create(context);
    }

    /**
     * Reassigned by every measureBloodPressure call, so only the latest call's connection is kept
     * here.
     */
    Observable<RxBleConnection> connection = null;
    /**
     * Keeps the latest status read, so readDeviceStatus still receives it even when it subscribes
     * after the read.
     */
    private final BehaviorRelay<byte[]> publishRelay = BehaviorRelay.create();

    @Override
    public Single<DeviceStatus> readDeviceStatus() {
        // Completes with the relay's latest value, which comes from the 2A19 read made in
        // measureBloodPressure; it waits until a connection has made that read.
        return publishRelay.subscribeOn(Schedulers.io())
                .firstOrError()
                .map(bytes -> new DeviceStatus(bytes[0]));
    }

    @Override
    public List<DeviceMethod> supportedMethods() {
        return Arrays.asList(DeviceMethod.BLOOD_PRESSURE_ADVANCED, DeviceMethod.MANUAL_INPUT);
    }

    @Override
    public Observable<Boolean> isConnectible(Context context, String hwid, String deviceName) {
        return IDLBluetoothHelper.setupDevice(context, hwid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable().map(xs -> true);
    }

    @Override
    public Completable setup() {
        return Completable.complete();
    }

    @Override
    public Observable<AndesfitBPData> measureBloodPressure(long sessionStartTime) {
        // Holds the start time of the first reading, then the end time of the previous reading, so
        // readings follow back to back. For example, a first reading runs from 1000 to 4000 ms and
        // the next from 4000 to 9000 ms.
        AtomicLong al = new AtomicLong(System.currentTimeMillis());
        RxBleDevice bleDevice = rxBleClient.getBleDevice(mMacAddress);
        CompositeDisposable disposable = new CompositeDisposable();
        connection = bleDevice.establishConnection(true);
        return Observable.create(emitter -> {
            Observable<Observable<byte[]>> con = connection.subscribeOn(Schedulers.io())
                    .doOnNext(rxBleConnection -> {
                        disposable.add(rxBleConnection.readCharacteristic(UUID.fromString(StringHelper.format(BASE_UUID, "2A19"))).subscribeOn(Schedulers.io()).subscribe(publishRelay));
                    })
                    .flatMap(rxBleConnection -> rxBleConnection.setupNotification(CHARACTERISTIC_UUID, NotificationSetupMode.QUICK_SETUP));

            // Errors from connecting or from notifications resubscribe through RetryWithDelay2(5,
            // 2000). publish shares one upstream between the watchdog and the data subscriber.
            ConnectableObservable<byte[]> notifyObs = con.flatMap(xs -> xs)
                    .retryWhen(new RetryWithDelay2(5, 2000))
                    .publish();

            // Watchdog: throttleWithTimeout emits only after 5 s pass with no new notification.
            // That emission ends the stream with an error and clears every subscription. Upstream
            // errors are ignored here because the data subscriber reports them.
            disposable.add(notifyObs.throttleWithTimeout(5, TimeUnit.SECONDS).subscribe(res -> {
                emitter.onError(new Exception("Unexpected error"));
                disposable.clear();
            }, e -> {
            }));

            disposable.add(notifyObs
                    .map((Function<byte[], AndesfitBPData>) bytes -> {
                        MessageHelper.logCommand(bytes);
                        AndesfitBPData data = new AndesfitBPData(bytes);
                        data.buildSensorData();

                        long end = System.currentTimeMillis();
                        data.setStartTime(al.get());
                        data.setEndTime(end);

                        al.set(end);
                        return data;
                    })
                    .subscribe(emitter::onNext, emitter::onError));

            // connect is called only after both subscribers are attached, so neither misses the
            // first notification. Its handle is added so that clearing the disposables drops the
            // shared upstream.
            disposable.add(notifyObs.connect());
            // Disposing the returned observable clears the status read, the watchdog, the data
            // subscription and the connection together.
            emitter.setCancellable(disposable::clear);
        });
    }
}
