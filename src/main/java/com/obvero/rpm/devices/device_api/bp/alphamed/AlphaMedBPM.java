/*
 * Drives a blood-pressure cuff over BLE with RxAndroidBle, writing commands to TX_UUID and reading
 * replies from RX_UUID notifications. measureBloodPressure connects and writes a time-sync packet,
 * feeds the battery read into publishRelay, and sends the start command after 5 seconds if no data
 * has come yet. It then turns each data notification into an AndesfitBPData until cancelled, timed
 * out or failed. syncHistoryData connects, writes a time-sync packet, answers 0xa5 packets with
 * SYNC_HISTORY_CMD, and collects history records until the last one. readDeviceStatus yields a
 * value only when a measurement connection reads the battery.
 */
package com.obvero.rpm.devices.device_api.bp.alphamed;

import android.content.Context;

import com.obvero.rpm.data.model.DeviceStatus;
import com.obvero.rpm.devices.device_api.bp.AndesfitBPData;
import com.obvero.rpm.devices.device_api.bp.BloodPressureRecord;
import com.obvero.rpm.devices.device_api.bp.IAndesfitBP;
import com.obvero.rpm.devices.device_method.DeviceMethod;
import com.obvero.rpm.exceptions.TimeOutException;
import com.obvero.rpm.helper.MessageHelper;
import com.obvero.rpm.helper.bluetooth.IDLBluetoothHelper;
import com.obvero.rpm.helper.rxjava.RetryWithDelay2;
import com.jakewharton.rxrelay2.PublishRelay;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

public class AlphaMedBPM implements IAndesfitBP {


    /**
     * These fixed error packets are matched whole by AndesfitBPData.buildAlphaMedData. They share
     * the frame FD FD FD, code byte, 0D 0A, and differ only in the fourth byte.
     */
    public static final byte[] EEPORM_ABNORMAL = new byte[]{(byte) 0xFD, (byte) 0xFD,
            (byte) 0xFD, 0x0E, 0x0D, 0x0A};

    public static final byte[] HEART_BEAT_SMALL = new byte[]{(byte) 0xFD, (byte) 0xFD,
            (byte) 0xFD, 0x01, 0x0D, 0x0A};

    public static final byte[] NOISE_INTERFERENCE = new byte[]{(byte) 0xFD, (byte) 0xFD,
            (byte) 0xFD, 0x02, 0x0D, 0x0A};

    public static final byte[] INFLATING_TIME_TOO_LONG = new byte[]{(byte) 0xFD, (byte) 0xFD,
            (byte) 0xFD, 0x03, 0x0D, 0x0A};

    public static final byte[] RESULT_ABNORMAL = new byte[]{(byte) 0xFD, (byte) 0xFD,
            (byte) 0xFD, 0x04, 0x0D, 0x0A};

    public static final byte[] CORRECTION_ANOMALY = new byte[]{(byte) 0xFD, (byte) 0xFD,
            (byte) 0xFD, 0x0C, 0x0D, 0x0A};

    public static final byte[] POWER_LOW = new byte[]{(byte) 0xFD, (byte) 0xFD,
            (byte) 0xFD, 0x0B, 0x0D, 0x0A};

    public static final byte[] ABNORMAL_BLOOD_PRESSURE = new byte[]{(byte) 0xFD, (byte) 0xFD,
            (byte) 0xFD, 0x05, 0x0D, 0x0A};

    /**
     * Commands use the frame FD FD FA, one code byte, then 0D 0A. buildSyncTimeCommand uses the
     * same frame with six time bytes in between.
     */
    protected static final byte[] START_MEASURE_BYTES = new byte[]{
            (byte) 0xFD, (byte) 0xFD, (byte) 0xFA, 0x05, 0x0D, 0x0A};

    protected static final byte[] SYNC_HISTORY_CMD = new byte[]{(byte) 0xFD, (byte) 0xFD,
            (byte) 0xFA, 0x07, 0x0D, 0x0A};

    /**
     * A lone 0xA5 is dropped from measurement data. In history sync, any packet that starts with
     * it triggers SYNC_HISTORY_CMD.
     */
    protected static final byte[] READY_COMMAND = new byte[]{(byte) 0xA5};

    protected static final byte[] CLEAR_HISTORY_CMD = new byte[]{(byte) 0xFD, (byte) 0xFD,
            (byte) 0xFA, 0x60, 0x0D, 0x0A};

    protected static final byte[] MEASURE_STARTED = new byte[]{(byte) 0xFD, (byte) 0xFD,
            0x05, 0x0D, 0x0A};

    /**
     * Bluetooth base UUID with a 16-bit id in place of %s; "FFF1" gives
     * 0000FFF1-0000-1000-8000-00805F9B34FB.
     */
    private static final String BASE_UUID = "0000%s-0000-1000-8000-00805F9B34FB";

    private static final UUID RX_UUID = UUID.fromString(String.format(BASE_UUID, "FFF1"));
    private static final UUID TX_UUID = UUID.fromString(String.format(BASE_UUID, "FFF2"));
    private static final UUID BATTERY_UUID = UUID.fromString(String.format(BASE_UUID, "2A19"));

