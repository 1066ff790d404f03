/*
 * Drives a Bluetooth LE holter monitor. It connects, turns on notifications, and either streams
 * live wave batches as MeasureRecord results or pushes every notified chunk into a shared relay.
 * File reads use a command exchange over that relay: a start-read command, one request per
 * package, then an end command. Replies are split out of the byte stream by header, length and
 * CRC-8, and fixed-size record files are cut into item lists, newest first. connect must have
 * completed before any streamFile call, because only connect feeds the relay that streamFile reads
 * from.
 */
package com.obvero.rpm.devices.device_api.holter;

import android.content.Context;
import android.content.res.Resources;

import com.obvero.omh.schema.Point;
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.model.MeasureRecord;
import com.obvero.rpm.data.model.Result;
import com.obvero.rpm.data.repository.RemoteUserRepository;
import com.obvero.rpm.devices.RxBleManager;
import com.obvero.rpm.devices.device_api.glucose.ErrorMessage;
import com.obvero.rpm.devices.device_api.holter.bean.EcgBean;
import com.obvero.rpm.devices.device_api.holter.format.BloodPressureItem;
import com.obvero.rpm.devices.device_api.holter.format.DailyCheckItem;
import com.obvero.rpm.devices.device_api.holter.format.DlcInfo;
import com.obvero.rpm.devices.device_api.holter.format.EcgInfo;
import com.obvero.rpm.devices.device_api.holter.format.GlucoseItem;
import com.obvero.rpm.devices.device_api.holter.format.SPO2Item;
import com.obvero.rpm.devices.device_api.holter.format.TempItem;
import com.obvero.rpm.devices.device_api.holter.format.UserInfo;
import com.obvero.rpm.devices.device_api.holter.vitom.CRCUtils;
import com.obvero.rpm.devices.device_api.holter.vitom.CheckMeResponse;
import com.obvero.rpm.devices.device_api.holter.vitom.DeviceInfo;
import com.obvero.rpm.devices.device_api.holter.vitom.EndReadPkg;
import com.obvero.rpm.devices.device_api.holter.vitom.ReadContentPkg;
import com.obvero.rpm.devices.device_api.holter.vitom.StartReadPkg;
import com.obvero.rpm.devices.device_method.DeviceMethod;
import com.obvero.rpm.exceptions.TimeOutException;
import com.obvero.rpm.helper.UtilsKt;
import com.obvero.rpm.helper.bluetooth.BondingHelper;
import com.obvero.rpm.helper.rxjava.RetryWithDelay;
import com.obvero.rpm.helper.rxjava.RxHelper;
import com.jakewharton.rxrelay2.PublishRelay;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

public class CheckMePro implements IHolterDevice {

    private static final String DEBUG_TAG = "CheckMe";
    private static final boolean DEBUG = false;

    private static final String NOTIFY = "0734594A-A8E7-4B1A-A6B1-CD5243059A57";
    private static final String WRITE = "8B00ACE7-EB0B-49B0-BBE9-9AEE0A26E1A3";
    private static final String MY_ID = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * Notifications on NOTIFY_UUID feed both measure and, through connect, the relay; every
     * command is written to WRITE_UUID.
     */
    private static final UUID NOTIFY_UUID = UUID.fromString(NOTIFY);

    private static final UUID WRITE_UUID = UUID.fromString(WRITE);
    private static final UUID MY_UUID = UUID.fromString(MY_ID);
    private static final String USER_FILE = "usr.dat";
    private static final String ECG_FILE = "ecg.dat";
    private static final String DAILY_CHECK_FILE = "dlc.dat";


    /**
     * Milliseconds between consecutive wave samples, used both to place samples in time and to
     * extend the timeline. For example, 25 samples span 25 * 8 = 200 ms.
     */
    private static final long ECG_TS = 8;
    /**
     * If the wave timeline ends more than this many milliseconds before a batch arrives, the batch
     * is treated as late and the gap is handled in bytesToMeasureResult.
     */
    private static final long ECG_MISSING_THRESHOLD = 280;

