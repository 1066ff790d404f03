/*
 * Drives a wrist band over BLE through one shared client. connectBle connects through BleManager,
 * enables indications on two characteristics, then sets the device clock. Both indications push
 * every raw packet into one PublishRelay. Each command method subscribes to that relay, writes its
 * framed request to UUID_C_1 once subscribed, and picks out its reply by command type and key.
 * Requests are framed by cmd_generator and replies are split by parse_data, both using a 4-byte
 * header and a CRC16 trailer. History transfers gather multi-packet blocks in a shared buffer
 * until a closing packet carries the checksum, while the ECG test keeps a listener open until
 * appEcgTestEnd clears it.
 */
package com.obvero.rpm.devices.device_api.band.e80;

import android.content.Context;

import com.obvero.rpm.ble.BleManager;
import com.obvero.rpm.ble.ConnectionOptions;
import com.obvero.rpm.ble.TransactionGen;
import com.obvero.rpm.data.model.SkinColor;
import com.obvero.rpm.devices.device_api.bp.BloodPressureRecord;
import com.obvero.rpm.exceptions.ble.BleError;
import com.obvero.rpm.helper.MessageHelper;
import com.jakewharton.rxrelay2.PublishRelay;
import com.polidea.rxandroidble2.NotificationSetupMode;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * Usually reached through getInstance. Its hwid and mContext are set by init and read by every
 * write, indication setup and disconnect, so the client addresses one device at a time.
 */
public class RxE80Client {

    /**
     * Commands are written to this characteristic and its indication is also enabled, so replies
     * may arrive here or on UUID_C_3.
     */
    private final UUID UUID_C_1 = BandE80Impl.C_CHAR_UUID;
    private final UUID UUID_C_3 = BandE80Impl.TX_CHAR_UUID;

    private static RxE80Client instance;
    private Context mContext;
    private Disposable mDisposableNotification1;
    private Disposable mDisposableNotification3;
    /**
     * Carries every indication packet from both characteristics. A PublishRelay keeps no past
     * values, so a reply is seen only by listeners subscribed when it arrives.
     */
    private final PublishRelay<byte[]> publishRelay = PublishRelay.create();
    /**
     * Holds both indication subscriptions; disconnectBle clears it, which disposes them so the
     * next connect sets them up again.
     */
    private final CompositeDisposable mConnectionDisposables = new CompositeDisposable();
    /**
     * Holds the ECG test listener from appEcgTestStart until appEcgTestEnd clears it.
     */
    private final CompositeDisposable mECGCompositeDisposable = new CompositeDisposable();
    /**
     * Raw list reused by every history transfer: index 0 is the header key as an Integer, and
     * later entries are block payloads as byte arrays in arrival order.
     */
    private final List mBlockArray = new ArrayList();
    private String hwid = "";

    /**
     * Stores the target address and context that later writes and indication setups read; it does
     * not connect.
     */
    public void init(String mac, Context context) {
        Timber.i("init e80 client: mac=%s", mac);
        this.hwid = mac;
        this.mContext = context;
    }

    /**
     * Lazily creates the shared client; synchronized so concurrent first calls get one instance.
     */
    public synchronized static RxE80Client getInstance() {
        if (instance == null) {
            instance = new RxE80Client();
        }
        return instance;
    }

    /**
     * In-flight connect chains keyed by address, so a second connectBle for the same address
     * returns the same Completable object instead of building a new chain.
     */
    HashMap<String, Completable> onConnectProgresses = new HashMap<>();
    public Completable connectBle(String hwid, Context ctx) {
        // Points the shared instance at this address before any step reads hwid or mContext.
        RxE80Client.getInstance().init(hwid, ctx);
        Timber.d("connect: %s", hwid);
        if (onConnectProgresses.containsKey(hwid)) {
            return onConnectProgresses.get(hwid);
        }

        RxE80Client client = this;
        ConnectionOptions options = new ConnectionOptions(false, 0, null, null);
        // The chain completes on the first connection emission, then enables the UUID_C_3
        // indication, then UUID_C_1, then sets the clock. The time write needs an indication
        // active, or its reply would never reach publishRelay.
        Completable progress = BleManager.getInstance(ctx)
                .connectToDevice(hwid, options)
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .ignoreElement()
                .doOnTerminate(() -> {
                    // Runs when the connect step itself ends, so the cache entry is removed before
                    // the indication and clock steps run.
                    onConnectProgresses.remove(hwid);
                })
                .andThen(Completable.defer(client::setupIndicationUUIDC3))
                .andThen(Completable.defer(client::setupIndicationUUIDC1))
                .andThen(Completable.defer(client::settingDeviceTime))
                .doOnError(e -> {
                    // A failure anywhere in the chain, including the clock step timing out, tears
                    // down the indications and the link.
                    disconnectBle();
                });
        onConnectProgresses.put(hwid, progress);
        return progress;
    }

