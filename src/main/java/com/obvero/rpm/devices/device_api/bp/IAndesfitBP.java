/*
 * Adds a blood-pressure measurement stream to the device contract. The default history sync
 * returns null, not a Single, unless an implementation overrides it.
 */
package com.obvero.rpm.devices.device_api.bp;

import com.obvero.rpm.devices.device_api.IDevice;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IAndesfitBP extends IDevice {
    Observable<AndesfitBPData> measureBloodPressure(long sessionStartTime);

    @Override
    default Single<List<BloodPressureRecord>> syncHistoryData() {
        return null;
    }
}