    /**
     * One read state per file name. streamFile writes it and the relay parser reads it. A second
     * read of the same name replaces the first task's entry.
     */
    HashMap<String, ReadFileTask> onGoingTasks = new HashMap<>();
    /**
     * Single-byte command written by measure after notifications are ready, before samples are
     * read.
     */
    byte[] cmdListenMiniMonitor = new byte[]{0x01};


    String mMacAddress;

    Context mContext;
    RxBleManager rxBleManager;
    CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Every notified chunk from the connection opened by connect passes through here. Each
     * streamFile subscriber gets all chunks and parses them into its own task's pool.
     */
    private final PublishRelay<byte[]> publisher = PublishRelay.create();

    /**
     * If building the manager throws, the exception is swallowed and rxBleManager stays null until
     * connect or measure assigns one.
     */
    public CheckMePro(Context context, String mac){
        this.mMacAddress = mac;
        this.mContext = context;
        try {
            this.rxBleManager = new RxBleManager(context, mac);
        }catch (Exception e){

        }
    }
    @Override
    public List<DeviceMethod> supportedMethods() {
        return Arrays.asList(DeviceMethod.HOLT_ECG, DeviceMethod.SYNC_VITOM);
    }

    /**
     * Scans for a device with the given name and emits true on the first match; a scan error
     * becomes false. With no match, nothing is emitted, and the scan runs until the caller
     * disposes it.
     */
    @Override
    public Observable<Boolean> isConnectible(Context context, String macAddress, String name) {
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
                .build();

        ScanFilter scanFilter = new ScanFilter.Builder().setDeviceName(name).build();
        return RxBleClient.create(context)
                .scanBleDevices(scanSettings, scanFilter)
                .subscribeOn(Schedulers.io())
                .map(scanResult -> true)
                .onErrorReturnItem(false);
    }

    @Override
    public Completable setup() {
        return Completable.complete();
    }

    /**
     * Uses the device held by the current rxBleManager, so it depends on a manager having been
     * created by the constructor, connect or measure.
     */
    @Override
    public Completable remove(HealthDeviceRepository healthDeviceRepository, RemoteUserRepository remoteUserRepository) {
        return BondingHelper.removeBond(this.mContext ,rxBleManager.getBluetoothDevice());
    }

    /**
     * Reads the whole user file and hands its bytes to UserInfo.
     */
    @Override
    public Single<UserInfo> syncUsers() {
        return streamFile(USER_FILE)
                .subscribeOn(Schedulers.io())
                .map(UserInfo::new);
    }

    /**
     * Reads the ECG index file, then reads each listed record file in turn and emits each one as a
     * HolterEcgRecord. A record file that fails is logged and skipped, and the stream goes on to
     * the next entry.
     */
    @Override
    public Observable<HolterEcgRecord> syncUserEcg(String dlcData) {
        CompositeDisposable disposable = new CompositeDisposable();
        AtomicBoolean isLastRecord = new AtomicBoolean(false);
        return Observable.create(emitter -> {
            streamFile(ECG_FILE)
                .subscribeOn(Schedulers.io())
                .map(EcgInfo::new)
                .doOnSuccess(ecgInfo -> Timber.i("stream ecg info success: %d", ecgInfo.getEcg().size()))
                .flatMapObservable(ecgInfo -> {
                    List<EcgBean> ecgs = ecgInfo.getEcg();
                    // Reverses the index order, so the entry stored last is fetched first.
                    Collections.reverse(ecgs);
                    return Observable.fromIterable(ecgs);
                })
                .toFlowable(BackpressureStrategy.BUFFER)
                .onBackpressureBuffer()
                .subscribe(new DisposableSubscriber<EcgBean>() {
                    @Override
                    protected void onStart() {
                        // Requests one entry at a time. The next request comes only after the
                        // current record file finishes or fails, so file reads never overlap on
                        // the shared relay and command channel.
                        request(1);
                    }

                    @Override
                    public void onNext(EcgBean ecgBean) {


                        // Each record's file is named by its entry's time string, and its reply
                        // bytes become the record's raw data.
                        disposable.add(streamFile(ecgBean.getTimeString()).subscribeOn(Schedulers.computation())
                                .doOnSuccess(bytes -> {
                                    HolterEcgRecord ecg = new HolterEcgRecord(
                                            bytes,
                                            ecgBean.getDate(),
                                            CheckMePro.this.mMacAddress,
                                            ecgBean.getVoice() == 1,
                                            HolterEcgFace.from(ecgBean.getFace()),
                                            HolterEcgType.from(ecgBean.getWay()));
                                    emitter.onNext(ecg);
                                    // The index flowable completes right after it emits its last
                                    // entry, so this flag is already set by the time the last
                                    // record file returns, and that record completes the stream,
                                    // whether it succeeds or fails.
                                    if (isLastRecord.get()) {
                                        emitter.onComplete();

                                    } else {
                                        request(1);
                                    }
                                }).doOnError(throwable -> {
                                    Timber.e(throwable, "stream file error____");
                                    if (isLastRecord.get()) {
                                        emitter.onComplete();
                                    } else {
                                        request(1);
                                    }
                                })
                                .subscribe(RxHelper::ignoreHandler));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure of the index read ends the whole stream, unless the downstream
                        // has already been disposed.
                        if (!emitter.isDisposed()) emitter.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("on completed____");
                        // Only marks the index as exhausted; the stream itself completes when the
                        // record read in flight returns and sees this flag.
                        isLastRecord.set(true);
                    }
                });
            // Disposing the returned Observable clears the record-file reads collected in the
            // local disposable.
            emitter.setCancellable(disposable::clear);
        });

    }