    /**
     * @purpose:  setting device time of Band after being connected
     * @return : Completable
    */
    private Completable settingDeviceTime() {

        // Built when this deferred step starts, so every retry below resends the same timestamp.
        byte[] request = makeBleTime();
        Timber.d("setting device time mac=%s", this.hwid);
        // The write sits in doOnSubscribe so the listener is attached before the band can answer.
        // Each retry resubscribes and so writes again, giving at most four attempts of three
        // seconds each before the error reaches connectBle.
        return publishRelay
                .doOnSubscribe(disposable -> writeGattCommand(cmd_generator(0x0100, request)))
                .map(raw -> RxE80Client.parse_data(raw))
                .filter(response -> response.getCmdType() == 0x01 && response.getCmdKey() == 0x00)
                .timeout(3, TimeUnit.SECONDS)
                .retry(3)
                .doOnNext(response ->  Timber.d("setting device time successfully mac=%s",hwid))
                .firstOrError()
                .ignoreElement();

    }
    /**
     * Builds the 8-byte local clock payload: year low byte then high byte, 1-based month, day,
     * hour, minute, second and weekday.
     */
    public static byte[] makeBleTime() {
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        int week = date.get(Calendar.DAY_OF_WEEK);
        // Maps Calendar weekdays (Sunday 1 to Saturday 7) onto Monday 0 to Sunday 6: Sunday gives
        // 6, Monday (2) gives 0 and Saturday (7) gives 5.
        if (week == 1) {
            week = 6;
        } else {
            week = week - 2;
        }
        byte[] time_h = new byte[8];
        // The year is little-endian; a value of 0x0ABC would be sent as 0xBC, then 0x0A.
        time_h[0] = (byte) (year & 0xff);
        time_h[1] = (byte) ((year >> 8) & 0xff);
        time_h[2] = (byte) month;
        time_h[3] = (byte) day;
        time_h[4] = (byte) date.get(Calendar.HOUR_OF_DAY);
        time_h[5] = (byte) date.get(Calendar.MINUTE);
        time_h[6] = (byte) date.get(Calendar.SECOND);
        time_h[7] = (byte) week;
        return time_h;
    }


    /**
     * @purpose: set up the UUID_C_1 indication and forward its packets to the relay
     * @return: Completable
    */
    private Completable setupIndicationUUIDC1() {
        // Completes once BleManager emits the notification observable, that is once the indication
        // is enabled. The subscription itself keeps forwarding packets after that.
        return Completable.create(emitter -> {
            // A live subscription from an earlier connect is reused, so each packet is forwarded
            // once, not twice. After disconnectBle it is disposed and a fresh one is made.
            if(mDisposableNotification1 != null && !mDisposableNotification1.isDisposed()) {
                Timber.d("reuse UUID_C1 indication mac=%s", hwid);
                emitter.onComplete();
                return;
            }
            Timber.d("setup indication UUID_C1 mac=%s", hwid);
            // Errors raised before the indication is up fail the connect chain through
            // emitter.onError.
            mDisposableNotification1 = BleManager.getInstance(mContext)
                    .setupIndication(hwid, UUID_C_1, TransactionGen.generate(hwid), NotificationSetupMode.QUICK_SETUP)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(observable -> emitter.onComplete())
                    .flatMap(observable -> observable)
                    .subscribe(value -> {
                        Timber.d("notification_c1: %s", MessageHelper.bytesToHexDash(value));
                        // Packets go to the relay unparsed; each listener does its own parsing and
                        // filtering.
                        publishRelay.accept(value);
                    }, emitter::onError);

            //prevent leak
            mConnectionDisposables.add(mDisposableNotification1);
        });
    }