    /**
     * Receives the battery read made in measureBloodPressure. A PublishRelay keeps no value, so a
     * read that lands before readDeviceStatus subscribes is lost.
     */
    private final PublishRelay<byte[]> publishRelay = PublishRelay.create();

    String mMacAddress ;
    /**
     * Set only by syncHistoryData once its connection is up, and used there for its writes.
     */
    RxBleConnection mConnection;
    RxBleClient rxBleClient;
    Context mContext;

    public AlphaMedBPM(Context context, String macAddress) {
        this.mMacAddress = macAddress;
        this.mContext = context;
        rxBleClient = RxBleClient.create(context);
    }

    @Override
    public Single<DeviceStatus> readDeviceStatus() {
        // Waits for the next value on publishRelay and builds a DeviceStatus from its first byte.
        // A relay never completes, so without a battery read from measureBloodPressure this never
        // emits.
        return publishRelay
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .map(bytes -> new DeviceStatus(bytes[0]));
    }

    @Override
    public Single<List<BloodPressureRecord>> syncHistoryData() {
        RxBleDevice device = rxBleClient.getBleDevice(mMacAddress);
        // Created once per syncHistoryData call, so every subscription to the returned Single
        // appends to this same list.
        List<BloodPressureRecord> recordList = new ArrayList<>();
        return Single.create(emitter -> {
            CompositeDisposable disposable = new CompositeDisposable();
            // The time-sync write goes out only after RX notifications are on. Packets are then
            // turned into int[], so the checks against 0xa5 and 0xfd compare positive ints, which
            // a signed byte could never equal.
            disposable.add(device.establishConnection(true)
                    .subscribeOn(Schedulers.computation())
                    .doOnNext(connection -> mConnection = connection)
                    .flatMap(connection -> connection.setupNotification(RX_UUID, NotificationSetupMode.QUICK_SETUP))
                    .doOnNext(notificationObservable -> mConnection.writeCharacteristic(TX_UUID, buildSyncTimeCommand())
                            .subscribeOn(Schedulers.computation()).subscribe(resTimeBytes -> {
                            }, emitter::onError))
                    .flatMap(notificationObservable -> notificationObservable)
                    .doOnNext(MessageHelper::logCommand)
                    .map(MessageHelper::unSignBytes)
                    .filter(resBytes -> resBytes[0] == 0xa5 || resBytes[0] == 0xfd)
                    .doOnNext(resBytes -> {
                        // Every 0xa5 packet, not just the first, writes SYNC_HISTORY_CMD again.
                        if (resBytes[0] == 0xa5) {
                            disposable.add(mConnection.writeCharacteristic(TX_UUID, SYNC_HISTORY_CMD)
                                    .subscribeOn(Schedulers.computation())
                                    .subscribe(resSyncBytes -> {
                                    }, emitter::onError));
                        }
                    })
                    .filter(this::isHistoryBlePackets)
                    .subscribe(bytes -> {
                        // Only history packets reach here. Those with 0 at index 4 add no record,
                        // yet a final 0xff packet still ends the sync. Success runs the
                        // cancellable, which drops the connection.
                        if (isNotEmptyPacket(bytes)) {
                            BloodPressureRecord record = AlphaMedAdapter.parseHistory(bytes);
                            recordList.add(record);
                        }
                        if (isLastBleHistoryPacket(bytes)) emitter.onSuccess(recordList);

                    }, emitter::onError));
            // Disposing the returned Single clears every subscription here, which also closes the
            // BLE connection.
            emitter.setCancellable(disposable::clear);
        });
    }

    private boolean isNotEmptyPacket(int[] bytes){
        return bytes[4] > 0;
    }

    private boolean isLastBleHistoryPacket(int[] bytes) {
        return bytes[2] == 0xff;
    }

    private boolean isHistoryBlePackets(int[] bytes) {
        // History packets start with 0xfd and carry 0xfe or 0xff at index 2; 0xff marks the last
        // one.
        return (bytes[0] == 0xfd) && (bytes[2] == 0xff || bytes[2] == 0xfe);
    }

    @Override
    public List<DeviceMethod> supportedMethods() {
        return Arrays.asList(
                DeviceMethod.BLOOD_PRESSURE_ADVANCED,
                DeviceMethod.BLOOD_PRESSURE_SYNC,
                DeviceMethod.MANUAL_INPUT
        );
    }

