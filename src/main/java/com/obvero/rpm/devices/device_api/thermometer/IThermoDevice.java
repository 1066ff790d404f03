/*
 * Extends the general device contract with a body-temperature measurement that reports readings
 * and device-side failures as Result items on an Observable.
 */
package com.obvero.rpm.devices.device_api.thermometer;

import com.obvero.rpm.data.model.MeasureResult;
import com.obvero.rpm.data.model.Result;
import com.obvero.rpm.devices.device_api.IDevice;

import io.reactivex.Observable;

/**
 * Interface for bluetooth thermometers.
 */
public interface IThermoDevice extends IDevice {
    Observable<Result<MeasureResult>> measureBodyTemperature();
}