    /**
     * Same steps as setupIndicationUUIDC1, but for UUID_C_3 and subscribed on the computation
     * scheduler instead of io.
     */
    private Completable setupIndicationUUIDC3() {
        return Completable.create(emitter -> {
            if(mDisposableNotification3 != null && !mDisposableNotification3.isDisposed()) {
                Timber.d("reuse UUID_C3 indication mac=%s", hwid);
                emitter.onComplete();
                return;
            }
            Timber.d("setup indication UUID_C3 mac=%s", hwid);
            mDisposableNotification3 = BleManager.getInstance(mContext)
                    .setupIndication(hwid, UUID_C_3, TransactionGen.generate(hwid), NotificationSetupMode.QUICK_SETUP)
                    .subscribeOn(Schedulers.computation())
                    .doOnNext(observable -> emitter.onComplete())
                    .flatMap(observable -> observable)
                    .subscribe(value -> {
                        Timber.d("notification_c3: %s", MessageHelper.bytesToHexDash(value));
                        publishRelay.accept(value);
                    }, emitter::onError);

            //prevent leak
            mConnectionDisposables.add(mDisposableNotification3);
        });
    }

    /**
     * @purpose  : get health history data from Band
     * @param    : BleDataResponse dataResponse receives the unpacked history data
     * @return   : NONE
    */
    public void healthHistoryData(int keyName, BleDataResponse dataResponse) {
        // The history request carries no payload; keyName is sent whole and supplies both the type
        // and the key bytes.
        byte[] request = new byte[0];
        // Local to this transfer. Clearing it from inside the callback ends the relay listener and
        // so the transfer.
        final CompositeDisposable disposable = new CompositeDisposable();
        disposable.add(publishRelay
                .map(raw -> RxE80Client.parse_data(raw))
                .subscribe(response -> {
                    int cmd_key = response.getCmdKey();
                    int data_len = response.getDataLen();
                    final byte[] dataBytes;
                    dataBytes = response.getDataValue();
                    // Only type 0x05 packets belong to the history protocol; other packets are
                    // ignored.
                    if (response.getCmdType() == 0x05) {
                        switch (cmd_key) {
                            // Block keys append their payload as a byte array after the header
                            // entry.
                            case 0x13:
                            case 0x15:
                            case 0x22:
                            case 0x2A:
                                mBlockArray.add(dataBytes);
                                break;
                            // Header keys start a transfer. The buffer is reset and the key is
                            // stored first; at the end it is handed to DataUnpack with the
                            // assembled bytes.
                            case 0x04:
                            case 0x06:
                                // A header payload of two bytes or fewer means there is nothing to
                                // send, so the caller gets null and the listener ends. The buffer
                                // is still reset below.
                                if (data_len > 2) {
                                    // The record count is 16-bit little-endian. The packet count
                                    // and byte count are 32-bit little-endian at offsets 2 and 6,
                                    // read only when the payload has at least 10 bytes, and used
                                    // only for logging.
                                    int health_history_num = (dataBytes[0] & 0xff) + ((dataBytes[1] & 0xff) << 8);
                                    int byte_data_num = 0;
                                    int total_packet_num = 0;
                                    if (health_history_num > 0 && dataBytes.length >= 10) {
                                        total_packet_num = (dataBytes[2] & 0xff) + ((dataBytes[3] & 0xff) << 8) + ((dataBytes[4] & 0xff) << 16) + ((dataBytes[5] & 0xff) << 24);
                                        byte_data_num = (dataBytes[6] & 0xff) + ((dataBytes[7] & 0xff) << 8) + ((dataBytes[8] & 0xff) << 16) + ((dataBytes[9] & 0xff) << 24);
                                    }
                                    Timber.d("History number" + health_history_num + "Total packet number: " + total_packet_num + "Total byte data" + byte_data_num);
                                } else {
                                    Timber.d("data empty force quit");
                                    dataResponse.onDataResponse(0, 0, null);
                                    disposable.clear();
                                }
                                mBlockArray.clear();
                                mBlockArray.add(cmd_key);
                                break;
                            case 0x80: {
                                // all blocks received: verify the checksum and unpack
                                if (dataBytes.length < 6 || mBlockArray.isEmpty() || !(mBlockArray.get(0) instanceof Integer)) {
                                    writeGattCommand(cmd_generator(0x0580, new byte[]{}));
                                    dataResponse.onDataResponse(0, 0, null);
                                    disposable.clear();
                                    break;
                                }
                                // The closing payload holds the record count, the total byte count
                                // and a CRC16, each 16-bit little-endian. For example, 03 00 20 00
                                // means 3 records and a 32-byte buffer.
                                int health_history_num = (dataBytes[0] & 0xff) + ((dataBytes[1] & 0xff) << 8);
                                int byte_data_num = (dataBytes[2] & 0xff) + ((dataBytes[3] & 0xff) << 8);
                                int checkcode = (dataBytes[4] & 0xff) + ((dataBytes[5] & 0xff) << 8);
                                int len = 0;
                                // Sized by the announced byte count, so the blocks must fit within
                                // it.
                                byte[] bytes = new byte[byte_data_num];
                                int first_data_key = (int) mBlockArray.get(0);
                                boolean fits = true;
                                // Copies blocks in arrival order. A non-array entry, or a block
                                // that runs past the announced size, stops the copy and marks the
                                // transfer failed. With 32 bytes announced, blocks of 20 and 12
                                // fit, and any further block would not.
                                for (int i = 1; i < mBlockArray.size(); i++) {
                                    Object block = mBlockArray.get(i);
                                    if (!(block instanceof byte[])) {
                                        fits = false;
                                        break;
                                    }
                                    byte[] temp = (byte[]) block;
                                    if (temp.length > bytes.length - len) {
                                        fits = false;
                                        break;
                                    }
                                    System.arraycopy(temp, 0, bytes, len, temp.length);
                                    len = len + temp.length;
                                }
                                // The CRC covers only the bytes actually copied (len), not the
                                // announced size.
                                int crc_code = ByteUtil.crc16_compute(bytes, len);
                                Timber.d("History number" + health_history_num + "Byte data: " + byte_data_num + " check code " + checkcode + " calculated Crc16 " + crc_code + " received length " + len);
                                // Data is unpacked only if both the size check and the checksum
                                // pass. Either way the band is acknowledged with 0x0580 and the
                                // listener is cleared.
                                if (fits && crc_code == checkcode) {

                                    byte[] data1;
                                    data1 = new byte[]{};
                                    writeGattCommand(cmd_generator(0x0580, data1));
                                    dataResponse.onDataResponse(0, 0, DataUnpack.unpackHealthData(bytes, first_data_key));
                                } else {
                                    byte[] data1;
                                    data1 = new byte[]{};
                                    writeGattCommand(cmd_generator(0x0580, data1));
                                    dataResponse.onDataResponse(0, 0, null);
                                }
                                disposable.clear();
                                break;
                            }
                            // More block keys, appended just like 0x13 and the others.
                            case 0x17:
                            case 0x18:
                                mBlockArray.add(dataBytes);
                                break;
                            case 0x08:
                            case 0x09:
                            case 0x1A:
                                // A second set of header keys, handled exactly like 0x04 and 0x06.
                                if (data_len > 2) {
                                    int health_history_num = (dataBytes[0] & 0xff) + ((dataBytes[1] & 0xff) << 8);
                                    int byte_data_num = 0;
                                    int total_packet_num = 0;
                                    if (health_history_num > 0 && dataBytes.length >= 10) {
                                        total_packet_num = (dataBytes[2] & 0xff) + ((dataBytes[3] & 0xff) << 8) + ((dataBytes[4] & 0xff) << 16) + ((dataBytes[5] & 0xff) << 24);
                                        byte_data_num = (dataBytes[6] & 0xff) + ((dataBytes[7] & 0xff) << 8) + ((dataBytes[8] & 0xff) << 16) + ((dataBytes[9] & 0xff) << 24);
                                    }
                                    Timber.d("History number" + health_history_num + "Total packet number: " + total_packet_num + "Total byte data" + byte_data_num);
                                } else {
                                    Timber.d("data empty force quit");
                                    dataResponse.onDataResponse(0, 0, null);
                                    disposable.clear();
                                }
                                mBlockArray.clear();
                                mBlockArray.add(cmd_key);
                                break;
                            default:
                                break;
                        }
                    }
                }, throwable -> {
                }));

        // Written after subscribing, so the first reply cannot slip past the relay.
        writeGattCommand(cmd_generator(keyName, request));
    }

