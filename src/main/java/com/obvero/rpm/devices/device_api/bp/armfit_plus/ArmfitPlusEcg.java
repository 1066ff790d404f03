/*
 * Connects to the cuff over BLE and sends it commands. It rebuilds notification bytes into frames,
 * each with an 0xA5 header, an inverted-byte check, a little-endian length and a CRC8 trailer, and
 * each frame advances a named task through taskState. startMeasureEcg opens its own connection and
 * turns each finished real-time frame into a MeasureRecord. connect instead pushes every
 * notification into the publisher relay, which streamFile and getFileList subscribe to before
 * sending their read commands. Each stream waits for its task to reach FINISHED under a 30 s
 * timeout, and connect must have completed first, because the relay does not replay earlier bytes.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import android.content.Context;
import android.content.res.Resources;

import com.obvero.omh.schema.Point;
import com.obvero.rpm.data.model.MeasureRecord;
import com.obvero.rpm.devices.RxBleManager;
import com.obvero.rpm.devices.device_api.bp.AndesfitBPData;
import com.obvero.rpm.devices.device_api.ecg.Er1BleCmd;
import com.obvero.rpm.devices.device_api.ecg.Er1BleResponse;
import com.obvero.rpm.devices.device_api.ecg.IVBeatEcg;
import com.obvero.rpm.devices.device_api.ecg.ReadFileTask;
import com.obvero.rpm.devices.device_api.ecg.bean.FileBean;
import com.obvero.rpm.devices.device_api.ecg.format.FileInfo;
import com.obvero.rpm.devices.device_api.holter.vitom.CRCUtils;
import com.obvero.rpm.devices.device_api.holter.vitom.DeviceInfo;
import com.obvero.rpm.devices.device_method.DeviceMethod;
import com.obvero.rpm.helper.StringHelper;
import com.obvero.rpm.helper.UtilsKt;
import com.obvero.rpm.helper.bluetooth.IDLBluetoothHelper;
import com.obvero.rpm.helper.rxjava.RetryWithDelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleClient;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Result;

import timber.log.Timber;

public class ArmfitPlusEcg implements IVBeatEcg {
    Context mContext;
    String mMacAddress;
    RxBleManager rxBleManager;
    RxBleClient rxBleClient;
    private final String SERVICE_UUID = "14839ac4-7d7e-415c-9a42-167340cf2339";

    /**
     * Holds connect's notification subscription and startMeasureEcg's connection, so clear() in
     * connect or stopMeasureECG disposes both.
     */
    CompositeDisposable disposable = new CompositeDisposable();
    private final String WRITE = "8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3";
    private final UUID WRITE_UUID = UUID.fromString(WRITE);

    private final String NOTIFY = "0734594a-a8e7-4b1a-a6b1-cd5243059a57";
    private final UUID NOTIFY_UUID = UUID.fromString(NOTIFY);

    /**
     * Tasks keyed by name ("realtime", "getFileList" or a file name). The streams look a task up
     * on every notification, so replacing an entry sends later bytes to the new task.
     */
    HashMap<String, ReadFileTask> onGoingTasks = new HashMap<>();
    /**
     * Receives every notification from the connection opened by connect. As a relay it keeps no
     * history, so subscribers see only bytes arriving after they subscribe.
     */
    private final PublishRelay<byte[]> publisher = PublishRelay.create();
    /**
     * Sample spacing in milliseconds: 1000 / 125 gives 8, one ECG sample every 8 ms.
     */
    private static final long ECG_TS = 1000L / 125L;

    public ArmfitPlusEcg(Context context, String macAddress) {
        mMacAddress = macAddress;
        mContext = context;
        // If RxBleManager construction throws, the error is dropped and rxBleManager stays null
        // until connect or startMeasureEcg assigns a new one.
        try {
            rxBleManager = new RxBleManager(context, macAddress);
        } catch (Exception ignored) {
        }
    }


    @Override
    public List<DeviceMethod> supportedMethods() {
        return Arrays.asList(DeviceMethod.VBEAT_ECG, DeviceMethod.SYNC_VBEAT);
    }

    @Override
    public Observable<Boolean> isConnectible(Context context, String deviceMac, String deviceName) {
        // Emits a single true once setupDevice succeeds; a failure reaches the subscriber as an
        // error rather than false.
        return IDLBluetoothHelper.setupDevice(context, deviceMac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .map(rxBleDevice -> true);
    }

    @Override
    public Completable setup() {
        // Nothing to prepare here; connection work is done in connect or startMeasureEcg.
        return Completable.complete();
    }

    public byte[] content(byte[] data) {
        ByteBuffer temp = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        byte type = temp.get(0);
        byte major = temp.get(1);
        byte id = temp.get(2);
        byte length = temp.get(3);
        byte sub = temp.get(4);
        // Bytes 5 and 6 hold a little-endian signed payload length and the payload starts at
        // offset 7, so a length of 3 returns bytes 7 to 9. If data is shorter than 7 + len,
        // copyOfRange pads the result with zeros.
        short len = temp.getShort(5);
        Timber.i("len %d", len);
        byte[] content = Arrays.copyOfRange(data, 7, len + 7);
        return content;
    }

    public AndesfitBPData toAndesfitBPData(byte[] data , AtomicLong fromTS){
        AndesfitBPData andesfitBPData = new AndesfitBPData(data);
        andesfitBPData.buildArmFitData();
        // Stamps the reading with the window from fromTS to now, then moves fromTS to now so the
        // next call's window starts where this one ended.
        long toTS = System.currentTimeMillis();
        andesfitBPData.setStartTime(fromTS.get());
        andesfitBPData.setEndTime(toTS);
        fromTS.set(toTS);
        return andesfitBPData;

    }
    public Result<MeasureRecord> bytesToMeasureResult(byte[] data, AtomicLong from, AtomicLong to) {
        long fromTime = from.get();
        long toTime = System.currentTimeMillis();

        ArmfitPlusBPData armfitPlusBPData = new ArmfitPlusBPData(data);
        // The frame type picks what is filled: 0 sets heart rate from bping, 1 sets systolic,
        // diastolic and heart rate, 2 and 3 set heart rate and ECG points, and any other type
        // leaves only the time bounds.
        int type = armfitPlusBPData.rtWave.type;

        MeasureRecord measureRecord = MeasureRecord.buildFromHolterMeasure();
        // For non-ECG types the record spans from the previous call's wall-clock time, kept in to,
        // up to now. to advances on every call.
        measureRecord.setFrom(to.getAndSet(toTime));
        measureRecord.setTo(toTime);

        switch (type) {
            case 0:
                measureRecord.setHeartRate((int) armfitPlusBPData.rtWave.bping.pulseRate);
                break;
            case 1:
                measureRecord.setSystolic(armfitPlusBPData.rtWave.bpResult.systolicPressure);
                measureRecord.setDiastolic(armfitPlusBPData.rtWave.bpResult.diastolicPressure);
                measureRecord.setHeartRate((int)armfitPlusBPData.rtWave.bpResult.pulseRate);
                break;
            case 2:
            case 3:
                measureRecord.setHeartRate((int)armfitPlusBPData.rtWave.ecging.pulseRate);
                List<Short> values = armfitPlusBPData.rtWave.waveform.wave_list;
                // from advances by sample count times 8 ms rather than to the wall clock, so
                // samples of successive frames stay evenly spaced. For 125 samples, newFrom =
                // fromTime + 1000.
                long newFrom = fromTime + ECG_TS * values.size();
                List<Point> points = new ArrayList<>();
                for (int i = 0; i < values.size(); i++) {
                    //STANDARD ECG
                    double value = ((double) values.get(i) * 1800 * 1.0035 / (double) 732119.04) * 100;
                    points.add(new Point((int) value, fromTime + i * ECG_TS));
                }
                // Replaces the from set above with the sample clock, so the record starts at its
                // first point.
                measureRecord.setFrom(fromTime);
                measureRecord.setTo(toTime);
                measureRecord.setEcgs(points);
                from.set(newFrom);
                break;
            default:
                break;
        }


        return (Result<MeasureRecord>) UtilsKt.toResultSuccess(measureRecord);
    }

    /**
     * Handle BLE File State
     * 1. Config File Task
     * 2. Handle PKG
     * 3. Send Request For further PKG
     * 4. Response to cmd
     *
     * @param task     file task
     * @param response ble response
     * @throws Resources.NotFoundException no file data was received
     */
    private void taskState(ReadFileTask task, Er1BleResponse.Er1Response response) {
        // Each CRC-valid frame advances the task one step. The streams emit only once status
        // becomes FINISHED, which the FINISH, FILE_LIST and REAL_TIME branches set.
        switch (task.getCmdState()) {
            case INITIAL:
                // collect file size to task
                task.configReadFileTask(response, toUInt(response.getContent()));
                // Package type 1 starts reading at offset 0. Any other type records result 1 and
                // ends the read at once.
                if (response.getPkgType() == 1) {
                    sendRequestForPkg(0);
                    task.increasePkg();
                    task.setCmdState(ReadFileTask.CmdState.ON_GOING);
                } else {
                    Timber.i("Pkg Type %d", response.getPkgType());
                    task.setResult(1);
                    task.setCmdState(ReadFileTask.CmdState.FINISH);
                    sendFinishCmd();
                }
                break;
            case ON_GOING:
                if (response.getContent().length > 0) {
                    task.addFileData(response.getContent());
                }
                // The next request's offset is the count of bytes already collected. A 4096-byte
                // file arriving in 512-byte packets asks for 512, 1024 and so on until 4096.
                if (task.getFileData().length < task.getTotalFileSize()) {
                    // not finish
                    sendRequestForPkg(task.getFileData().length);
                    task.increasePkg();
                } else {
                    // end this task
                    if (task.getFileData().length > 0) {
                        task.setResult(0);
                    }
                    sendFinishCmd();
                    task.setCmdState(ReadFileTask.CmdState.FINISH);
                }
                break;
            case FINISH:
                // Handles the reply to the end-of-read command. The exception propagates out
                // through handleDataPool and errors the subscribing stream.
                if (task.isFileDataEmpty()) {
                    throw new Resources.NotFoundException("Can not sync with device. Please restart the Visual Beats");
                }
                task.setStatus(ReadFileTask.Status.FINISHED);
                break;
            case DEVICE_INFO:
                DeviceInfo deviceInfo = new DeviceInfo(response.getContent());
                String deviceInfojson = deviceInfo.toString();
                Timber.i("device_info=%s", deviceInfojson);
                break;
            case FILE_LIST:

                new Er1BleResponse().getFileList(response.getContent());
                // The raw content is kept as file data, and fetchFileList parses it later through
                // FileInfo.
                task.setFileData(response.getContent());
                task.setStatus(ReadFileTask.Status.FINISHED);
                break;
            case REAL_TIME:
                // Each real-time frame completes its task at once, and startMeasureEcg then swaps
                // in a fresh task for the next frame.
                task.setFileData(response.getContent());
                task.setStatus(ReadFileTask.Status.FINISHED);
                break;
            default:
                break;
        }
    }


    // PROTOCOL HELPER

    /**
     * send cmd for the list of read value files
     */

    private void sendReadFileList() {
        sendBleCmd(UniversalBleCmd.getFileList());
    }


    /**
     * send cmd for read file detail
     *
     * @param filename The name of the read file
     */

    private void sendReadFileCmd(byte[] filename) {
        sendBleCmd(Er1BleCmd.readFileStart(filename, 0));
    }

    /**
     * Send cmd to ble device in request to read more data from the file
     *
     * @param offset offset is the amount of data that has already been read
     */
    private void sendRequestForPkg(int offset) {
        sendBleCmd(Er1BleCmd.readFileData(offset));
    }


    /**
     * Send cmd to ble device in request to finish reading the file
     */
    private void sendFinishCmd() {
        sendBleCmd(Er1BleCmd.readFileEnd());
    }


    // VIRTUAL BLE WRITE

    private void sendBleCmd(byte[] cmd) {
        // Fire and forget: the write's result, and any error left after RetryWithDelay(3, 1000),
        // are discarded. Replies come back on the notification stream, not from this write.
        rxBleManager.writeCharacteristic(this.WRITE_UUID, cmd)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 1000))
                .subscribe((data, error) -> {
                });
    }

    /**
     * Opens a dedicated connection, sends switchState(0), subscribes to notifications and emits
     * one MeasureRecord result per finished real-time frame.
     */
    @Override
    public Observable<Result<MeasureRecord>> startMeasureEcg() {
        String taskName = "realtime";
        onGoingTasks.put(taskName, new ReadFileTask(taskName));
        onGoingTasks.get(taskName).setCmdState(ReadFileTask.CmdState.REAL_TIME);

        // The new manager replaces any previous one, so later sendBleCmd calls also write through
        // this connection.
        rxBleManager = new RxBleManager(mContext, mMacAddress);
        // This local shadows the field. The connection is also added to the field so that
        // stopMeasureECG's disposable.clear() reaches it, as does disposing the returned Observable.
        CompositeDisposable disposable = new CompositeDisposable();
        // from tracks the ECG sample clock and to tracks the wall-clock end of the last record;
        // both start at now.
        AtomicLong from = new AtomicLong(System.currentTimeMillis());
        AtomicLong to = new AtomicLong(System.currentTimeMillis());

        return Observable.create(emitter -> {
            // Notifications are enabled only after the switchState(0) write succeeds. The
            // notification Observable is then flattened into raw byte arrays.
            Disposable connect = rxBleManager.connect(true)
                    .subscribeOn(Schedulers.io())
                    .flatMapSingle(rxBleConnection -> rxBleManager.writeCharacteristic(WRITE_UUID, ArmfitPlusCmd.switchState(0)))
                    .flatMap(bytes -> rxBleManager.setupNotification(NOTIFY_UUID))
                    .flatMap(observable -> observable)
                    .map(bytes -> {
                        // Looked up on every notification, because the map below replaces the
                        // entry after each finished frame.
                        ReadFileTask task = onGoingTasks.get(taskName);

                        if (task == null) {
                            Timber.e("task cannot be null: %s", taskName);
                            throw new Exception("null task");
                        }

                        // add all data from service to pool
                        task.addPool(bytes);
                        // Bytes after the last complete frame stay in the pool for the next
                        // notification.
                        task.setPool(handleDataPool(task, task.getPool()));
                        return task;
                    })
                    .filter(task -> task.getStatus() == ReadFileTask.Status.FINISHED)
                    .timeout(30, TimeUnit.SECONDS)
                    .map(task -> {
                        // The timeout above errors the stream if 30 s pass without a finished
                        // frame. The next task inherits the leftover pool, so a frame split across
                        // notifications is kept.
                        byte[] frame = task.getFileData();
                        ReadFileTask next = new ReadFileTask(taskName);
                        next.setCmdState(ReadFileTask.CmdState.REAL_TIME);
                        next.setPool(task.getPool());
                        onGoingTasks.put(taskName, next);
                        return frame;
                    })
                    .map(data -> {
                        return bytesToMeasureResult(data, from, to);

                    })
                    .subscribe(emitter::onNext, emitter::onError);

            disposable.add(connect);
            this.disposable.add(connect);
            emitter.setCancellable(disposable::clear);
        });
    }

    @Override
    public Completable stopMeasureECG() {
        // Clearing the field disposes the realtime connection and also connect's notification
        // subscription, so streamFile and fetchFileList stop receiving bytes.
        disposable.clear();
        return Completable.complete();
    }


    @Override
    public Completable connect(String mac) {
        Timber.i("connect: %s", mac);
        // Disposing earlier subscriptions first closes any previous connection before a new
        // manager is created for mac.
        disposable.clear();
        mMacAddress = mac;
        rxBleManager = new RxBleManager(mContext, mac);

        // Completes one second after notifications are enabled, before any bytes flow. The
        // connection lives in the field disposable, so disposing this Completable does not close
        // it.
        return Completable.create(emitter -> {
            disposable.add(rxBleManager
                    .connect(true)
                    .subscribeOn(Schedulers.io())
                    .flatMapSingle(connection -> connection.requestMtu(203).map(it -> connection))
                    .flatMap(connection -> connection.setupNotification(NOTIFY_UUID, NotificationSetupMode.QUICK_SETUP))
                    .delay(1L, TimeUnit.SECONDS)
                    .doOnNext(notificationObservable -> emitter.onComplete())
                    .flatMap(p -> p)
                    .doOnNext(publisher)
                    .subscribe(bytes -> {
                    }, throwable -> {
                        // After onComplete the emitter reports itself disposed, so a later
                        // connection error is dropped rather than reported.
                        if (!emitter.isDisposed()) {
                            emitter.onError(throwable);
                        }
                    })
            );
        });
    }

    /**
     * stream a file from the device
     */
    @Override
    public Single<byte[]> streamFile(String filename) {
        // The name is sent as its character codes followed by two zero bytes, so "A1" becomes 41
        // 31 00 00.
        byte[] filenameArray = StringHelper.hex2bytes(this.asciiToHexString(filename).concat("0000"));

        Timber.i("stream file filename=%s name=%s", StringHelper.arrToHexStr(filenameArray), filename);

        // A fresh task replaces any earlier one under the same name, so this read's bytes go to a
        // new task.
        onGoingTasks.put(filename, new ReadFileTask(filename));
        byte[] finalFilenameArray = filenameArray;

        // mergeWith subscribes to the relay before running the action, so the reply cannot arrive
        // before anyone listens. The timeout sits after the filter, so the whole file must finish
        // within 30 s, and firstOrError then ends the subscription.
        return publisher
                .mergeWith(Completable.fromAction(() -> sendReadFileCmd(finalFilenameArray)))
                .subscribeOn(Schedulers.io())
                .map(bytes -> {
                    ReadFileTask task = onGoingTasks.get(filename);

                    if (task == null) {
                        Timber.e("task cannot be null: %s", filename);
                        throw new Exception("null task");
                    }

                    // add all data from service to pool
                    task.addPool(bytes);
                    task.setPool(handleDataPool(task, task.getPool()));
                    return task;
                })
                .filter(task -> task.getStatus() == ReadFileTask.Status.FINISHED)
                .timeout(30, TimeUnit.SECONDS)
                .map(ReadFileTask::getFileData)
                .map(bytes -> {
                    Timber.i(StringHelper.arrToHexStr(bytes));
                    Timber.i("final length %d", bytes.length);
                    return bytes;
                })
                .firstOrError();
    }

    /**
     * fetch file list
     */
    @Override
    public Single<FileInfo> fetchFileList() {
        String taskName = "getFileList";
        // Reads the raw list through getFileList, parses it into FileInfo and logs each entry's
        // time and date.
        return getFileList(taskName)
                .subscribeOn(Schedulers.io())
                .map(FileInfo::new)
                .doOnSuccess(fileInfo -> {
                    // log time and date of each file
                    for (FileBean file : fileInfo.getFiles()) {
                        Timber.i("vbeat file %s date %s", file.getTimeString(), file.getDate().toString());
                    }
                });
    }

    public Single<byte[]> getFileList(String taskName) {
        // Same flow as streamFile, but the task starts in FILE_LIST state, so the first valid
        // frame's content is the whole result.
        Timber.i("stream file task name %s", taskName);
        onGoingTasks.put(taskName, new ReadFileTask(taskName));
        onGoingTasks.get(taskName).setCmdState(ReadFileTask.CmdState.FILE_LIST);

        return publisher
                .mergeWith(Completable.fromAction(() -> sendReadFileList()))
                .subscribeOn(Schedulers.io())
                .map(bytes -> {
                    ReadFileTask task = onGoingTasks.get(taskName);

                    if (task == null) {
                        Timber.e("task cannot be null: %s", taskName);
                        throw new Exception("null task");
                    }

                    // add all data from service to pool
                    task.addPool(bytes);
                    task.setPool(handleDataPool(task, task.getPool()));
                    return task;
                })
                .filter(task -> task.getStatus() == ReadFileTask.Status.FINISHED)
                .timeout(30, TimeUnit.SECONDS)
                .map(ReadFileTask::getFileData)
                .firstOrError();
    }


    /**
     * @param task task to store data and status
     * @param pool the processing data pool
     * @return the data left unprocessed
     * @throws Resources.NotFoundException device has some error
     */
    private byte[] handleDataPool(ReadFileTask task, byte[] pool) throws Resources.NotFoundException {
        // incomplete task data
        if (pool.length < 8) {
            return pool;
        }

        // Frame layout: 0xA5, a byte equal to the complement of the next byte, further header
        // bytes, a 2-byte little-endian content length at offsets 5 and 6, the content, then a
        // CRC8 byte, 8 + content bytes in all. The loop stops at pool.length - 8 so offsets i+5
        // and i+6 stay in range.
        for (int i = 0; i < pool.length - 7; i++) {
            // Byte0 - Fix Header | Byte1 - Inverted data of Byte2
            if (pool[i] == (byte) 0xA5 && pool[i + 1] == inv(pool[i + 2])) {
                // Byte5|6 Data Length| ... Data| Last Byte CRC
                int contentLength = toUInt(Arrays.copyOfRange(pool, i + 5,
                        i + 7));
                // Example: a header at i = 2 with content length 10 gives appendLength 2 + 8 + 10
                // = 20.
                int appendLength = i + 8 + contentLength;

                // If the frame is not complete yet, the whole pool is kept until more bytes arrive.
                if (appendLength > pool.length) {
                    return pool;
                }
                if (appendLength <= pool.length) {
                    // collect 1 full pkg
                    byte[] item = Arrays.copyOfRange(pool, i, appendLength);

                    // CRC8 Check
                    if (last(item) == CRCUtils.calCRC8(item)) {
                        // handle data
                        taskState(task, new Er1BleResponse().getEr1Response(item));
                    }

                    // A frame that fails the CRC never reaches taskState, but its bytes are still
                    // consumed, as are any bytes before i.
                    byte[] leastData = new byte[0];
                    int leastDataLen = pool.length - appendLength;

                    if (appendLength != pool.length) {
                        leastData = new byte[leastDataLen];
                        System.arraycopy(pool, appendLength, leastData, 0, leastDataLen);
                    }

                    // Recursing on the remainder handles several frames from one pool in order,
                    // one recursion level per frame.
                    return handleDataPool(task, leastData);
                }
            }
        }

        // With no header found, the whole pool is kept, leading bytes included, for a later call.
        return pool;
    }

    private int toUInt(byte[] bytes) {
        // Little-endian: {0x10, 0x02} gives 0x0210 = 528. Four bytes with the top bit set give a
        // negative int.
        int ret = 0;
        for (int i = 0; i < bytes.length; i++) {
            ret += (int) (bytes[i] & 0xFF) << (8 * i);
        }
        return ret;
    }

    private byte last(byte[] temp) {
        return temp[temp.length - 1];
    }

    public String asciiToHexString(String str) {
        // Each char becomes Integer.toHexString of its code with no padding, so "AB" gives "4142".
        StringBuffer sb = new StringBuffer();

        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            sb.append(Integer.toHexString((int) chars[i]));
        }

        return sb.toString();
    }

    private byte inv(byte in) {
        // Bitwise complement within one byte, used for the header check: 0x5A gives 0xA5.
        return (byte) (~in & 0xFF);
    }
}
