/*
 * Static helpers that drive Bluetooth LE work through RxAndroidBle and RxJava: checking that a
 * device at a MAC address can be reached, scanning for it, and restarting the adapter. The
 * reachability methods try a direct connection first and may fall back to a scan filtered on that
 * address. Inner subscriptions go into a CompositeDisposable that the emitter clears on cancel.
 * Once a Single or Completable built with create ends, RxJava runs that cancellable too, so
 * connections and scans opened here are dropped as soon as a result is emitted.
 */
package com.obvero.rpm.helper.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.obvero.rpm.exceptions.NullBluetoothAdapter;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class IDLBluetoothHelper {

    private IDLBluetoothHelper() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Succeeds with the MAC once a connection is set up. If the connection fails with status 0x85,
     * it scans for up to five seconds and succeeds on the first advertisement from that address; a
     * scan timeout, or any other connection error, is passed on as the error.
     */
    public static Single<String> setupDevice(Context mContext, String mac) {

        // The client, device and composite are created when the method is called, so every
        // subscription to the returned Single shares the same composite.
        final RxBleClient rxBleClient = RxBleClient.create(mContext);
        RxBleDevice bleDevice = rxBleClient.getBleDevice(mac);

        final CompositeDisposable disposable = new CompositeDisposable();
        return Single.create(emitter -> {

            disposable.add(bleDevice.establishConnection(false)
                    .subscribeOn(Schedulers.io())
                    .subscribe(connection -> {
                        Timber.d("setupDevice: device found mac=%s", mac);
                        emitter.onSuccess(mac);
                    }, throwable -> {
                        Timber.d("setupDevice: scan device mac=%s", mac);
                        if (throwable instanceof BleDisconnectedException
                                && ((BleDisconnectedException) throwable).state == 0x85 /* BluetoothGatt.GATT_ERROR, hidden in this SDK */) {
                            ScanSettings scanSettings =
                                    new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build();
                            ScanFilter scanFilter = new ScanFilter.Builder().setDeviceAddress(mac).build();
                            disposable.add(rxBleClient.scanBleDevices(scanSettings, scanFilter)
                                    .subscribeOn(Schedulers.io())
                                    .timeout(5L, TimeUnit.SECONDS)
                                    .subscribe(scanResult -> {
                                        Timber.d("setupDevice: scan device found mac=%s", mac);
                                        emitter.onSuccess(mac);
                                    }, emitter::onError));
                        } else {
                            emitter.onError(throwable);
                        }
                    }));

            emitter.setCancellable(disposable::clear);
        });
    }

    /**
     * A connection within one second succeeds at once. Any connection failure, including that
     * timeout, starts a one-second scan, and the Single succeeds with the MAC whether the scan
     * finds the device or fails, so these paths never emit an error.
     */
    public static Single<String> setupDeviceOptional(Context mContext, String mac) {

        final RxBleClient rxBleClient = RxBleClient.create(mContext);
        RxBleDevice bleDevice = rxBleClient.getBleDevice(mac);

        final CompositeDisposable disposable = new CompositeDisposable();
        return Single.create(emitter -> {

            disposable.add(bleDevice.establishConnection(false)
                    .timeout(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(connection -> {
                        Timber.d("setupDevice: device found mac=%s", mac);
                        emitter.onSuccess(mac);
                    }, throwable -> {
                        ScanSettings scanSettings =
                                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build();
                        ScanFilter scanFilter = new ScanFilter.Builder().setDeviceAddress(mac).build();
                        disposable.add(rxBleClient.scanBleDevices(scanSettings, scanFilter)
                                .subscribeOn(Schedulers.io())
                                .timeout(1L, TimeUnit.SECONDS)
                                .subscribe(scanResult -> {
                                    emitter.onSuccess(mac);
                                }, e -> {
                                    emitter.onSuccess(mac);
                                }));
                    }));

            emitter.setCancellable(disposable::clear);
        });
    }

    public static Completable forceBLEScan1s(Context mContext, String mac) {
        Timber.i("forceBLEScan1s mac=%s", mac);
        final RxBleClient rxBleClient = RxBleClient.create(mContext);
        ScanSettings scanSettings =
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build();
        ScanFilter scanFilter = new ScanFilter.Builder().setDeviceAddress(mac).build();
        // Completes after the first matching advertisement plus a 500 ms delay, or as soon as the
        // five-second scan timeout fails; both the scan result and the error are ignored.
        // Disposing the Completable disposes the scan.
        return Completable.create(emitter -> emitter.setCancellable(rxBleClient.scanBleDevices(scanSettings, scanFilter)
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .firstOrError()
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribe((scanResult, throwable) -> emitter.onComplete())::dispose));
    }

    public static Completable scanForDevice(Context mContext, String hwid) {
        final RxBleClient rxBleClient = RxBleClient.create(mContext);
        final CompositeDisposable disposable = new CompositeDisposable();
        ScanSettings scanSettings =
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build();
        ScanFilter scanFilter = new ScanFilter.Builder().setDeviceAddress(hwid).build();
        // Unlike forceBLEScan1s, going 30 seconds with no advertisement fails the Completable; the
        // first match completes it.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            disposable.add(rxBleClient.scanBleDevices(scanSettings, scanFilter)
                    .subscribeOn(Schedulers.io())
                    .timeout(30L, TimeUnit.SECONDS)
                    .firstOrError()
                    .subscribe(found -> emitter.onSuccess(hwid), emitter::onError));
            emitter.setCancellable(disposable::clear);
        }).ignoreElement();
    }

    public static Completable restartBLEAdapter() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) return Completable.error(new NullBluetoothAdapter());
        // The adapter is disabled when this method is called, not when the Completable is
        // subscribed, so the switch-off happens even if nothing subscribes.
        bluetoothAdapter.disable();
        return Completable.create(emitter -> {
            // Polls every five seconds, with the first tick after five seconds. While the adapter
            // reports off it asks to enable it again, and once it reports on it completes, which
            // disposes the interval. Transitional states just wait for the next tick, and there is
            // no overall timeout.
            emitter.setCancellable(Observable.interval(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(aLong -> {

                        int updatedState = BluetoothAdapter.getDefaultAdapter().getState();
                        switch (updatedState) {
                            case BluetoothAdapter.STATE_OFF:
                                Timber.i("restartBluetooth: updated_state=off");
                                BluetoothAdapter.getDefaultAdapter().enable();
                                break;
                            case BluetoothAdapter.STATE_ON:
                                Timber.i("restartBluetooth: updated_state=on, restart completed");
                                emitter.onComplete();
                                break;
                            default:
                                Timber.i("restartBluetooth: state other --> do nothing");
                        }

                    }, emitter::onError)::dispose);
        });
    }
}
