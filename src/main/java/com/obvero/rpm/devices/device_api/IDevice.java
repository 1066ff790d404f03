/*
 * Contract that each device wrapper implements: which input methods it offers, whether it can
 * connect, and its setup, with optional hooks for removal, status reading and history sync.
 */
package com.obvero.rpm.devices.device_api;

import android.content.Context;

import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.model.DeviceStatus;
import com.obvero.rpm.data.repository.RemoteUserRepository;
import com.obvero.rpm.devices.device_method.DeviceMethod;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IDevice {
    List<DeviceMethod> supportedMethods();

    Observable<Boolean> isConnectible(Context context, String hwid, String deviceName);

    Completable setup();

    /**
     * Default removal does no cleanup and completes at once; both repositories are ignored.
     */
    default Completable remove(HealthDeviceRepository deviceRepo, RemoteUserRepository userRepo) {
        return Completable.complete();
    }

    default Single<DeviceStatus> readDeviceStatus() {
        return Single.just(new DeviceStatus());
    }

    default Single<?> syncHistoryData() {
        return null;
    }
}
