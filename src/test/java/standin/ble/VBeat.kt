package standin.ble

import java.io.ByteArrayOutputStream
import java.util.UUID
import standin.ble.BleDeviceStandIn.Companion.service

/**
 * The stand-in device's part for the holtb VBeat ECG recorder (driver `VBeatECG`): advertises as "VBEAT-ER1",
 * offers the write characteristic 8B00ACE7 and the notifying 0734594A (service 14839AC4), and answers each realtime
 * request (A5 03 FC ...) with one packet: A5, the command and its complement, 01, the request's sequence number, the
 * content's length (little-endian), the content, and the CRC-8 (polynomial 0x07) of all before it. The content is
 * the device's run status (the [heartRate] the run hands it, battery, the recording second, which counts on with
 * each packet) and the [wave] samples it hands it; nothing is answered while [heartRate] is null.
 */
class VBeat(@Volatile var heartRate: Int? = null, @Volatile var wave: List<Int> = emptyList()) : BleDeviceStandIn.Model {
    override val name = "VBEAT-ER1"
    private var second = 0

    override fun services() = listOf(service(SERVICE, WRITE, NOTIFY))

    override fun answer(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> {
        val hr = heartRate ?: return emptyList()
        if (characteristic != WRITE || value.size < 5 || value[0] != 0xA5.toByte() || value[1].toInt() != 3) return emptyList()
        val content = ByteArrayOutputStream()
        fun le(v: Int, bytes: Int) = repeat(bytes) { content.write(v shr (8 * it) and 0xFF) }
        le(hr, 2); content.write(0); content.write(87); le(++second, 4); content.write(1); content.write(ByteArray(11))
        le(wave.size, 2); wave.forEach { le(it, 2) }
        val body = byteArrayOf(0xA5.toByte(), 3, 0xFC.toByte(), 1, value[4], content.size().toByte(), (content.size() shr 8).toByte()) +
            content.toByteArray()
        return listOf(NOTIFY to body + crc8(body))
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("14839ac4-7d7e-415c-9a42-167340cf2339")
        val WRITE: UUID = UUID.fromString("8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3")
        val NOTIFY: UUID = UUID.fromString("0734594a-a8e7-4b1a-a6b1-cd5243059a57")

        private fun crc8(bytes: ByteArray): Byte = bytes.fold(0) { crc, b ->
            (0 until 8).fold(crc xor (b.toInt() and 0xFF)) { c, _ -> if (c and 0x80 != 0) (c shl 1 xor 0x07) and 0xFF else c shl 1 and 0xFF }
        }.toByte()
    }
}
