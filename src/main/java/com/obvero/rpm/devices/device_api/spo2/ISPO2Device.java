/*
 * Declares a device that adds a stream of oxygen-saturation readings, each wrapped in a Result
 * around an OxygenRecord, to the base device contract.
 */
package com.obvero.rpm.devices.device_api.spo2;

import com.obvero.rpm.data.model.Result;
import com.obvero.rpm.devices.device_api.IDevice;

import io.reactivex.Observable;

public interface ISPO2Device extends IDevice {
    Observable<Result<OxygenRecord>> measureOxySaturation();
}
