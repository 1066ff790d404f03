/*
 * Connects to a BLE wristband through the shared RxE80Client singleton and exposes it as an
 * IBandDevice. Each public operation first connects by the band's MAC address and then chains
 * RxJava steps. measure reads four history sets in a fixed order (heart rate, oxygen with
 * temperature, blood pressure, sleep), turns their HashMap payloads into MeasureRecords, and
 * disconnects when its stream ends. setup and setupMeasureInterval send monitor settings one after
 * another, each with its own timeout. startMeasureEcg streams live ECG batches and vitals until
 * stopMeasureECG is called.
 */
package com.obvero.rpm.devices.device_api.band.e80;

import android.content.Context;

import com.annimon.stream.Stream;
import com.obvero.omh.schema.Point;
import com.obvero.rpm.App;
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.model.DeviceStatus;
import com.obvero.rpm.data.model.MeasureRecord;
import com.obvero.rpm.data.model.Result;
import com.obvero.rpm.data.model.SkinColor;
import com.obvero.rpm.data.model.SleepData;
import com.obvero.rpm.data.model.WatchCalibration;
import com.obvero.rpm.data.model.WatchPosition;
import com.obvero.rpm.data.repository.RemoteUserRepository;
import com.obvero.rpm.devices.device_api.band.IBandDevice;
import com.obvero.rpm.devices.device_api.bp.BloodPressureRecord;
import com.obvero.rpm.devices.device_method.DeviceMethod;
import com.obvero.rpm.exceptions.EmptyResultException;
import com.obvero.rpm.helper.ObjectUtils;
import com.obvero.rpm.helper.VitalSignValidator;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

public class BandE80Impl implements IBandDevice {

