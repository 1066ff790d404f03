/*
 * Drives an AT-command modem over a USB serial port and then exchanges framed packets over the
 * same port. status and dial write an AT command, read the reply, keep only letters, digits and
 * spaces (isAscii), and match that text against the terminator regexes. send writes a raw message,
 * collects bytes between the start and end markers in a buffer, and parses each candidate frame
 * until one carries the requested packet id. dial returns only once CONNECT appears. Every method
 * blocks the calling thread with sleeps and port reads.
 */
package com.calnebex.rxcom

import com.hoho.android.usbserial.driver.UsbSerialPort
import com.calnebex.rxcom.model.ReceivePppFrame
import com.calnebex.rxcom.model.Status
import com.calnebex.rxcom.model.toHex
import com.calnebex.rxcom.utils.unsigned
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

class PppDataConnection(val port: UsbSerialPort) : DataConnection {

    companion object {
        const val WRITE_TIMEOUT = 0
        const val BUFSIZ = 4096
        const val AT_WAIT = 100L
        const val ATOK_WAIT = 500L
        /**
         * Both markers are compared with the unsigned value of each received byte in send: START
         * opens a frame and END closes it.
         */
        const val START_INDICATOR = 0x7E
        const val END_INDICATOR = 0x5E

        /**
         * These run against the text isAscii leaves, so the optional \s can only ever match a
         * space.
         */
        val ERROR_TERMINATOR = Regex("(ERROR|NO CARRIER|NO DIALTONE)\\s?")
        val CONNECT_TERMINATOR = Regex("(CONNECT)\\s?")
        val OK_TERMINATOR = Regex("(OK)\\s?")
    }

    override fun status(timeout: Long): Status {
        return try {
            // One write and one read, each limited by the Long timeout narrowed to Int, with a
            // fixed 500 ms pause between them for the reply to arrive.
            port.write("at\r".toByteArray(Charsets.US_ASCII), timeout.toInt()) 
            Thread.sleep(500)

            val buf = ByteArray(BUFSIZ)
            val nRead = port.read(buf, timeout.toInt())
            var line = ""
            if (nRead > 0) {
                // The whole buffer is filtered, not just nRead bytes, but the unused slots are
                // zero and isAscii rejects zero, so they add nothing.
                buf.filter { isAscii(it) }.forEach {
                    line += it.unsigned().toChar()
                }
            }

            Timber.i("code: $line")

            // ERROR is tested before OK, so a reply holding both is ERROR, and anything else,
            // including an empty reply, is ACTIVE. Example: with echo on, "at\r\r\nOK\r\n" filters
            // to "atOK", OK matches, and the result is OK.
            when {
                ERROR_TERMINATOR.find(line)?.value?.isNotEmpty() == true -> Status.ERROR
                OK_TERMINATOR.find(line)?.value?.isNotEmpty() == true -> Status.OK
                else -> Status.ACTIVE
            }
        } catch (ex: Exception) {
            // A failure in write, sleep or read is reported as ERROR rather than thrown.
            Status.ERROR
        }
    }

    override fun config() {
        // No reply is read here. The 500 ms pause gives the modem time to take the settings before
        // the next command.
        port.write("ATQ0 V1 E1 S0=0 &C1 &D2 +FCLASS=0\r".toByteArray(Charsets.US_ASCII), 0) 
        Thread.sleep(500)
    }

    override fun dial(phoneNumber: String, timeout: Int) {
        Timber.i("dial phone number $phoneNumber")
        port.write("atd$phoneNumber\r".toByteArray(Charsets.US_ASCII), timeout) 
        Thread.sleep(100)

        var line = ""

        val start = System.currentTimeMillis()

        // line keeps growing across reads, so a terminator split over two reads is still found.
        // The deadline is counted from after the write and its 100 ms pause.
        while (System.currentTimeMillis() - start <= timeout) {
            val buf = ByteArray(4096)
            val nRead = port.read(buf, timeout)
            if (nRead > 0) {
                buf.filter { isAscii(it) }.forEach {
                    line += it.unsigned().toChar()
                }
            }

            Timber.i("code: $line")

            when {
                // Only CONNECT ends the dial normally. ERROR and OK both raise IOException, and
                // the check order means text holding ERROR and CONNECT together throws.
                ERROR_TERMINATOR.find(line)?.value?.isNotEmpty() == true -> {
                    throw IOException()
                }
                OK_TERMINATOR.find(line)?.value?.isNotEmpty() == true -> {
                    throw IOException()
                }
                CONNECT_TERMINATOR.find(line)?.value?.isNotEmpty() == true -> {
                    return
                }
                else -> {}
            }
            Thread.sleep(100)
        }

        // Reached when no terminator appeared before the deadline.
        throw TimeoutException()
    }