    @Override
    public Observable<Boolean> isConnectible(Context context, String macAddress, String deviceName) {
        // Emits true once IDLBluetoothHelper.setupDevice succeeds, on the main thread. Its errors
        // pass through unchanged.
        return IDLBluetoothHelper.setupDevice(context, macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .map(bluetoothLeService -> true);
        }

    private byte[] buildSyncTimeCommand() {
        // Built fresh from the local clock on each call. The year is sent as its offset from 2000
        // in one byte, and the 0-based Calendar month is shifted up by one.
        Calendar c = Calendar.getInstance();

        return new byte[]{
                (byte) 0xFD, (byte) 0xFD, (byte) 0xFA, 0x09,
                (byte) (c.get(Calendar.YEAR) - 2000),
                (byte) (c.get(Calendar.MONTH) + 1),
                (byte) (c.get(Calendar.DAY_OF_MONTH)),
                (byte) (c.get(Calendar.HOUR_OF_DAY)),
                (byte) (c.get(Calendar.MINUTE)),
                (byte) (c.get(Calendar.SECOND)),
                0x0D, 0x0A};
    }

    @Override
    public Completable setup() {
        return Completable.complete();
    }

    @Override
    public Observable<AndesfitBPData> measureBloodPressure(long sessionStartTime) {
        // The first packet's start time is when this method is called, not when it is subscribed.
        // Each later packet starts where the previous one ended.
        AtomicLong lastTimeTick = new AtomicLong(System.currentTimeMillis());
        RxBleDevice bleDevice = rxBleClient.getBleDevice(mMacAddress);
        CompositeDisposable disposable = new CompositeDisposable();
        // Stays true until the first data packet passes the filter. After that, the delayed start
        // command is no longer written.
        AtomicBoolean timeToWriteTwice = new AtomicBoolean(true);
        return Observable.create(emitter -> {
            // publish() shares one connection among three subscribers, and nothing connects until
            // connect() below, so all of them see the first notification. Errors anywhere in this
            // chain go to RetryWithDelay2 with 5 and 2000.
            ConnectableObservable<byte[]> notificationObservable = bleDevice
                    .establishConnection(true)
                    .subscribeOn(Schedulers.io())
                    .flatMapSingle(connection -> connection
                            .writeCharacteristic(TX_UUID, buildSyncTimeCommand())
                            .subscribeOn(Schedulers.io())
                            .map(bytes -> connection))
                    .doOnNext(connection -> disposable.add(connection
                            .readCharacteristic(BATTERY_UUID)
                            .subscribeOn(Schedulers.io())
                            .subscribe(publishRelay)
                    ))
                    .map(connection -> {
                        Timber.i("Connection established");
                        // After 5 seconds, the start command is written only if no data packet has
                        // arrived. The write is held in the composite, so cancelling stops it.
                        disposable.add(Single.just(1)
                                .delay(5, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .filter(o -> timeToWriteTwice.get())
                                .flatMapSingle(o -> connection
                                        .writeCharacteristic(TX_UUID, START_MEASURE_BYTES))
                                .subscribe(resBytes -> Timber.i("Write command successfully %s", arrToHexStr(resBytes)), Timber::e));
                        return connection;
                    })
                    .flatMap(connection -> connection.setupNotification(RX_UUID, NotificationSetupMode.QUICK_SETUP))
                    .flatMap(observable -> observable)
                    .retryWhen(new RetryWithDelay2(5, 2000))
                    .publish();


            // throttleWithTimeout acts as a debounce: it fires only when 20 seconds pass after a
            // packet with no newer one. A 20-second silence mid-measurement therefore ends with
            // TimeOutException and drops the connection.
            disposable.add(notificationObservable.subscribeOn(Schedulers.io())
                    .throttleWithTimeout(20, TimeUnit.SECONDS)
                    .subscribe(e -> {
                        disposable.clear();
                        emitter.onError(new TimeOutException());
                    }, emitter::onError));

            // Unlike the debounce, this also fires when the first packet never comes: timeout
            // errors after 25 seconds before the first packet or between any two.
            disposable.add(notificationObservable.subscribeOn(Schedulers.io())
                    .timeout(25, TimeUnit.SECONDS) // Maximum 25 seconds
                    .subscribe(bytes -> {
                    }, e -> emitter.onError(new TimeOutException())));

            // Drops the single 0xA5 packet and any packet longer than 3 bytes that starts FD FD
            // 09, so only the rest reaches the decoder.
            disposable.add(notificationObservable
                    .filter(bytes -> !Arrays.equals(bytes, READY_COMMAND)
                            && !(bytes.length > 3
                            && ((bytes[0] & 0xff) == 0xfd && (bytes[1] & 0xff) == 0xfd && (bytes[2] & 0xff) == 0x09)))
                    .map(bytes -> {
                        timeToWriteTwice.set(false);
                        return bytes;
                    })
                    .map(bytes -> {
                        Timber.i("AlphaMedBPM: Length %d %s", bytes.length, arrToHexStr(bytes));
                        // Each data object spans from the previous packet to now: a call at 1000
                        // ms and packets at 1500 and 1800 give 1000–1500, then 1500–1800.
                        AndesfitBPData data = new AndesfitBPData(bytes);
                        data.buildAlphaMedData();
                        long currentTime = System.currentTimeMillis();
                        data.setStartTime(lastTimeTick.get());
                        data.setEndTime(currentTime);
                        lastTimeTick.set(currentTime);
                        return data;
                    }).subscribe(emitter::onNext, emitter::onError));

            disposable.add(notificationObservable.connect());

            emitter.setCancellable(disposable::clear);
        });
    }

    /**
     * Gives lowercase two-digit hex for each byte, used for logging.
     */
    public static String arrToHexStr(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) stringBuilder.append(String.format("%02x", b & 0xff));
        return stringBuilder.toString();
    }
}
