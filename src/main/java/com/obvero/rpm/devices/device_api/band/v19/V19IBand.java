/*
 * Runs measurements on a Bluetooth LE wristband through RxAndroidBle. Most flows first scan until
 * the configured MAC address is seen, then connect, enable notifications on the notify
 * characteristic by writing its descriptor, wait one second and write CONFIRM_PWD() to the command
 * characteristic before sending any measurement command. Readings come back as notification frames
 * whose first byte picks the kind of reading. The helper Singles getHeartRate, getSPO2H and
 * getBloodPressure each read one value, and the one-shot and realtime flows chain them. The open
 * connection lives in the shared mRxBleConnection field, so helpers and stop methods only work
 * after a flow has connected.
 */
package com.obvero.rpm.devices.device_api.band.v19;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;

import com.obvero.omh.RecordBuilder;
import com.obvero.omh.schema.BloodPressure;
import com.obvero.omh.schema.BodyTemperature;
import com.obvero.omh.schema.HeartRate;
import com.obvero.omh.schema.OxygenSaturation;
import com.obvero.rpm.data.model.DeviceStatus;
import com.obvero.rpm.data.model.MeasureRecord;
import com.obvero.rpm.data.model.Result;
import com.obvero.rpm.devices.device_api.band.IBandDevice;
import com.obvero.rpm.devices.device_method.DeviceMethod;
import com.obvero.rpm.exceptions.NotWearingDeviceException;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * One instance per MAC address, and its fields are shared by every flow it runs. The startMeasure*
 * methods and readDeviceStatus clear backgroundDisposables and measureDisposables before
 * subscribing, so starting one of them tears down whatever those composites held, including the
 * connection.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class V19IBand implements IBandDevice {

    // Connection of the flow now running. It is set when establishConnection emits and reset to
    // null when a flow finishes, fails or is stopped. The helper Singles use it directly, so they
    // must only be subscribed inside a pipeline that has already set it.
    private RxBleConnection mRxBleConnection;
    // Holds the measure and measureAllRealtime pipelines. Disposing the establishConnection
    // subscription inside them closes the BLE link, so clearing this composite also disconnects.
    private final CompositeDisposable backgroundDisposables = new CompositeDisposable();
    // Holds readDeviceStatus, the startMeasure* pipelines and the stop* command writes.
    private final CompositeDisposable measureDisposables = new CompositeDisposable();
    // Holds the subscription of each getBloodPressure call. Its notification stream keeps running
    // after the value is emitted, so callers clear it after every reading.
    private final CompositeDisposable cycleDisposables = new CompositeDisposable();
    // Holds the getHeartRate subscription, which stays alive after its value is emitted until this
    // composite is cleared.
    private final CompositeDisposable heartRateDisposables = new CompositeDisposable();
    // Holds the getSPO2H subscription, which stays alive after its value is emitted until this
    // composite is cleared.
    private final CompositeDisposable spo2hDisposables = new CompositeDisposable();
    // Holds the scan started by deviceReady. It is cleared as soon as the band is found.
    private final CompositeDisposable deviceReadyDisposables = new CompositeDisposable();
    RxBleClient rxBleClient;
    Context mContext;
    String mMacAddress;
    ScanSettings scanOptions;
    ScanFilter scanFilter;

    // Registry that getInstance searches so each MAC address maps to one object. Nothing in this
    // class removes entries.
    private static final ArrayList<V19IBand> activeInstances = new ArrayList<>();

    // hwId is used as the MAC address for scanning and connecting. Each instance creates its own
    // RxBleClient from the given context.
    public V19IBand(Context context, String hwId){
        this.mContext = context;
        this.mMacAddress = hwId;

        // Balanced scan mode with a first-match callback: the scan reports a device when it is
        // first seen rather than on every advertisement.
        scanOptions = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
                .build();
        // An empty filter lets the scan report every advertiser. deviceReady narrows the results
        // to this band by comparing MAC addresses itself.
        scanFilter = new ScanFilter.Builder()
                .build();
        rxBleClient = RxBleClient.create(context);
    }

    // Seven methods are listed. Body-temperature measurement is not among them.
    @Override
    public List<DeviceMethod> supportedMethods(){
        return Arrays.asList(
                DeviceMethod.BLOOD_PRESSURE,
                DeviceMethod.BLOOD_PRESSURE_REALTIME,
                DeviceMethod.OXY_SATURATION,
                DeviceMethod.OXY_SATURATION_REALTIME,
                DeviceMethod.HEART_RATE,
                DeviceMethod.HEART_RATE_REALTIME,
                DeviceMethod.MEASURE_ALL
                );
    }

    // Linear search by MAC, ignoring case, so "AA:BB:…" and "aa:bb:…" return the same object. When
    // a match exists, the context passed here is ignored and the instance keeps the context it was
    // created with.
    public static V19IBand getInstance(Context context, String hwId){
        for(V19IBand activeInstance : activeInstances){
            if(activeInstance.getMacAddress().equalsIgnoreCase(hwId)){
                return activeInstance;
            }
        }
        V19IBand newInstance =  new V19IBand(context, hwId);
        V19IBand.activeInstances.add(newInstance);
        return newInstance;
    }

    private String getMacAddress(){
        return this.mMacAddress;
    }

    // One-shot measurement. It scans, connects and confirms, then reads heart rate, SpO2 and blood
    // pressure in that order. It emits a single MeasureRecord, completes and disconnects; any
    // error is passed to the subscriber. The BLE device handle is looked up when this method is
    // called, not when the Observable is subscribed.
    @Override
    public Observable<MeasureRecord> measure(){
        RxBleDevice device = rxBleClient.getBleDevice(mMacAddress);
        return Observable.create(emitter -> {
            // The whole pipeline goes into backgroundDisposables rather than being tied to the
            // emitter. It is torn down only by the success and error handlers below, or by another
            // flow clearing that composite.
            backgroundDisposables.add(
                    deviceReady()
                            .andThen(
                                    device.establishConnection(false)
                            ).subscribeOn(Schedulers.io())
                            .filter(event -> mRxBleConnection == null)
                            .map(connection -> {
                                // Published so the helper Singles called further down can write
                                // and set up notifications on this connection.
                                mRxBleConnection = connection;
                                return connection;
                            })
                            .flatMap(connection -> {
                                Timber.i("Write descriptor successful");
                                // Enables notifications through the descriptor first and waits one
                                // second before writing CONFIRM_PWD(). The bytes returned by that
                                // write are what trigger the next step.
                                return connection.writeDescriptor(Constants.SERVICE_UUID, Constants.NOTIFY_CHAR_UUID, Constants.DESCRIPTOR_UUID, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                        .delay(1, TimeUnit.SECONDS)
                                        .andThen(
                                                connection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.CONFIRM_PWD()).toObservable()
                                        );
                            }).flatMapSingle(byteArray -> {
                                Timber.i(arrToHexStr(byteArray));
                                Timber.i("Confirm password bytes");
                                // doFinally clears heartRateDisposables once the pulse has
                                // arrived. This disposes getHeartRate's still-running notification
                                // subscription before getSPO2H sets up its own.
                                return getHeartRate().map(BPM -> BPM).doFinally(() -> heartRateDisposables.clear());
                            }).flatMapSingle(BPM -> {
                                Timber.i("Pulse %d", BPM);
                                // The pulse is carried forward in a Measure, so the final step has
                                // all three readings. The SpO2 subscription is cleared the same
                                // way once its value arrives.
                                return getSPO2H()
                                        .map(SPO2 -> new Measure(BPM, SPO2))
                                        .doFinally(() -> {
                                            Timber.i("spo2hDisposables %d", spo2hDisposables.size());
                                            spo2hDisposables.clear();
                                        });
                            }).flatMapSingle(measure -> getBloodPressure()
                                    .map(bp -> new Measure(measure.getPulse(), measure.getSpo2h(), bp))
                                    .doFinally(cycleDisposables::clear)
                            ).subscribe(measure -> {
                                // Measure here comes from the three-argument constructor, so
                                // getLowHigh is non-null. Pulse and saturation were read as
                                // unsigned bytes, 0 to 255.
                                int pressurePulse = measure.getPulse();
                                int satO2 = measure.getSpo2h();
                                LowHigh bp = measure.getLowHigh();
                                // buildFromV19Measure takes the low value before the high one. For
                                // a frame with high 120 and low 80, it is called with 80 and then
                                // 120.
                                emitter.onNext(MeasureRecord.buildFromV19Measure(pressurePulse, satO2, bp.getLow(), bp.getHigh()));
                                emitter.onComplete();
                                // Reset before clearing, so later flows and the stop methods see
                                // no open connection.
                                mRxBleConnection = null;
                                // Disposes the connection subscription and so closes the link
                                // after the single record is delivered.
                                backgroundDisposables.clear();
                            }, throwable -> {
                                // On any failure along the chain (scan timeout, connection loss,
                                // NotWearingDeviceException from a helper), the error goes to the
                                // subscriber unchanged and the pipeline is disposed.
                                mRxBleConnection = null;
                                emitter.onError(throwable);
                                backgroundDisposables.clear();
                            })
            );
        });
    }

    // Pair of readings taken from a blood-pressure frame: low from byte 2, high from byte 1.
    private static class LowHigh{
        int low;
        int high;
        public LowHigh(int low, int high){
            this.low = low;
            this.high = high;
        }
        int getLow(){
            return this.low;
        }

        int getHigh(){
            return this.high;
        }
    }

    // Accumulator passed between the chained steps of measure and measureAllRealtime. Each step
    // builds a new Measure with one more reading. Fields not yet filled stay at 0 for spo2h and
    // null for lowHigh.
    private static class Measure{
        private final int pulse;
        private int spo2h;
        private LowHigh lowHigh;

        public Measure(int pulse){
            this.pulse= pulse;
        }

        public Measure(int pulse, int spo2h){
            this.pulse= pulse;
            this.spo2h= spo2h;
        }
        public Measure(int pulse, int spo2h, LowHigh lowHigh) {
            this.pulse = pulse;
            this.lowHigh = lowHigh;
            this.spo2h = spo2h;
        }

        int getPulse(){
            return this.pulse;
        }

        int getSpo2h() {
            return this.spo2h;
        }

        LowHigh getLowHigh(){
            return this.lowHigh;
        }
    }

    // Needs mRxBleConnection set, with notifications enabled and CONFIRM_PWD() already written. It
    // writes START_BPM_CMD and listens on the notify characteristic, keeping only frames that
    // start with 0xd0. It skips frames whose byte 1 is zero, writes START_BPM_CMD again, then
    // emits byte 1 as the pulse. The Single emits once, and later frames are ignored by its
    // emitter. The inner subscription stays in heartRateDisposables until the caller clears it.
    public Single<Integer> getHeartRate(){
        return Single.create(emitter -> {
            heartRateDisposables.add(
                    mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.START_BPM_CMD).toObservable()
                            .flatMap(byteArray -> mRxBleConnection.setupNotification(Constants.NOTIFY_CHAR_UUID).flatMap(obs -> obs))
                            .filter(bytes -> bytes[0] == (byte)0xd0)
                            .map(array -> {
                                // One fixed frame, compared through its Constants.bytes string
                                // form, is turned into NotWearingDeviceException. The error
                                // reaches the caller through tryOnError.
                                if("d001000000000000000000000000000000000000".equals(Constants.bytes(array)))
                                    throw new NotWearingDeviceException();
                                return array;
                            })
                            .filter(array -> (array[1] & 0xff) != 0)
                            .flatMapSingle(bytes -> mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.START_BPM_CMD).map(bt -> bytes))
                            .subscribe(bytes -> {
                                // Masking reads the byte as unsigned: (byte)0xB4 is -76 as a Java
                                // byte but gives 180.
                                final int BPM = bytes[1] & 0xFF;
                                emitter.onSuccess(BPM);
                            }, emitter::tryOnError)
            );
        });
    }

    // Stops any flow held in the background and measure composites, then scans, connects and sets
    // up notifications. Once notifications are ready, it writes CONFIRM_PWD() followed by the a0
    // 00 command. It waits for the first frame that starts with 0xa0 and has a non-zero byte 4,
    // and reports byte 4 times 25: a byte 4 of 3 gives DeviceStatus(75). The charging flag from
    // byte 1 is only logged.
    @Override
    public Single<DeviceStatus> readDeviceStatus(){
        byte[] deviceCmd = new byte[]{(byte)0xa0, (byte)0x00};
        return Single.create(emitter -> {
            if (backgroundDisposables.size() != 0) backgroundDisposables.clear();
            if (measureDisposables.size() != 0) measureDisposables.clear();
            RxBleDevice device = rxBleClient.getBleDevice(mMacAddress);

            Timber.i("read device status");
            measureDisposables.add(
                    deviceReady()
                            .subscribeOn(Schedulers.io())
                            .toSingleDefault(1)
                            .flatMapObservable(ready ->
                                    device.establishConnection(false)
                            ).map(connection -> {
                                Timber.i("Size %d", measureDisposables.size());
                                mRxBleConnection = connection;
                                return connection;
                            }).flatMap(connection ->
                                    connection.setupNotification(Constants.NOTIFY_CHAR_UUID)
                                            .doOnNext(notificationObservable -> {
                                                // The writes are sent only after setupNotification
                                                // has emitted, so the reply frame arrives on a
                                                // notification stream that is already listening.
                                                // Their subscription is separate from
                                                // measureDisposables, and write errors are only
                                                // logged.
                                                mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.CONFIRM_PWD())
                                                        .flatMap(intArray -> mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, deviceCmd))
                                                        .subscribe(bt -> {}, throwable -> Timber.e(throwable));
                                            }).flatMap(obs -> obs)
                            ).filter(array -> (array[0] == (byte)0xa0) && (array[4] & 0xFF) != 0)
                            .firstOrError()
                            .subscribe(bytes -> {
                                int batteryCapacity  = bytes[4] & 0xFF;
                                int charging = (bytes[1] & 0xFF) == 1 ? 1 : 0;
                                Timber.i("got battery info percentage=%d%% charging=%s",
                                        batteryCapacity, (charging == 1));
                                mRxBleConnection = null;
                                // firstOrError has already disposed the upstream by this point,
                                // which also ends the connection, so no clearing is needed on
                                // success.
                                emitter.onSuccess(new DeviceStatus(batteryCapacity * 25));
                            }, throwable -> {
                                // Scan timeout, connection failure or a stream that ends without a
                                // matching frame all land here and are passed on unchanged.
                                measureDisposables.clear();
                                mRxBleConnection = null;
                                emitter.onError(throwable);
                            })
            );
            // Disposing the returned Single clears measureDisposables, which stops the scan or
            // closes the connection, whichever stage is running.
            emitter.setCancellable(measureDisposables::clear);
        });
    }

    // Same pattern as getHeartRate, with START_SPO2H_CMD. Frames must start with 0x80 and have a
    // non-zero byte 3, and that unsigned byte is emitted: 0x61 gives 97. Needs mRxBleConnection
    // set, and the subscription remains in spo2hDisposables until the caller clears it.
    public Single<Integer> getSPO2H(){
        return Single.create(emitter ->
            spo2hDisposables.add(
                    mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.START_SPO2H_CMD).toObservable()
                            .flatMap(byteArray ->
                                    mRxBleConnection.setupNotification(Constants.NOTIFY_CHAR_UUID).flatMap(obs -> obs)
                            )
                            .filter(bytes -> bytes[0] == (byte)0x80)
                            .map(array -> {
                                // This fixed frame raises NotWearingDeviceException, which reaches
                                // the caller through tryOnError.
                                if("8001000100000000000000000000000000000000".equals(Constants.bytes(array)))
                                    throw new NotWearingDeviceException();
                                return array;
                            })
                            .filter(bytes ->  (bytes[3] & 0xFF) != 0)
                            .flatMapSingle(bytes ->
                                    mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.START_SPO2H_CMD)
                                            .map(bt -> bytes))
                            .subscribe(bytes -> {
                                final int bloodOxygen = bytes[3] & 0xFF;
                                emitter.onSuccess(bloodOxygen);
                            }, throwable -> {
                                emitter.tryOnError(throwable);
                            })
            )
        );
    }

    // Continuous heart-rate stream. After scan, connect and confirm, it writes START_BPM_CMD once,
    // then emits a Result.response for every 0xd0 frame whose byte 1 is non-zero. It does not
    // complete on its own; stopMeasureHeartRate ends it by clearing measureDisposables.
    @Override
    public Observable<Result<HeartRate>> startMeasureHeartRate() {
        return Observable.create(emitter -> {
            RxBleDevice device = rxBleClient.getBleDevice(mMacAddress);
            if (backgroundDisposables.size() != 0) backgroundDisposables.clear();
            if (measureDisposables.size() != 0) measureDisposables.clear();
            measureDisposables.add(
                    deviceReady()
                            .andThen(
                                    device.establishConnection(false)
                            ).subscribeOn(Schedulers.io())
                            .map(connection -> {
                                // Published so stopMeasureHeartRate can send its stop and
                                // disconnect commands over this connection.
                                mRxBleConnection = connection;
                                return connection;
                            }).flatMap(connection -> {
                                Timber.i("Write descriptor successful");
                                return connection.writeDescriptor(Constants.SERVICE_UUID, Constants.NOTIFY_CHAR_UUID, Constants.DESCRIPTOR_UUID, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                        .delay(1, TimeUnit.SECONDS)
                                        .andThen(
                                                connection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.CONFIRM_PWD()).toObservable()
                                        );
                            }).flatMap(byteArray -> {
                                Timber.i(arrToHexStr(byteArray));
                                Timber.i("Confirm password bytes");
                                // Starts the measurement only after the confirm write has
                                // succeeded.
                                return mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.START_BPM_CMD).toObservable();
                            }).flatMap(byteArray -> {
                                Timber.i(arrToHexStr(byteArray));
                                Timber.i("Heart-rate bytes");
                                // The notification stream is set up after START_BPM_CMD and is
                                // flattened, so each frame flows on individually.
                                return mRxBleConnection.setupNotification(Constants.NOTIFY_CHAR_UUID).flatMap(obs -> obs);
                            })
                            .filter(bytes -> bytes[0] == (byte)0xd0)
                            .map(array -> {
                                // The fixed frame throws NotWearingDeviceException so the
                                // retryWhen below can handle it separately from real failures.
                                if("d001000000000000000000000000000000000000".equals(Constants.bytes(array)))
                                    throw new NotWearingDeviceException();
                                return array;
                            })
                            .retryWhen(errors -> errors.flatMap(err -> {
                                // A not-wearing error sends Result.error downstream and
                                // resubscribes the whole upstream. That means a new scan,
                                // connection, descriptor write and confirm, so the stream keeps
                                // going until the band is worn. Any other error is rethrown and
                                // ends the stream.
                                if (err instanceof NotWearingDeviceException) {
                                    emitter.onNext(Result.error(new NotWearingDeviceException()));
                                    return Observable.just(1);
                                } else {
                                    return Observable.error(err);
                                }
                            }))
                            .filter(bytes ->  (bytes[1] & 0xFF) != 0)
                            .subscribe(bytes -> {
                                Timber.d("%s", arrToHexStr(bytes));
                                // The current time is passed as the start, and heartRateBuilder
                                // takes the end time itself, so both timestamps are almost equal.
                                HeartRate heartRate = heartRateBuilder(bytes[1] & 0xFF, System.currentTimeMillis());
                                emitter.onNext(Result.response(heartRate));
                            }, throwable -> {
                                // Every other failure ends the stream with a Throwable whose
                                // message is "Unexpected error found.", not the original error.
                                measureDisposables.clear();
                                mRxBleConnection = null;
                                emitter.onError(new Throwable("Unexpected error found."));
                            })
            );
        });
    }

    // Two lowercase hex digits per byte: {0x0A, (byte)0xFF} gives "0aff", and an empty array gives
    // "".
    public static String arrToHexStr(byte[] b1){
        StringBuilder result = new StringBuilder();
        for(byte b2: b1) {
            result.append(String.format("%02x", b2 & 0xFF));
        }
        return result.toString();
    }

    // Continuous SpO2 stream, built like startMeasureHeartRate but using START_SPO2H_CMD and 0x80
    // frames. Each frame with a non-zero byte 3 becomes a Result.response. Not-wearing frames emit
    // Result.error and trigger a full reconnect through retryWhen.
    @Override
    public Observable<Result<OxygenSaturation>> startMeasureBloodOxygen() {
        return Observable.create(emitter -> {
            if (backgroundDisposables.size() != 0) backgroundDisposables.clear();
            if (measureDisposables.size() != 0) measureDisposables.clear();
            RxBleDevice device = rxBleClient.getBleDevice(mMacAddress);
            measureDisposables.add(
                    deviceReady()
                            .andThen(
                                    device.establishConnection(false)
                            ).subscribeOn(Schedulers.io())
                            .map(connection -> {
                                Timber.i("Size %d", measureDisposables.size());
                                mRxBleConnection = connection;
                                return connection;
                            }).flatMap(connection ->
                                connection.writeDescriptor(Constants.SERVICE_UUID, Constants.NOTIFY_CHAR_UUID, Constants.DESCRIPTOR_UUID, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                        .delay(1, TimeUnit.SECONDS)
                                        .andThen(
                                                 connection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.CONFIRM_PWD()).toObservable()
                                        )).flatMap(byteArray -> {
                                Timber.i(arrToHexStr(byteArray));
                                // Sent only after the confirm write has returned. That write's
                                // bytes are just logged.
                                return mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.START_SPO2H_CMD).toObservable();
                            }).flatMap(byteArray -> {
                                Timber.i(arrToHexStr(byteArray));
                                return mRxBleConnection.setupNotification(Constants.NOTIFY_CHAR_UUID).flatMap(obs -> obs);
                            })
                            .filter(bytes -> bytes[0] == (byte)0x80)
                            .map(array -> {
                                // Raising the exception here, before the value filter, lets
                                // retryWhen see not-wearing frames that the byte 3 filter would
                                // otherwise drop.
                                if("8001000100000000000000000000000000000000".equals(Constants.bytes(array)))
                                    throw new NotWearingDeviceException();
                                return array;
                            })
                            .retryWhen(errors -> errors.flatMap(err -> {
                                // Resubscribing on a not-wearing error restarts from deviceReady,
                                // so the band is scanned and reconnected each time.
                                if (err instanceof NotWearingDeviceException) {
                                    emitter.onNext(Result.error(new NotWearingDeviceException()));
                                    return Observable.just(1);
                                } else {
                                    return Observable.error(err);
                                }
                            }))
                            .filter(bytes ->  (bytes[3] & 0xFF) != 0)
                            .subscribe(bytes -> {
                                // Uses a single timestamp, taken when the frame is handled.
                                OxygenSaturation oxygenSaturation = oxygenSaturationBuilder(bytes[3] & 0xFF);
                                emitter.onNext(Result.response(oxygenSaturation));
                            }, throwable -> {
                                measureDisposables.clear();
                                mRxBleConnection = null;
                                emitter.onError(new Throwable("Unexpected error found."));
                            })
            );
        });
    }

    // Continuous blood-pressure stream. After scan, connect and confirm, it writes START_BP_CMD
    // and then runs getBloodPressure in a loop through repeat. Each completed reading becomes a
    // Result.response. A not-wearing error from a cycle emits Result.error and restarts everything
    // from the scan.
    @Override
    public Observable<Result<BloodPressure>> startMeasureBloodPressure() {
        return Observable.create(emitter -> {
                    if (backgroundDisposables.size() != 0) backgroundDisposables.clear();
                    if (measureDisposables.size() != 0) measureDisposables.clear();
                    RxBleDevice device = rxBleClient.getBleDevice(mMacAddress);
                    measureDisposables.add(
                            deviceReady()
                                    .andThen(
                                            device.establishConnection(false)
                                    ).subscribeOn(Schedulers.io())
                                    .map(connection -> {
                                        // Needed by getBloodPressure, which writes and listens
                                        // through mRxBleConnection, not through the connection
                                        // argument.
                                        mRxBleConnection = connection;
                                        return connection;
                                    }).flatMap(connection -> {
                                        Timber.i("Connected -");
                                        return connection.writeDescriptor(Constants.SERVICE_UUID, Constants.NOTIFY_CHAR_UUID, Constants.DESCRIPTOR_UUID, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                                .delay(1, TimeUnit.SECONDS)
                                                .andThen(
                                                        connection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.CONFIRM_PWD()).toObservable()
                                                );
                                            }).flatMap(byteArray -> {
                                        Timber.i(arrToHexStr(byteArray));
                                        Timber.i("Confirm password bytes");
                                        // getBloodPressure writes START_BP_CMD again at the start
                                        // of each cycle, so the command is sent twice before the
                                        // first reading.
                                        return mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.START_BP_CMD).toObservable();
                                    }).flatMap(byteArray -> {
                                        Timber.i(arrToHexStr(byteArray));
                                        // repeat resubscribes the Single after each success,
                                        // starting a new cycle with another start command and
                                        // notification setup.
                                        return getBloodPressure()
                                                .toObservable().repeat()
                                                .doOnNext(bloodPressure -> {
                                                    Timber.i("Next");
                                                    // Runs before repeat resubscribes. It disposes the
                                                    // finished cycle's notification subscription, which
                                                    // would otherwise keep running next to the new one.
                                                    cycleDisposables.clear();
                                                });
                                    })
                                    .retryWhen(errors -> errors.flatMap(err -> {
                                        if (err instanceof NotWearingDeviceException) {
                                            emitter.onNext(Result.error(new NotWearingDeviceException()));
                                            return Observable.just(1);
                                        } else {
                                            return Observable.error(err);
                                        }
                                    }))
                                    .subscribe(lowHigh -> {
                                // The start time is taken when the reading is handled.
                                // bloodPressureBuilder adds the end time right after.
                                BloodPressure bloodPressure = bloodPressureBuilder(lowHigh, System.currentTimeMillis());
                                emitter.onNext(Result.response(bloodPressure));
                            }, throwable -> {
                                // Errors other than not-wearing close this pipeline and surface as
                                // a generic Throwable.
                                measureDisposables.clear();
                                mRxBleConnection = null;
                                emitter.onError(new Throwable("Unexpected error found."));
                            })
                    );
                }
        );
    }

    // Needs mRxBleConnection set. It writes START_BP_CMD and reads 0x90 frames, dropping them
    // until byte 3 equals 100. It then writes STOP_BP_CMD and emits LowHigh(low = byte 2, high =
    // byte 1). Example: frame 90 78 50 64 … gives high 0x78 = 120 and low 0x50 = 80. The
    // subscription stays in cycleDisposables after emitting.
    public Single<LowHigh> getBloodPressure(){
        return Single.create(emitter -> {
            cycleDisposables.add(
                    mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.START_BP_CMD).toObservable()
                    .flatMap(byteArray -> mRxBleConnection.setupNotification(Constants.NOTIFY_CHAR_UUID).flatMap(obs -> obs))
                    .filter(bytes -> bytes[0] == (byte)0x90)
                    .map(array -> {
                        // This fixed frame becomes NotWearingDeviceException, delivered through
                        // tryOnError.
                        if("901e140000010000000000000000000000000000".equals(Constants.bytes(array)))
                            throw new NotWearingDeviceException();
                        return array;
                    })
                    .filter(bytes ->  (bytes[3] & 0xFF) == 100)
                            .flatMapSingle(bytes -> mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.STOP_BP_CMD).map(bt -> bytes))
                            .subscribe(bytes -> {
                                final int HIGH = bytes[1] & 0xFF;
                                final int LOW = bytes[2] & 0xFF;
                                emitter.onSuccess(new LowHigh(LOW, HIGH));
                            }, emitter::tryOnError)
            );
        });
    }

    // With a connection, it writes STOP_BPM_CMD and then DISCONNECT_CMD. It then resets the
    // connection field and clears measureDisposables, which disposes the running start pipeline
    // and this write subscription. Without a connection, it only clears and completes.
    @Override
    public Completable stopMeasureHeartRate() {
        return Completable.create(emitter -> {
                    if (mRxBleConnection != null) {
                        measureDisposables.add(
                                mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.STOP_BPM_CMD).toObservable()
                                        .flatMap(bt -> mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.DISCONNECT_CMD).toObservable())
                                        .subscribe(bytes -> {
                                            // The emitter belongs to the returned Completable, so
                                            // onComplete still reaches the caller after the clear
                                            // has disposed this subscription.
                                            mRxBleConnection = null;
                                            measureDisposables.clear();
                                            emitter.onComplete();
                                        }, t -> {
                                            // On a write failure the state is still reset and the
                                            // pipeline disposed. tryOnError is used because the
                                            // Completable may already be disposed.
                                            mRxBleConnection = null;
                                            measureDisposables.clear();
                                            emitter.tryOnError(t);
                                        })
                        );
                    } else {
                        measureDisposables.clear();
                        emitter.onComplete();
                    }
        });
    }

    // Same sequence as stopMeasureHeartRate, with STOP_SPO2H_CMD before DISCONNECT_CMD.
    @Override
    public Completable stopMeasureBloodOxygen() {
        return Completable.create(emitter -> {
            if(mRxBleConnection != null){
                measureDisposables.add(
                        mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.STOP_SPO2H_CMD).toObservable()
                                .flatMap(bt -> this.mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.DISCONNECT_CMD).toObservable())
                                .subscribe(bytes -> {
                                    Timber.i(arrToHexStr(bytes));
                                    mRxBleConnection = null;
                                    measureDisposables.clear();
                                    emitter.onComplete();
                                }, t -> {
                                    mRxBleConnection = null;
                                    measureDisposables.clear();
                                    emitter.tryOnError(t);
                                })
                );
            }else{
                measureDisposables.clear();
                emitter.onComplete();
            }
        });
    }

    // Same sequence as the other stop methods, with STOP_BP_CMD before DISCONNECT_CMD.
    @Override
    public Completable stopMeasureBloodPressure() {
        return Completable.create(emitter -> {
                    if(mRxBleConnection != null){
                        measureDisposables.add(
                                mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.STOP_BP_CMD).toObservable()
                                        .flatMap(bt -> {
                                            return this.mRxBleConnection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.DISCONNECT_CMD).toObservable();
                                        })
                                        .subscribe(bytes -> {
                                            mRxBleConnection = null;
                                            measureDisposables.clear();
                                            // Blood-pressure cycles are held in cycleDisposables
                                            // rather than measureDisposables, so they must be
                                            // cleared separately here or their notification stream
                                            // stays subscribed.
                                            if (cycleDisposables.size() != 0) cycleDisposables.clear();
                                            emitter.onComplete();
                                        }, t -> {
                                            mRxBleConnection = null;
                                            measureDisposables.clear();
                                            if (cycleDisposables.size() != 0) cycleDisposables.clear();
                                            emitter.tryOnError(t);
                                        })
                        );
                    }else{
                        measureDisposables.clear();
                        emitter.onComplete();
                    }
        });
    }

    // Connects to the MAC passed as device, not to this instance's address. mContext and hwId are
    // not used. It emits true once the connection is up, keeps the link open while subscribed, and
    // reports connection failures as errors.
    @Override
    public Observable<Boolean> isConnectible(Context mContext, String hwId, String device) {
        return rxBleClient.getBleDevice(device)
                        .establishConnection(false)
                .map(connection -> {
                    return true;
        });
    }

    // Connects without scanning first, enables notifications, waits one second and writes
    // CONFIRM_PWD(). firstOrError then disposes the connection, so setup completes with the link
    // closed.
    @Override
    public Completable setup() {
        RxBleDevice device = rxBleClient.getBleDevice(mMacAddress);
        return device.establishConnection(false)
                .flatMapSingle(connection -> connection.writeDescriptor(Constants.SERVICE_UUID, Constants.NOTIFY_CHAR_UUID, Constants.DESCRIPTOR_UUID, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                    .delay(1, TimeUnit.SECONDS)
                                    .andThen(
                                            connection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.CONFIRM_PWD())
                                    )).firstOrError().ignoreElement();
    }

    // The record spans from the given start time to now.
    private HeartRate heartRateBuilder(Integer bpm, Long startTimeStamp) {
        Long endTimeStamp = System.currentTimeMillis();
        return RecordBuilder
                .createHeartRate(bpm, startTimeStamp, endTimeStamp);
    }

    // RecordBuilder receives high before low, the opposite of the LowHigh constructor order.
    private BloodPressure bloodPressureBuilder(LowHigh lohi, Long startTimeStamp) {
        Long endTimeStamp = System.currentTimeMillis();
        return RecordBuilder
                .createBloodPressure(lohi.getHigh(), lohi.getLow(), startTimeStamp, endTimeStamp);
    }

    private OxygenSaturation oxygenSaturationBuilder(Integer spo2h) {
        return RecordBuilder.createSPO2(spo2h, System.currentTimeMillis());
    }

    // Scans with the instance's settings and completes on the first result whose MAC matches,
    // ignoring case. Clearing deviceReadyDisposables then stops the scan. If no match arrives
    // within 30 seconds, the timeout error goes to the emitter, and the flows built on this helper
    // fail.
    private Completable deviceReady(){
        return Completable.create(emitter -> {
            deviceReadyDisposables.add(rxBleClient
                    .scanBleDevices(scanOptions, scanFilter)
                    .filter(result -> result.getBleDevice().getMacAddress().equalsIgnoreCase(mMacAddress))
                    .timeout(30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(scanResult -> {
                        Timber.i(scanResult.getBleDevice().getMacAddress());
                        emitter.onComplete();
                        deviceReadyDisposables.clear();
                    }, emitter::onError)
            );
        });
    }

    @Override
    public void stopMeasure() {
    }

    @Override
    public Observable<BodyTemperature> measureBodyTemperatureSingle() {
        return null;
    }

    // Realtime version of measure that reuses the same connect and confirm steps. Once the confirm
    // write returns, it starts a loop that reads heart rate, SpO2 and blood pressure in turn and
    // emits one MeasureRecord per round; repeat then starts the next round. mContext and hwId are
    // ignored in favour of the instance's MAC.
    @Override
    public Observable<MeasureRecord> measureAllRealtime(Context mContext, String hwId) {
        RxBleDevice device = rxBleClient.getBleDevice(mMacAddress);
        return Observable.create(emitter -> {
            backgroundDisposables.add(
                    deviceReady()
                            .andThen(
                                    device.establishConnection(false)
                            ).subscribeOn(Schedulers.io())
                            .filter(event -> mRxBleConnection == null)
                            .map(connection -> {
                                mRxBleConnection = connection;
                                return connection;
                            })
                            .flatMap(connection -> {
                                Timber.i("Write descriptor successful");
                                return connection.writeDescriptor(Constants.SERVICE_UUID, Constants.NOTIFY_CHAR_UUID, Constants.DESCRIPTOR_UUID, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                        .delay(1, TimeUnit.SECONDS)
                                        .andThen(
                                                connection.writeCharacteristic(Constants.CMD_CHAR_UUID, Constants.CONFIRM_PWD()).toObservable()
                                        );
                            }).subscribe(bytes -> {
                                // Observable.just(1) only triggers the first helper. When the
                                // three reads finish, the source completes and repeat
                                // resubscribes, starting the next round. Each helper's composite
                                // is cleared after its value, so notification streams do not pile
                                // up across rounds.
                                Disposable pulseOxigDispose = Observable.just(1)
                                        .flatMapSingle(o -> getHeartRate().map(BPM -> BPM)
                                                .doFinally(heartRateDisposables::clear))
                                        .flatMapSingle(BPM -> getSPO2H()
                                                .map(SPO2 -> new Measure(BPM, SPO2))
                                                .doFinally(spo2hDisposables::clear))
                                        .flatMapSingle(measure -> getBloodPressure()
                                                .map(bp -> new Measure(measure.getPulse(), measure.getSpo2h(), bp))
                                                .doFinally(cycleDisposables::clear)
                                        ).doOnNext(measure -> {
                                            int pressurePulse = measure.getPulse();
                                            int satO2 = measure.getSpo2h();
                                            LowHigh bp = measure.getLowHigh();
                                            emitter.onNext(MeasureRecord.buildFromV19Measure(pressurePulse, satO2, bp.getLow(), bp.getHigh()));
                                        })
                                        .doOnError(emitter::onError)
                                        .repeat()
                                        .subscribe(
                                                result -> {},
                                                throwable -> Timber.e(throwable)
                                        );
                                // Stored with the connection pipeline, so clearing
                                // backgroundDisposables stops the loop and the connection
                                // together.
                                backgroundDisposables.add(pulseOxigDispose);
                            }, throwable -> {
                                // Reached only by failures before the loop starts, such as scan
                                // timeout, connection failure or descriptor write. Errors inside
                                // the loop reach the emitter through doOnError instead.
                                mRxBleConnection = null;
                                backgroundDisposables.clear();
                                emitter.onError(throwable);
                            })
            );
            // Disposing the returned Observable resets the connection field, stops any scan still
            // running, and disposes both the connection pipeline and the measurement loop.
            emitter.setCancellable(() -> {
                Timber.i("clear dispose measure all");
                mRxBleConnection = null;
                deviceReadyDisposables.clear();
                backgroundDisposables.clear();
                deviceReadyDisposables.clear();
            });
        });
    }

    @Override
    public Observable<Result<BodyTemperature>> startMeasureBodyTemperature(){
        return null;
    }

    @Override
    public Completable stopMeasureBodyTemperature(){
        return null;
    }

}
