/*
 * Provides the BleDeviceStandIn.Model for a pedometer with one request and one reply on a single
 * data characteristic. steps is volatile and writable, so a test can set or clear it from its own
 * thread and the change is seen on the thread that answers.
 */
package standin.ble

import java.util.UUID
import standin.ble.BleDeviceStandIn.Companion.service

/**
 * The stand-in device's part for the pedoa pedometer (driver `AND_987B`): advertises as "UW-987B", offers the A&D
 * data characteristic 11127001 (service 11127000), and answers the pedometer-information request (01 50 00 00) with
 * the steps packet: 10 FF, then the [steps] the run hands it, little-endian; no answer while [steps] is null.
 */
class AndPedometer(@Volatile var steps: Int? = null) : BleDeviceStandIn.Model {
    override val name = "UW-987B"

    override fun services() = listOf(service(SERVICE, DATA))

    override fun answer(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> {
        // Read once into a local, so a change made concurrently cannot differ between the null
        // check and the bytes sent.
        val steps = steps ?: return emptyList()
        // Any other write gets no reply; which characteristic was written is not checked.
        if (!value.contentEquals(byteArrayOf(1, 0x50, 0, 0))) return emptyList()
        // Two bytes, low byte first, so only the low 16 bits are sent; for example, 1234 (0x04D2)
        // goes out as D2 04.
        return listOf(DATA to byteArrayOf(0x10, 0xFF.toByte(), steps.toByte(), (steps shr 8).toByte()))
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("11127000-b364-11e4-ab27-0800200c9a66")
        val DATA: UUID = UUID.fromString("11127001-b364-11e4-ab27-0800200c9a66")
    }
}
