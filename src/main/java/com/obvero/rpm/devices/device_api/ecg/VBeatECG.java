/*
 * Drives one ECG device over BLE: it connects, writes command frames to one characteristic and
 * reassembles replies from notifications on another. connect feeds every notification into the
 * shared publisher relay. streamFile, getFileList and getRtWave register a ReadFileTask by name in
 * onGoingTasks, send their command, and pass each incoming chunk to handleTaskPool. There,
 * handleDataPool cuts complete frames out of the task's byte pool and taskState advances the task
 * until it is FINISHED. startMeasureEcg opens its own connection, polls real-time frames every
 * second, and turns each one into a MeasureRecord with rebuilt sample timestamps.
 */
package com.obvero.rpm.devices.device_api.ecg;

import android.content.Context;
import android.content.res.Resources;

import com.obvero.omh.schema.Point;
import com.obvero.rpm.data.model.MeasureRecord;
import com.obvero.rpm.devices.RxBleManager;
import com.obvero.rpm.devices.device_api.bp.armfit_plus.UniversalBleCmd;
import com.obvero.rpm.devices.device_api.ecg.bean.FileBean;
import com.obvero.rpm.devices.device_api.ecg.format.FileInfo;
import com.obvero.rpm.devices.device_api.holter.vitom.CRCUtils;
import com.obvero.rpm.devices.device_method.DeviceMethod;
import com.obvero.rpm.helper.StringHelper;
import com.obvero.rpm.helper.UtilsKt;
import com.obvero.rpm.helper.rxjava.RetryWithDelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Result;

import timber.log.Timber;

public class VBeatECG implements IVBeatEcg {
    Context mContext;
    RxBleManager rxBleManager;
    String mMacAddress;

    /**
     * Holds the connect pipeline; connect and stopMeasureECG clear it.
     */
    CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Holds the real-time measurement connection and its polling. It is cleared by stopMeasureECG
     * or by disposing the startMeasureEcg stream.
     */
    CompositeDisposable measureDisposable = new CompositeDisposable();

    private final String WRITE = "8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3";
    private final UUID WRITE_UUID = UUID.fromString(WRITE);
    private final String NOTIFY = "0734594a-a8e7-4b1a-a6b1-cd5243059a57";
    private final UUID NOTIFY_UUID = UUID.fromString(NOTIFY);
    /**
     * Receives every notification from the connect pipeline and passes it to whichever reads are
     * subscribed. Reads only see data after connect has been subscribed. A relay never terminates,
     * so read streams end only through firstOrError or timeout.
     */
    private final PublishRelay<byte[]> publisher = PublishRelay.create();
    /**
     * Tasks are keyed by name, and putting a task under an existing name replaces the old one, so
     * only one read per name is tracked.
     */
    HashMap<String, ReadFileTask> onGoingTasks = new HashMap<>();

    public VBeatECG(Context context, String macAddress) {
        mMacAddress = macAddress;
        mContext = context;
        try {
            rxBleManager = new RxBleManager(context, macAddress);
        } catch (Exception e) {

        }
    }

    @Override
    public Completable setup() {
        return syncTime();
    }


    /**
     * Same little-endian unsigned conversion as in Er1BleResponse. taskState uses it on the first
     * reply's content to get the total file size.
     */
    private int toUInt(byte[] bytes) {
        int sum = 0;
        for (int i = 0; i < bytes.length; i++) {
            sum += (bytes[i] & 0xFF) << (8 * i);
        }
        return sum;
    }

    /**
     * Returns the bitwise inverse of a byte, used to check that a frame's second and third bytes
     * are complements.
     */
    private byte inv(byte num) {
        return (byte) (~num&0xff);
    }

    private byte last(byte[] bytes) {
        return bytes[bytes.length - 1];
    }

