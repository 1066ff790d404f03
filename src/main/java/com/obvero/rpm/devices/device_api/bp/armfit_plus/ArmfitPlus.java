/*
 * Talks to a cuff over a custom GATT service through RxBleManager: commands are written to
 * WRITE_UUID and replies arrive as notifications on NOTIFY_UUID. Notification bytes pile up in a
 * named ReadFileTask. handleDataPool cuts complete, CRC-checked frames out of that pool and passes
 * each to taskState, a state machine on the task's CmdState that may send follow-up commands.
 * Streams pass only tasks whose status is FINISHED, then use the task's file data as a file list
 * or as a real-time AndesfitBPData reading.
 */
package com.obvero.rpm.devices.device_api.bp.armfit_plus;

import android.content.Context;
import android.content.res.Resources;

import com.obvero.rpm.devices.RxBleManager;
import com.obvero.rpm.devices.device_api.bp.AndesfitBPData;
import com.obvero.rpm.devices.device_api.bp.BloodPressureRecord;
import com.obvero.rpm.devices.device_api.bp.IAndesfitBP;
import com.obvero.rpm.devices.device_api.ecg.Er1BleCmd;
import com.obvero.rpm.devices.device_api.ecg.Er1BleResponse;
import com.obvero.rpm.devices.device_api.ecg.ReadFileTask;
import com.obvero.rpm.devices.device_api.ecg.bean.FileBean;
import com.obvero.rpm.devices.device_api.ecg.format.FileInfo;
import com.obvero.rpm.devices.device_api.holter.vitom.CRCUtils;
import com.obvero.rpm.devices.device_method.DeviceMethod;
import com.obvero.rpm.helper.StringHelper;
import com.obvero.rpm.helper.bluetooth.IDLBluetoothHelper;
import com.obvero.rpm.helper.rxjava.RetryWithDelay;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleClient;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

public class ArmfitPlus implements IAndesfitBP {
    Context mContext;
    String mMacAddress;

    RxBleManager rxBleManager;
    RxBleClient rxBleClient;

    private final String SERVICE_UUID = "14839ac4-7d7e-415c-9a42-167340cf2339";
    private final String WRITE = "8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3";
    private final UUID WRITE_UUID = UUID.fromString(WRITE);
    private final String NOTIFY = "0734594a-a8e7-4b1a-a6b1-cd5243059a57";
    private final UUID NOTIFY_UUID = UUID.fromString(NOTIFY);
    CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Tasks keyed by name ("getFileList", "realtime"). A task must be put here before poolTask or
     * the realtime map looks it up, or the stream fails with "null task".
     */
    HashMap<String, ReadFileTask> onGoingTasks = new HashMap<>();

