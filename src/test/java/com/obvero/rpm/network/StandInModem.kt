/*
 * Runs the modem side of the serial link inside the test JVM. The Connection shadow turns each
 * bulk OUT transfer into fromHost, each bulk IN transfer into toHost and each DTR control request
 * into dtr. These share the pending output, the line buffer, the frame and the mode, so each is
 * synchronized on the modem. fromHost queues answers with send, which wakes a toHost caller
 * blocked in wait. Connections find their modem by device name in attached, so attach must run
 * before the app opens the device.
 */
package com.obvero.rpm.network

import android.content.Context
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Parcelable
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder.LITTLE_ENDIAN
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.CRC32
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowUsbDeviceConnection
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the phone line's USB modem and for the server that its number reaches (neither can be had here).
 * [attach] plugs it in through Robolectric's UsbManager shadow as a CDC-ACM device of vendor 0x0572 (a
 * communication interface, and a data interface with a bulk endpoint each way), its USB permission granted.
 * In command mode it echoes what it is sent and answers AT commands as a Hayes modem does: OK, CONNECT on a dial
 * of [number], NO CARRIER on a dial of another number. Connected, it reads the host's PPP-style frames, checks
 * their CRC, decrypts their payload as the server does, keeps each in [received], and answers with a frame of the
 * request's command and packet id and the response code [code]; DTR dropped hangs up.
 * Robolectric's UsbDeviceConnection shadow writes every bulk transfer, reads included, into one outgoing pipe, so a
 * device can't answer through it: a test names [Connection] in @Config(shadows) to hand the transfers to the modem.
 */
class StandInModem(val number: String, var code: Int = 1) {

    /** One frame the server received: its header fields and its decrypted payload. */
    class Packet(val commandId: Int, val packetId: Int, val userId: Long, val companyId: Int, val payload: ByteArray)

    /**
     * Filled on the transfer thread and read by the tests, hence a copy-on-write list.
     */
    val received = CopyOnWriteArrayList<Packet>()
    /** The AT commands received, upper-cased. */
    val commands = CopyOnWriteArrayList<String>()

