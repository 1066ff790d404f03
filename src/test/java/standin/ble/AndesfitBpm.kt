/*
 * Gives the BleDeviceStandIn.Model for a cuff that only notifies; this class does not override
 * answer. The companion builds the packets a run sends on MEASUREMENT. services sets the battery
 * level's value from the constructor's battery each time the services are built.
 */
package standin.ble

import standin.ble.BleDeviceStandIn.Companion.service
import standin.ble.BleDeviceStandIn.Companion.uuid16

/**
 * The stand-in device's part for the bpmB blood-pressure cuff (driver `AndesfitBPM01`): advertises as "BPM" and offers
 * the characteristic FFF4 that the driver's notifications come on (in a service FFF0; the driver names only the
 * characteristics) and the battery level 2A19 (battery service 180F) that it reads. While measuring it sends the cuff
 * pressure as two bytes (the pressure in mmHg at 1); then the result: flags (bit 2: a pulse follows), systolic,
 * diastolic and mean pressure in mmHg and the pulse per minute, each 16 bits big-endian.
 */
class AndesfitBpm(private val battery: Int = 90) : BleDeviceStandIn.Model {
    override val name = "BPM"

    /**
     * characteristics[0] is 2A19, the only characteristic of that service; a battery value above
     * 255 wraps in toByte.
     */
    override fun services() = listOf(service(uuid16("FFF0"), MEASUREMENT),
        service(uuid16("180F"), uuid16("2A19")).apply { characteristics[0].setValue(byteArrayOf(battery.toByte())) })

    /**
     * cuff sends 0, then only the pressure's low byte, so cuff(150) gives 00 96. result sends flag
     * 04, then each value high byte first, so result(121, 79, 93, 68) gives 04 00 79 00 4F 00 5D
     * 00 44.
     */
    companion object {
        val MEASUREMENT = uuid16("FFF4")

        /** The packet of the cuff's [pressure] while it inflates. */
        fun cuff(pressure: Int): ByteArray = byteArrayOf(0, pressure.toByte())

        /** The packet of a result: [systolic]/[diastolic] ([mean]) mmHg and [pulse] per minute. */
        fun result(systolic: Int, diastolic: Int, mean: Int, pulse: Int): ByteArray =
            byteArrayOf(0x04) + listOf(systolic, diastolic, mean, pulse).flatMap { listOf((it shr 8).toByte(), it.toByte()) }
    }
}