    /**
     * @purpose  : delete health history data from Band
     * @param    : int keyName is name of health data which needs to be deleted
     * @param    : BleDataResponse dataResponse is notified once the deletion is confirmed
     * @return   : NONE
     */
    public void deleteHealthHistoryData(int keyName, BleDataResponse dataResponse) {
        // Sends payload 0x02 under keyName. Any type 0x05 reply with a key from 0x40 to 0x49
        // counts as confirmation.
        byte[] request = {0x02};
        final CompositeDisposable disposable = new CompositeDisposable();
        disposable.add(publishRelay
                .map(raw -> RxE80Client.parse_data(raw))
                .subscribe(response -> {
                    int cmd_key = response.getCmdKey();
                    if (response.getCmdType() == 0x05) {
                        switch (cmd_key) {
                            case 0x40:
                            case 0x41:
                            case 0x42:
                            case 0x43:
                            case 0x44:
                            case 0x45:
                            case 0x46:
                            case 0x47:
                            case 0x48:
                            case 0x49:
                                // There is no timeout, so without a confirmation the listener
                                // stays subscribed to the relay.
                                disposable.clear();
                                Timber.d("delete health records success");
                                dataResponse.onDataResponse(0, 0, null);
                                break;

                            default:
                                break;
                        }
                    }
                }, throwable -> {
                }));
        writeGattCommand(cmd_generator(keyName, request));

    }