    /**
     * Completes after the first successful write of the time-sync command. Clearing the local
     * disposable then drops the connection it opened.
     */
    public Completable syncTime() {

        CompositeDisposable disposable = new CompositeDisposable();
        return Completable.create(emitter -> disposable.add(rxBleManager.connect(true)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(rxBleConnection -> rxBleManager
                        .writeCharacteristic(WRITE_UUID, UniversalBleCmd.syncTime()))
                .subscribe(bytes -> {
                    Timber.i("synced time");
                    disposable.clear();
                    emitter.onComplete();
                }, throwable -> {
                    disposable.clear();
                    emitter.onError(throwable);
                })));
    }


    /**
     * The first write goes out one second after subscription. flatMapSingle lets writes overlap if
     * one takes longer than the interval.
     */
    public Observable<byte[]> pollRtWave() {
        return Observable.interval(1, TimeUnit.SECONDS)
                .flatMapSingle(v -> rxBleManager.writeCharacteristic(WRITE_UUID, Er1BleCmd.getRtRri()));
    }

    /**
     * Appends the chunk to the task's pool, extracts any complete frames, and keeps the leftover
     * bytes for the next chunk. An unknown task name makes the calling stream fail.
     */
    public ReadFileTask handleTaskPool(String task_name, byte[] pool) throws Exception {
        ReadFileTask readFileTask = onGoingTasks.get(task_name);
        if (readFileTask == null) {
            Timber.e("task cannot be null: %s", task_name);
            throw new Exception("null task");
        }
        // handle pool and task
        readFileTask.addPool(pool);
        byte[] newPool = handleDataPool(readFileTask, readFileTask.getPool());
        readFileTask.setPool(newPool);
        return readFileTask;
    }


    @Override
    public Observable<Result<MeasureRecord>> startMeasureEcg() {

        // A new task object replaces any earlier realtime task, so each session starts with its
        // own task.
        onGoingTasks.put("realtime", new ReadFileTask("realtime"));
        onGoingTasks.get("realtime").setCmdState(ReadFileTask.CmdState.REAL_TIME);

        CompositeDisposable disposable = measureDisposable;
        // A fresh manager replaces the one set by connect, so this method opens its own
        // connection.
        rxBleManager = new RxBleManager(mContext, mMacAddress);
        // startTime, lastRecordTime and first_data carry state from one frame to the next within a
        // session; bytesToMeasureResult updates them.
        AtomicLong startTime = new AtomicLong(System.currentTimeMillis());
        AtomicInteger lastRecordTime = new AtomicInteger(0);
        AtomicBoolean first_data = new AtomicBoolean(true);

        return Observable.create(emitter -> {
            // Each notification is run through the realtime task, and each finished frame is
            // parsed as VisualBeatData. Frames whose record time equals the last processed one are
            // dropped, and the rest become MeasureRecords. If no finished frame arrives for 30
            // seconds, the stream fails with a timeout.
            disposable.add(
                    rxBleManager.connect(true)
                            .subscribeOn(Schedulers.io())
                            .doOnNext(conn -> {
                                // Polling starts once per connection and its errors are ignored.
                                // Its replies arrive through the notification set up next.
                                disposable.add(
                                        pollRtWave().subscribe(bs -> Timber.i("On-going polling"), e -> {
                                        })
                                );
                            })
                            .flatMap(conn -> rxBleManager.setupNotification(NOTIFY_UUID))
                            .flatMap(bytesObservable -> bytesObservable)
                            .map(bytes -> handleTaskPool("realtime", bytes))
                            .filter((readFileTask -> readFileTask.getStatus() == ReadFileTask.Status.FINISHED))
                            .timeout(30, TimeUnit.SECONDS)
                            .map(readFileTask -> readFileTask.getFileData())
                            .map(v -> new VisualBeatData(v))
                            .filter(v -> v.status.record_time != lastRecordTime.get())
                            .map(v -> bytesToMeasureResult(v, startTime, lastRecordTime, first_data))
                            .subscribe(data -> emitter.onNext(data), throwable -> emitter.onError(throwable))
            );
            // handle when disposed
            emitter.setCancellable(disposable::clear);
        });
    }