    /**
     * The %s slot takes a four-character segment: "0003" gives TX_CHAR_UUID and "0001" gives
     * C_CHAR_UUID, both built once when the class loads.
     */
    static private final String BASE_UUID = "be94%s-7333-be46-b7ae-689e71722bd5";
    static final UUID TX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "0003"));
    static final UUID C_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "0001"));
    static private final byte[] CLEAR_CMD = {0x02};
    private static final String TAG = "E80";
    /**
     * Passed unchanged as the interval to the heart rate, oxygen and temperature monitor settings
     * in setup().
     */
    public static final int DEFAULT_MEASURE_INTERVAL = 10;
    /**
     * 240 ms, which equals the 20 padding samples at 12 ms each that measureEcg adds when a batch
     * falls this far behind the clock.
     */
    private final long ECG_MISSING_THRESHOLD = (long) (12 * 5 * 4);
    /**
     * Time step in ms between consecutive ECG samples when measureEcg lays them on a timeline.
     */
    private final long ECG_TS = 12;
    private final String hwid;
    private final Context context;

    /**
     * Nothing is sent to the band here; hwid is later passed to connectBle by connect() and
     * readDeviceStatus().
     */
    public BandE80Impl(Context context, String macAddr) {
        hwid = macAddr;
        this.context = context;
        // Timber.tag only applies to the next log call on this thread, so later logs in this class
        // do not keep this tag.
        Timber.tag("E80Band");
    }

    @Override
    public Observable<MeasureRecord> measure() {
        Timber.i("measuring.....");
        // Filled as a side effect by each sync step; if a later step fails, what was already
        // collected is still emitted before the error.
        List<MeasureRecord> measured = new ArrayList<>();
        // toSingleDefault(1) turns the finished connect into a value so that flatMap can chain
        // from it; the value is ignored. The steps run one after another, so a failing step skips
        // all later ones. doOnTerminate disconnects the shared client on both completion and
        // error.
        return connect()
                .toSingleDefault(1)
                .flatMap(aBoolean -> syncHeartRate().doOnSuccess(measured::addAll))
                .flatMap(aBoolean -> syncBloodOxygen().doOnSuccess(measured::addAll))
                .flatMap(aBoolean -> syncBloodPressure().doOnSuccess(measured::addAll))
                .flatMap(aBoolean -> syncSleepData().doOnSuccess(measured::addAll))
                .doOnEvent((aBoolean, throwable) -> {
                    // When all four steps succeed but parse nothing, one empty record from
                    // MeasureRecord.init() is emitted, so a subscriber always gets at least one
                    // item on success.
                    if (throwable == null && measured.size() == 0) {
                        measured.add(MeasureRecord.init());
                    }
                })
                .flatMapObservable(aBoolean -> Observable.fromIterable(measured))
                .onErrorResumeNext((Throwable throwable) -> {
                    // Emptied once handed on, so a resubscription does not emit them again.
                    List<MeasureRecord> collected = new ArrayList<>(measured);
                    measured.clear();
                    // Records parsed before the failure are emitted first, and then the original
                    // error ends the stream.
                    return Observable.fromIterable(collected).concatWith(Observable.error(throwable));
                })
                .doOnTerminate(RxE80Client.getInstance()::disconnectBle);
    }

    @Override
    public Completable calibrate(WatchCalibration calibration) {
        // Completable.defer delays each getter, log line and client call until the previous step
        // has completed. The order is connect, wear position, skin color, then BP calibration, and
        // an error stops the rest.
        return connect()
                .subscribeOn(Schedulers.computation())
                .andThen(Completable.defer(() -> syncWearPosition(calibration.getWearPosition())))
                .andThen(Completable.defer(() -> syncSkinColor(calibration.getSkinColor())))
                .andThen(Completable.defer(() -> syncCalibrateBP(calibration.getBpCalibration())));
    }

    private CompletableSource syncSkinColor(SkinColor skinColor) {
        Timber.i("sync_skin_color: %s", skinColor.toString());
        return RxE80Client.getInstance().syncSkinColor(skinColor);
    }

    private Completable syncWearPosition(WatchPosition wearPosition) {
        Timber.i("sync_wear_position: %s", wearPosition.toString());
        // The client gets true only for RIGHT_HAND and false for any other position.
        return RxE80Client.getInstance().syncWearPosition(wearPosition == WatchPosition.RIGHT_HAND);
    }

    private Completable syncCalibrateBP(BloodPressureRecord bpCalibration) {
        Timber.i("sync_calibrate_bp: %s", bpCalibration.toString());
        return RxE80Client.getInstance().syncCalibrateBP(bpCalibration);
    }

    @Override
    public Single<DeviceStatus> readDeviceStatus() {
        // This connects with the context given to the constructor, whereas connect() uses the
        // application context. The battery value from the client is then wrapped by the
        // DeviceStatus constructor.
        return Single.just(1)
                .flatMap(aBoolean -> RxE80Client.getInstance().connectBle(hwid, context).toSingleDefault(1))
                .flatMap(aBoolean -> RxE80Client.getInstance().readDeviceBattery())
                .map(DeviceStatus::new);
    }

    /**
     * The history set is read with one code and then cleared with another. Records are emitted
     * only when both calls report 0, so after a failed clear the records already read are dropped.
     * No timeout is set, so the Single stays pending if the client never calls back.
     */
    private Single<List<MeasureRecord>> syncHeartRate() {
        Timber.i("syncHeartRate.....");
        return Single.create(emitter -> {
            RxE80Client.getInstance().healthHistoryData(1286, (code, responseData, data) -> {
                if (code == 0) {
                    RxE80Client.getInstance().deleteHealthHistoryData(1346, (integer, aFloat, responseData1) -> {
                        if (integer == 0) {
                            List<MeasureRecord> list = parseHeartRates(data);
                            emitter.onSuccess(list);
                        } else {
                            emitter.onError(new Throwable("can not sync heart rate"));
                        }
                    });
                } else {
                    emitter.onError(new Throwable("can not sync heart rate"));
                }
            });
        });
    }

    /**
     * Same read-then-clear sequence as syncHeartRate, using its own pair of codes, with parsing
     * done by parseBloodPressure.
     */
    private Single<List<MeasureRecord>> syncBloodPressure() {
        Timber.i("syncBloodPressure.....");
        return Single.create(emitter -> {
            RxE80Client.getInstance().healthHistoryData(1288, (code, responseData, data) -> {
                if (code == 0) {
                    RxE80Client.getInstance().deleteHealthHistoryData(1347, (integer, aFloat, responseData1) -> {
                        if (integer == 0) {
                            List<MeasureRecord> list = parseBloodPressure(data);
                            emitter.onSuccess(list);
                        } else {
                            emitter.onError(new Throwable("can not sync blood pressure"));
                        }
                    });
                } else {
                    emitter.onError(new Throwable("can not sync blood pressure"));
                }
            });
        });
    }

    /**
     * Same read-then-clear sequence, but parsed by parseHistoryAll, which also picks up
     * temperature, respiratory rate, HRV and steps, not just oxygen.
     */
    private Single<List<MeasureRecord>> syncBloodOxygen() {
        Timber.i("syncBloodOxygen.....");
        return Single.create(emitter -> {
            RxE80Client.getInstance().healthHistoryData(1289, (code, responseData, data) -> {
                if (code == 0) {
                    RxE80Client.getInstance().deleteHealthHistoryData(1348, (integer, aFloat, responseData1) -> {
                        if (integer == 0) {
                            List<MeasureRecord> list = parseHistoryAll(data);
                            emitter.onSuccess(list);
                        } else {
                            emitter.onError(new Throwable("can not sync blood oxygen"));
                        }
                    });
                } else {
                    emitter.onError(new Throwable("can not sync blood oxygen"));
                }
            });
        });

    }

    /**
     * Same read-then-clear sequence, with parsing done by parseSleepHistory.
     */
    private Single<List<MeasureRecord>> syncSleepData() {
        Timber.i("syncSleepData.....");
        return Single.create(emitter -> {
            RxE80Client.getInstance().healthHistoryData(1284, (code, responseData, data) -> {
                if (code == 0) {
                    RxE80Client.getInstance().deleteHealthHistoryData(1345, (integer, aFloat, responseData1) -> {
                        if (integer == 0) {
                            List<MeasureRecord> list = parseSleepHistory(data);
                            emitter.onSuccess(list);
                        } else {
                            emitter.onError(new Throwable("can not sync sleep data"));
                        }
                    });
                } else {
                    emitter.onError(new Throwable("can not sync sleep data"));
                }
            });
        });
    }


    /**
     * Each map in the "data" list becomes a record that holds only a SleepData. Any exception,
     * such as a missing list or a value of the wrong type, drops the whole batch and returns an
     * empty list, not just the faulty entry.
     */
    private List<MeasureRecord> parseSleepHistory(HashMap data) {
        try {
            return Stream.of((ArrayList) data.get("data"))
                    .filter(item -> ((HashMap) item).containsKey("sleepData"))
                    .map(item -> {
                        SleepData sleep =
                                new SleepData()
                                        .startTime((Long) ((HashMap) item).get("startTime"))
                                        .endTime((Long) ((HashMap) item).get("endTime"))
                                        .deepSleepCount((Integer) ((HashMap) item).get("deepSleepCount"))
                                        .lightSleepCount((Integer) ((HashMap) item).get("lightSleepCount"))
                                        .deepSleepTotal((Integer) ((HashMap) item).get("deepSleepTotal"))
                                        .lightSleepTotal((Integer) ((HashMap) item).get("lightSleepTotal"))
                                        .sleepData((Integer) ((HashMap) item).get("sleepData"))
                                        .sleepType((Integer) ((HashMap) item).get("sleepType"))
                                        .sleepStartTime((Long) ((HashMap) item).get("sleepStartTime"))
                                        .sleepLen((Integer) ((HashMap) item).get("sleepLen"))
                                ;
                        // containsKey also lets through a "sleepData" key mapped to null, so this
                        // check is what drops those entries.
                        if (((HashMap) item).get("sleepData") != null) {
                            MeasureRecord record = MeasureRecord.init();
                            record.setSleep(sleep);
                            return Result.response(record);
                        } else
                            return Result.<MeasureRecord>error(new EmptyResultException());
                    })
                    .filter(res -> !((Result) res).isError())
                    .map(res -> ((Result) res).response())
                    .toList();
        } catch (Exception ee) {
            return new ArrayList<>();
        }
    }

    /**
     * An entry is kept only when it has a valid oxygen value or a valid temperature. Respiratory
     * rate, HRV and steps are added to a kept record but can never keep an entry on their own. A
     * NullPointerException, for example when "data" is missing, gives an empty list.
     */
    private List<MeasureRecord> parseHistoryAll(HashMap data) {
        try {
            return Stream.of((ArrayList) data.get("data"))
                    .map(item -> {
                        Integer OOValue = (Integer) ((HashMap) item).get("OOValue");
                        Integer tempIntValue = (Integer) ((HashMap) item).get("tempIntValue");
                        Integer tempFloatValue = (Integer) ((HashMap) item).get("tempFloatValue");
                        Integer rr = (Integer) ((HashMap) item).get("respiratoryRateValue");
                        Integer hrv = (Integer) ((HashMap) item).get("hrvValue");
                        Integer step = (Integer) ((HashMap) item).get("stepValue");
                        Long start = (Long) ((HashMap) item).get("startTime");

                        MeasureRecord record = MeasureRecord.init();
                        boolean ok = false;
                        if ((OOValue != null) && VitalSignValidator.isValidOxygenSaturation(OOValue)) {
                            record.setBloodOxygen(OOValue);
                            ok = true;
                        }
                        if ((tempIntValue != null) && (tempFloatValue != null)) {
                            // The cast makes the division floating point: 36 and 5 give 36 + 0.5 =
                            // 36.5. Integer division would give 5 / 10 = 0.
                            float tempVal = tempIntValue + (float) tempFloatValue / 10;
                            if (VitalSignValidator.isValidTemp(tempVal)) {
                                record.setBodyThermal(tempVal);
                                ok = true;
                            }
                        }

                        if ((rr != null) && (rr > 0)) {
                            record.setRr(rr);
                        }
                        if ((hrv != null) && (hrv > 0)) {
                            record.setHrv(hrv);
                        }
                        if ((step != null) && (step > 0)) {
                            record.setStep(step);
                        }
                        // Only the end time is set for these records; from keeps whatever
                        // MeasureRecord.init() gives it.
                        if (start != null) {
                            record.setTo(start);
                        }
                        if (ok)
                            return Result.response(record);
                        return Result.<MeasureRecord>error(new EmptyResultException());
                    })
                    .filter(res -> !((Result) res).isError())
                    .map(res -> ((Result) res).response())
                    .toList();
        } catch (NullPointerException e) {
            return new ArrayList<>();
        }
    }


    private List<MeasureRecord> parseBloodPressure(HashMap data) {
        try {
            return Stream.of((ArrayList) data.get("data"))
                    .filter(item -> {
                        // Entries without all three keys are dropped before any cast, but keys
                        // mapped to null are only caught by the null checks below.
                        boolean valid = ((HashMap) item).containsKey("bloodDBP") && ((HashMap) item).containsKey("bloodSBP") && ((HashMap) item).containsKey("bloodStartTime");
                        return valid;
                    })
                    .map(item -> {
                        Integer itemb = (Integer) ((HashMap) item).get("bloodDBP");
                        // itema is the systolic value, and it goes first in the validator call, as
                        // (systolic, diastolic).
                        Integer itema = (Integer) ((HashMap) item).get("bloodSBP");
                        Long start = (Long) ((HashMap) item).get("bloodStartTime");
                        if ((itemb != null) && (itema != null) && VitalSignValidator.isValidBloodPressure(itema, itemb) && (start != null)) {
                            MeasureRecord record = MeasureRecord.init();
                            record.setSystolic(itema);
                            record.setDiastolic(itemb);
                            record.setTo(start);
                            return Result.response(record);
                        }
                        return Result.<MeasureRecord>error(new EmptyResultException());
                    })
                    .filter(res -> !((Result) res).isError())
                    .map(res -> ((Result) res).response())
                    .toList();
        } catch (NullPointerException e) {
            return new ArrayList<>();
        }
    }

    private List<MeasureRecord> parseHeartRates(HashMap data) {
        try {
            return Stream.of((ArrayList) data.get("data"))
                    .filter(item -> {
                        boolean valid = ((HashMap) item).containsKey("heartValue") && ((HashMap) item).containsKey("heartStartTime");
                        return valid;
                    })
                    .map(item -> {
                        Integer item1 = (Integer) ((HashMap) item).get("heartValue");
                        Long start = (Long) ((HashMap) item).get("heartStartTime");
                        if ((item1 != null) && VitalSignValidator.isValidHeartRate(item1) && (start != null)) {
                            MeasureRecord record = MeasureRecord.init();
                            record.setHeartRate(item1);
                            record.setTo(start);
                            // The record covers a window 10000 units long ending at the reading,
                            // so a start of 1000000 gives from = 990000.
                            record.setFrom(start - 10000);
                            return Result.response(record);
                        }
                        return Result.<MeasureRecord>error(new EmptyResultException());
                    })
                    .filter(res -> !((Result) res).isError())
                    .map(res -> ((Result) res).response())
                    .toList();
        } catch (NullPointerException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public Observable<Result<MeasureRecord>> startMeasureEcg() {
        // This only connects and starts streaming; nothing here disconnects, and stopMeasureECG
        // must be called separately to end the test.
        return connect().toSingleDefault(1)
                .flatMapObservable(aBoolean -> measureEcg());
    }

    /**
     * Used only to format log output; any map that ObjectUtils.isNotEmpty rejects is logged as
     * "null".
     */
    static String hashMapData(HashMap map) {
        if (ObjectUtils.isNotEmpty(map)) {
            return map.toString();
        } else {
            return "null";
        }
    }

    /**
     * lastTimestamp holds the wall-clock time of the previous realtime callback and sets every
     * record's from/to. lastFitTimestamp holds where the previous ECG batch's sample timeline
     * ended, so consecutive batches carry on from it. Both start when this method is called, and
     * the emitter is never completed here.
     */
    private Observable<Result<MeasureRecord>> measureEcg() {
        AtomicLong lastTimestamp = new AtomicLong(System.currentTimeMillis());
        AtomicLong lastFitTimestamp = new AtomicLong(System.currentTimeMillis());

        // The first callback only logs replies; every emitted record comes from the realtime
        // callback.
        return Observable.create(emitter -> RxE80Client.getInstance().appEcgTestStart((code, responseData, data) -> {
                    Timber.i("[RESP] BleDataResponse: code=%d data=%s", code, hashMapData(data));
                },
                (code, data) -> {
                    if (ObjectUtils.isNotEmpty(data)) {
                        MeasureRecord record = MeasureRecord.init();
                        long ts = System.currentTimeMillis();
                        // getAndSet runs before the code is checked, so callbacks that emit
                        // nothing (unknown codes, or code 788 with no fault) still move the clock
                        // forward, and the next record starts from them.
                        record.setFrom(lastTimestamp.getAndSet(ts));
                        record.setTo(ts);
                        if (code == 1541) {
                            List<Integer> ecg_vol = (List) data.get("data");
                            long startTs = lastFitTimestamp.get();
                            // Example: 25 samples starting at 10000 end at 10000 + 25 * 12 =
                            // 10300. If ts is 11500, the lag of 1200 exceeds 1000, so the batch is
                            // moved to start at 11200 and end at 11500.
                            long endTs = ecg_vol.size() * ECG_TS + startTs;
                            if (ts - endTs > 1000) {
                                // samples lag more than a second behind: realign them to the current time
                                startTs = ts - ecg_vol.size() * ECG_TS;
                                endTs = ts;
                            }
                            List<Point> points = new ArrayList<>();
                            int i = 0;
                            long startTs2 = startTs;
                            // Each sample is stamped 12 ms after the one before it, starting at
                            // startTs.
                            for (; i < ecg_vol.size(); i++, startTs2 += ECG_TS) {
                                 points.add(new Point(ecg_vol.get(i), startTs2));
                            }

                            // After the realignment above, ts - endTs is 0, so padding only
                            // happens when the lag is above 240 and at most 1000 ms. The average
                            // assumes the batch has at least three samples, and integer division
                            // truncates it: 10, 11 and 13 give 11.
                            if (ts - endTs > ECG_MISSING_THRESHOLD) {
                                // pad the gap with the average of the last three samples
                                int last = ecg_vol.size()-1;
                                int subst = (ecg_vol.get(last) + ecg_vol.get(last - 1) + ecg_vol.get(last - 2)) / 3;
                                long startTsGap = endTs;
                                for (int j = 0; j < 20; j++, startTsGap += ECG_TS) {
                                    points.add(new Point(subst, startTsGap));
                                }
                                // Example: 25 samples plus 20 padding points give startTs + 45 *
                                // 12 = startTs + 540, so the next batch starts after the padding.
                                endTs = startTs + points.size() * ECG_TS;
                            }
                            record.setFrom(startTs);
                            int point_size = points.size();
                            // For a non-empty batch, the last point always falls at endTs - 12. An
                            // empty list of points uses endTs instead.
                            long newlast = point_size == 0 ? endTs : points.get(point_size - 1).getTime();
                            record.setTo(newlast);
                            record.setEcgs(points);
                            // Stores this batch's end, so the next batch starts exactly where this
                            // one stopped unless it is realigned.
                            lastFitTimestamp.set(endTs);

                            emitter.onNext(Result.response(record));
                        } else if (code == 1776) {
                            // The payload under "data" must be a Float; it is stored as HRV here
                            // and as respiratory rate in the 1777 branch below.
                            record.setHrv((Float) data.get("data"));
                            emitter.onNext(Result.response(record));
                        } else if (code == 1777) {
                            record.setRr((Float) data.get("data"));
                            emitter.onNext(Result.response(record));
                        } else if (code == 1539) {
                            // One callback carries heart rate, diastolic (bloodDBP) and systolic
                            // (bloodSBP); tlVal is diastolic and thVal is systolic.
                            int heartVal = (Integer) data.get("heartValue");
                            int tlVal = (Integer) data.get("bloodDBP");
                            int thVal = (Integer) data.get("bloodSBP");
                            record.setHeartRate(heartVal);
                            record.setSystolic(thVal);
                            record.setDiastolic(tlVal);
                            emitter.onNext(Result.response(record));
                        } else if (code == 788) {
                            int ecgErr = (Integer) data.get("EcgStatus");
                            int ppgErr = (Integer) data.get("PPGStatus");
                            // A status of 1 from either ECG or PPG is emitted as an error Result
                            // item, so the stream keeps running rather than terminating.
                            if (ecgErr == 1 || ppgErr == 1) {
                                emitter.onNext(Result.error(new FingerConnectError()));
                            }
                        }
                    }
                }));
    }

    @Override
    public Completable stopMeasureECG() {
        // No connect is done first. If the client does not complete within 5 seconds, the
        // Completable fails with a TimeoutException.
        return RxE80Client.getInstance().appEcgTestEnd()
                .timeout(5, TimeUnit.SECONDS)
                .doOnComplete(() -> Timber.i("DISCONNECT ECG SUCCESS"));
    }

    @Override
    public List<DeviceMethod> supportedMethods() {
        return Arrays.asList(DeviceMethod.HCV_ECG, DeviceMethod.E80_SYNC);
    }

    @Override
    public Observable<Boolean> isConnectible(Context context, String hwid, String deviceName) {
        // The arguments are not used for the connection, which goes to this instance's own hwid. A
        // successful connect and vibration give true; any error in either step gives false, and
        // the stream emits exactly one value.
        return connect()
                .andThen(vibrateBand())
                .toSingleDefault(true)
                .toObservable()
                .onErrorResumeNext(Observable.just(false));
    }

    @Override
    public Completable setupMeasureInterval(int mins) {
        // The same mins value goes to all three monitors in order, each with a 10 s timeout; the
        // connect step has no timeout, and a failure stops the remaining settings.
        return connect()
                .doOnComplete(()-> Timber.e("connect completeeeee"))
                .andThen(Completable.defer(() -> configHeartRate(mins)))
                .andThen(Completable.defer(() -> configBloodOxygen(mins)))
                .andThen(Completable.defer(() -> configTemperature(mins)))
                ;
    }

    @Override
    public Completable setup() {
        Timber.e("setting up device");
        // Same sequence as setupMeasureInterval with DEFAULT_MEASURE_INTERVAL, followed by the
        // theme and the language, all sent in one connection chain.
        return connect()
                .andThen(Completable.defer(() -> configHeartRate(DEFAULT_MEASURE_INTERVAL)))
                .andThen(Completable.defer(() -> configBloodOxygen(DEFAULT_MEASURE_INTERVAL)))
                .andThen(Completable.defer(() -> configTemperature(DEFAULT_MEASURE_INTERVAL)))
                .andThen(Completable.defer(() -> configMainTheme(3)))
                .andThen(Completable.defer(() -> configLanguage(0)));
    }

    private Completable vibrateBand() {
        return RxE80Client.getInstance().appFindDevice(1, 3, 1);
    }

    private Completable connect() {
        // Uses the application context instead of the constructor's context, unlike
        // readDeviceStatus.
        return RxE80Client.getInstance().connectBle(hwid, App.self().getApplicationContext());
    }

    /**
     * Every config step fails with a TimeoutException if the client takes longer than 10 seconds.
     */
    private Completable configHeartRate(int interval) {
        return RxE80Client.getInstance()
                .settingHeartMonitor(1, interval)
                .timeout(10, TimeUnit.SECONDS);
    }

    private Completable configBloodOxygen(int interval) {
        return RxE80Client.getInstance()
                .settingBloodOxygenModeMonitor(true, interval)
                .timeout(10, TimeUnit.SECONDS);
    }

    private Completable configTemperature(int interval) {
        return RxE80Client.getInstance()
                .settingTemperatureMonitor(true, interval)
                .timeout(10, TimeUnit.SECONDS);
    }

    private Completable configLanguage(int language) {
        return RxE80Client.getInstance()
                .settingLanguage(language)
                .timeout(10, TimeUnit.SECONDS);
    }

    private Completable configMainTheme(int theme) {
        return RxE80Client.getInstance()
                .settingMainTheme(theme)
                .timeout(10, TimeUnit.SECONDS);
    }

    @Override
    public Completable remove(HealthDeviceRepository rm, RemoteUserRepository rr) {
        // The disconnect runs as soon as remove() is called, before anyone subscribes, and the
        // returned Completable is already complete.
        RxE80Client.getInstance().disconnectBle();
        return Completable.complete();
    }
}
