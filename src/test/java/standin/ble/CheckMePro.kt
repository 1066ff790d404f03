package standin.ble

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import standin.ble.BleDeviceStandIn.Companion.service

/**
 * The stand-in device's part for the holta Holter monitor (driver `CheckMePro`): advertises as "CHECKME PRO",
 * offers the write characteristic 8B00ACE7 and the notifying 0734594A (service 14839AC4). While the app listens
 * (it writes 01), the monitor streams its realtime packets, which a run hands it through [reading]: 44 bytes,
 * little-endian, five ECG samples at 4, heart rate at 14, five pleth samples (200 less the value) at 25, SpO2 at 37,
 * battery at 42.
 *
 * It keeps the [files] a run hands it (built with [users], [ecgIndex], [dailyChecks], [oximetry], [temperatures],
 * [glucose]) and its [recordings] (the files of ECG recordings and daily checks, named by their start, yyyyMMddHHmmss), and serves
 * them as the app asks (AA, the command and its complement, a package number and a content length, both
 * little-endian, the content, the CRC-8): 03 opens a file by its name (16 bytes), 04 reads its 512-byte package of
 * that number, 05 closes it. Each answer is 55, 00 (or 01 when there is no such file) and its complement, the package
 * number, the content's length, the content (a file's size, or a package), and the CRC-8 (polynomial 0x07) of all
 * before it, in notifications of up to 200 bytes (the MTU the app asks for, less 3).
 */
class CheckMePro(files: Map<String, ByteArray> = emptyMap(), recordings: Map<LocalDateTime, ByteArray> = emptyMap()) : BleDeviceStandIn.Model {
    override val name = "CHECKME PRO"
    private val files = files + recordings.mapKeys { it.key.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) }
    private var open: ByteArray? = null

    override fun services() = listOf(service(SERVICE, WRITE, NOTIFY))

    override fun answer(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> {
        if (characteristic != WRITE || value.size < 8 || value[0] != 0xAA.toByte()) return emptyList()
        val pkg = (value[3].toInt() and 0xFF) or ((value[4].toInt() and 0xFF) shl 8)
        var content = ByteArray(0)
        when (value[1].toInt()) {
            0x03 -> {
                open = files[String(value, 7, 16).trimEnd('\u0000')]
                content = open?.let { ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(it.size).array() } ?: content
            }
            0x04 -> open?.let { content = it.copyOfRange(minOf(pkg * 512, it.size), minOf(pkg * 512 + 512, it.size)) }
            0x05 -> open = null
            else -> return emptyList()
        }
        val code = if (value[1].toInt() == 0x03 && open == null) 1 else 0
        val body = byteArrayOf(0x55, code.toByte(), code.inv().toByte(), value[3], value[4], content.size.toByte(), (content.size shr 8).toByte()) + content
        return (body + crc8(body)).asList().chunked(200).map { NOTIFY to it.toByteArray() }
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("14839ac4-7d7e-415c-9a42-167340cf2339")
        val WRITE: UUID = UUID.fromString("8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3")
        val NOTIFY: UUID = UUID.fromString("0734594a-a8e7-4b1a-a6b1-cd5243059a57")

        /** One realtime packet: [ecg] and [pleth] five samples each. */
        fun reading(heartRate: Int, spo2: Int, ecg: List<Int>, pleth: List<Int>, battery: Int = 80): ByteArray =
            ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
                put(0, 0xAA.toByte()); put(2, 44); put(3, 1)
                ecg.forEachIndexed { i, v -> putShort(4 + 2 * i, v.toShort()) }
                putShort(14, heartRate.toShort()); put(24, 1)
                pleth.forEachIndexed { i, v -> putShort(25 + 2 * i, (200 - v).toShort()) }
                putShort(35, heartRate.toShort()); put(37, spo2.toByte()); put(38, 25); put(39, 1); put(42, battery.toByte())
            }.array()

        /** The user file (usr.dat): 27 bytes a user, its id, name (16 bytes), icon, sex, then its birthday. */
        fun users(vararg users: Triple<Int, String, LocalDate>): ByteArray = records(users.asList()) { (id, name, born) ->
            write(id); write(name.toByteArray().copyOf(16)); write(0); write(0); le(born.year, 2); write(born.monthValue); write(born.dayOfMonth)
            write(ByteArray(4))
        }

        /** The ECG recorder's index (ecg.dat): 10 bytes a recording, its start, then its protocol, face and voice flags. */
        fun ecgIndex(vararg starts: LocalDateTime): ByteArray = records(starts.asList()) { stamp(it); write(ByteArray(3)) }

        /** A user's daily checks (<id>dlc.dat): 17 bytes each, its time, heart rate, SpO2 and PI in tenths, no blood pressure. */
        fun dailyChecks(vararg checks: Triple<LocalDateTime, Int, Int>, pi: Double = 2.5): ByteArray = records(checks.asList()) { (at, hr, spo2) ->
            stamp(at); le(hr, 2); write(0); write(spo2); write((pi * 10).toInt()); write(ByteArray(5))
        }

        /** The oximeter's readings (oxi.dat): 12 bytes each, its time, mode, SpO2, pulse rate, PI in tenths and face. */
        fun oximetry(vararg readings: Triple<LocalDateTime, Int, Int>, pi: Double = 2.5): ByteArray = records(readings.asList()) { (at, spo2, pr) ->
            stamp(at); write(0); write(spo2); write(pr); write((pi * 10).toInt()); write(0)
        }

        /** The thermometer's readings (tmp.dat): 11 bytes each, its time, mode, tenths of a degree Celsius and face. */
        fun temperatures(vararg readings: Pair<LocalDateTime, Double>): ByteArray = records(readings.asList()) { (at, celsius) ->
            stamp(at); write(0); le(Math.round(celsius * 10).toInt(), 2); write(0)
        }

        /** Glucose readings in mmol/L: the time, tenths (u16), then reserved bytes and an empty note, 32 bytes each. */
        fun glucose(vararg readings: Pair<LocalDateTime, Double>): ByteArray = records(readings.asList()) { (at, mmol) ->
            stamp(at); le(Math.round(mmol * 10).toInt(), 2); write(ByteArray(23))
        }

        private fun <T> records(items: List<T>, encode: ByteArrayOutputStream.(T) -> Unit): ByteArray =
            ByteArrayOutputStream().apply { items.forEach { encode(it) } }.toByteArray()

        private fun ByteArrayOutputStream.le(v: Int, bytes: Int) = repeat(bytes) { write(v shr (8 * it) and 0xFF) }

        private fun ByteArrayOutputStream.stamp(t: LocalDateTime) {
            le(t.year, 2); write(t.monthValue); write(t.dayOfMonth); write(t.hour); write(t.minute); write(t.second)
        }

        private fun crc8(bytes: ByteArray): Byte = bytes.fold(0) { crc, b ->
            (0 until 8).fold(crc xor (b.toInt() and 0xFF)) { c, _ -> if (c and 0x80 != 0) (c shl 1 xor 0x07) and 0xFF else c shl 1 and 0xFF }
        }.toByte()
    }
}