    /**
     * Same index read as in syncUserEcg, but returns the parsed index without fetching any record
     * files.
     */
    @Override
    public Single<EcgInfo> fetchEcgRecorderFiles(String mac) {
        return streamFile(ECG_FILE).subscribeOn(Schedulers.io())
                .map(EcgInfo::new)
                .doOnSuccess(ecgInfo -> Timber.i("stream ecg info success: %d", ecgInfo.getEcg().size()));
    }

    /**
     * Splits the file into 17-byte items and reverses them, so the last item stored comes first.
     * For example, 51 bytes give three items. An empty file gives an empty list. A length that is
     * not a multiple of 17 throws, which fails the Single.
     */
    private List<DailyCheckItem> constructSortedDailyCheckList(byte[] rawData) {

        if(rawData.length % 17 != 0){
            throw new IllegalArgumentException();
        }
        ArrayList<DailyCheckItem> dlcs = new ArrayList<>();
        for(int i = 0; i < rawData.length / 17 ; i ++){
            byte[] item = new byte[17];
            System.arraycopy(rawData,17 * i  ,item,0 ,17);
            dlcs.add(new DailyCheckItem(item));
        }
        Collections.reverse(dlcs);
        return dlcs;

    }

    @Override
    public Single<List<DailyCheckItem>> fetchDailyCheckRecords(String t){
        // The device file name is the caller's prefix followed by dlc.dat.
        return streamFile( t + DAILY_CHECK_FILE).subscribeOn((Schedulers.io()))
                .map(this::constructSortedDailyCheckList)
                .doOnSuccess(dlcs -> Timber.i("dlc_size: %s", dlcs.size()));
    }

    @Override
    public Single<List<SPO2Item>> fetchOxyData(String t){
        // The file name is fixed as oxi.dat, whatever t holds.
        return streamFile("oxi.dat").subscribeOn((Schedulers.io()))
                .map(this::constructSortedOxyList)
                .doOnSuccess(oxis -> Timber.i("oxi_size: %s", oxis.size()));
    }

    @Override
    public Single<List<BloodPressureItem>> fetchNibpData(String t){
        // The file name is the caller's prefix followed by nibp.dat.
        return streamFile( t +"nibp.dat").subscribeOn((Schedulers.io()))
                .map(this::constructSortedBPList)
                .doOnSuccess(bps -> Timber.i("nibp_size: %s", bps.size()));
    }
    @Override
    public Single<List<TempItem>> fetchTempData(String t){
        return streamFile("tmp.dat").subscribeOn((Schedulers.io()))
                .map(this::constructSortedTmpList)
                .doOnSuccess(tmps -> Timber.i("temp_size: %s", tmps.size()));
    }

