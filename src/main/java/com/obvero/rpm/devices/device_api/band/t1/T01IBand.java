/*
 * Drives a wrist band over Bluetooth LE through one RxBleManager: every command is written to the
 * RX characteristic, and replies arrive as notifications on the TX characteristic. Each
 * measurement stream connects, usually writes stop commands first through sendStopAll, writes a
 * start command, then subscribes to notifications. It keeps only frames whose 0xAB header and
 * bytes 4 and 5 match the command, and reads values at fixed byte offsets. The manager is the only
 * state the methods share; wear flags and timestamps are created per call, so each returned stream
 * keeps its own. Stop methods write the matching stop frame and complete.
 */
package com.obvero.rpm.devices.device_api.band.t1;

import android.content.Context;

import com.obvero.omh.RecordBuilder;
import com.obvero.omh.schema.BloodPressure;
import com.obvero.omh.schema.BodyTemperature;
import com.obvero.omh.schema.HeartRate;
import com.obvero.omh.schema.OxygenSaturation;
import com.obvero.rpm.data.model.DeviceStatus;
import com.obvero.rpm.data.model.MeasureRecord;
import com.obvero.rpm.data.model.Result;
import com.obvero.rpm.devices.RxBleManager;
import com.obvero.rpm.devices.device_api.band.IBandDevice;
import com.obvero.rpm.devices.device_method.DeviceMethod;
import com.obvero.rpm.exceptions.NotWearingDeviceException;
import com.obvero.rpm.helper.MessageHelper;
import com.polidea.rxandroidble2.NotificationSetupMode;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

/**
 * Methods return cold Rx streams, so nothing is written to the band until a caller subscribes.
 */
public class T01IBand implements IBandDevice {

    /**
     * Built from the context and hardware id given to the constructor; each instance talks to one
     * band.
     */
    private final RxBleManager rxBleManager;