    /**
     * @purpose  : test ECG/PPG after being connected
     * @param    : BleRealDataResponse mBleRealDataResponse receives the real-time measurements
     * @return   : NONE
     */
    public void appEcgTestStart(BleDataResponse dataResponse, BleRealDataResponse mBleRealDataResponse) {
        // Payload 0x02 to command 0x0302 starts the test; appEcgTestEnd sends 0x00 to the same
        // command.
        byte[] request = {0x02};

        // Ensures the 0x09 reply triggers a 0x030B write only the first time.
        AtomicBoolean started = new AtomicBoolean(false);
        Disposable disposable = publishRelay
                .map(raw -> RxE80Client.parse_data(raw))
                .subscribe(response -> {
                    // Type 0x06 carries live samples. Each is unpacked and reported with code
                    // type<<8|key, so key 0x05 is reported as 0x0605.
                    if (response.getCmdType() == 0x06) {
                        final byte[] dataBytes = response.getDataValue();
                        int cmdKey = response.getCmdKey();
                        switch (cmdKey) {
                            case 0x01:
                                mBleRealDataResponse.onRealDataResponse(0x0601, DataUnpack.unpackRealHeartData(dataBytes));
                                break;
                            case 0x03:
                                mBleRealDataResponse.onRealDataResponse(0x0603, DataUnpack.unpackRealBloodData(dataBytes));
                                break;
                            case 0x04:
                                mBleRealDataResponse.onRealDataResponse(0x0604, DataUnpack.unpackRealPPGData(dataBytes));
                                break;
                            case 0x05:
                                mBleRealDataResponse.onRealDataResponse(0x0605, DataUnpack.unpackRealECGData(dataBytes));
                                break;
                        }
                    } else if (response.getCmdType() == 0x03) {
                        int cmdKey = response.getCmdKey();
                        switch (cmdKey) {
                            case 0x0B:
                                writeGattCommand(cmd_generator(0x0309, new byte[]{}));
                                break;
                            case 0x09:
                                if(!started.getAndSet(true)) {
                                    writeGattCommand(cmd_generator(0x030B, new byte[]{}));
                                }
                                break;
                            case 0x02:
                                writeGattCommand(cmd_generator(0x030B, new byte[]{}));
                                break;
                            // The map must hold EcgStatus and PPGStatus, since unboxing a missing
                            // value throws before the map is reported.
                            case 0x14:
                                HashMap<String, Integer> ppgEcg_state_map;
                                ppgEcg_state_map = DataUnpack.unpackAppEcgPpgStatus(response.getDataValue());
                                //ECG status
                                int ecg_state = ppgEcg_state_map.get("EcgStatus");
                                //PPG status
                                int blood_state = ppgEcg_state_map.get("PPGStatus");
                                mBleRealDataResponse.onRealDataResponse(0x0314, ppgEcg_state_map);
                        }
                    }
                }, throwable -> {
                });

        // Kept until appEcgTestEnd, the only place in this class where this listener is removed.
        mECGCompositeDisposable.add(disposable);

        writeGattCommand(cmd_generator(0x0302, request));
    }