    /**
     * Sample spacing in milliseconds, since timestamps are built from System.currentTimeMillis.
     * The threshold is 20 samples, or 160 ms.
     */
    private static final long ECG_TS = 8;
    private static final long ECG_MISSING_THRESHOLD = 20 * ECG_TS;

    /**
     * Lays the frame's samples on a time line that continues from the previous frame. The expected
     * end is sTime plus 8 ms per sample. On the first non-empty frame, or when now is more than
     * 160 ms past the expected end, sTime is moved so the frame ends at now. If the gap is still
     * over 32 ms, samples are spaced 9 ms apart instead of 8 so the time line catches up.
     */
    public Result<MeasureRecord> bytesToMeasureResult(VisualBeatData vBeat, AtomicLong startTime, AtomicInteger lastRecordTime, AtomicBoolean first_data) {
        List<Integer> digitalSignals = vBeat.rtWave.wave_data;
        long sTime = startTime.get();

        long timenow  = System.currentTimeMillis();
        int interval = digitalSignals.size();
        long ecg_total = ECG_TS * interval;

        Timber.tag("Overlap").i("Record processed %d", vBeat.status.record_time);
        Timber.tag("Overlap").i("Record len %d", vBeat.rtWave.sampling_num);


        lastRecordTime.set(vBeat.status.record_time);

        // if the first data
        // set the startTime as timeMillis as setting startTime + ecgSize to timeMillis
        if ((interval > 0 && first_data.compareAndSet(true, false))
                || ((timenow - (sTime + ecg_total)) > ECG_MISSING_THRESHOLD)) {
            // After this move the gap is zero, so skip stays 0 for that frame.
            sTime = timenow - ecg_total;
        }



        // Example with 125 samples and startTime S. At now = S+1100 the gap is 100 ms, which is
        // under 160 but over 32. The samples are then 9 ms apart, tsEnd is S+1116, and the next
        // start is S+1125. At now = S+1200 the gap is 200 ms, so sTime becomes S+200 and the
        // samples are 8 ms apart.
        long skip = 0;
        if ((timenow - (sTime + ecg_total)) > (ECG_MISSING_THRESHOLD / 5)) {
            skip = 1;
        }

        MeasureRecord measureRecord = MeasureRecord.buildFromHolterMeasure();
        List<Point> graph = new ArrayList<>();
        long ts;
        for (int j = 0; j < digitalSignals.size(); j++) {
            ts = sTime + ((skip + ECG_TS) * j);
            // Each raw sample is scaled by a fixed factor and truncated to int for its graph
            // point.
            double mv = (double) digitalSignals.get(j) * 1800 * 1.0035 / 732119.04 * 100.0;
            graph.add(new Point((int) mv, ts));
        }
        // With zero samples, tsEnd equals sTime and the next start is one step later.
        long tsEnd = sTime + (Math.max((interval - 1), 0) * (ECG_TS + skip));
        measureRecord.setTo(tsEnd);
        measureRecord.setFrom(sTime);
        measureRecord.setEcgs(graph);

        // The next frame continues one step after this frame's last sample.
        long newStartTime = (tsEnd + (ECG_TS + skip));
        startTime.set(newStartTime);

        measureRecord.setHeartRate((int) vBeat.status.hr);
        measureRecord.setBattery((int) vBeat.status.percent);

        return (Result) UtilsKt.toResultSuccess(measureRecord);
    }



    @Override
    public List<DeviceMethod> supportedMethods() {
        return Arrays.asList(DeviceMethod.VBEAT_ECG, DeviceMethod.SYNC_VBEAT);
    }