    @Override
    public Single<List<GlucoseItem>> fetchBloodGlucoseData(String t){
        // The file name is the caller's prefix followed by glu.dat.
        return streamFile(t + "glu.dat").subscribeOn((Schedulers.io()))
                .map(this::constructSortedGlucoseList)
                .doOnSuccess(tmps -> Timber.i("temp_size: %s", tmps.size()));
    }

    /**
     * Splits the file into 32-byte glucose items, newest first. A length that is not a multiple of
     * 32 gives an empty list rather than an error.
     */
    private List<GlucoseItem> constructSortedGlucoseList(byte[] rawData) {

        if(rawData.length % 32 != 0){
            return Collections.emptyList();
        }
        ArrayList<GlucoseItem> gls = new ArrayList<>();
        for(int i = 0; i < rawData.length / 32 ; i ++){
            byte[] item = new byte[32];
            System.arraycopy(rawData,32 * i  ,item,0 ,32);
            gls.add(new GlucoseItem(item));
        }
        Collections.reverse(gls);
        return gls;

    }

    /**
     * Splits the file into 11-byte temperature items, newest first. A length that is not a
     * multiple of 11 gives an empty list.
     */
    private List<TempItem> constructSortedTmpList(byte[] rawData) {

        if(rawData.length % 11 != 0){
            return Collections.emptyList();
        }
        ArrayList<TempItem> tps = new ArrayList<>();
        for(int i = 0; i < rawData.length / 11 ; i ++){
            byte[] item = new byte[11];
            System.arraycopy(rawData,11 * i  ,item,0 ,11);
            tps.add(new TempItem(item));
        }
        Collections.reverse(tps);
        return tps;

    }


    /**
     * Same 11-byte layout and empty-list fallback as the temperature file, parsed as blood
     * pressure items.
     */
    private List<BloodPressureItem> constructSortedBPList(byte[] rawData) {

        if(rawData.length % 11 != 0){
            return Collections.emptyList();
        }

        ArrayList<BloodPressureItem> bps = new ArrayList<>();
        for(int i = 0; i < rawData.length / 11 ; i ++){
            byte[] item = new byte[11];
            System.arraycopy(rawData, 11 * i  ,item,0 ,11);
            bps.add(new BloodPressureItem(item));
        }
        Collections.reverse(bps);
        return bps;

    }

    /**
     * Splits the file into 12-byte items, newest first. A length that is not a multiple of 12
     * gives an empty list.
     */
    private List<SPO2Item> constructSortedOxyList(byte[] rawData) {

        if(rawData.length % 12 != 0){
            return Collections.emptyList();
        }

        ArrayList<SPO2Item> spo2s = new ArrayList<>();
        for(int i = 0; i < rawData.length /12 ; i ++){
            byte[] item = new byte[12];
            System.arraycopy(rawData, 12 * i  ,item,0 ,12);
            spo2s.add(new SPO2Item(item));
        }

        Collections.reverse(spo2s);

        return spo2s;

    }



    /**
     * Reads one device file by name. It registers a fresh task, sends the start-read command, and
     * feeds every relay chunk through handleDataPool until the task reports FINISHED. It then
     * emits the collected file bytes. The read fails if 30 seconds pass without a chunk, and it
     * also fails when the parser throws.
     */
    @Override
    public Single<byte[]> streamFile(String s) {
        // Copies the name into a new String, which is then used as the map key and in the command.
        String fileName = String.copyValueOf(s.toCharArray());
        Timber.i("stream file filename=%s name=%s", s, fileName);
        onGoingTasks.put(fileName, new ReadFileTask(fileName));
        // The command goes out once the relay has taken the subscription, so a quick answer isn't lost.
        return publisher
                .mergeWith(Completable.fromAction(() -> sendReadFileCmd(fileName)))
                .subscribeOn(Schedulers.io())
                .map(bytes -> {
                    ReadFileTask task = onGoingTasks.get(fileName);
                    if (task == null) {
                        Timber.e("task cant be null: %s", fileName);
                        throw new Exception("null task");
                    }
                    // Appends the new chunk to the task's pool. The parser consumes whole frames
                    // and returns the bytes left over, and those become the pool for the next
                    // chunk.
                    task.addPool(bytes);
                    task.setPool(handleDataPool(task, task.getPool()));
                    return task;
                })
                .filter(readFileTask -> readFileTask.getStatus() == ReadFileTask.Status.FINISHED)
                .timeout(30, TimeUnit.SECONDS)
                .map(ReadFileTask::getFileData)
                .firstOrError();
    }

