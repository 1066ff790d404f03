package standin.ble

import standin.ble.BleDeviceStandIn.Companion.service
import standin.ble.BleDeviceStandIn.Companion.uuid16

/**
 * The stand-in device's part for the bpmB blood-pressure cuff (driver `AndesfitBPM01`): advertises as "BPM" and offers
 * the characteristic FFF4 that the driver's notifications come on (in a service FFF0; the driver names only the
 * characteristics) and the battery level 2A19 (battery service 180F) that it reads. Its readings' packets are for the
 * measuring issue to add.
 */
class AndesfitBpm : BleDeviceStandIn.Model {
    override val name = "BPM"

    override fun services() = listOf(service(uuid16("FFF0"), uuid16("FFF4")), service(uuid16("180F"), uuid16("2A19")))
}
