/*
 * Drives a wrist band over Bluetooth LE through one RxBleManager, writing command frames to
 * RX_CHAR_UUID and reading replies as notifications on TX_CHAR_UUID. The combined measurements
 * first write every stop frame, then start the one-key and body-temperature modes, subscribe to
 * notifications and turn each frame into a MeasureRecord with buildFromOneKeyMeasure. The
 * per-vital realtime streams share startRealtimeMeasure, which keeps only frames for one measure
 * type, and each has a stop method that writes a single stop frame. Streams begin with
 * rxBleManager.connect(), while the stop methods write without connecting first, and stopMeasure
 * drops the connection.
 */
package com.obvero.rpm.devices.device_api.band.t68;

import android.content.Context;

import com.obvero.omh.RecordBuilder;
import com.obvero.omh.schema.BloodPressure;
import com.obvero.omh.schema.BodyTemperature;
import com.obvero.omh.schema.HeartRate;
import com.obvero.omh.schema.OxygenSaturation;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

public class T68_Band implements IBandDevice {

  private static final String BASE_UUID = "6e40%s-b5a3-f393-e0a9-e50e24dcca9e";
  /**
   * Measure-type bytes: buildMeasureCommand puts them at index 5, and startRealtimeMeasure accepts
   * only replies carrying the same byte at index 5.
   */
  private static final byte HEART_RATE_REALTIME = 0x0A;
  private static final byte BP_REALTIME = 0x22;
  private static final byte SPO2_REALTIME = 0x12;
  /**
   * Action byte, always the last byte of a measure command frame.
   */
  private static final byte START_MEASURE = 0x01;
  private static final byte STOP_MEASURE = 0x00;
  /**
   * Sits at index 4 both in realtime command frames and in the realtime replies that
   * startRealtimeMeasure accepts.
   */
  private static final byte COMMAND_31 = 0x31;
  /**
   * The %s in BASE_UUID takes a four-character segment: "0002" gives the characteristic that
   * commands are written to, and "0003" the one whose notifications carry readings.
   */
  private static final UUID RX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "0002"));
  private static final UUID TX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "0003"));
  /**
   * Replies to the temperature frames carry 0x86 at index 4 and 0x80 at index 5, the pattern that
   * startMeasureBodyTemperature and buildFromOneKeyMeasure match.
   */
  private static final byte[] BODY_THERMAL_START_CMD =
      new byte[] {
        (byte) 0xab, (byte) 0x00, (byte) 0x04, (byte) 0xff, (byte) 0x86, (byte) 0x80,
        (byte) START_MEASURE
      };
  private static final byte[] BODY_THERMAL_STOP_CMD =
      new byte[] {
        (byte) 0xab, (byte) 0x00, (byte) 0x04, (byte) 0xff, (byte) 0x86, (byte) 0x80,
        (byte) STOP_MEASURE
      };
  /**
   * Used only by isConnectible as a probe write.
   */
  private static final byte[] CMD_VIBRATE =
      new byte[] {(byte) 0xab, (byte) 0x00, 0x03, (byte) 0xff, 0x71, (byte) 0x80};
  /**
   * Bound to the MAC address given at construction and shared by every stream of this instance.
   */
  private final RxBleManager rxBleManager;

  public T68_Band(Context context, String deviceMacAddress) {
    rxBleManager = new RxBleManager(context, deviceMacAddress);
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

  @Override
  public Observable<MeasureRecord> measure() {
    // Holds the delayed stop job so that it is cleared when the returned stream is disposed.
    CompositeDisposable disposable = new CompositeDisposable();
    AtomicReference<MeasureRecord> measureState = new AtomicReference<>();
    // Order: connect, stop everything, start one-key and temperature (retried up to two more
    // times), schedule stop frames 60 s later, then collect notifications for 65 s and merge them.
    // The 65 s window is longer than the 60 s run, so replies sent around the stop still fall in
    // the buffer; take(1) ends the stream after that single merged record. Errors in the stop job
    // are swallowed.
    return rxBleManager
        .connect()
        .subscribeOn(Schedulers.io())
        .flatMapSingle(rxBleConnection -> sendStopAll().toSingleDefault(1))
        .flatMapSingle(integer -> sendStartAll().toSingleDefault(1).retry(2))
        .doOnNext(
            integer ->
                disposable.add(
                    Observable.just(1)
                      .delay(60, TimeUnit.SECONDS)
                      .flatMapSingle(numm ->
                          rxBleManager.writeCharacteristic(RX_CHAR_UUID, oneKeyMeasure(STOP_MEASURE))
                      )
                      .flatMapSingle(ignoreValue -> rxBleManager.writeCharacteristic(RX_CHAR_UUID, BODY_THERMAL_STOP_CMD))
                      .subscribeOn(Schedulers.io())
                      .ignoreElements()
                      .subscribe(() -> {}, error -> {})))
        .flatMap(rxBleConnection -> rxBleManager.setupNotification(TX_CHAR_UUID, NotificationSetupMode.QUICK_SETUP))
        .flatMap(observable -> observable)
        .doOnDispose(disposable::clear)
        .buffer(65, TimeUnit.SECONDS)
        .map(dataList -> {
          // Later valid frames overwrite earlier ones, so each vital keeps its last valid value:
          // heart rates 72 then 75 give 75. An empty buffer returns MeasureRecord.init()
          // unchanged.
          MeasureRecord result = MeasureRecord.init();
          for (byte[] data : dataList) {
            MeasureRecord record = buildFromOneKeyMeasure(data);
            if (record == null) continue;
            if (MeasureRecord.isValidSPO2(record.getBloodOxygen())) {
              result.setBloodOxygen(record.getBloodOxygen());
            }
            if (MeasureRecord.isValidHR(record.getHeartRate())) {
              result.setHeartRate(record.getHeartRate());
            }
            // Systolic and diastolic are replaced together, only when the pair validates.
            if (MeasureRecord.isValidBP(record.getSystolic(), record.getDiastolic())) {
              result.setSystolic(record.getSystolic());
              result.setDiastolic(record.getDiastolic());
            }
            if (MeasureRecord.isValidTemp(record.getBodyThermal())) {
              result.setBodyThermal(record.getBodyThermal());
            }
          }
          return result;
        })
        .take(1);
  }

  @Override
  public Observable<MeasureRecord> measureAllRealtime(Context context, String macAddress) {
    // Unlike measure, this never ends by itself. After the start succeeds, every 62 s it writes
    // the one-key stop, waits 2 s and writes the one-key start again, and it emits a MeasureRecord
    // for each notification frame that buildFromOneKeyMeasure can parse.
    CompositeDisposable disposable = new CompositeDisposable();
    return rxBleManager
        .connect()
        .subscribeOn(Schedulers.io())
        .flatMapSingle(rxBleConnection -> sendStopAll().toSingleDefault(1))
        .flatMapSingle(integer -> sendStartAll()
            .toSingleDefault(1)
            .retry(2)
            .doOnSuccess(integer1 -> disposable.add(
              Observable.interval(62, TimeUnit.SECONDS)
                  .subscribeOn(Schedulers.io())
                  .flatMapSingle(numm -> rxBleManager.writeCharacteristic(RX_CHAR_UUID, oneKeyMeasure(STOP_MEASURE)))
                  .delay(2, TimeUnit.SECONDS)
                  .flatMapSingle(
                      bytes -> rxBleManager.writeCharacteristic(RX_CHAR_UUID, oneKeyMeasure(START_MEASURE)).retry(2))
                  .subscribe(bytes -> {}, error -> {})))
        )
        .flatMap(rxBleConnection -> rxBleManager.setupNotification(TX_CHAR_UUID, NotificationSetupMode.QUICK_SETUP).retry(2))
        .doOnDispose(disposable::clear)
        .flatMap(observable -> observable)
        .filter(data -> buildFromOneKeyMeasure(data) != null)
        .map(T68_Band::buildFromOneKeyMeasure);
  }

  @Override
  public Observable<Boolean> isConnectible(Context context, String mac, String name) {
    // Emits true for each successful probe write; a failed connection or write arrives as an error
    // rather than false.
    return rxBleManager
        .connect()
        .flatMapSingle(conn -> rxBleManager.writeCharacteristic(RX_CHAR_UUID, CMD_VIBRATE))
        .map(bytes -> true);
  }

  @Override
  public Completable setup() {
    // firstOrError completes after the time-sync frame has been written once on the first emitted
    // connection.
    return rxBleManager
        .connect()
        .flatMapSingle(conn -> rxBleManager.writeCharacteristic(RX_CHAR_UUID, syncTime()))
        .firstOrError()
        .ignoreElement();
  }

  /**
   * Writes five stop frames one after another, each only after the previous write succeeds: heart
   * rate, blood pressure, SpO2, temperature, then one-key. Any failed write fails the Completable.
   */
  public Completable sendStopAll() {
    return rxBleManager
        .connect()
        .flatMapSingle(
            rxBleConnection ->
                rxBleManager.writeCharacteristic(
                    RX_CHAR_UUID, buildMeasureCommand(HEART_RATE_REALTIME, STOP_MEASURE)))
        .flatMapSingle(
            bytes ->
                rxBleManager.writeCharacteristic(
                    RX_CHAR_UUID, buildMeasureCommand(BP_REALTIME, STOP_MEASURE)))
        .flatMapSingle(
            bytes ->
                rxBleManager.writeCharacteristic(
                    RX_CHAR_UUID, buildMeasureCommand(SPO2_REALTIME, STOP_MEASURE)))
        .flatMapSingle(
            bytes ->
                rxBleManager.writeCharacteristic(RX_CHAR_UUID, BODY_THERMAL_STOP_CMD))
        .flatMapSingle(
            bytes ->
                rxBleManager.writeCharacteristic(
                    RX_CHAR_UUID, oneKeyMeasure(STOP_MEASURE)))
        .firstOrError()
        .ignoreElement();
  }

  /**
   * Writes the one-key start, then the temperature start after it succeeds.
   */
  public Completable sendStartAll() {
    return rxBleManager
        .connect()
        .flatMapSingle(
            rxBleConnection ->
                rxBleManager.writeCharacteristic(
                    RX_CHAR_UUID, oneKeyMeasure(START_MEASURE)))
        .flatMapSingle(
            bytes -> rxBleManager.writeCharacteristic(RX_CHAR_UUID, BODY_THERMAL_START_CMD))
        .firstOrError()
        .ignoreElement();
  }

  @Override
  public void stopMeasure() {
    // Only disconnects; no stop frames are written to the band.
    rxBleManager.disconnect();
  }

  /**
   * Stops everything, starts the one requested type and streams its replies wrapped in Result. The
   * filter needs at least 9 bytes for blood pressure, which reads indices 6 and 7, and 8 for the
   * others, plus 0xab at index 0, COMMAND_31 at index 4 and the type at index 5.
   */
  private Observable<Result<byte[]>> startRealtimeMeasure(byte measureType) {
    AtomicBoolean measureFirstTime = new AtomicBoolean(true);
    return rxBleManager
        .connect()
        .flatMapSingle(connection -> sendStopAll().toSingleDefault(1))
        .flatMapSingle(integer -> rxBleManager.writeCharacteristic(RX_CHAR_UUID, buildMeasureCommand(measureType, START_MEASURE)))
        .flatMap(
            connection -> rxBleManager.setupNotification(TX_CHAR_UUID))
        .flatMap(observable -> observable)
        .filter(data -> data.length > (measureType == BP_REALTIME ? 7 : 6) && (data[0] & 0xFF) == 0xab && (data[4] == COMMAND_31) && data[5] == measureType)
        .map(
            data -> {
              MessageHelper.logCommand(data);
              // A nonzero index-6 value is a reading. Zeros that come before any reading pass as
              // plain responses, so values 0, 0, 72, 0 yield response, response, response, error.
              if (data[6] != 0) {
                measureFirstTime.set(false);
                return Result.response(data);
              }
              // a zero reading after a valid one means the band is no longer worn
              if (!measureFirstTime.get())
                return Result.error(new NotWearingDeviceException());
              return Result.response(data);
            });
  }

  private Completable stopRealtimeMeasure(byte measureType) {
    // Completes once the write ends, whether it succeeded or failed, because the callback ignores
    // the throwable; disposing the Completable disposes the pending write.
    return Completable.create(
        subscriber ->
            subscriber.setCancellable(
                rxBleManager
                    .writeCharacteristic(RX_CHAR_UUID, buildMeasureCommand(measureType, STOP_MEASURE))
                    .subscribeOn(Schedulers.io())
                    .subscribe((writeOffset, throwable) -> subscriber.onComplete())
                    ::dispose));
  }

  @Override
  public Observable<Result<HeartRate>> startMeasureHeartRate() {
    // Set when the method is called, not on subscribe. Each sample spans from the previous
    // sample's time to now: called at 0 ms with readings at 5000 and 6000 ms gives intervals
    // 0–5000 and 5000–6000.
    AtomicReference<Long> startTime = new AtomicReference<>(System.currentTimeMillis());
    return startRealtimeMeasure(HEART_RATE_REALTIME)
        .map(
            result -> {
              if (!result.isError() && result.response() != null) {
                byte[] response = result.response();
                long currentTime = System.currentTimeMillis();
                // Masking reads the signed byte as 0–255, so byte -106 becomes 150.
                HeartRate hr = RecordBuilder.createHeartRate(response[6] & 0xFF, startTime.get(), currentTime);
                startTime.set(currentTime);
                return Result.response(hr);
              }
              return Result.error(result.error());
            });
  }

  @Override
  public Completable stopMeasureHeartRate() {
    return stopRealtimeMeasure(HEART_RATE_REALTIME);
  }

  @Override
  public Observable<Result<BloodPressure>> startMeasureBloodPressure() {
    return startRealtimeMeasure(BP_REALTIME)
        .map(
            result -> {
              if (!result.isError() && result.response() != null) {
                byte[] response = result.response();
                // Systolic comes from index 6 and diastolic from index 7, both masked to 0–255.
                return Result.response(
                    RecordBuilder.createBloodPressure(
                        ((int) response[6]) & 0xFF,
                        ((int) response[7]) & 0xFF,
                        System.currentTimeMillis()));
              }
              return Result.error(result.error());
            });
  }

  @Override
  public Completable stopMeasureBloodPressure() {
    return stopRealtimeMeasure(BP_REALTIME);
  }

  @Override
  public Observable startMeasureBodyTemperature() {
    // Frames whose index-6 byte is 255 are dropped until a frame with any other value has been
    // seen; after that they reach the map and become NotWearingDeviceException.
    AtomicBoolean measureFirstTime = new AtomicBoolean(true);
    return rxBleManager
        .connect()
        .subscribeOn(Schedulers.io())
        .flatMapSingle(
            rxBleConnection ->
                rxBleManager.writeCharacteristic(RX_CHAR_UUID, BODY_THERMAL_START_CMD))
        .flatMap(
            connection ->
                rxBleManager.setupNotification(TX_CHAR_UUID, NotificationSetupMode.QUICK_SETUP))
        .flatMap(observable -> observable)
        .filter(
            data ->
                data.length > 7
                    && ((data[0] & 0xFF) == 0xab)
                    && ((data[4] & 0xFF) == 0x86)
                    && (data[5] & 0xFF) == 0x80)
        .filter(data -> (data[6] & 0xFF) != 255 || !measureFirstTime.get())
        .map(
            data -> {
              MessageHelper.logCommand(data);
              if ((data[6] & 0xFF) != 255) {
                measureFirstTime.set(false);
                // Index 6 gives whole degrees and index 7 tenths: 36 and 5 give 36.5. A value
                // outside isValidThermal's range also becomes NotWearingDeviceException.
                float value = (data[6] & 0xFF) + ((float) (data[7] & 0xFF)) / 10.0f;
                if (isValidThermal(value)) {
                  return Result.response(RecordBuilder.createBodyTemperature(value, System.currentTimeMillis()));
                }
              }
              return Result.error(new NotWearingDeviceException());
            });
  }

  @Override
  public Completable stopMeasureBodyTemperature() {
    // Same completion rule as stopRealtimeMeasure, but writes the temperature stop frame.
    return Completable.create(
        emitter ->
            emitter.setCancellable(
                rxBleManager
                    .writeCharacteristic(RX_CHAR_UUID, BODY_THERMAL_STOP_CMD)
                    .subscribeOn(Schedulers.io())
                    .subscribe((de, e) -> emitter.onComplete())
                    ::dispose));
  }

  @Override
  public Observable startMeasureBloodOxygen() {
    // Errors, including NotWearingDeviceException from startRealtimeMeasure, are passed on as the
    // original Result.
    return startRealtimeMeasure(SPO2_REALTIME)
        .map(
            result -> {
              if (!result.isError() && result.response() != null) {
                byte[] response = result.response();
                return Result.response(
                    RecordBuilder.createSPO2(response[6] & 0xFF, System.currentTimeMillis()));
              }
              return result;
            });
  }

  @Override
  public Completable stopMeasureBloodOxygen() {
    return stopRealtimeMeasure(SPO2_REALTIME);
  }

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
        DeviceMethod.MEASURE_ALL);
  }

  /**
   * Seven-byte frame: four fixed leading bytes, then COMMAND_31, the measure type and the action.
   */
  private static byte[] buildMeasureCommand(byte dataType, byte cmd) {
    timber.log.Timber.i("buildMeasureCommand: done");
    return new byte[] {(byte) 0xab, (byte) 0x00, (byte) 0x04, (byte) 0xff, COMMAND_31, dataType, cmd
        };
  }

  /**
   * Seven-byte frame with 50 at index 4, 0x80 at index 5 and the action last; replies carrying 50
   * at index 4 are parsed by buildFromOneKeyMeasure.
   */
  static byte[] oneKeyMeasure(byte action) {
    Timber.i("T1SBand send_one_key_cmd_measure cmd=%s", action == START_MEASURE ? "START": "STOP");
    return new byte[] {(byte) 0xab, 0, 4, (byte) 0xff, 50, (byte) 0x80, action};
  }

  /**
   * Builds a 14-byte frame from the phone's local time, with the year split high byte at index 7
   * and low byte at 8, then month, day, hour, minute and second one byte each. Index 6 keeps the
   * array's default zero.
   */
  static byte[] syncTime() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    int year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH counts from zero, so the month is shifted to 1–12.
    int month = calendar.get(Calendar.MONTH) + 1;
    int date = calendar.get(Calendar.DATE);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int min = calendar.get(Calendar.MINUTE);
    int sec = calendar.get(Calendar.SECOND);
    byte[] datas = new byte[14];
    datas[0] = (byte) 0xab;
    datas[1] = 0;
    datas[2] = 11;
    datas[3] = (byte) 0xff;
    datas[4] = (byte) 0x93;
    datas[5] = (byte) 0x80;

    datas[7] = (byte) ((year & 0xFF00) >> 8);

    datas[8] = (byte) (year & 0xff);// year
    datas[9] = (byte) (month & 0xff);// month
    datas[10] = (byte) (date & 0xff);// day
    datas[11] = (byte) (hour & 0xff);// Hour
    datas[12] = (byte) (min & 0xff);// minutes
    datas[13] = (byte) (sec & 0xff);// seconds

    return datas;
  }

  /**
   * Needs at least 8 bytes and 0xab at index 0, or returns null. A frame with 0x86 at index 4
   * gives a temperature from indices 6 and 7 with no range check here, which measure applies later
   * through isValidTemp. A frame with 50 at index 4 and more than 9 bytes gives pulse at 6, SpO2
   * at 7 and systolic and diastolic at 8 and 9, each kept only if valid. Anything else returns
   * null, which callers skip.
   */
  public static MeasureRecord buildFromOneKeyMeasure(byte[] datas) {
    MessageHelper.logCommand(datas, "T1SBand");
    if (datas.length < 8 || (datas[0] & 0xff) != 0xab) return null;

    if (datas[4] == (byte) 0x86) {
      float value = (datas[6] & 0xFF) + ((float) (datas[7] & 0xFF)) / 10.0f;
      return new MeasureRecord().bodyThermal(value);
    } else if (datas[4] == (byte) 50 && datas.length > 9) {
      MeasureRecord result = new MeasureRecord();
      int spo2 = datas[7] & 0xFF;
      if (MeasureRecord.isValidSPO2(spo2)) {
        result.bloodOxygen(spo2);
      }
      int pulse = datas[6] & 0xFF;
      if (MeasureRecord.isValidHR(pulse)) {
        result.heartRate(pulse);
      }
      int systolic = datas[8] & 0xFF;
      int diastolic = datas[9] & 0xFF;
      if (MeasureRecord.isValidBP(systolic, diastolic)) {
        result.systolic(systolic);
        result.diastolic(diastolic);
      }
      return result;
    }
    return null;
  }

  /**
   * Inclusive range: 35.0 and 41.0 both pass, 34.9 fails.
   */
  static boolean isValidThermal(float value) {
    return value >= 35 && value <= 41;
  }
}