    /**
     * Fire-and-forget write to UUID_C_1. The outcome is only logged, and callers learn of success
     * only through a reply on the relay.
     */
    private void writeGattCommand(byte[] raw) {
        Timber.d("writeGattCommand: %s", MessageHelper.bytesToHexDash(raw));

        BleManager.getInstance(mContext)
                .writeCharacteristicForDevice(hwid, UUID_C_1, raw)
                .subscribeOn(Schedulers.io())
                .subscribe((result, e) -> {
                    if(e == null) {
                        Timber.d("writeGattCommand %s success", MessageHelper.bytesToHexDash(raw));
                    } else {
                        Timber.w("writeGattCommand %s failed!", MessageHelper.bytesToHexDash(raw));
                    }
                });
    }

    public Completable appEcgTestEnd() {
        byte[] request = {0x00};
        // Cleared at call time, before any subscription. This keeps the 0x0302 reply to the stop
        // command away from the start listener, whose 0x02 case would answer it with 0x030B.
        mECGCompositeDisposable.clear();
        // Completes on the type 0x03 key 0x02 reply, with no timeout.
        return publishRelay
                .doOnSubscribe(disposable -> {
                    writeGattCommand(cmd_generator(0x0302, request));
                })
                .map(RxE80Client::parse_data)
                .filter(response -> response.getCmdType() == 0x03 && response.getCmdKey() == 0x02)
                .firstOrError()
                .ignoreElement()
                .doOnComplete(() -> Timber.d("stop ecg successfully"));
    }

    /**
     * Each argument is cast to one byte, so values above 255 wrap: 300 is sent as 44. Like the
     * other setting methods, this waits without a timeout and completes on the first reply whose
     * type and key match the command.
     */
    public Completable settingHeartMonitor(int value, int time) {
        byte[] request = { (byte) value, (byte) time };
        return publishRelay
                .doOnSubscribe(disposable -> writeGattCommand(cmd_generator(0x010C, request)))
                .map(raw -> RxE80Client.parse_data(raw))
                .filter(response -> response.getCmdType() == 0x01 && response.getCmdKey() == 0x0C)
                .doOnNext(response ->  Timber.d("setting time successfully"))
                .firstOrError()
                .ignoreElement();
    }

    /**
     * The on/off flag becomes 1 or 0 and the time one byte, sent as 0x0126; completes on type 0x01
     * key 0x26.
     */
    public Completable settingBloodOxygenModeMonitor(boolean on_off, int time) {
        byte[] request = { (byte) (on_off ? 1 : 0), (byte) time };
        return publishRelay
                .doOnSubscribe(disposable -> writeGattCommand(cmd_generator(0x0126, request)))
                .map(raw -> RxE80Client.parse_data(raw))
                .filter(response -> response.getCmdType() == 0x01 && response.getCmdKey() == 0x26)
                .doOnNext(response ->  Timber.d("setting spo2 successfully"))
                .firstOrError()
                .ignoreElement();
    }

    /**
     * Same layout under 0x0120; completes on type 0x01 key 0x20.
     */
    public Completable settingTemperatureMonitor(boolean on_off, int time) {
        byte[] request = { (byte) (on_off ? 1 : 0), (byte) time };
        return publishRelay
                .doOnSubscribe(disposable -> writeGattCommand(cmd_generator(0x0120, request)))
                .map(raw -> RxE80Client.parse_data(raw))
                .filter(response -> response.getCmdType() == 0x01 && response.getCmdKey() == 0x20)
                .firstOrError()
                .ignoreElement()
                .doOnComplete(() -> Timber.d("setting temperature successfully"));
    }

    /**
     * Sends one byte under 0x0112 and waits for type 0x01 key 0x12.
     */
    public Completable settingLanguage(int language) {
        byte[] request = { (byte) language };
        return publishRelay
                .doOnSubscribe(disposable -> writeGattCommand(cmd_generator(0x0112, request)))
                .map(raw -> RxE80Client.parse_data(raw))
                .filter(response -> response.getCmdType() == 0x01 && response.getCmdKey() == 0x12)
                .firstOrError()
                .ignoreElement()
                .doOnComplete(() -> Timber.d("setting language successfully"));
    }

