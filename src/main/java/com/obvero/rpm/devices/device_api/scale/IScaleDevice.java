/*
 * Declares a device that adds a stream of body-weight results for a timestamp and a pairing flag
 * to the base device contract.
 */
package com.obvero.rpm.devices.device_api.scale;

import com.obvero.rpm.data.model.Result;
import com.obvero.rpm.devices.device_api.IDevice;

import io.reactivex.Observable;

public interface IScaleDevice extends IDevice {
    Observable<Result<ScaleResponse>> measureBodyWeightAdvanced(long timeStamp, boolean isParing);
}