    /**
     * Finds framed replies in the pool, acts on each valid one according to the task's command
     * state, and returns the unconsumed tail. A frame is 8 bytes plus the content length.
     */
    private byte[] handleDataPool(ReadFileTask task, byte[] data) throws Resources.NotFoundException {
        // Fewer than 8 bytes cannot hold a frame header, so the pool is kept as is.
        if (data.length < 8) return data;
        for (int i = 0; i < data.length - 7; i++) {
            // A frame start is 0x55 followed by a byte that is the bitwise complement of the next
            // one, for example 0x01 then 0xFE. Any other position is skipped.
            if (data[i] != (byte) 0x55 || data[i + 1] != inv(data[i + 2])) {
                continue;
            }

            // data[i] is header prefix 0x55
            byte[] contentFrameLengthBytes = Arrays.copyOfRange(data, i + 5, i + 7);
            // The content length is read little-endian from the two bytes at offsets 5 and 6. For
            // example, 0x10 0x00 gives 16, so the frame is 24 bytes.
            int contentFrameLength = toUInt(contentFrameLengthBytes);
            // The frame is not fully received yet, so the whole buffer is returned untouched to
            // wait for more data.
            if (i + 8 + contentFrameLength > data.length) {
                return data;
            }

            // get a whole package from starting position of i
            byte[] pkg = Arrays.copyOfRange(data, i, i + 8 + contentFrameLength);
            // The frame's last byte must equal the CRC-8 computed by CRCUtils over the frame. A
            // mismatch skips the actions below, but the frame is still cut away.
            byte crc = last(pkg);
            if (crc == CRCUtils.calCRC8(pkg)) {
                // CRC verify successful
                CheckMeResponse mRespond = new CheckMeResponse(pkg);
                // The first valid reply after the start-read command configures the task from that
                // reply. Cmd 0x01 ends the read at once with result 1 and sends the end command.
                if (task.getCmdState() == ReadFileTask.CmdState.INITIAL) {
                    task.configReadFileTask(mRespond);
                    if (mRespond.getCmd() == 0x01) {
                        task.setResult(1);
                        task.setCmdState(ReadFileTask.CmdState.FINISH);
                        sendFinishCmd();
                    } else if (mRespond.getCmd() == 0x00) {
                        // Cmd 0x00 accepts the read: request the current package, advance the
                        // counter, and switch to collecting content.
                        sendRequestForPkg(task.getCurrentPkg());
                        task.increasePkg();
                        task.setCmdState(ReadFileTask.CmdState.ON_GOING);
                    }
                } else if (task.getCmdState() == ReadFileTask.CmdState.ON_GOING) {
                    // Each later reply carries one package of file content, which is appended in
                    // arrival order.
                    byte[] content = mRespond.getContent();
                    //handle content
                    if (content.length > 0) {
                        task.addFileData(content);
                    }
                    // Because the counter is advanced after each request, it passes the total only
                    // after the last package has arrived. Then the end command is sent. The result
                    // is set to 0 only if some data was collected.
                    if (task.getCurrentPkg() > task.getPkgTotal()) {
                        if (task.getFileData().length > 0) {
                            task.setResult(0);
                        }
                        sendFinishCmd();
                        task.setCmdState(ReadFileTask.CmdState.FINISH);
                    } else {
                        sendRequestForPkg(task.getCurrentPkg());
                        task.increasePkg();
                    }

                } else if (task.getCmdState() == ReadFileTask.CmdState.FINISH) {
                    // The reply to the end command completes the task, which lets streamFile emit.
                    // If no file data was collected, it throws instead, and the read fails.
                    if (task.isFileDataEmpty())
                        throw new Resources.NotFoundException("Can not sync with device. Please restart the viatom");
                    task.setStatus(ReadFileTask.Status.FINISHED);

                } else if (task.getCmdState() == ReadFileTask.CmdState.DEVICE_INFO) {
                    // In this state the frame is only parsed and logged as device info.
                    DeviceInfo info = new DeviceInfo(pkg);
                    Timber.i("device_info=%s", info.toString());
                }

            }
            // Drops everything up to the end of this frame, including any bytes before the header.
            // If the frame ends exactly at the end of the pool, the rest is empty.
            byte[] dataSliced = new byte[0];
            int newStart = i + 8 + contentFrameLength;
            int newDataLength = data.length - (i + 8 + contentFrameLength);
            if (newStart != data.length) {
                dataSliced = new byte[newDataLength];
                System.arraycopy(data, i + 8 + contentFrameLength, dataSliced, 0, newDataLength);
            }
            // Handles any further frames in the remainder. The tail returned from that call
            // becomes the new pool.
            return handleDataPool(task, dataSliced);
        }
        // No frame start was found, so the whole pool is kept for the next chunk.
        return data;
    }

