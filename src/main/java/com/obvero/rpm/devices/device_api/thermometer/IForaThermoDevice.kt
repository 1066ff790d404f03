/*
 * Redeclares history sync for this thermometer family as a Single list of possibly null body
 * temperatures.
 */
package com.obvero.rpm.devices.device_api.thermometer

import com.obvero.omh.schema.BodyTemperature

import io.reactivex.Single

interface IForaThermoDevice: IThermoDevice {
    override fun syncHistoryData(): Single<List<BodyTemperature?>>
}