    /**
     * The device name is numbered by how many modems are already attached, so modems attached one
     * after another in a process get distinct keys in attached.
     */
    val device: UsbDevice = UsbDevice.Builder(
        "/dev/bus/usb/001/00${attached.size + 2}", 0x0572, 0x1340, 0, 0, 0, "Stand-in", "USB Modem", "1.0",
        arrayOf(UsbConfiguration(1, null, 0x80, 50).apply {
            setInterfaces(arrayOf<Parcelable>(
                usbInterface(0, UsbConstants.USB_CLASS_COMM, UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 10)),
                usbInterface(1, UsbConstants.USB_CLASS_CDC_DATA, UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                    UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0))))
        }), "0001", false, false, false, false, false
    ).build(IUsbSerialReader.Default())

    /**
     * Holds answers queued for the host but not yet read; toHost takes bytes from its front.
     */
    private val toHost = ByteArrayOutputStream()
    private val line = StringBuilder()
    private var frame: ByteArrayOutputStream? = null
    /**
     * True in data mode, after a CONNECT; it is read and written only under the modem's lock.
     */
    private var connected = false

    fun attach(): StandInModem {
        attached[device.deviceName] = this
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE) as UsbManager
        shadowOf(manager).addOrUpdateUsbDevice(device, true)
        return this
    }

    /** Bytes the host writes to the modem. */
    @Synchronized
    fun fromHost(bytes: ByteArray) {
        // In command mode every byte is echoed before it is interpreted. In data mode, bytes
        // outside a frame are dropped, and a new 0x7e restarts the frame.
        for (b in bytes) {
            val c = b.toInt() and 0xff
            if (!connected) {
                send(byteArrayOf(b))
                if (c == '\r'.code) command(line.toString().trim()) else if (c != '\n'.code) line.append(c.toChar())
            } else if (c == 0x7e) {
                frame = ByteArrayOutputStream().apply { write(c) }
            } else if (frame != null) {
                frame!!.write(c)
                // A 0x5e always ends the frame. This works because neither '^' nor '~' is in the
                // Base64 alphabet, so the frame body never contains either marker.
                if (c == 0x5e) onFrame(frame!!.toByteArray()).also { frame = null }
            }
        }
    }

    /** Up to [length] bytes for the host into [dest], waiting up to [timeoutMs] (0: without limit); -1 when none came. */
    @Synchronized
    fun toHost(dest: ByteArray, offset: Int, length: Int, timeoutMs: Int): Int {
        val end = System.currentTimeMillis() + timeoutMs
        // wait releases the monitor so that fromHost can run send and notifyAll. The loop checks
        // again after every wake-up, because a wake-up alone does not prove that data arrived.
        while (toHost.size() == 0) {
            val left = end - System.currentTimeMillis()
            if (timeoutMs != 0 && left <= 0) return -1
            (this as Object).wait(if (timeoutMs == 0) 0 else left)
        }
        val pending = toHost.toByteArray()
        // Example: with 10 bytes pending and length 4, four bytes are copied and the last 6 stay
        // queued for the next read.
        val n = minOf(length, pending.size)
        System.arraycopy(pending, 0, dest, offset, n)
        toHost.reset()
        toHost.write(pending, n, pending.size - n)
        return n
    }

    /** DTR set or dropped by the host; with &D2 a drop hangs up. */
    @Synchronized
    fun dtr(on: Boolean) {
        if (!on) connected = false
    }

    private fun send(bytes: ByteArray) {
        toHost.write(bytes)
        (this as Object).notifyAll()
    }

    private fun command(text: String) {
        line.setLength(0)
        // A line that doesn't start with AT, a blank one for instance, gets no answer beyond its
        // echo.
        if (!text.startsWith("AT", ignoreCase = true)) return
        commands.add(text.uppercase())
        // Only the digits after ATD are kept, so ATDT12015550150 yields 12015550150; letters and
        // spaces drop out.
        val dialled = if (text.startsWith("ATD", ignoreCase = true)) text.substring(3).filter { it.isDigit() } else null
        // Every AT command resets the mode: it is true only after a dial of exactly number, and
        // non-dial commands are answered OK.
        connected = dialled == number
        send("\r\n${if (dialled == null) "OK" else if (connected) "CONNECT 300" else "NO CARRIER"}\r\n".toByteArray())
    }

    private fun onFrame(bytes: ByteArray) {
        // The two marker bytes are dropped; the MIME decoder skips bytes outside the alphabet,
        // such as a newline before the end marker.
        val data = Base64.getMimeDecoder().decode(bytes.copyOfRange(1, bytes.size - 1))
        val crc = CRC32().apply { update(data, 0, data.size - 4) }.value
        // The last four bytes hold a little-endian CRC32 of everything before them, and the mask
        // compares it as unsigned. A frame that doesn't match is dropped without an answer, so the
        // host only sees its read time out.
        if (crc != (ByteBuffer.wrap(data, data.size - 4, 4).order(LITTLE_ENDIAN).int.toLong() and 0xffffffffL)) return
        // The header is read as follows: byte 1 holds the hash rounds, byte 3 the version and byte
        // 4 the command id. Then come the little-endian packet id (4 bytes at 5), user id (8 at 9)
        // and company id (4 at 17), and the payload starts at 21.
        val header = ByteBuffer.wrap(data).order(LITTLE_ENDIAN)
        val rounds = data[1].toInt() and 0xff
        val version = data[3]
        val commandId = data[4].toInt() and 0xff
        val packetId = header.getInt(5)
        val userId = header.getLong(9)
        val companyId = header.getInt(17)
        var key = "$userId-$companyId".toByteArray()
        // Each round replaces the key with its 32-byte SHA-256 digest, so one round or more gives
        // an AES-256 key.
        repeat(rounds) { key = sha256(key) }
        // AES-GCM without its tag: counter mode from the block after the IV's first.
        val iv = sha256("$packetId-$userId".toByteArray()).copyOf(12) + byteArrayOf(0, 0, 0, 2)
        val cipher = Cipher.getInstance("AES/CTR/NoPadding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        }
        // The ciphertext runs from byte 21 to just before the CRC, which is size minus 25 bytes.
        received.add(Packet(commandId, packetId, userId, companyId, cipher.doFinal(data, 21, data.size - 25)))
        // The answer is 10 bytes: 0x65, two zeros, the request's version and command id, its
        // packet id, and code. With the CRC it is 14 bytes before Base64, framed like a request
        // and sent unencrypted.
        val answer = byteArrayOf(0x65, 0, 0, version, commandId.toByte()) +
            ByteBuffer.allocate(4).order(LITTLE_ENDIAN).putInt(packetId).array() + byteArrayOf(code.toByte())
        val answerCrc = ByteBuffer.allocate(4).order(LITTLE_ENDIAN)
            .putInt(CRC32().apply { update(answer) }.value.toInt()).array()
        send(byteArrayOf(0x7e) + Base64.getEncoder().encode(answer + answerCrc) + byteArrayOf('\n'.code.toByte(), 0x5e))
    }

    /** Robolectric's UsbDeviceConnection shadow with bulk and control transfers handed to the attached modem. */
    @Implements(UsbDeviceConnection::class)
    class Connection : ShadowUsbDeviceConnection() {
        @RealObject
        lateinit var realConnection: UsbDeviceConnection

        /**
         * The modem is resolved on the first transfer from the connection's private mDevice field;
         * !! throws if no modem was attached under that name.
         */
        private val modem by lazy {
            attached[ReflectionHelpers.getField<UsbDevice>(realConnection, "mDevice").deviceName]!!
        }

        @Implementation
        override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
            // IN transfers block in toHost for up to the caller's timeout and return -1 when
            // nothing came.
            if (endpoint.direction == UsbConstants.USB_DIR_IN) return modem.toHost(buffer, offset, length, timeout)
            // The OUT range is copied before parsing, and the full length is reported as written.
            modem.fromHost(buffer.copyOfRange(offset, offset + length))
            return length
        }

        @Implementation
        override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int =
            bulkTransfer(endpoint, buffer, 0, length, timeout)

        @Implementation
        override fun controlTransfer(
            requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray?, length: Int, timeout: Int
        ): Int {
            // CDC SET_CONTROL_LINE_STATE: bit 0 of the value is DTR.
            if (request == 0x22) modem.dtr(value and 1 == 1)
            return length
        }
    }

    companion object {
        private val attached = ConcurrentHashMap<String, StandInModem>()

        private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes)

        private fun usbInterface(id: Int, usbClass: Int, vararg endpoints: UsbEndpoint) =
            UsbInterface(id, 0, null, usbClass, if (usbClass == UsbConstants.USB_CLASS_COMM) 2 else 0, 0).apply {
                setEndpoints(arrayOf<Parcelable>(*endpoints))
            }
    }
}
