/*
 * AccuChek meter built on GeneralGlucose, changing only notification setup, subscribed
 * characteristics and time sync.
 */
package com.obvero.rpm.devices.device_api.glucose.accucheck

import android.content.Context

import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.devices.device_api.glucose.BleGlucoseService
import com.obvero.rpm.devices.device_api.glucose.GeneralGlucose
import com.polidea.rxandroidble2.NotificationSetupMode

import io.reactivex.Completable

class AccuChek(context: Context, bleAdapter: BleAdapter, hwid: String) :
    GeneralGlucose(context, bleAdapter, hwid) {

    override val setupMode: NotificationSetupMode
        get() = NotificationSetupMode.QUICK_SETUP

    /**
     * Only MEASUREMENT is listed, so CONTEXT and RACP are left out for this meter.
     */
    public override val supportServices: List<BleGlucoseService> = listOf(BleGlucoseService.MEASUREMENT)

    /**
     * Completes at once, so no clock write is sent and anything chained after it runs right away.
     */
    public override fun syncTime(): Completable {
        return Completable.complete()
    }
}