    /**
     * Asks for package number currentPkg; the write is not retried.
     */
    private void sendRequestForPkg(int currentPkg) {
        sendCmd(new ReadContentPkg(currentPkg).getBuf());
    }

    /**
     * Sends the end-read command without retry.
     */
    private void sendFinishCmd() {
        sendCmd(new EndReadPkg().getBuf());
    }

    /**
     * Returns a new array holding one followed by another.
     */
    private byte[] add(byte[] one, byte[] another) {
        byte[] newOne = new byte[one.length + another.length];
        System.arraycopy(one, 0, newOne, 0, one.length);
        System.arraycopy(another, 0, newOne, one.length, another.length);
        return newOne;
    }

    /**
     * Writes once. Both the result and any error are dropped by the empty callback.
     */
    private void sendCmd(byte[] bytes) {
        rxBleManager.writeCharacteristic(WRITE_UUID, bytes)
                .subscribeOn(Schedulers.io())
                .subscribe((bytes1, throwable) -> {
                });
    }

    /**
     * Frames are at least 8 bytes long, so the array is never empty here.
     */
    private byte last(byte[] bytes) {
        return bytes[bytes.length - 1];
    }

    /**
     * Little-endian unsigned value: byte i is shifted left by 8 * i. For example, {0x10, 0x01}
     * gives 0x0110 = 272.
     */
    private int toUInt(byte[] temp) {
        int r = 0;
        for (int i = 0; i < temp.length; i++) {
            int b = (temp[i] & 0xFF) << (8 * i);
            r += b;
        }
        return r;
    }

    /**
     * Starts a file read. The command is built from the file name and sent with retry.
     */
    private void sendReadFileCmd(String fileName) {
        sendBleCmd(new StartReadPkg(fileName).getBuf());
    }

