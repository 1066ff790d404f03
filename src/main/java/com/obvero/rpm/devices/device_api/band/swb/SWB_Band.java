/*
 * Drives a Bluetooth LE wristband: commands are built as 16-byte checksummed frames and written to
 * RX_CHAR_UUID, and readings come back as notifications on TX_CHAR_UUID. Each measurement connects
 * through RxBleManager, fires its start writes in the background, then sorts notifications by
 * their first byte. 0x69 frames carry a heart rate in byte 3, from which blood pressure and oxygen
 * are derived through HeartRateAdditional. 0x5A frames carry temperatures decoded by
 * SWBMessageDecoder. Heart rate, blood pressure and oxygen share the isHeartRateRunning flag and
 * measureDisposables, so stopping any one of them stops all three, while temperature polling is a
 * timed loop bounded by tempCount.
 */
package com.obvero.rpm.devices.device_api.band.swb;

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
import com.obvero.rpm.helper.MessageHelper;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.walnutin.HeartRateAdditional;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

public class SWB_Band implements IBandDevice {

    /**
     * The four characters passed to String.format fill the placeholder, so "0002" gives
     * 6E400002-B5A3-F393-E0A9-E50E24DCCA9E.
     */
    private static final String BASE_UUID = "6E40%s-B5A3-F393-E0A9-E50E24DCCA9E";

    /**
     * Sent together with CONTENT_MESSAGE as one frame by isConnectible; a successful write of that
     * frame is what counts as connectible.
     */
    private static final byte[] WECHAT_CMD = {0x72,0x03,0x01,0x01};
    private static final byte[] CONTENT_MESSAGE = {0x44,0x72,0x4B,0x75,0x6D,0x6F};

    // Physical Activity Commands
    private static final byte[] HEART_RATE_CMD = {0x69, 0x01};
    /**
     * Appended as content after each start command header, so the heart rate start frame begins
     * 0x69 0x01 0x01.
     */
    private static final byte[] CMD_START = {0x01};
    /**
     * Used as the stop header for heart rate, blood pressure and oxygen alike;
     * stopMeasureHRGeneral appends a per-measurement payload.
     */
    private static final byte[] STOP_BP_CMD = {0x6A, 0x02};
    private static final byte[] START_BP_CMD = {0x69, 0x02};
    private static final byte[] START_SPO2_CMD = {0x69, 0x03};


    // BODY TEMPERATURE
    private static final byte[] BODY_TEMPERATURE_CMD = {0x5B};


    /**
     * Notifications whose first byte equals this value are decoded as temperature frames by
     * generateMeasureRecord and startMeasureBodyTemperature.
     */
    private static final byte[] BODY_TEMP_PING_CMD = {0x5A};