    /**
     * Replaces the manager and any earlier connect pipeline, requests an MTU of 203 and enables
     * notifications. It completes one second after notifications are set up, and from then on
     * every notification is forwarded to the publisher. The connection lives in disposable, so it
     * stays open after completion. Once completed the emitter counts as disposed, so later
     * connection errors are not reported.
     */
    @Override
    public Completable connect(String bMacAddress) {

        Timber.i("connect: %s", bMacAddress);
        disposable.clear();
        mMacAddress = bMacAddress;
        rxBleManager = new RxBleManager(mContext, mMacAddress);
        return Completable.create(emitter -> {

            disposable.add(
                    rxBleManager.connect(true)
                            .subscribeOn(Schedulers.io())
                            .flatMapSingle(rxBleConnection -> rxBleConnection.requestMtu(203)
                                    .map(ls -> rxBleConnection))
                            .flatMap(rxBleConnection -> rxBleConnection
                                    .setupNotification(NOTIFY_UUID, NotificationSetupMode.QUICK_SETUP))
                            .delay(1, TimeUnit.SECONDS)
                            .doOnNext(obs -> emitter.onComplete())
                            .flatMap(observable -> observable)
                            .doOnNext(publisher)
                            .subscribe(v -> {
                            }, e -> {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(e);
                                }
                            }
                            ));
        });


    }


    /**
     * Joins each character's code in hex without padding, so "AB" becomes "4142".
     */
    public String asciiToHexString(String value) {
        StringBuilder sb = new StringBuilder();
        //将ascii转成char类型的数组
        char[] chars = value.toCharArray();
        for (char aChar : chars) {
            //将请char数组中的每个字符转成int类型，在将int类型转成16禁止str
            sb.append(Integer.toHexString(aChar));
        }
        return sb.toString();
    }

    /**
     * Same read pattern as streamFile but sends the real-time request. The task under task_name
     * must already exist, because handleTaskPool only looks it up.
     */
    public Single<byte[]> getRtWave(String task_name) {
        return publisher
                .mergeWith(Completable.fromAction(() -> sendGetRtWave()))
                .subscribeOn(Schedulers.io())
                .map(bytes -> handleTaskPool(task_name, bytes))
                .filter((readFileTask -> readFileTask.getStatus() == ReadFileTask.Status.FINISHED))
                .timeout(30, TimeUnit.SECONDS)
                .map(readFileTask -> readFileTask.getFileData())
                .firstOrError();
    }

    /**
     * Reads a whole file. It registers a fresh task and sends the start command, and taskState
     * then requests chunks until the reported size is reached. The file bytes are emitted once the
     * task is FINISHED, and the read fails if no finished task appears within 30 seconds.
     */
    @Override
    public Single<byte[]> streamFile(String file_name) {
        // The hex codes plus "0000" add two zero bytes after the name. readFileStart then copies
        // at most 15 bytes of this into its name field.
        String ascii = asciiToHexString(file_name).concat("0000");
        byte[] bytes = StringHelper.hex2bytes(ascii);
        Timber.i("stream file filename=%s name=%s", StringHelper.arrToHexStr(bytes), file_name);
        onGoingTasks.put(file_name, new ReadFileTask(file_name));
        // Merging the send as a Completable makes the write run when the stream is subscribed,
        // while the relay supplies the replies.
        return publisher
                .mergeWith(Completable.fromAction(() -> sendReadFileCmd(bytes)))
                .subscribeOn(Schedulers.io())
                .map(bs -> handleTaskPool(file_name, bs))
                .filter((readFileTask -> readFileTask.getStatus() == ReadFileTask.Status.FINISHED))
                .timeout(30, TimeUnit.SECONDS)
                .map(readFileTask -> readFileTask.getFileData())
                .firstOrError();

    }

    @Override
    public Single<FileInfo> fetchFileList() {

        return getFileList("getFileList")
                .subscribeOn(Schedulers.io())
                .map(FileInfo::new)
                .doOnSuccess(fileInfo -> {
                    for (FileBean fileBean : fileInfo.getFiles()) {
                        Timber.i("vbeat file %s date %s", fileBean.getTimeString(), fileBean.getDate().toString());
                    }
                });

    }

    /**
     * Uses the FILE_LIST state, so the first valid reply frame finishes the task, with its content
     * as the data.
     */
    public Single<byte[]> getFileList(String task_name) {
        Timber.i("stream file task name %s", task_name);
        onGoingTasks.put(task_name, new ReadFileTask(task_name));
        onGoingTasks.get(task_name).setCmdState(ReadFileTask.CmdState.FILE_LIST);
        return publisher.mergeWith(Completable.fromAction(() -> sendReadFileList()))
                .subscribeOn(Schedulers.io())
                .map(bytes -> handleTaskPool(task_name, bytes))
                .filter((readFileTask -> readFileTask.getStatus() == ReadFileTask.Status.FINISHED))
                .timeout(30, TimeUnit.SECONDS)
                .map(readFileTask -> readFileTask.getFileData())
                .firstOrError();
    }

    /**
     * Writes the frame without waiting for the result, retrying through RetryWithDelay(3, 1000).
     * The result and any final error are discarded.
     */
    private void sendBleCmd(byte[] bytes) {
        rxBleManager.writeCharacteristic(WRITE_UUID, bytes)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 1000))
                .subscribe((data, e) -> {});
    }

    private void sendGetRtWave() {
        sendBleCmd(Er1BleCmd.getRtRri());
    }

    private void sendReadFileList() {
        sendBleCmd(UniversalBleCmd.getFileList());
    }

    private void sendReadFileCmd(byte[] bytes) {
        sendBleCmd(Er1BleCmd.readFileStart(bytes, 0));
    }

    private void sendRequestForPkg(int offset) {
        sendBleCmd(Er1BleCmd.readFileData(offset));
    }
    private void sendFinishCmd() {
        sendBleCmd(Er1BleCmd.readFileEnd());
    }

    /**
     * Advances one task for one valid frame according to its state. INITIAL reads the total size
     * from the content, then either starts chunk requests (package type 1) or ends with result 1.
     * ON_GOING appends the content and either requests the next offset or sends the end command.
     * FINISH, reached on the reply to the end command, marks the task FINISHED. FILE_LIST and
     * REAL_TIME take the frame content as the result at once.
     */
    private void taskState(ReadFileTask task, Er1BleResponse.Er1Response response ) throws Resources.NotFoundException {
        if (task.getCmdState() == ReadFileTask.CmdState.INITIAL) {
            task.configReadFileTask(response, toUInt(response.getContent()));
            if (response.getPkgType() == 0x01) {
                sendRequestForPkg(0);
                task.setCmdState(ReadFileTask.CmdState.ON_GOING);
            } else {
                Timber.i("Pkg Type %d", response.getPkgType());
                task.setResult(1);
                task.setCmdState(ReadFileTask.CmdState.FINISH);
                sendFinishCmd();
            }
            return;
        }

        byte[] content = response.getContent();
        if (task.getCmdState() == ReadFileTask.CmdState.ON_GOING) {
            if (content.length > 0) {
                task.addFileData(content);
            }

            // Requests follow the bytes received. For 1000 bytes in 200-byte chunks, INITIAL asks
            // for offset 0, the later requests are 200, 400, 600 and 800, and the end command
            // follows the fifth chunk.
            if (task.getFileData().length < task.getTotalFileSize()) {
                sendRequestForPkg(task.getFileData().length);
            } else {
                // Result 0 is set only when some data arrived.
                if(task.getFileData().length > 0) {
                    task.setResult(0);
                }
                sendFinishCmd();
                task.setCmdState(ReadFileTask.CmdState.FINISH);
            }
            return;
        }
        if (task.getCmdState() == ReadFileTask.CmdState.FINISH) {
            if (task.isFileDataEmpty()) {
                // The exception leaves through handleTaskPool's map, so the read stream fails with
                // it.
                throw new Resources.NotFoundException("Can not sync with device. Please restart the Visual Beats");
            }
            task.setStatus(ReadFileTask.Status.FINISHED);
            return;
        }

        if (task.getCmdState() == ReadFileTask.CmdState.FILE_LIST){
            Er1BleResponse er1BleResponse = new Er1BleResponse();
            Er1BleResponse.FileList fileList = er1BleResponse.getFileList(response.getContent());
            for (byte[] sk: fileList.fileList) {
                Timber.i("File time %s %d", StringHelper.arrToHexStr(sk), sk.length);
            }
            task.setFileData(response.getContent());
            task.setStatus(ReadFileTask.Status.FINISHED);
            return;
        }

        if (task.getCmdState() == ReadFileTask.CmdState.REAL_TIME) {
            task.setFileData(response.getContent());
            task.setStatus(ReadFileTask.Status.FINISHED);
            return;
        }

    }

    /**
     * Scans for a frame start: 0xa5, followed by a command byte whose inverse is the next byte.
     * The content length at i+5..i+6 gives a frame of len+8 bytes. An incomplete frame leaves the
     * pool as it is. A complete frame goes to taskState only if its last byte matches the CRC8.
     * Everything up to the frame's end, including bytes before i, is then dropped and the rest is
     * scanned again. If no start is found, the pool comes back unchanged.
     */
    private byte[] handleDataPool(ReadFileTask readFileTask, byte[] pool) throws Resources.NotFoundException {
        if (pool.length < 8) {
            return  pool;
        }

        // The basic loop of the entire thing is to read all the packets from the 1st index
        // then look for it's own packet and if there exists the possibility of the LENGTH bytes
        // then get that packet and remove it from the data pool
        // At last, if no packet the left (i.e. rest's length == 0), then return the empty
        // but if there is incomplete packet the left, then return the incomplete packet
        for (int i = 0; i < (pool.length - 7); i++) {
            // The loop bound keeps i+6 inside the pool, so the length bytes can always be read.
            if (
                    (pool[i] == (byte) 0xa5
                            && pool[i + 1] == inv(pool[i + 2])
                    )) {
                int len = toUInt(Arrays.copyOfRange(pool, i + 5, i + 7));
                // If this candidate is not yet complete, the pool is kept whole until more bytes
                // arrive.
                if (pool.length < i + 8 + len) {
                    // Bytes before i are kept as well, so a partial frame waits together with any
                    // bytes that came before it.
                    return pool;
                }
                if (pool.length >= i + 8 + len) {
                    byte[] packet = Arrays.copyOfRange(pool, i, len + i + 8);
                    // A frame whose CRC does not match is discarded without changing the task.
                    if (last(packet) == CRCUtils.calCRC8(packet)) {
                        Er1BleResponse er1BleResponse = new Er1BleResponse();
                        taskState(readFileTask, er1BleResponse.getEr1Response(packet));
                    }
                    // Example: in a 30-byte pool with a frame at i=2 and len 10, the packet is
                    // bytes 2..19 and the new pool is the 10 bytes from index 20.
                    byte[] new_pool = new byte[0];
                    if (i + 8 + len != pool.length) {
                        //在pool中去除去完成的包 (可能包含了下一个A5开头)
                        new_pool = new byte[pool.length - (i + 8 + len)];
                        System.arraycopy(pool, i + 8 + len, new_pool, 0, new_pool.length);
                    }
                    return handleDataPool(readFileTask, new_pool);
                }
            }
        }

        return pool;
    }



    /**
     * Emits true for each scan result with a matching device name. If none arrives within 15
     * seconds, or the scan fails, it emits false and completes.
     */
    @Override
    public Observable<Boolean> isConnectible(Context context, String hwid, String deviceName) {
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
                .build();
        ScanFilter scanFilter = new ScanFilter.Builder()
                .setDeviceName(deviceName)
                .build();

        RxBleClient rxBleClient = RxBleClient.create(context);
        return rxBleClient
                .scanBleDevices(scanSettings, scanFilter)
                .subscribeOn(Schedulers.io())
                .timeout(15, TimeUnit.SECONDS)
                .map((rxBleScan) -> true)
                .onErrorReturnItem(false);
    }


    /**
     * Drops both the connect pipeline and any real-time measurement, then completes at once.
     */
    @Override
    public Completable stopMeasureECG() {
        disposable.clear();
        measureDisposable.clear();
        return Completable.complete();
    }

}