    /**
     * The %s slot takes a four-digit suffix, so both characteristic UUIDs below differ only in
     * that segment.
     */
    private static final String BASE_UUID = "6e40%s-b5a3-f393-e0a9-e50e24dcca9e";
    private static final UUID RX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "0002"));
    private static final UUID TX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "0003"));

    /**
     * Appended as the last byte of start and stop frames to select starting or stopping.
     */
    public static final byte START_MEASURE = 0x1;
    public static final byte STOP_MEASURE = 0;
    /**
     * Same frame as the stop command below except the final byte, so the two stay in step if the
     * prefix changes.
     */
    protected static final byte[] BODY_THERMAL_START_CMD = {
            (byte) 0xAB, 0x00, 0x04, (byte) 0xFF, (byte) 0x86, (byte) 0x80, START_MEASURE
    };
    protected static final byte[] BODY_THERMAL_STOP_CMD = {
            (byte) 0xAB, 0x00, 0x04, (byte) 0xFF, (byte) 0x86, (byte) 0x80, STOP_MEASURE
    };
    public static final byte HEART_RATE_REALTIME = 0x0A;
    public static final byte SPO2_REALTIME = 0x12;
    public static final byte BP_REALTIME = 0x22;
    /**
     * Value expected in byte 4 of realtime replies; startRealtimeMeasure compares it with that
     * byte.
     */
    public static final byte COMMAND_31 = 0x31;
    protected static final byte[] CMD_VIBRATE = {
            (byte) 0xAB, 0x00, 0x03, (byte) 0xFF, 0x71, (byte) 0x80
    };
    protected static final byte[] SYNC_BATTERY = {
            (byte) 0xAB, 0x00, 0x03, (byte) 0xFF, (byte) 0x91, (byte) 0x80
    };

    public T01IBand(Context context, String hwid) {
        rxBleManager = new RxBleManager(context, hwid);
    }

    /**
     * Runs one combined measurement and emits one record or an error. Order: stop anything
     * running, write the one-key start (retry(2) allows up to three attempts), schedule a stop
     * write 60 seconds later, then listen on TX. Notifications that buildFromOneKeyMeasure cannot
     * parse are dropped, and the whole chain errors if no record arrives within two minutes.
     */
    @Override
    public Observable<MeasureRecord> measure() {
        // Holds the delayed stop write so that disposing the measurement cancels it.
        CompositeDisposable disposable = new CompositeDisposable();

        return rxBleManager.connect().subscribeOn(Schedulers.io())
                .flatMapSingle(rxBleConnection ->
                        this.sendStopAll().toSingleDefault(1)
                )
                .flatMapSingle(bs ->
                        rxBleManager.writeCharacteristic(
                                RX_CHAR_UUID,
                                oneKeyMeasure(START_MEASURE)
                        ).retry(2)
                )
                .doOnNext(b ->
                        // Send the one-key stop command after 60 seconds
                        disposable.add(
                                Observable.just(1)
                                        .delay(60, TimeUnit.SECONDS)
                                        .flatMapSingle(v ->
                                                rxBleManager.writeCharacteristic(
                                                        RX_CHAR_UUID,
                                                        oneKeyMeasure(STOP_MEASURE)
                                                )
                                        )
                                        .subscribeOn(Schedulers.io())
                                        .ignoreElements()
                                        .subscribe(() -> {}, error -> {})
                        )
                )
                .flatMap(v ->
                        rxBleManager.setupNotification(TX_CHAR_UUID, NotificationSetupMode.QUICK_SETUP)
                )
                .flatMap(observable -> observable)
                .timeout(2, TimeUnit.MINUTES)
                // Only keep notifications that carry a complete measurement
                .filter(trx -> T01IBand.buildFromOneKeyMeasure(trx) != null)
                .doOnDispose(disposable::clear)
                .map(T01IBand::buildFromOneKeyMeasure)
                .take(1);

    }

    /**
     * Reads the battery level. Notifications are set up before the battery request is written, so
     * the reply cannot arrive before anyone is listening.
     */
    @Override
    public Single<DeviceStatus> readDeviceStatus() {
        return rxBleManager.connect().subscribeOn(Schedulers.io())
                .flatMap(rxBleConnection -> rxBleConnection.setupNotification(TX_CHAR_UUID))
                .doOnNext(observable -> {
                    // Fire-and-forget: a failed write is ignored here, and then no matching frame
                    // arrives for firstOrError.
                    rxBleManager.writeCharacteristic(RX_CHAR_UUID, SYNC_BATTERY)
                            .subscribeOn(Schedulers.io())
                            .subscribe(b -> {}, error -> {});
                })
                .flatMap(observable -> observable)
                .filter(bytes -> {
                    // Byte 7 is read below, so shorter frames are dropped before any indexing.
                    if (bytes.length < 8) {
                        return false;
                    }
                    int header = bytes[0] & 0xFF;
                    int responseType = bytes[4] & 0xFF;
                    int responseSubType = bytes[5] & 0xFF;
                    return header == 0xAB && responseType == 0x91 && responseSubType == 0x80;
                })
                .map(bytes -> {
                    // Masking keeps a level above 127 from turning negative, for example byte 0xC8
                    // gives 200.
                    int batLevel = bytes[7] & 0xFF;
                    DeviceStatus deviceStatus = new DeviceStatus();
                    deviceStatus.setBatteryLevel(batLevel);
                    return deviceStatus;
                })
                .firstOrError();
    }

    @Override
    public Observable<MeasureRecord> measureAllRealtime(Context context, String hwid) {

        CompositeDisposable disposable = new CompositeDisposable();

        Random r = new Random();

        return Observable.interval(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(v -> {
                    MeasureRecord record = new MeasureRecord();
                    record.setBodyThermal((float) (Math.random() + 36));
                    record.bloodOxygen(r.nextInt(10) + 90);
                    record.heartRate(r.nextInt(20) + 60);
                    record.systolic(r.nextInt(20) + 120);
                    record.diastolic(r.nextInt(20) + 80);
                    return record;
                });
    }

    /**
     * Emits true each time the vibrate write succeeds after connecting; connection or write
     * failures surface as errors, not as false.
     */
    @Override
    public Observable<Boolean> isConnectible(Context context, String hwid, String deviceName) {
        return rxBleManager.connect().flatMapSingle(rxBleConnection ->
                        rxBleManager.writeCharacteristic(RX_CHAR_UUID, CMD_VIBRATE))
                .map(b -> true);
    }

    /**
     * Completes after the first clock frame built by syncTime is written.
     */
    @Override
    public Completable setup() {
        return rxBleManager.connect()
                .flatMapSingle(rxBleConnection ->
                        rxBleManager.writeCharacteristic(RX_CHAR_UUID, syncTime())
                ).firstOrError()
                .ignoreElement();
    }

    /**
     * Writes five stop frames in a fixed order: heart rate, blood pressure, SpO2, body
     * temperature, then one-key. Each write starts only after the previous one succeeds, so any
     * failure ends the chain with an error, and firstOrError completes after the first full run.
     */
    public Completable sendStopAll() {
        return rxBleManager.connect()
                .flatMapSingle(rxBleConnection ->
                        rxBleManager.writeCharacteristic(
                                RX_CHAR_UUID,
                                buildMeasureCommand(HEART_RATE_REALTIME, (byte)STOP_MEASURE)
                        )
                )
                .flatMapSingle(bytes ->
                        rxBleManager.writeCharacteristic(
                                RX_CHAR_UUID,
                                buildMeasureCommand(BP_REALTIME, (byte)STOP_MEASURE)
                        )
                )
                .flatMapSingle(bytes ->
                        rxBleManager.writeCharacteristic(
                                RX_CHAR_UUID,
                                buildMeasureCommand(SPO2_REALTIME, (byte)STOP_MEASURE)
                        )
                )
                .flatMapSingle(bytes ->
                        rxBleManager.writeCharacteristic(
                                RX_CHAR_UUID,
                                BODY_THERMAL_STOP_CMD
                        )
                )
                .flatMapSingle(bytes ->
                        rxBleManager.writeCharacteristic(
                                RX_CHAR_UUID,
                                oneKeyMeasure(STOP_MEASURE)
                        )
                )
                .firstOrError()
                .ignoreElement();
    }

    @Override
    public void stopMeasure() {
        rxBleManager.disconnect();
    }

    /**
     * Shared realtime stream for heart rate, blood pressure and SpO2. Each subscription stops all
     * measurements, starts the given one and emits each matching frame wrapped in a Result. The
     * wear flag starts true, turns false at the first frame whose byte 6 is non-zero, and stays
     * false.
     */
    private Observable<Result<byte[]>> startRealtimeMeasure(byte command) {
        AtomicBoolean wearing = new AtomicBoolean(true);

        return rxBleManager
                .connect()
                .flatMapSingle(rxBleConnection -> this.sendStopAll().toSingleDefault(1))
                .flatMapSingle(bs ->
                        rxBleManager.writeCharacteristic(
                                RX_CHAR_UUID, buildMeasureCommand(command, START_MEASURE)
                        )
                )
                .flatMap(start -> rxBleManager.setupNotification(TX_CHAR_UUID))
                .flatMap(bleObservable -> bleObservable)
                .filter(bytes -> {
                    // Blood pressure reads bytes 6 and 7 and the others only byte 6, so BP frames
                    // need eight bytes and the rest seven.
                    if (bytes.length < (command == BP_REALTIME ? 8 : 7)) {
                        return false;
                    }
                    int header = bytes[0] & 0xFF;
                    int position = 4;
                    // Left unmasked; the compared values 0x31 and the three realtime codes are all
                    // below 0x80, so the sign does not affect the match.
                    int responseType = bytes[position];
                    position++;
                    int measurementType = bytes[position];
                    return header == 0xAB && responseType == COMMAND_31 && measurementType == command;
                })
                .map(bytes -> {
                    MessageHelper.logCommand(bytes);
                    int position = 6;
                    // A non-zero byte 6 is passed on as a reading. A zero is passed on only while
                    // no non-zero frame has been seen; after one has, a zero becomes
                    // NotWearingDeviceException. Example: frames with byte 6 of 0, 72, 0 give
                    // response, response, error.
                    if(bytes[position] != 0) {
                        wearing.set(false);
                        return Result.response(bytes);
                    }
                    else if(!wearing.get()) {
                        return Result.error(new NotWearingDeviceException());
                    }
                    else {
                        return Result.response(bytes);
                    }
                });
    }

    /**
     * Writes the stop frame for one realtime command and completes whether the write succeeded or
     * failed; disposing before then cancels the write.
     */
    private Completable stopRealtimeMeasure(byte command) {
        return Completable.create(emitter -> {
            Disposable disposable = rxBleManager
                    .writeCharacteristic(
                            RX_CHAR_UUID, buildMeasureCommand(command, STOP_MEASURE)
                    )
                    .subscribeOn(Schedulers.io())
                    .subscribe((bs, throwable) -> {
                        emitter.onComplete();
                    });
            emitter.setCancellable(disposable::dispose);
        });
    }

    @Override
    public Observable<Result<HeartRate>> startMeasureHeartRate() {
        // Set when this method is called, so the first heart-rate record spans from that moment to
        // its frame.
        AtomicReference<Long> lastMillis = new AtomicReference<>(System.currentTimeMillis());
        return startRealtimeMeasure(HEART_RATE_REALTIME)
                .map(result -> {
                    if(!result.isError() && result.response() != null) {
                        byte[] bs = result.response();

                        long now = System.currentTimeMillis();
                        int hr = bs[6] & 0xFF;
                        // Each record covers the interval from the previous frame to this one,
                        // then the start moves forward.
                        HeartRate heartRate = RecordBuilder.createHeartRate(hr, lastMillis.get(), now);
                        lastMillis.set(now);
                        return Result.response(heartRate);
                    }
                    else {
                        // Errors keep their throwable and only change the Result type.
                        return Result.<HeartRate>error(result.error());
                    }
                });
    }

    @Override
    public Completable stopMeasureHeartRate() {
        return stopRealtimeMeasure(HEART_RATE_REALTIME);
    }

    @Override
    public Observable<Result<BloodPressure>> startMeasureBloodPressure() {
        return startRealtimeMeasure(BP_REALTIME)
                .map(result -> {
                    if(!result.isError() && result.response() != null) {
                        byte[] bs = result.response();
                        // Byte 6 is systolic and byte 7 diastolic; the eight-byte filter ensures
                        // both exist.
                        int highPressure = bs[6] & 0xFF;
                        int lowPressure = bs[7] & 0xFF;
                        return Result.response(RecordBuilder
                                .createBloodPressure(highPressure, lowPressure, System.currentTimeMillis()));
                    }
                    else {
                        return Result.<BloodPressure>error(result.error());
                    }
                });

    }

    @Override
    public Completable stopMeasureBloodPressure() {
        return stopRealtimeMeasure(BP_REALTIME);
    }

    /**
     * Streams body temperature without calling sendStopAll first. Frames must carry 0xAB, 0x86 and
     * 0x80 in bytes 0, 4 and 5. Byte 6 equal to 0xFF counts as no reading.
     */
    @Override
    public Observable startMeasureBodyTemperature() {
        AtomicBoolean wearing = new AtomicBoolean(true);
        return rxBleManager.connect()
                .subscribeOn(Schedulers.io())
                .flatMapSingle(rxBleConnection -> rxBleManager.writeCharacteristic(RX_CHAR_UUID, BODY_THERMAL_START_CMD))
                .flatMap(start -> rxBleManager.setupNotification(TX_CHAR_UUID, NotificationSetupMode.QUICK_SETUP))
                .flatMap(bleObservable -> bleObservable)
                .filter(bytes -> {
                    if (bytes.length < 8) {
                        return false;
                    }
                    int position = 0;
                    int header = bytes[position] & 0xFF;
                    position = 4;
                    int responseType = bytes[position] & 0xFF;
                    position++;
                    int measurementType = bytes[position] & 0xFF;
                    return header == 0xAB && responseType == 0x86 && measurementType == 0x80;
                })
                .filter(bytes -> {
                    int position = 6;
                    // Drops 0xFF frames until a real reading has arrived; after that they reach
                    // the map and become NotWearingDeviceException.
                    return ((bytes[position] & 0xFF) != 0xFF || !wearing.get());
                })
                .map(bytes -> {
                    MessageHelper.logCommand(bytes);
                    int position = 6;
                    if((bytes[position] & 0xFF) != 0xFF) {
                        wearing.set(false);
                        int thermalPart1 = bytes[position] & 0xFF;
                        position++;
                        int thermalPart2 = bytes[position] & 0xFF;
                        // Byte 6 holds whole degrees and byte 7 tenths, so bytes 36 and 7 give
                        // 36.7.
                        float bodyThermal = thermalPart1 + thermalPart2 / 10.0f;
                        // A decoded value outside 35 to 41 also falls through to the not-wearing
                        // error.
                        if (isValidThermal(bodyThermal)) {
                            return Result.response(RecordBuilder
                                    .createBodyTemperature(bodyThermal, System.currentTimeMillis()));
                        }
                    }
                    return Result.error(new NotWearingDeviceException());
                });
    }

    @Override
    public Completable stopMeasureBodyTemperature() {
        // Completes once the stop frame write finishes, with or without an error, and cancels the
        // write when disposed.
        return Completable.create(emitter -> {
            Disposable disposable = rxBleManager
                    .writeCharacteristic(RX_CHAR_UUID, BODY_THERMAL_STOP_CMD)
                    .subscribeOn(Schedulers.io())
                    .subscribe((bs, throwable) -> {
                        emitter.onComplete();
                    });
            emitter.setCancellable(disposable::dispose);
        });
    }

    @Override
    public Observable startMeasureBloodOxygen() {
        return startRealtimeMeasure(SPO2_REALTIME)
                .map(result -> {
                    if(!result.isError() && result.response() != null) {
                        byte[] bs = result.response();
                        int oxygenSaturation = bs[6] & 0xFF;
                        return Result.response(RecordBuilder
                                .createSPO2(oxygenSaturation, System.currentTimeMillis()));
                    }
                    else {
                        // Raw cast passes error results on unchanged.
                        return (Result) result;
                    }
                });

    }

    @Override
    public Completable stopMeasureBloodOxygen() {
        return stopRealtimeMeasure(SPO2_REALTIME);
    }

    @Override
    public Observable<HeartRate> measureHeartRateSingle() {
        return null;
    }

    @Override
    public Observable<OxygenSaturation> measureBloodOxygenSingle() {
        return null;
    }

    @Override
    public Observable<BloodPressure> measureBloodPressureSingle() {
        return null;
    }

    @Override
    public Observable<BodyTemperature> measureBodyTemperatureSingle() {
        return null;
    }

    /**
     * Nine fixed entries; Arrays.asList returns a fixed-size list, so callers cannot add or remove
     * methods.
     */
    @Override
    public List<DeviceMethod> supportedMethods() {
        return Arrays.asList(
                DeviceMethod.HEART_RATE,
                DeviceMethod.HEART_RATE_REALTIME,
                DeviceMethod.OXY_SATURATION,
                DeviceMethod.OXY_SATURATION_REALTIME,
                DeviceMethod.BLOOD_PRESSURE,
                DeviceMethod.BLOOD_PRESSURE_REALTIME,
                DeviceMethod.BODY_TEMPERATURE,
                DeviceMethod.BODY_TEMPERATURE_REALTIME,
                DeviceMethod.MEASURE_ALL
        );
    }

    /**
     * The byte at index 4 is 0x32, the same value buildFromOneKeyMeasure expects in byte 4 of the
     * reply.
     */
    static byte[] oneKeyMeasure(byte cmd) {
        Timber.i("T1SBand send_one_key_cmd_measure cmd=%s", cmd == START_MEASURE ? "START" : "STOP");

        return new byte[]{
                (byte) 0xAB, 0x00, 0x04, (byte) 0xFF, (byte) 0x32, (byte) 0x80, cmd
        };
    }

    static byte[] syncTime() {
        // Uses the device's default time zone, so the band receives local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        byte[] bytes = new byte[14];
        bytes[0] = (byte) 0xAB;
        bytes[1] = (byte) 0x00;
        bytes[2] = (byte) 0x0B;
        bytes[3] = (byte) 0xFF;
        bytes[4] = (byte) 0x93;
        bytes[5] = (byte) 0x80;
        // Year is split big-endian, high byte first into index 7 and low byte into index 8. Index
        // 6 is never assigned and stays zero.
        bytes[7] = (byte) (((year & 0xff00) >> 8) & 0xff);
        bytes[8] = (byte) (year & 0xff);
        bytes[9] = (byte) (month & 0xff);
        bytes[10] = (byte) (day & 0xff);
        bytes[11] = (byte) (hour & 0xff);
        bytes[12] = (byte) (min & 0xff);
        bytes[13] = (byte) (sec & 0xff);
        return bytes;
    }

    /**
     * Parses a one-key reply. It needs at least 13 bytes, an 0xAB header and 0x32 in byte 4, and
     * returns null otherwise or when the heart rate is zero. Offsets: 6 heart rate, 7 SpO2, 8
     * systolic, 9 diastolic, 11 and 12 temperature whole and tenths. measure() calls it in both
     * its filter and its map, so it must stay free of side effects other than logging.
     */
    public static MeasureRecord buildFromOneKeyMeasure(byte[] bytes) {
        if(bytes.length >= 13 && (bytes[0] & 0xFF) == 0xAB && bytes[4] == 0x32) {
            MessageHelper.logCommand(bytes, "T1SBand");
            int position = 7;
            int bloodOxygen = bytes[position] & 0xFF;
            position--;
            int heartRate = bytes[position] & 0xFF;
            // From position 6, adding 5 lands on index 11.
            position += 5;
            int bodyTermalPart1 = bytes[position] & 0xFF;
            position++;
            int bodyTermalPart2 = bytes[position] & 0xFF;
            // Bytes 36 and 5 give 36.5.
            float bodyTermal = bodyTermalPart1 + ((float) bodyTermalPart2 / 10);
            position = 8;
            int pressureHw = bytes[position] & 0xFF;
            position++;
            int pressureLw = bytes[position] & 0xFF;
            // A zero heart rate makes the frame count as incomplete, so measure() keeps waiting.
            if(heartRate > 0) {
                return new MeasureRecord()
                        .bloodOxygen(bloodOxygen)
                        .heartRate(heartRate)
                        .bodyThermal(bodyTermal)
                        .systolic(pressureHw)
                        .diastolic(pressureLw);
            }
        }
        return null;
    }

    /**
     * Seven-byte realtime frame: 0x31 in byte 4, the measurement code in byte 5, start or stop in
     * byte 6.
     */
    private static byte[] buildMeasureCommand(byte command, byte value) {
        return new byte[]{
                (byte) 0xAB, 0x00, 0x04, (byte) 0xFF, 0x31, command, (byte) value
        };
    }

    /**
     * Both bounds are inclusive, so 41.0 passes and 41.1 fails.
     */
    static boolean isValidThermal(float v) {
        return 35.0f <= v && v <= 41.0f;
    }
}