    /**
     * Splits a packet into a type byte, a key byte, a 16-bit little-endian total length, the
     * payload from offset 4, and a 2-byte trailer read high byte first. The trailer is stored but
     * not verified here.
     */
    private static CmdResponse parse_data(byte[] receive_data_bytes) {
        if (receive_data_bytes == null || receive_data_bytes.length < 6) {
            // Null or short packets throw, and the exception errors whichever chain is mapping
            // them through parse_data.
            throw new IllegalArgumentException("packet too short");
        }
        int cmd_type = receive_data_bytes[0] & 0xff;
        int cmd_key = receive_data_bytes[1] & 0xff;
        int protocol_len = (receive_data_bytes[2] & 0xff) + ((receive_data_bytes[3] & 0xff) << 8);
        // The length must cover at least the header and trailer, and may not exceed the bytes
        // received; bytes beyond it are ignored. A length of 8 gives a 2-byte payload at offsets 4
        // and 5, with the trailer at 6 and 7.
        if (protocol_len < 6 || protocol_len > receive_data_bytes.length) {
            throw new IllegalArgumentException("invalid packet length: " + protocol_len);
        }
        int crc_code = ((receive_data_bytes[protocol_len - 2] & 0xff) << 8) + (receive_data_bytes[protocol_len - 1] & 0xff);
        int data_len = protocol_len - 6;
        byte[] data_value = new byte[data_len];   //Return Data
        System.arraycopy(receive_data_bytes, 4, data_value, 0, data_len);

        return new CmdResponse(cmd_type, cmd_key, crc_code, data_value, data_len);
    }

    /**
     * Frames a request. The high byte of data_type becomes the type and the low byte the key,
     * followed by the total length little-endian, the payload, and a CRC16 low byte first. For
     * 0x0100 with the 8-byte clock, the frame is 14 bytes: 01 00 0E 00, the payload, then the CRC.
     */
    public byte[] cmd_generator(int data_type, byte[] data_content) {
        int data_len = data_content.length + 6;
        byte[] data = new byte[data_len];
        data[0] = (byte) ((data_type >> 8) & 0xff);
        data[1] = (byte) ((data_type) & 0xff);
        data[2] = (byte) ((data_len) & 0xff);
        data[3] = (byte) ((data_len >> 8) & 0xff);
        int len = data_len - 6;
        System.arraycopy(data_content, 0, data, 4, len);
        int cal_pos = 4 + len;
        // Computed over the first data_len - 2 bytes, before the trailer slots are filled.
        int crc_code = ByteUtil.crc16_compute(data, data_len - 2);
        data[cal_pos] = (byte) (crc_code & 0xff);
        cal_pos = cal_pos + 1;
        data[cal_pos] = (byte) ((crc_code >> 8) & 0xff);
        return data;
    }

    /**
     * Clears the indication subscriptions before cancelling, so the next connect sets them up
     * again. A BleError from cancelling is logged and not rethrown.
     */
    public void disconnectBle() {
        try {
            mConnectionDisposables.clear();
            BleManager.getInstance(mContext).cancelDeviceConnection(hwid);
        } catch (BleError e) {
            Timber.e(e, "cannot disconnect");
        }
    }

    /**
     * One byte under 0x0119; completes on type 0x01 key 0x19.
     */
    public Completable settingMainTheme(int themeId) {
        byte[] request = {(byte) themeId};
        return publishRelay
                .doOnSubscribe(disposable -> writeGattCommand(cmd_generator(0x0119, request)))
                .map(raw -> RxE80Client.parse_data(raw))
                .filter(response -> response.getCmdType() == 0x01 && response.getCmdKey() == 0x19)
                .firstOrError()
                .ignoreElement()
                .doOnComplete(() -> Timber.d("setting theme successful"));
    }

    /**
     * Three one-byte arguments under 0x0300; completes on type 0x03 key 0x00.
     */
    public Completable appFindDevice(int type, int time, int interval) {
        byte[] request = {(byte) type, (byte) time, (byte) interval};
        return publishRelay
                .doOnSubscribe(disposable -> writeGattCommand(cmd_generator(0x0300, request)))
                .map(RxE80Client::parse_data)
                .filter(response -> response.getCmdType() == 0x03 && response.getCmdKey() == 0x00)
                .firstOrError()
                .ignoreElement()
                .doOnComplete(() -> Timber.d("vibrate successful"));
    }

