/*
 * A 48-byte SNTP request is sent by UDP, and the server's transmit timestamp is read from the
 * reply and converted from NTP seconds and fraction to Unix milliseconds. The work runs inside
 * Single.fromCallable, so it happens on subscribe, on the subscribing thread or scheduler. `use`
 * closes the socket even when send or receive throws.
 */
package com.obvero.rpm.helper

import io.reactivex.Single
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Asks an NTP server for the time (one SNTP request over UDP). The system properties rpm.ntp.host and
 * rpm.ntp.port point it at another server (default pool.ntp.org:123).
 */
object SNTPClient {
    private const val NTP_HOST = "pool.ntp.org"
    private const val NTP_PORT = 123
    private const val TIMEOUT_MS = 5000
    private const val PACKET_SIZE = 48
    private const val TRANSMIT_TIME_OFFSET = 40
    /** Seconds from 1900, where NTP time starts, to 1970. */
    private const val SECONDS_1900_TO_1970 = 2208988800L

    /**
     * Network time in milliseconds since 1970, taken as the server's transmit time plus half the
     * round trip. Fails on timeout or when the server can't be reached.
     */
    fun fetchTime(): Single<Long> = Single.fromCallable {
        DatagramSocket().use { socket ->
            socket.soTimeout = TIMEOUT_MS
            val buffer = ByteArray(PACKET_SIZE)
            buffer[0] = 0x1B // no leap warning, version 3, client mode
            val requestTime = System.currentTimeMillis()
            socket.send(DatagramPacket(buffer, buffer.size,
                InetAddress.getByName(System.getProperty("rpm.ntp.host", NTP_HOST)),
                Integer.getInteger("rpm.ntp.port", NTP_PORT)))
            // The reply overwrites the request buffer. A receive that waits past soTimeout throws
            // SocketTimeoutException, which becomes the Single's error.
            socket.receive(DatagramPacket(buffer, buffer.size))
            val roundTrip = System.currentTimeMillis() - requestTime
            readTimestamp(buffer, TRANSMIT_TIME_OFFSET) + roundTrip / 2
        }
    }

    private fun readTimestamp(buffer: ByteArray, offset: Int): Long {
        var seconds = 0L
        var fraction = 0L
        for (i in 0..3) seconds = (seconds shl 8) or (buffer[offset + i].toLong() and 0xFF)
        for (i in 4..7) fraction = (fraction shl 8) or (buffer[offset + i].toLong() and 0xFF)
        // The 32-bit fraction divided by 2^32 gives part of a second, so a fraction of 0x80000000
        // adds 500 ms; the seconds are moved from the 1900 start to 1970 before being scaled to
        // milliseconds.
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L
    }
}