    public ArmfitPlus(Context appContext, String macAddress) {
        mMacAddress = macAddress;
        this.mContext = appContext;
        // If construction throws, rxBleManager stays null until measureBloodPressure builds a new
        // one.
        try {
            rxBleManager = new RxBleManager(appContext, macAddress);
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests an MTU of 203 and enables notifications, then sends the file-list command. The
     * stream succeeds once the FILE_LIST task finishes and its data is parsed into a FileInfo,
     * whose file times are logged. The timeout errors the stream if 30 s pass between pooled
     * notifications.
     */
    @Override
    public Single<List<BloodPressureRecord>> syncHistoryData() {
        List<BloodPressureRecord> data = new ArrayList<>();
        CompositeDisposable disposable = new CompositeDisposable();
        onGoingTasks.put("getFileList", new ReadFileTask("getFileList"));
        onGoingTasks.get("getFileList").setCmdState(ReadFileTask.CmdState.FILE_LIST);
        return Single.create(emitter -> {
            disposable.add(rxBleManager.connect(true)
                    .subscribeOn(Schedulers.computation())
                    .flatMapSingle(connection -> connection.requestMtu(203)
                            .map(rsp -> connection)
                    )
                    .flatMap(connection -> connection.setupNotification(NOTIFY_UUID, NotificationSetupMode.QUICK_SETUP))
                    .doOnNext(notifyObs -> {
                        // The command is sent once notification setup has emitted, so the reply
                        // is not lost.
                        sendReadFileList();
                    })
                    .flatMap(notifyObs -> notifyObs)
                    .map(bytes -> poolTask("getFileList", bytes))
                    .filter(task -> task.getStatus() == ReadFileTask.Status.FINISHED)
                    .timeout(30, TimeUnit.SECONDS)
                    .map(ReadFileTask::getFileData)
                    .map(FileInfo::new)
                    .subscribe(rsp -> {
                        // Logs each file's time string before success is signalled.
                        for (FileBean fileBean : rsp.getFiles()) {
                            Timber.i("File %s", fileBean.getTimeString());
                        }
                        emitter.onSuccess(data);
                    }, emitter::onError));

            emitter.setCancellable(disposable::clear);
        });
    }

    /**
     * Sends the file-list command 5 s after connecting, on the io scheduler, and succeeds on the
     * first notification, logged as hex. A Single emits once, so any later notifications have no
     * effect on the result.
     */
    public Single<List<BloodPressureRecord>> sync() {
        List<BloodPressureRecord> data = new ArrayList<>();
        CompositeDisposable disposable = new CompositeDisposable();
        return Single.create(emitter -> {
            disposable.add(rxBleManager.connect(false)
                    .subscribeOn(Schedulers.computation())
                    .doOnNext(connection -> {
                        disposable.add(Single.just(1).delay(5, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .flatMap(integer -> rxBleManager.writeCharacteristic(WRITE_UUID, UniversalBleCmd.getFileList()))
                                .subscribe(ig -> Timber.i("Get FileList Cmd success"), emitter::onError));
                    }).flatMap(connection -> rxBleManager.setupNotification(NOTIFY_UUID))
                    .flatMap(notifyObs -> notifyObs)
                    .subscribe(data1 -> {
                        Timber.i(StringHelper.arrToHexStr(data1));
                        emitter.onSuccess(data);
                    }, emitter::onError));

            emitter.setCancellable(disposable::clear);
        });

    }

    /**
     * Every 2 s it writes the real-time data command. The first write happens after the first 2 s
     * tick. It emits what each write returns.
     */
    public Observable<byte[]> pollRtWave() {
        return Observable.interval(2, TimeUnit.SECONDS)
                .flatMapSingle(val -> rxBleManager.writeCharacteristic(WRITE_UUID, ArmfitPlusCmd.getRtData()));
    }

    /**
     * Builds a fresh RxBleManager on each call. After connecting it writes switchState(3), then
     * switchState(0), then starts the 2 s poll. Each notification goes into the "realtime" task,
     * and each finished, non-empty frame becomes an AndesfitBPData.
     */
    @Override
    public Observable<AndesfitBPData> measureBloodPressure(long sessionStartTime) {
        Timber.i("measureBlood pressure realtime");
        onGoingTasks.put("realtime", new ReadFileTask("realtime"));
        onGoingTasks.get("realtime").setCmdState(ReadFileTask.CmdState.REAL_TIME);
        rxBleManager = new RxBleManager(mContext, mMacAddress);
        CompositeDisposable disposable = new CompositeDisposable();
        AtomicLong al = new AtomicLong(System.currentTimeMillis());
        return Observable.create(emitter -> {
            disposable.add(rxBleManager.connect(false)
                    .subscribeOn(Schedulers.io())
                    .flatMapSingle(con -> rxBleManager.writeCharacteristic(WRITE_UUID, ArmfitPlusCmd.switchState(3)))
                    .flatMapSingle(con2 -> rxBleManager.writeCharacteristic(WRITE_UUID, ArmfitPlusCmd.switchState(0)))
                    .doOnNext(con3 -> {
                        disposable.add(pollRtWave().subscribe((rs) -> {
                            Timber.i("poll Rt wave %s", StringHelper.arrToHexStr(rs));
                        }, (er) -> {

                        }));
                    })
                    .flatMap(connection -> rxBleManager.setupNotification(NOTIFY_UUID))
                    .flatMap(notifyObs -> notifyObs)
                    .map(data -> {
                        ReadFileTask task = onGoingTasks.get("realtime");
                        if (task == null) {
                            Timber.e("task cannot be null: %s", "realtime");
                            throw new Exception("null task");
                        }
                        // Resetting to NEW before pooling means the FINISHED filter passes only
                        // notifications that completed a REAL_TIME frame in this pass, not an
                        // earlier one.
                        task.setStatus(ReadFileTask.Status.NEW);
                        task.addPool(data);
                        task.setPool(handleDataPool(task, task.getPool()));
                        return task;
                    })
                    .filter(task -> task.getStatus() == ReadFileTask.Status.FINISHED)
                    .timeout(30, TimeUnit.SECONDS)
                    .map(ReadFileTask::getFileData)
                    .filter(bytes -> bytes.length != 0)
                    .map(data -> toAndesfitBPData(data, al))
                    .subscribe(emitter::onNext, emitter::onError));
            emitter.setCancellable(disposable::clear);
        });
    }

    /**
     * Appends value to the named task's pool and replaces the pool with whatever handleDataPool
     * leaves unconsumed. Any complete frames are handled through taskState on the way.
     */
    public ReadFileTask poolTask(String name, byte[] value) throws Exception {
        ReadFileTask task = onGoingTasks.get(name);
        if (task == null) {
            Timber.e("task cannot be null: %s", name);
            throw new Exception("null task");
        }
        task.addPool(value);
        task.setPool(handleDataPool(task, task.getPool()));
        return task;
    }

    @Override
    public List<DeviceMethod> supportedMethods() {
        return Arrays.asList(DeviceMethod.BLOOD_PRESSURE_ADVANCED, DeviceMethod.BLOOD_PRESSURE_SYNC, DeviceMethod.MANUAL_INPUT);
    }

    @Override
    public Observable<Boolean> isConnectible(Context context, String hwid, String deviceName) {
        return IDLBluetoothHelper.setupDevice(context, hwid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable().map(xs -> true);
    }

    @Override
    public Completable setup() {
        return Completable.complete();
    }

    /**
     * Same timing chain as the AndesfitBPM01 mapping: start is the previous end, or the
     * measurement start for the first reading, and al moves to this reading's end.
     */
    public AndesfitBPData toAndesfitBPData(byte[] bytes, AtomicLong al) {
        Timber.i("Armfit bytes %s", StringHelper.arrToHexStr(bytes));
        AndesfitBPData data = new AndesfitBPData(bytes);
        data.buildArmFitData();
        long end = System.currentTimeMillis();
        data.setStartTime(al.get());
        data.setEndTime(end);
        al.set(end);
        return data;
    }

    /**
     * Advances the task per response. INITIAL reads the total file size from the content and
     * either requests package 0 (pkgType 1) or records result 1 and finishes. ON_GOING appends
     * content until the total size is reached. FINISH marks the task FINISHED, or throws if no
     * data arrived. FILE_LIST and REAL_TIME store the content and finish at once.
     */
    private void taskState(ReadFileTask task, Er1BleResponse.Er1Response rsp) {
        Timber.i("State response %s", StringHelper.arrToHexStr(rsp.getContent()));
        if (task.getCmdState() == ReadFileTask.CmdState.INITIAL) {
            task.configReadFileTask(rsp, toUInt(rsp.getContent()));
            if (rsp.getPkgType() == 1) {
                sendRequestForPkg(0x00);
                task.setCmdState(ReadFileTask.CmdState.ON_GOING);
            } else {
                Timber.i("Pkg Type %d",rsp.getPkgType());
                task.setResult(0x01);
                task.setCmdState(ReadFileTask.CmdState.FINISH);

                sendFinishCmd();
            }
        } else if (task.getCmdState() == ReadFileTask.CmdState.ON_GOING) {
            if (rsp.getContent().length > 0) {
                task.addFileData(rsp.getContent());
            }
            // Uses >= so that a final package going past the announced size still ends the read. A
            // total size of 0 finishes on the first ON_GOING response.
            if (task.getFileData().length >= task.getTotalFileSize()) {
                if (task.getFileData().length > 0) {
                    task.setResult(0x00);
                }
                sendFinishCmd();
                task.setCmdState(ReadFileTask.CmdState.FINISH);
            } else {
                // The next request index is the count of bytes received so far. For example, after
                // 180 of 500 bytes it asks for index 180.
                sendRequestForPkg(task.getFileData().length);
            }
        } else if (task.getCmdState() == ReadFileTask.CmdState.FINISH) {
            if (task.isFileDataEmpty()) {
                // This exception passes up through handleDataPool and poolTask into the Rx map, so
                // it ends the sync stream with an error.
                throw new Resources.NotFoundException("Can not sync with device. Please restart the Visual Beats");
            } else {
                task.setStatus(ReadFileTask.Status.FINISHED);
            }
        } else if (task.getCmdState() == ReadFileTask.CmdState.FILE_LIST) {
            new Er1BleResponse().getFileList(rsp.getContent());
            task.setFileData(rsp.getContent());
            task.setStatus(ReadFileTask.Status.FINISHED);
        } else if (task.getCmdState() == ReadFileTask.CmdState.REAL_TIME) {
            task.setFileData(rsp.getContent());
            task.setStatus(ReadFileTask.Status.FINISHED);
        }
    }
    private void sendReadFileList() {
        sendBleCmd(UniversalBleCmd.getFileList());
    }

    private void sendReadFileCmd(byte[] fileName) {
        sendBleCmd(Er1BleCmd.readFileStart(fileName, 0));
    }

    private void sendRequestForPkg(int curIndex) {
        sendBleCmd(Er1BleCmd.readFileData(curIndex));
    }

    private void sendFinishCmd() {
        sendBleCmd(Er1BleCmd.readFileEnd());
    }

    /**
     * Fire-and-forget write on the io scheduler, with retryWhen given RetryWithDelay(3, 1000). The
     * result and any final error are ignored, so callers do not wait for delivery.
     */
    private void sendBleCmd(byte[] cmd) {
        rxBleManager.writeCharacteristic(WRITE_UUID, cmd).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 1000))
                .subscribe((ddd, ee) -> {

                });
    }

    /**
     * Frame layout as parsed: 0xA5, one byte that must equal the bitwise inverse of the next byte,
     * two more bytes, a little-endian length at offsets 5 and 6, then the payload and one CRC
     * byte, for 8 + len bytes in all. It handles the first frame found and recurses on the bytes
     * after it. Bytes before that frame are dropped. A frame with a bad CRC is skipped but still
     * consumed.
     */
    private byte[] handleDataPool(ReadFileTask task, byte[] data) throws Resources.NotFoundException {
        // Fewer than 8 bytes cannot hold even an empty frame, so the pool is kept whole until more
        // data arrives.
        if (data.length < 8) return data;
        for (int index = 0; index < data.length - 7; index++) {
            if (data[index] == (byte) 0xA5 && data[index + 1] == inv(data[index + 2])) {
                // Example: bytes 0x0A 0x00 at offsets 5 and 6 give len 10 and total 18. A frame
                // starting at index 2 of a 15-byte pool needs 20 bytes, so the pool is returned
                // unchanged.
                int len = toUInt(Arrays.copyOfRange(data, index + 5, index + 7));
                int total = 8 + len; // header (7 bytes) + payload + crc (1 byte)
                // A frame not yet fully received keeps the whole buffer until later bytes complete
                // it.
                if (index + total > data.length) {
                    return data;
                }
                if (index + total <= data.length) {
                    byte[] temp = Arrays.copyOfRange(data, index, index + total);
                    if (last(temp) == CRCUtils.calCRC8(temp)) {
                        Timber.i("Temp %s", StringHelper.arrToHexStr(temp));
                        taskState(task, new Er1BleResponse().getEr1Response(temp));
                    }
                    // An empty array stays when the frame ends exactly at the end of the pool,
                    // which makes the recursive call return at once.
                    byte[] temp1 = new byte[0];
                    if (index + total != data.length) {
                        temp1 = new byte[data.length - index - total];
                        System.arraycopy(data, index + total, temp1, 0, data.length - index - total);
                    }
                    return handleDataPool(task, temp1);
                }
            }
        }
        // Without a valid header anywhere, the whole pool is kept, so stray bytes stay until a
        // later frame follows them.
        return data;
    }

    /**
     * Little-endian unsigned value: {0x10, 0x02} gives 0x10 + (0x02 << 8) = 528.
     */
    private int toUInt(byte[] data) {
        int len = 0;
        for (int i = 0; i < data.length; i++) {
            len += (data[i] & 0x00FF) << (i * 8);
        }
        return len;
    }

    private byte last(byte[] data) {
        return data[data.length - 1];
    }

    /**
     * Bitwise complement within one byte: 0x5A gives 0xA5. It is used to check the byte pair after
     * the 0xA5 marker.
     */
    private byte inv(byte b) {
        return (byte) (~b & 0xFF);
    }
}