    override fun send(message: ByteArray, packetId: Int, timeout: Int): ReceivePppFrame {
        port.write(message, 0)
        Thread.sleep(100)

        // Each byte is stored at index cursor modulo BUFSIZ, and START resets cursor to 0. A frame
        // longer than BUFSIZ wraps over its own start, and the copy below is then cut to the
        // array size.
        val circleBuffer = ByteArray(BUFSIZ)
        val cursor = AtomicInteger(0)
        var line = ""
        val start = System.currentTimeMillis()

        while (System.currentTimeMillis() - start <= timeout) {
            val buf = ByteArray(BUFSIZ)
            val nRead = port.read(buf, timeout)
            if (nRead > 0) {
                // Only the nRead bytes actually received are framed, in order, so a frame may span
                // several reads.
                buf.take(nRead).forEach { byte ->
                    when (byte.unsigned()) {
                        END_INDICATOR -> {
                            // The end marker is stored after the payload, and the frame is copied
                            // from slot 0 through the cursor. Example: 7E 01 02 5E moves the
                            // cursor 0→1→2→3, and the copy 0 until 4 is 7E 01 02 5E.
                            circleBuffer[cursor.incrementAndGet()%BUFSIZ] = byte
                            val detectedFrame = circleBuffer.copyOfRange(0, minOf(cursor.get() + 1, BUFSIZ))
                            try {

                                Timber.i("detectedFrame: ${detectedFrame.toHex()}")

                                // A frame that fails to parse, or carries another packet id, is
                                // logged or skipped and reading goes on. The cursor is not reset,
                                // so later bytes append after it until a START arrives.
                                val frame = ReceivePppFrame.fromFrame(detectedFrame)
                                if (frame.getPacketId() == packetId) {
                                    return frame
                                }
                            } catch (e: Exception) {
                                Timber.w("got exception: ${e.message}")
                            }
                        }
                        START_INDICATOR -> {
                            // START overwrites slot 0 and rewinds the cursor, dropping any partial
                            // frame.
                            circleBuffer[0] = byte
                            cursor.set(0)
                        }
                        else -> {
                            circleBuffer[cursor.incrementAndGet()%BUFSIZ] = byte
                        }
                    }
                }


                // The same bytes are also scanned as text so a modem error reply ends the wait.
                // Frame bytes that are letters or digits land in line too.
                buf.filter { isAscii(it) }.forEach {
                    line += it.unsigned().toChar()
                }
            }
            if (ERROR_TERMINATOR.find(line)?.value?.isNotEmpty() == true) {
                throw IOException()
            }
        }

        throw TimeoutException()
    }


    /**
     * Drops DTR for 100 ms and raises it again. Under the &D2 sent by config, a Hayes-style modem
     * hangs up when DTR drops.
     */
    override fun reset() {
        try {
            port.setDTR(false)
        } catch (e: Exception) {
            // DTR could not be changed
        }
        Thread.sleep(100)
        try {
            port.setDTR(true)
        } catch (e: Exception) {
            // DTR could not be changed
        }
    }

    /**
     * Bytes are signed, so anything above 0x7F fails every range. CR, LF and punctuation are
     * dropped too, so replies run together as words like "atOK".
     */
    private fun isAscii(code: Byte) : Boolean {
        return code in 'A'.toByte() .. 'Z'.toByte() ||
                code in 'a'.toByte() .. 'z'.toByte() ||
                code in '0'.toByte() .. '9'.toByte() ||
                code == ' '.toByte()
    }
}
