package com.obvero.rpm.devices.device_api;

import android.content.Context;

import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.repository.RemoteUserRepository;
import com.obvero.rpm.devices.device_method.DeviceMethod;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

/**
 * Device backed by a cloud glucose account rather than a direct link, so connecting and setup need
 * no device work.
 */
public class DexcomG6Api implements IDevice {
    private final String mHwid;

    public DexcomG6Api(String hwid) {
        mHwid = hwid;
    }

    @Override
    public List<DeviceMethod> supportedMethods() {
        return Arrays.asList(DeviceMethod.CLOUD_DEXCOM_GLUCOSE, DeviceMethod.MANUAL_INPUT);
    }

    @Override
    public Observable<Boolean> isConnectible(Context context, String hwid, String deviceName) {
        // Always reports connectible; no device probe happens here.
        return Observable.just(true);
    }

    @Override
    public Completable setup() {
        return Completable.complete();
    }

    @Override
    public Completable remove(HealthDeviceRepository deviceRepo, RemoteUserRepository userRepo) {
        // Looks up the stored device by its hwid and passes its metadata (the Dexcom account id) to
        // remove the linked account; a failed lookup fails the whole removal.
        return deviceRepo.getDeviceByHwid(mHwid)
                .subscribeOn(Schedulers.io())
                .flatMap(s -> userRepo.removeConnectedAccount(s.getMetadata()).toSingleDefault(1))
                .ignoreElement();
    }
}