    /**
     * Sends 0x0200 with payload 0x47 0x43 and waits, with no timeout, for the type 0x02 key 0x00
     * reply.
     */
    public Single<Integer> readDeviceBattery() {
        return publishRelay
                .doOnSubscribe(disposable -> {
                    byte[] request = {0x47, 0x43};
                    writeGattCommand(cmd_generator(0x0200, request));
                })
                .map(RxE80Client::parse_data)
                .filter(response -> response.getCmdType() == 0x02 && response.getCmdKey() == 0x00)
                .doOnComplete(() -> Timber.d("vibrate successful"))
                .firstOrError()
                .map(response -> {
                    // Only the last assignment counts: the level is the sixth payload byte as a
                    // signed byte. 0x64 gives 100, values above 0x7F come out negative, and a
                    // payload under six bytes makes the Single fail with an index error.
                    byte[] data = response.getDataValue();
                    int batteryLevel = 0;
                    batteryLevel = data[0];
                    batteryLevel = data[1];
                    batteryLevel = data[2];
                    batteryLevel = data[3];
                    batteryLevel = data[4];
                    batteryLevel = data[5];   //level battery
                    return batteryLevel;
                });
    }

    /**
     * Systolic and diastolic are each cast to one byte and sent as 0x0303; completes on type 0x03
     * key 0x03.
     */
    public Completable syncCalibrateBP(BloodPressureRecord record) {
        return publishRelay
                .doOnSubscribe(disposable -> writeGattCommand(generateBPCalibration(record.getSys(), record.getDia())))
                .map(RxE80Client::parse_data)
                .filter(response -> response.getCmdType() == 0x03 && response.getCmdKey() == 0x03)
                .doOnComplete(() -> Timber.d("calibrate bp successfull"))
                .firstOrError()
                .ignoreElement();
    }

    /**
     * Right hand is sent as 1 and anything else as 0, under 0x0108.
     */
    private byte[] generateWearPosition(boolean value) {
        byte[] request = { (byte) (value ? 1 : 0) };
        return cmd_generator(0x0108, request);
    }

    private byte[] generateSkinColorCMD(SkinColor color) {
        byte[] request = {convertColor(color)};
        return cmd_generator(0x0115, request);
    }

    /**
     * The named tones map to 0, 1, 2, 4 and 5; any other constant falls through to 0x03.
     */
    private byte convertColor(SkinColor color) {
        switch (color) {
            case PALE_WHITE:
                return 0x00;
            case FAIR_WHITE:
                return 0x01;
            case LIGHT_BROWN:
                return 0x02;
            case DARK_BROWN:
                return 0x04;
            case BLACK:
                return 0x05;
            default:
                return 0x03;
        }
    }

    private byte[] generateBPCalibration(int sbp, int dbp) {
        byte[] request = {(byte) sbp, (byte) dbp};
        return cmd_generator(0x0303, request);
    }

    /**
     * Completes on the type 0x01 key 0x08 reply to the frame from generateWearPosition.
     */
    public Completable syncWearPosition(boolean isRightHand) {
        return publishRelay
                .doOnSubscribe(disposable -> writeGattCommand(generateWearPosition(isRightHand)))
                .map(RxE80Client::parse_data)
                .filter(response -> response.getCmdType() == 0x01 && response.getCmdKey() == 0x08)
                .doOnComplete(() -> Timber.d("setting wear position successful"))
                .firstOrError()
                .ignoreElement();
    }

    /**
     * Completes on the type 0x01 key 0x15 reply to the 0x0115 frame.
     */
    public Completable syncSkinColor(SkinColor color) {
        return publishRelay
                .doOnSubscribe(disposable -> writeGattCommand(generateSkinColorCMD(color)))
                .map(RxE80Client::parse_data)
                .filter(response -> response.getCmdType() == 0x01 && response.getCmdKey() == 0x15)
                .doOnComplete(() -> Timber.d("setting skin color successful"))
                .firstOrError()
                .ignoreElement();
    }
}