    /**
     * Commands are written to RX_CHAR_UUID and every reading is read from notifications on
     * TX_CHAR_UUID.
     */
    private static final UUID RX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "0002"));
    private static final UUID TX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "0003"));

    private final RxBleManager rxBleManager;

    /**
     * Only their low 8 bits are used, cast to byte as the payload of the matching stop command;
     * 300 would be sent as 44.
     */
    AtomicInteger avgHeartRate = new AtomicInteger(0);
    AtomicInteger diaAvg = new AtomicInteger(0);
    AtomicInteger sysAvg = new AtomicInteger(0);
    AtomicInteger piAvg = new AtomicInteger(0);


    /**
     * Counts finished polling rounds in queryTemperatureCmd; each temperature reading resets it to
     * 0, and stopMeasureBodyTemperature sets it to 999 so that no further round starts.
     */
    private int tempCount = 0;

    String mMacAddress;

    public SWB_Band(Context context, String mMacAddress) {
        this.mMacAddress = mMacAddress;
        this.rxBleManager = new RxBleManager(context,mMacAddress);
    }


    @Override
    public List<DeviceMethod> supportedMethods() {
        return Arrays.asList(DeviceMethod.BLOOD_PRESSURE,
                             DeviceMethod.BLOOD_PRESSURE_REALTIME,
                             DeviceMethod.OXY_SATURATION,
                             DeviceMethod.OXY_SATURATION_REALTIME,
                             DeviceMethod.HEART_RATE,
                             DeviceMethod.HEART_RATE_REALTIME,
                             DeviceMethod.BODY_TEMPERATURE,
                             DeviceMethod.BODY_TEMPERATURE_REALTIME,
                             DeviceMethod.MEASURE_ALL);
    }

    @Override
    public Observable<Boolean> isConnectible(Context context, String mac, String deviceName) {
        // Emits true for each connection on which the probe frame is written successfully; a
        // failed connect or write arrives as an error instead of false.
        return rxBleManager.connect()
                           .subscribeOn(Schedulers.io())
                           .flatMapSingle(rxBleConnection -> rxBleConnection
                                   .writeCharacteristic(RX_CHAR_UUID, CommandBuilder.build(WECHAT_CMD, CONTENT_MESSAGE)))
                           .map(bytes -> true);
    }

    @Override
    public Completable setup() {
        // Completes once the first time-sync write succeeds; firstOrError turns a connection
        // stream that ends without a write into an error.
        return rxBleManager.connect()
                           .subscribeOn(Schedulers.io())
                           .flatMapSingle(connection -> connection.writeCharacteristic(RX_CHAR_UUID,
                                                                                       CommandBuilder.syncTime()))
                           .firstOrError()
                           .ignoreElement();
    }

    @Override
    public Observable<MeasureRecord> measure() {
        // Holds the fire-and-forget start writes so they can be disposed together with the
        // returned stream.
        final CompositeDisposable disposable = new CompositeDisposable();
        // One record is reused for every notification, so a temperature from a 0x5A frame and a
        // heart rate from a 0x69 frame build up in the same object.
        final MeasureRecord measureRecord = MeasureRecord.init();
        return rxBleManager.connect()
                           .subscribeOn(Schedulers.io())
                           .flatMap(connection -> {
                               // The start and ping writes run apart from the notification chain
                               // and their results and errors are dropped; the ping is written
                               // only after the start write succeeds.
                               disposable.add(
                                       connection.writeCharacteristic(RX_CHAR_UUID,
                                                                      CommandBuilder.build(HEART_RATE_CMD, CMD_START))
                                                 .subscribeOn(Schedulers.io())
                                                 .flatMap(bytes -> connection.writeCharacteristic(RX_CHAR_UUID,
                                                                                                  CommandBuilder.build(BODY_TEMP_PING_CMD)))
                                                 .subscribe((bytes, throwable) -> {

                                                 }));

                               // This emits an Observable of notifications, which the following
                               // flatMap flattens into single frames.
                               return connection.setupNotification(TX_CHAR_UUID);
                           })
                           .flatMap(it -> it)
                           .doOnDispose(disposable::clear)
                           .map(bytes -> generateMeasureRecord(bytes, measureRecord))
                           .filter(record -> record.getHeartRate() > 0 && record.getBodyThermal() > 0)
                           .take(1);
    }

    /**
     * Fills the shared record from one notification and returns that same instance; frames with
     * any other first byte leave it unchanged. A 0x69 frame must be at least 4 bytes long.
     */
    private MeasureRecord generateMeasureRecord(byte[] bytes, MeasureRecord measureRecord) {
        MessageHelper.logCommand(bytes);

        long endTimestamp = System.currentTimeMillis();
        switch (bytes[0] & 0xFF) {
            case 0x5A:
                SWBThermal thermal = SWBMessageDecoder.decodeThermal(bytes);
                measureRecord.setBodyThermal(thermal.wrist);
                return measureRecord;
            case 0x69:
                // Read unsigned, so a byte of 0xC8 gives 200 rather than -56.
                int byte3 = bytes[3] & 0xFF;
                HeartRateAdditional addition = fromHeartRate(byte3, endTimestamp);
                int diastolic = addition.get_diastolic_blood_pressure();
                int systolic = addition.get_systolic_blood_pressure();
                int bloodOxygen = addition.get_blood_oxygen();
                measureRecord.setHeartRate(byte3);
                measureRecord.setSystolic(systolic);
                measureRecord.setDiastolic(diastolic);
                measureRecord.setBloodOxygen(bloodOxygen);
                return measureRecord;
            default:
                return measureRecord;
        }
    }

    @Override
    public void stopMeasure() {
        // Disposes the pending start-command writes shared by the heart rate family and the
        // temperature measurement.
        measureDisposables.clear();
    }

    @Override
    public Observable<Result<HeartRate>> startMeasureHeartRate() {
        // Held in an AtomicLong so the lambda can move it forward: each reading spans from the
        // previous reading's end, or from this call for the first one, up to its own arrival.
        final AtomicLong startTimestamp = new AtomicLong(System.currentTimeMillis());
        return measureHeartRate(CommandBuilder.build(HEART_RATE_CMD, CMD_START)).map(bytes -> {
            int rate = bytes[3] & 0xFF;
            final long endTimestamp = System.currentTimeMillis();
            final HeartRate heartRate = RecordBuilder.createHeartRate(rate, startTimestamp.get(), endTimestamp);
            startTimestamp.set(endTimestamp);
            return Result.response(heartRate);
        });
    }

    /**
     * Shared by heart rate, blood pressure and oxygen, which differ only in the start command
     * passed in. The stream ends once the stop methods have cleared isHeartRateRunning; takeUntil
     * still lets through the first frame that arrives after the flag is cleared.
     */
    private Observable<byte[]> measureHeartRate(byte[] command) {
        // Set when the method is called, not when the Observable is subscribed.
        isHeartRateRunning = true;

        return rxBleManager.connect()
                           .subscribeOn(Schedulers.io())
                           .flatMap(connection -> {
                               // The start write is fired before notifications are set up, so a
                               // reply sent before the notification setup completes is not seen by
                               // this stream.
                               sendStartHeartRateCommand(command);

                               return rxBleManager.setupNotification(TX_CHAR_UUID, NotificationSetupMode.QUICK_SETUP);
                           })
                           .flatMap(it -> it)
                           .takeUntil(bytes -> !isHeartRateRunning)
                           .filter(bytes -> {
                               MessageHelper.logCommand(bytes);
                               // Only 0x69 frames get through this filter. bytes[2] is compared
                               // as a signed byte, so values of 0x80 and above count as
                               // non-positive and do not trigger a resend. bytes[3] is read
                               // unsigned.
                               if (bytes[0] == 0x69) {
                                   // resend the start command while byte 2 is positive
                                   if (bytes[2] > 0) {
                                       sendStartHeartRateCommand(command);
                                   }

                                   return (bytes[3] & 0xFF) > 0;
                               }
                               return false;
                           });
    }

    /**
     * Collects every start-command write from the heart rate family and the temperature
     * measurement; stopMeasure, the stop methods and disposal of the temperature stream clear it.
     */
    CompositeDisposable measureDisposables = new CompositeDisposable();

    /**
     * The write result and any error are ignored; only the subscription is kept so that it can be
     * cleared.
     */
    private void sendStartHeartRateCommand(byte[] command) {
        measureDisposables.add(rxBleManager.writeCharacteristic(RX_CHAR_UUID, command)
                                           .subscribeOn(Schedulers.io())
                                           .subscribe((bytes, throwable) -> {

                                           }));
    }


    @Override
    public Observable<Result<BloodPressure>> startMeasureBloodPressure() {
        // The heart rate in byte 3 is not emitted itself; it only feeds the blood pressure derived
        // by HeartRateAdditional, stamped with the frame's arrival time.
        return measureHeartRate(CommandBuilder.build(START_BP_CMD, CMD_START)).map(bytes -> {
            int rate = bytes[3] & 0xFF;
            final long endTimestamp = System.currentTimeMillis();
            HeartRateAdditional additional = fromHeartRate(rate, endTimestamp);

            int diastolic = additional.get_diastolic_blood_pressure();
            int systolic = additional.get_systolic_blood_pressure();
            return RecordBuilder.createBloodPressure(systolic, diastolic, endTimestamp);
        }).map(Result::response);
    }

    @Override
    public Observable<Result<OxygenSaturation>> startMeasureBloodOxygen() {
        // Only the oxygen value derived from byte 3 is emitted.
        return measureHeartRate(CommandBuilder.build(START_SPO2_CMD, CMD_START)).map(bytes -> {
            int rate = bytes[3] & 0xFF;

            final long endTimestamp = System.currentTimeMillis();
            HeartRateAdditional additional = fromHeartRate(rate, endTimestamp);
            int bloodOxygen = additional.get_blood_oxygen();

            return RecordBuilder.createSPO2(bloodOxygen, -1f, endTimestamp);
        }).map(Result::response);
    }

    /**
     * Wraps the heart rate and the time in seconds into a HeartRateAdditional; 5,432 ms becomes 5.
     * The other constructor arguments are fixed values.
     */
    private HeartRateAdditional fromHeartRate(int byte3, long endTimestamp) {
        int swdLong;
        swdLong = 170;
        return new HeartRateAdditional(
                endTimestamp / 1000,
                byte3,
                swdLong,
                60,
                0,
                30
        );
    }

    @Override
    public Completable stopMeasureHeartRate() {
        // Blood pressure sends two payload bytes, diastolic then systolic, while heart rate and
        // oxygen send one.
        return stopMeasureHRGeneral(new byte[]{(byte) avgHeartRate.get()});
    }

    @Override
    public Completable stopMeasureBloodOxygen() {
        return stopMeasureHRGeneral(new byte[]{(byte) piAvg.get()});
    }

    @Override
    public Completable stopMeasureBloodPressure() {
        return stopMeasureHRGeneral(new byte[]{(byte) diaAvg.get(), (byte) sysAvg.get()});
    }

    private boolean isHeartRateRunning = false;

    /**
     * The flag is cleared at call time, even if the returned Completable is never subscribed.
     * doOnEvent clears the pending start writes whether the stop write succeeds or fails.
     */
    private Completable stopMeasureHRGeneral(byte[] command) {
        isHeartRateRunning = false;
        return rxBleManager.writeCharacteristic(RX_CHAR_UUID, CommandBuilder.build(STOP_BP_CMD, command))
                           .subscribeOn(Schedulers.io())
                           .doOnEvent((bytes, throwable) -> measureDisposables.clear())
                           .ignoreElement();
    }


    /**
     * Should run continuously
     *
     * @return Observable of body temperature
     */
    @Override
    public Observable<Result<BodyTemperature>> startMeasureBodyTemperature() {
        // Each reading resets tempCount to 0, so the polling loop keeps going for as long as
        // readings arrive.
        return rxBleManager.connect()
                           .subscribeOn(Schedulers.io())
                           .flatMap(connection -> {
                               // Starts the polling loop before notifications are set up; the
                               // loop's subscription is not stored, so only tempCount ends it.
                               queryTemperatureCmd();
                               return connection.setupNotification(TX_CHAR_UUID, NotificationSetupMode.QUICK_SETUP);
                           })
                           .flatMap(it -> it)
                           .filter(bytes -> (bytes[0] & 0xFF) == 0x5A)
                           .map(SWBMessageDecoder::decodeThermal)
                           .filter(thermal -> thermal.wrist > 0)
                           .doOnDispose(measureDisposables::clear)

                           .map(thermal -> {
                               final long endTimestamp = System.currentTimeMillis();
                               tempCount = 0;
                               return Result.response(
                                       RecordBuilder.createBodyTemperature(thermal.getWrist(), endTimestamp));
                           });
    }

    /**
     * Each round writes the 0x5B command, then 60 pings one second apart, about a minute in all.
     * After each round doOnNext raises tempCount and repeatUntil checks it, so with no readings it
     * stops after three rounds: tempCount goes 1, 2, 3 and 3 is above 2.
     */
    private void queryTemperatureCmd() {
        rxBleManager.writeCharacteristic(RX_CHAR_UUID, CommandBuilder.build(BODY_TEMPERATURE_CMD))
                    .subscribeOn(Schedulers.io())
                    .flatMapCompletable(bytes -> rxBleManager
                            .writeCharacteristic(RX_CHAR_UUID, CommandBuilder.build(BODY_TEMP_PING_CMD))
                            .delay(1, TimeUnit.SECONDS)
                            .repeat(60)
                            .ignoreElements())
                    .toSingleDefault(1)
                    .repeatUntil(() -> tempCount > 2)
                    .doOnNext(it -> tempCount++)
                    .subscribe();
    }

    @Override
    public Completable stopMeasureBodyTemperature() {
        // Any value above 2 ends the polling loop; the current round of pings still runs to its
        // end.
        tempCount = 999;
        measureDisposables.clear();
        return Completable.complete();
    }

    @Override
    public Observable<MeasureRecord> measureAllRealtime(Context context, String address) {
        // Unlike measure, this stream does not end after the first record. It emits the same
        // record instance each time both values are positive, and it re-sends the start and ping
        // pair whenever a 0x69 frame has a positive byte 2.
        final CompositeDisposable disposable = new CompositeDisposable();
        final MeasureRecord measureRecord = MeasureRecord.init();
        return rxBleManager.connect()
                           .subscribeOn(Schedulers.io())
                           .flatMap(rxBleConnection -> {
                               disposable.add(sendMeasureAllCMD());
                               return rxBleConnection.setupNotification(TX_CHAR_UUID);
                           })
                           .flatMap(it -> it)
                           .doOnDispose(disposable::clear)
                           .doOnNext(bytes -> {
                               if ((bytes[0] & 0xFF) == 0x69 && bytes[2] > 0) {
                                   disposable.add(sendMeasureAllCMD());
                               }
                           })
                           .map(bytes -> generateMeasureRecord(bytes, measureRecord))
                           .filter(record -> record.getHeartRate() > 0 && record.getBodyThermal() > 0);
    }

    /**
     * Writes the heart rate start and then the temperature ping; the ping is written only after
     * the start write succeeds, and any error is ignored.
     */
    private Disposable sendMeasureAllCMD() {
        return rxBleManager.writeCharacteristic(RX_CHAR_UUID, CommandBuilder.build(HEART_RATE_CMD, CMD_START))
                           .flatMap(bytes1 -> rxBleManager
                                   .writeCharacteristic(RX_CHAR_UUID, CommandBuilder.build(BODY_TEMP_PING_CMD)))
                           .subscribe((bytes1, throwable1) -> {
                           });
    }


    static class CommandBuilder {
        /**
         * Throws so that the helper cannot be instantiated, even by reflection.
         */
        private CommandBuilder() {
            throw new IllegalStateException("Utility class");
        }

        public static byte[] build(byte[] content) {
            return build(content, new byte[]{});
        }

        /**
         * SIZE : 16Bytes, the last byte is the checksum
         *
         * @param command command to be written
         * @param content additional content to send to band
         * @return command byte[], empty if command and content do not fit
         */
        public static byte[] build(byte[] command, byte[] content) {
            MessageHelper.logCommand(command, "SWB_CMD");
            byte[] bytes = new byte[]{};
            // At most 15 bytes of command and content fit, as byte 15 holds the checksum; a
            // command of 10 bytes with content of 6 bytes gives an empty array.
            if ((command.length + content.length) > 16 - 1) {
                return bytes;
            }

            bytes = new byte[16];
            int checkSum = 0;
            // The checksum is the low 8 bits of the sum of bytes 0 to 14: the heart rate start
            // frame 0x69 0x01 0x01 sums to 0x6B. Bytes of 0x80 and above add as negatives, but
            // that leaves the low 8 bits unchanged.
            for (int i = 0; i < bytes.length; i++) {
                if (i < command.length) {
                    bytes[i] = command[i];
                } else if (i < command.length + content.length) {
                    bytes[i] = content[i - command.length];
                } else if (i < 15) {
                    bytes[i] = 0;
                } else {
                    bytes[i] = (byte) (checkSum & 0xff);
                }
                checkSum += bytes[i];
            }
            return bytes;
        }

        /**
         * Time sync command.
         * The content of Command like this...
         * yy-mm-dd-hh-MM-ss, each decimal value written as hex digits
         * <p>
         * CMD_SYNC_TIME = {0x01};
         *
         * @return Command to sync time
         */
        public static byte[] syncTime() {
            byte[] command = {0x01};
            byte[] content = new byte[6];

            Calendar calendar = Calendar.getInstance();
            // Each decimal field is parsed as hex, so 45 minutes is written as 0x45 and 9 hours as
            // 0x09.
            content[3] = Integer.valueOf(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), 16)
                                .byteValue();
            content[4] = Integer.valueOf(String.valueOf(calendar.get(Calendar.MINUTE)), 16)
                                .byteValue();
            content[5] = Integer.valueOf(String.valueOf(calendar.get(Calendar.SECOND)), 16)
                                .byteValue();

            content[2] = Integer.valueOf(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 16)
                                .byteValue();
            content[1] = Integer.valueOf(String.valueOf(calendar.get(Calendar.MONTH) + 1), 16)
                                .byteValue();
            // Only the last two digits of the year are kept and parsed the same way.
            content[0] = Integer.valueOf(String.valueOf(calendar.get(Calendar.YEAR))
                                               .substring(2), 16)
                                .byteValue();

            return build(command, content);
        }


    }

    static class SWBMessageDecoder {
        private SWBMessageDecoder() {
            throw new IllegalStateException("Utility class");
        }

        /**
         * Skips the header byte and takes the next nine bytes, two hex characters each. Bytes 1 to
         * 4 are the wrist value, 5 to 8 the body value and 9 the countdown. A frame shorter than
         * 10 bytes throws.
         */
        public static SWBThermal decodeThermal(byte[] value) {
            String thermaString = MessageHelper.bytesToHexString(value).substring(2, 20);

            SWBThermal thermal = new SWBThermal();
            thermal.setWrist(hexStrToFloat(thermaString.substring(0, 8)));
            thermal.setBody(hexStrToFloat(thermaString.substring(8, 16)));
            thermal.setCountdown(Integer.valueOf(thermaString.substring(16, 18), 16));
            return thermal;

        }

        // reverses the order of the byte pairs (little endian to big endian)
        public static String reverse(String byteString) {
            // Moves each two-character pair to the front, so "a1b2c3d4" becomes "d4c3b2a1"; a
            // trailing odd character is dropped.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < byteString.length() / 2; i++) {
                builder.insert(0, byteString.substring(2 * i, 2 * (i + 1)));
            }
            return builder.toString();
        }

        private static float hexStrToFloat(String thermalString) {
            String reverse = reverse(thermalString);
            // Wrist bytes 10 6C 05 00 reverse to 00056C10, which is 355344, giving 35.5344.
            return new BigInteger(reverse, 16).intValue() / 10000f;
        }

    }

    /**
     * Lombok generates the getters and setters the decoder and the measurement streams use.
     */
    @Getter
    @Setter
    @ToString
    static class SWBThermal {
        float body;
        float wrist;
        int countdown;
    }

    @Override
    public Observable<HeartRate> measureHeartRateSingle() {
        return null;
    }

    @Override
    public Observable<BloodPressure> measureBloodPressureSingle() {
        return null;
    }

    @Override
    public Observable<OxygenSaturation> measureBloodOxygenSingle() {
        return null;
    }

    @Override
    public Observable<BodyTemperature> measureBodyTemperatureSingle() {
        return null;
    }
}
