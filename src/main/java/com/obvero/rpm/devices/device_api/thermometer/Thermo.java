/*
 * Reads body temperature from a Bluetooth LE thermometer by subscribing to notifications on
 * characteristic FFF1 and decoding each 8-byte frame. measureBodyTemperature connects through the
 * BleAdapter, flattens the notification stream and sends every frame through
 * transformMeasureResult. That method uses isError, getExceptionMessage and getTemperature to
 * build a Result. Device-reported failures and malformed frames become error Results rather than
 * stream errors, so a subscriber keeps receiving later frames. When isFake is set, no Bluetooth
 * work happens and one fixed 30.0 reading is emitted after two seconds.
 */
package com.obvero.rpm.devices.device_api.thermometer;

import android.content.Context;

import com.obvero.omh.RecordBuilder;
import com.obvero.rpm.ble.BleAdapter;
import com.obvero.rpm.ble.ConnectionOptions;
import com.obvero.rpm.data.model.MeasureResult;
import com.obvero.rpm.data.model.Result;
import com.obvero.rpm.devices.device_method.DeviceMethod;
import com.obvero.rpm.exceptions.ble.BleError;
import com.obvero.rpm.exceptions.ble.BleErrorCode;
import com.obvero.rpm.helper.MessageHelper;
import com.polidea.rxandroidble2.NotificationSetupMode;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class Thermo implements IThermoDevice {

    /* Format string that turns a GATT short hand 16-bit UUID into a full UUID*/
    private static final String BASE_UUID = "0000%s-0000-1000-8000-00805F9B34FB";

    /**
     * Full UUID of the characteristic whose notifications carry the frames: "FFF1" expands to
     * 0000FFF1-0000-1000-8000-00805F9B34FB.
     */
    private static final UUID notifyUuid = UUID.fromString(String.format(BASE_UUID, "FFF1"));
    private static final UUID serviceUuid = UUID.fromString(String.format(BASE_UUID, "FFF0"));

    /**
     * A unit byte equal to F makes getTemperature convert the reading from Fahrenheit to Celsius.
     */
    private static final byte F = 0x15;
    private static final byte C = 0x1A;

    /**
     * Byte offsets within the 8-byte frame: the unit flag, the frame type, then the high and low
     * bytes of the temperature in tenths of a degree.
     */
    private static final int I_UNIT = 2;
    private static final int I_TYPE = 3;
    private static final int I_TH = 4;
    private static final int I_TL = 5;
    private final String macAddress;
    private final BleAdapter bleAdapter;
    private final UUID txUUID = UUID.fromString(String.format(BASE_UUID, "FFF6"));
    /**
     * Package-private and mutable; when true, measureBodyTemperature skips Bluetooth and returns a
     * fixed reading.
     */
    boolean isFake = false;


    public Thermo(BleAdapter bleAdapter, String macAddress){
        this.macAddress = macAddress;
        this.bleAdapter = bleAdapter;
    }

    @Override
    public List<DeviceMethod> supportedMethods(){
        // Arrays.asList returns a fixed-size list, so callers cannot add methods to it or remove
        // methods from it.
        return Arrays.asList(DeviceMethod.BODY_TEMPERATURE_ADVANCED, DeviceMethod.MANUAL_INPUT);
    }

    @Override
    public Observable<Boolean> isConnectible(Context context, String deviceId, String deviceName) {
        final ConnectionOptions connectionOptions = new ConnectionOptions(false);
        // Scans for deviceId, connects on the first scan result and maps each connection emission
        // to true. firstOrError fails the stream if the scan completes with no result, and timeout
        // fails it if no emission arrives within 10 seconds.
        return bleAdapter.scanDeviceSync(deviceId)
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .flatMapObservable(scanResult -> bleAdapter.connectToDevice(deviceId, connectionOptions))
                .timeout(10, TimeUnit.SECONDS)
                .map(device -> true);
    }

    /**
     * There is nothing to setup.
     */
    @Override
    public Completable setup(){
        return Completable.complete();
    }

    @Override
    public Observable<Result<MeasureResult>> measureBodyTemperature() {
        if (!isFake) {
            final ConnectionOptions connectionOptions = new ConnectionOptions(true);
            return bleAdapter.connectToDevice(macAddress, connectionOptions)
                    .subscribeOn(Schedulers.io())
                    .timeout(10, TimeUnit.SECONDS)
                    .flatMap(device -> bleAdapter.setupNotification(macAddress, notifyUuid, NotificationSetupMode.QUICK_SETUP))
                    .flatMap(notifyObservable -> notifyObservable)
                    .map(measureResultBytes -> transformMeasureResult(measureResultBytes))
                    .onErrorResumeNext(throwable -> {
                        // Only a BleError with code OperationTimedOut becomes a no_signal_detected
                        // error item; every other failure still ends the stream.
                        if (throwable instanceof BleError &&
                                ((BleError) throwable).getErrorCode() == BleErrorCode.OperationTimedOut){
                            return Observable.just(Result.error(new Exception(ErrorMessage.NO_SIGNAL_DETECTED.getMessage())));
                        }
                        return Observable.error(throwable);
                    });
        } else {
            MeasureResult result = new MeasureResult();
            // The 30.0 reading is stamped with the current time and delivered after a two-second
            // delay.
            result.bodyTemperature(RecordBuilder.createBodyTemperature(30.0F, System.currentTimeMillis()));

            return Observable.just(Result.response(result)).delay(2,TimeUnit.SECONDS );
        }
    }

    public Result<MeasureResult> transformMeasureResult(byte[] measureResultBytes){
        Timber.i("BodyTemperature %s", MessageHelper.bytesToHexDash(measureResultBytes));
        // Only 8-byte frames are decoded; any other length, including an empty array, falls
        // through to the unexpected_error Result.
        if(measureResultBytes.length == 8) {
            if(isError(measureResultBytes)){
                return Result.error(new Exception(getExceptionMessage(measureResultBytes)));
            }
            else {
                float bodyTemperature = getTemperature(measureResultBytes);
                MeasureResult result = new MeasureResult();
                result.bodyTemperature(RecordBuilder
                        .createBodyTemperature(bodyTemperature, System.currentTimeMillis()));
                return Result.response(result);
            }
            }
        return Result.error(new Exception(ErrorMessage.UN_EXP.getMessage()));
    }

    /**
     * Joins the high and low bytes into tenths of a degree, masking with 0xff so that bytes above
     * 0x7F do not turn negative; the array needs at least 6 bytes. Example: th 0x01 and tl 0x6F
     * give 367 / 10 = 36.7. With unit 0x15, th 0x03 and tl 0xE2 give 99.4, which becomes (99.4 -
     * 32) * 5 / 9 ≈ 37.44. Any other unit value leaves the number as read.
     */
    public static float getTemperature(byte[] measurements) {
        float temperature;
        int th = (measurements[I_TH] & 0xff);
        int tl = (measurements[I_TL] & 0xff);

        int unit = (measurements[I_UNIT] & 0xff);
        temperature = ((float)(th * 256 + tl) / 10);
        if (unit == F) {
            temperature = (float) ((temperature - 32.0) * 5.0 / 9.0);
        }
        return temperature;
    }

    /**
     * Type bytes 0 and 1 count as readings; every other value, including the negative codes
     * handled by getExceptionMessage, marks an error frame.
     */
    public static boolean isError(byte[] measurements){
        return measurements[I_TYPE] != 0 && measurements[I_TYPE] != 1;
    }

    public static String getExceptionMessage(byte[] measurements){
        // The switch compares the signed Java byte, so case -127 matches the unsigned byte 0x81
        // and -120 matches 0x88. Codes that match no case map to unexpected_error.
        switch (measurements[I_TYPE]){
            case -127 :
                return ErrorMessage.HI_BODY_TEMP.getMessage();
            case -126 :
                return ErrorMessage.LO_BODY_TEMP.getMessage();
            case -125 :
                return ErrorMessage.ERH.getMessage();
            case -124 :
                return ErrorMessage.ERL.getMessage();
            case -123 :
                return ErrorMessage.ERC.getMessage();
            case -122 :
                return ErrorMessage.VOLT_LOW.getMessage();
            case -121 :
                return ErrorMessage.TH_HI.getMessage();
            case -120 :
                return ErrorMessage.TL_LOW.getMessage();
            default:
                return ErrorMessage.UN_EXP.getMessage();
        }
    }
}
