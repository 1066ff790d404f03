/*
 * Models a Glucose Profile meter whose memory a test fills through store, which encodes each
 * reading as a ready measurement packet. On the "all records" request at the record access control
 * point, answer returns every stored packet on 2A18 followed by the success response. Both methods
 * lock the instance, because stores come from the test thread and answers from the radio thread.
 */
package standin.ble

import java.util.Calendar
import java.util.UUID
import standin.ble.BleDeviceStandIn.Companion.service
import standin.ble.BleDeviceStandIn.Companion.uuid16

/**
 * The stand-in device's part for a glucose meter of the Bluetooth Glucose Profile (glucoC, driver `AccuChek` over
 * `GeneralGlucose`): the glucose service 1808 with Glucose Measurement 2A18, its context 2A34 and the record access
 * control point 2A52. The meter keeps the readings a run [store]s; asked for all records (opcode 1, operator 1 at the
 * control point) it sends each as a measurement (flags 0x02: concentration in kg/L follows; sequence number; base time
 * year little-endian, month, day, hour, minute, second; the concentration as an SFLOAT, mantissa in mg/dL with
 * exponent -5; type and location), then the control point's response (6: response code, for request 1: success 1).
 */
class GlucoseMeter(override val name: String = "meter") : BleDeviceStandIn.Model {
    /**
     * Readings stay after being reported, so each request for all records sends them all again.
     */
    private val records = mutableListOf<ByteArray>()

    /**
     * 2A34 is offered, but no packet is ever sent on it.
     */
    override fun services() = listOf(service(uuid16("1808"), MEASUREMENT, uuid16("2A34"), RACP))

    /** Keeps a reading of [mgdl] mg/dL that the user took at [time] in the meter's memory. */
    @Synchronized
    fun store(mgdl: Int, time: Calendar) {
        val year = time.get(Calendar.YEAR)
        // Sequence numbers start at 1 and rise by one with each store.
        val sequence = records.size + 1
        // A 4-bit exponent of 0xB (-5) above a 12-bit mantissa: 120 mg/dL becomes 0xB078, that is
        // 120 × 10^-5 kg/L. Only the mantissa's low 12 bits are kept.
        val concentration = (0xB shl 12) or (mgdl and 0x0FFF)
        // Calendar months start at 0, hence the + 1.
        records += byteArrayOf(0x02, sequence.toByte(), (sequence shr 8).toByte(), year.toByte(), (year shr 8).toByte(),
            (time.get(Calendar.MONTH) + 1).toByte(), time.get(Calendar.DAY_OF_MONTH).toByte(), time.get(Calendar.HOUR_OF_DAY).toByte(),
            time.get(Calendar.MINUTE).toByte(), time.get(Calendar.SECOND).toByte(), concentration.toByte(), (concentration shr 8).toByte(), 0x11)
    }

    @Synchronized
    override fun answer(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> =
        if (characteristic == RACP && value.size >= 2 && value[0] == 1.toByte() && value[1] == 1.toByte())
            /**
             * The response is opcode 6, operator 0, request opcode 1 and response code 1; any
             * other write to the control point gets no answer.
             */
            records.map { MEASUREMENT to it } + (RACP to byteArrayOf(6, 0, 1, 1))
        else emptyList()

    companion object {
        val MEASUREMENT: UUID = uuid16("2A18")
        val RACP: UUID = uuid16("2A52")
    }
}