    /**
     * Same write as sendCmd, but retried through RetryWithDelay(3, 1000); the outcome is still
     * ignored.
     */
    private void sendBleCmd(byte[] bytes) {
        rxBleManager.writeCharacteristic(WRITE_UUID, bytes)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 1000))
                .subscribe((bytes1, throwable) -> {
                });
    }

    /**
     * Opens its own connection and reads the daily check file named by the date prefix, taking the
     * first parsed result.
     */
    private Single<DlcInfo> readDailyCheck(String date) {
        return rxBleManager.connect(true).subscribeOn(Schedulers.io())
                .flatMapSingle(rxBleConnection -> streamFile(String.format("%s%s", date, DAILY_CHECK_FILE)))
                .map(DlcInfo::new)
                .firstOrError()

                .doOnSuccess(bytes -> Timber.i("success %s", date));
    }

    /**
     * Starts a live session on a new manager for the given address. It requests an MTU of 50,
     * enables notifications, waits one second, sends the listen command, and maps each notified
     * batch to a Result. The UtilsKt helpers set one timeout for the first batch and another for
     * each batch after it. A TimeOutException becomes a single error Result with the no-signal
     * message, after which the stream completes. Any other error is passed on.
     */
    @Override
    public Observable<Result<MeasureRecord>> measure(String macAddress) {

        mMacAddress = macAddress;
        rxBleManager = new RxBleManager(this.mContext, macAddress);


        // The three atomics live for one measure subscription and carry the wave timeline from
        // batch to batch: where the last timeline ended, when the last batch arrived, and whether
        // the first late batch has been handled.
        AtomicLong lastRealTime = new AtomicLong(System.currentTimeMillis());
        AtomicLong lastEndTime = new AtomicLong(System.currentTimeMillis());
        AtomicBoolean isFirst = new AtomicBoolean(true);

        return rxBleManager.connect(true)
                .flatMapSingle(connection -> connection.requestMtu(50).map(mtu -> connection))
                .flatMap(connection -> connection.setupNotification(NOTIFY_UUID, NotificationSetupMode.QUICK_SETUP))
                .delay(1, TimeUnit.SECONDS)
                .doOnNext(observable -> sendBleCmd(cmdListenMiniMonitor))
                .flatMap(observable -> observable)
                .timeout(UtilsKt.waitForFirstRecord(60), UtilsKt.waitForNextRecord(15))
                .map(bytes -> bytesToMeasureResult(bytes, lastRealTime, lastEndTime, isFirst))
                .onErrorResumeNext(throwable -> {
                    Timber.i("throwable: %s", throwable.getMessage());
                    if(throwable instanceof TimeOutException){
                        return Observable.just(Result.error(new Exception(ErrorMessage.NO_SIGNAL_DETECTED.getMessage())));
                    }else{
                        return Observable.error(throwable);
                    }
                });
    }

    /**
     * Clears the shared disposable, which ends the connection opened by connect.
     */
    @Override
    public Completable stopMeasure() {
        disposable.clear();
        return Completable.complete();
    }

    /**
     * Creates a new manager, connects, requests an MTU of 203, enables notifications, and
     * completes one second later. The connection subscription then stays alive in the shared
     * disposable, forwarding every notified chunk into the relay until stopMeasure clears it.
     * Errors arriving after completion are dropped, because the completed emitter reports as
     * disposed.
     */
    @Override
    public Completable connect(String macAddress) {
        Timber.i("connect: %s", macAddress);
        mMacAddress = macAddress;
        rxBleManager = new RxBleManager(this.mContext, macAddress);

        return Completable.create(e ->
                disposable.add(rxBleManager.connect(true)
                        .subscribeOn(Schedulers.io())
                        .flatMapSingle(connection -> connection.requestMtu(203).map(mtu -> connection))
                        .flatMap(connection -> connection.setupNotification(NOTIFY_UUID, NotificationSetupMode.QUICK_SETUP))
                        .delay(1, TimeUnit.SECONDS)
                        .doOnNext(observable -> e.onComplete())
                        .flatMap(observable -> observable)
                        .doOnNext(publisher)
                        .subscribe(bytes -> {
                        }, throwable -> {
                            if (!e.isDisposed()) e.onError(throwable);
                        })));
    }

    /**
     * Always returns the unexpected-error message, whatever the throwable.
     */
    public String getErrorMessage(Throwable throwable){
        return ErrorMessage.UN_EXP.getMessage();
    }


    /**
     * Turns one notified batch into a MeasureRecord. Samples are placed 8 ms apart, starting where
     * the previous batch's timeline ended, and lastRealTime is updated so the next batch continues
     * from there.
     */
    public Result<MeasureRecord> bytesToMeasureResult(byte[] bytes, AtomicLong lastRealTime, AtomicLong lastEndTime, AtomicBoolean isFirst){
        long firstTime = lastRealTime.get();
        long endTime = System.currentTimeMillis();
        printDebugLog(String.format("Length %d %s", bytes.length , arrToHexStr(bytes)));
        MiniMonitorReading read = new MiniMonitorReading(bytes);
        List<Integer> ecgs = read.wave;
        List<Integer> pleths = read.pleth;

        // Where this batch's timeline would end. For example, 25 samples after 1000 end at 1200.
        long endEcg = firstTime + ecgs.size() * ECG_TS;
        // Still return measure result if ECG is missing in a few seconds
        if (endTime - endEcg > ECG_MISSING_THRESHOLD) {
            if (isFirst.compareAndSet(true, false)) {
                // First time ECG is missing: align this batch so that it ends now
                firstTime = endTime - ecgs.size() * ECG_TS;
                endEcg = endTime;
            }
        }

        MeasureRecord result = MeasureRecord.buildFromHolterMeasure();
        // Stores this arrival time as the next batch's lastEndTime. From and to are set again
        // further down.
        result.setFrom(lastEndTime.getAndSet(endTime));
        result.setTo(endTime);

        List<Point> ecgPoints = new ArrayList<>();

        for (int i = 0; i < ecgs.size(); i ++) {
            printDebugLog(String.format("ECG %d %d" ,i, ecgs.get(i)));
            ecgPoints.add(new Point(ecgs.get(i), firstTime + i * ECG_TS));
        }
        List<Point> plethPoints = new ArrayList<>();

        for (int i = 0; i < pleths.size(); i++) {
            printDebugLog(String.format("PLETH %d %d, time=%d", i , pleths.get(i), firstTime + i * ECG_TS));
            plethPoints.add(new Point(pleths.get(i), firstTime + i * ECG_TS));
        }


        // Later late batches are padded instead. With a timeline start of 1000, 25 samples and
        // arrival at 1600, the gap is 400 ms. That adds 20 points from 1200 to 1352, and the
        // timeline end becomes 1000 + 45 * 8 = 1360.
        if (endTime - endEcg > ECG_MISSING_THRESHOLD) {

            // Integer averages of the last three samples, truncated, are used as the fill values;
            // this needs at least three samples.
            int v1 = ecgs.get(ecgs.size() - 1), v2 = ecgs.get(ecgs.size() - 2), v3 = ecgs.get(ecgs.size() - 3);
            int newEcgValue = (v1 + v2 + v3) / 3;
            v1 = pleths.get(ecgs.size() - 1);
            v2 = pleths.get(ecgs.size() - 2);
            v3 = pleths.get(ecgs.size() - 3);
            int newPlethValue = (v1 + v2 + v3) / 3;
            // Fill the gap with the average of the last three samples
            for (int i = 0; i < 20; i++) {
                ecgPoints.add(new Point(newEcgValue, endEcg + i * ECG_TS));
                plethPoints.add(new Point(newPlethValue, endEcg + i * ECG_TS));
            }

            endEcg = firstTime + ecgPoints.size() * ECG_TS;
        }

        List<Integer> qrs = new ArrayList<>();
        qrs.add(read.ecgQRS);
        List<Integer> st = new ArrayList<>();
        st.add(read.ecgST);
        List<Integer> pvcs = new ArrayList<>();
        pvcs.add(read.ecgPVS);
        List<Integer> r = new ArrayList<>();
        r.add(read.ecgR);

        // The record spans from the first sample time to the arrival time.
        result.setFrom(firstTime);
        result.setTo(endTime);

        result.setEcgs(ecgPoints);
        result.setPleth(plethPoints);

        // The next batch starts where this batch's timeline, including any padding, ends.
        lastRealTime.set(endEcg);
        result.setBloodOxygen(read.spo2);
        result.setHeartRate(read.ecgHR);
        // The raw PI value is divided by 10 as a float, so 25 becomes 2.5.
        result.setPi(read.spoPI / 10f);
        result.setEcgQRS(qrs);
        result.setEcgST(st);
        result.setEcgPVCs(pvcs);
        result.setEcgR(r);
        result.setSpo2PR(read.spoPR);
        result.setSpo2Pulse(read.spoPulse);
        result.setBattery(read.battery);

        return Result.response(result);
    }


    /**
     * The body is empty, so debug messages are discarded, although callers still format them.
     */
    private void printDebugLog(String message) {
    }

    /**
     * Two lowercase hex digits per byte, for example {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String arrToHexStr(byte[] values) {
        StringBuilder buffer = new StringBuilder();

        for (byte b : values) {
            buffer.append(String.format("%02x", b & 0xff));
        }

        return buffer.toString();
    }

    /**
     * Bitwise complement of the byte, used by the frame-start check.
     */
    private byte inv(byte in) {
        return (byte) (~in & 0xff);
    }

}
