/*
 * Builds and parses frames that carry a SerialRequest. The constructor hashes userId and companyId
 * a random number of rounds to make an AES-GCM key, and derives a nonce from packetId and userId.
 * It then encrypts the request payload, prefixes a 21-byte header and records a CRC32 over header
 * plus ciphertext. toFrame wraps header, body and four CRC bytes in Base64 between 0x7E and 0x5E
 * markers; fromFrame reverses that split and rejects frames that fail isCrcValid.
 */
package com.calnebex.rxcom.model

import com.calnebex.rxcom.utils.Base64

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.Arrays
import java.util.zip.CRC32

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.random.Random

data class SendPppFrame(
    var header: ByteArray = byteArrayOf(),
    var body: ByteArray = byteArrayOf(),
    val address: Byte = 0x65,
    val control: Byte = 0x00,
    val protocol: Byte = 0x00,
    var crc32: Long = 0
) {
    /**
     * Twelve bytes, the nonce size GCM takes directly; getIv cuts the SHA-256 digest to this
     * length.
     */
    private val IV_LENGTH = 12
    /**
     * Counted in bytes: GCMParameterSpec gets 96 bits, and encryptPayload drops this many trailing
     * bytes.
     */
    private val GCM_TAG_LENGTH = 12
    private val CIPHER_AES_GCM = "AES/GCM/NoPadding"
    private val ENCRYPT_ALGORITHM = "AES"

    constructor(request: SerialRequest) : this() {
        val addressBuf = ByteBuffer.allocate(1).put(address).array()
        val protocolBuf = ByteBuffer.allocate(1).put(protocol).array()

        // The random hash round count travels in the control byte
        val hashRound = Random.nextInt(1, 255)
        // nextInt's upper bound is exclusive, so rounds run 1..254, and values above 127 store as
        // negative bytes (200 becomes -56). The control property keeps its default 0; only header
        // byte 1 holds the rounds.
        val controlBuf = ByteBuffer.allocate(1).put(hashRound.toByte()).array()

        // With at least one round the key is always a 32-byte digest, so AES-256 is used.
        val encKey = getEncKey(request.userId, request.companyId, hashRound)
        val iv = getIv(request.packetId, request.userId)

        val payloadBuf = request.getPayloadBuffer()
        val headerBuf = request.getHeaderBuffer()

        val encryptedPayloadBuf = encryptPayload(payloadBuf, encKey, iv)

        println("iv_length: ${iv.size}")
        println("payload_buffer_length: ${payloadBuf.size}")
        println("payload_buffer_encrypted: ${encryptedPayloadBuf.toHex()}")

        println("address: ${addressBuf.toHex()} control: ${controlBuf.toHex()} protocol: ${protocolBuf.toHex()}")

        // Three frame bytes plus the 18-byte request header give the 21 bytes fromFrame reads as
        // HEADER_SIZE.
        val headerBufKotlin = addressBuf + controlBuf + protocolBuf + headerBuf
        println("header_buffer: ${headerBufKotlin.toHex()}")

        val payload: ByteArray = headerBufKotlin + encryptedPayloadBuf

        // Covers the same bytes isCrcValid hashes, so a newly built frame validates.
        val crc = CRC32()
        crc.update(payload)

        this.crc32 = crc.value
        this.header = headerBufKotlin
        this.body = encryptedPayloadBuf
    }

    private fun getEncKey(userId: Long, companyId: Int, hashRound: Int): ByteArray {
        val originKey = "$userId-$companyId"
        val encKey = sha256WithRound(originKey, hashRound)
        return encKey
    }

    // The GCM tag is cut off the ciphertext
    private fun encryptPayload(payloadBuf: ByteArray, encKey: ByteArray, iv: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(CIPHER_AES_GCM)
        val secretKey = SecretKeySpec(encKey, ENCRYPT_ALGORITHM)
        val gcmParameterSpec = GCMParameterSpec(GCM_TAG_LENGTH * 8, iv)

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, gcmParameterSpec)
        val cipherText = cipher.doFinal(payloadBuf)
        // doFinal appends the 12-byte tag to the ciphertext, so the result is exactly as long as
        // payloadBuf.
        return cipherText.copyOfRange(0, cipherText.size - GCM_TAG_LENGTH)
    }

    private fun getIv(packetId: Int, userId: Long): ByteArray {
        // For packetId 7 and userId 42 the ASCII text "7-42" is hashed, and the IV is the first 12
        // of the 32 digest bytes.
        val ivOriginKey = "$packetId-$userId"
        val md = MessageDigest.getInstance("SHA-256")
        md.update(ivOriginKey.toByteArray(Charsets.US_ASCII))
        val digest = md.digest()

        val iv: ByteArray = ByteArray(IV_LENGTH)
        System.arraycopy(digest, 0, iv, 0, IV_LENGTH)

        return iv
    }

    // Applies SHA-256 hashRound times; fewer than one round leaves the key bytes unhashed
    private fun sha256WithRound(originKey: String, hashRound: Int): ByteArray {
        val md = MessageDigest.getInstance("SHA-256")
        var output = originKey.toByteArray(Charsets.US_ASCII)
        for (round in 1..hashRound) {
            output = md.digest(output)
        }
        return output
    }

    companion object {
        private const val START_FRAME_INDICATOR: Byte = 0x7E
        private const val END_FRAME_INDICATOR: Byte = 0x5E

        private const val HEADER_SIZE = 21
        private const val CRC_SIZE = 4

        /**
         * Drops the first byte and the last two before decoding, then splits the result into
         * header, body and CRC.
         */
        fun fromFrame(data: ByteArray): SendPppFrame {
            ///unpack base64
            val data = Base64.decode(data.copyOfRange(1, data.size - 2), 0)

            val headerBuf = ByteArray(HEADER_SIZE)
            System.arraycopy(data, 0, headerBuf, 0, HEADER_SIZE)

            // Holds the bytes between the 21-byte header and the trailing 4 CRC bytes; a decoded
            // buffer shorter than 25 bytes gives a negative size and throws.
            val bodyBuf = ByteArray(data.size - HEADER_SIZE - CRC_SIZE)
            System.arraycopy(data, HEADER_SIZE, bodyBuf, 0, bodyBuf.size)

            println("decoded_base64_buffer: ${data.toHex()}")
            println("header: ${headerBuf.toHex()}")
            println("body: ${bodyBuf.toHex()}")


            // Extract address, control, and protocol
            val headerBuffer = ByteBuffer.wrap(data)
            val addressValue: Byte = headerBuffer.get(0)
            val controlValue: Byte = headerBuffer.get(1)
            val protocolValue: Byte = headerBuffer.get(2)

            // The upper four bytes stay zero, so the little-endian read gives the unsigned 32-bit
            // CRC value; for example, 78 56 34 12 reads as 0x12345678.
            val crcBuf = ByteArray(8)
            System.arraycopy(data, data.size - CRC_SIZE, crcBuf, 0, 4)

            val crc = ByteBuffer.wrap(crcBuf).order(ByteOrder.LITTLE_ENDIAN).long

            val frame = SendPppFrame(headerBuf, bodyBuf, addressValue, controlValue, protocolValue, crc)

            if (!frame.isCrcValid()) {
                throw IllegalArgumentException("invalid crc")
            }

            return frame
        }
    }

    fun toFrame(): ByteArray {
        //Pack
        val startFrameBuf = ByteBuffer.allocate(1).put(START_FRAME_INDICATOR).array()
        val endFrameBuf = ByteBuffer.allocate(1).put(END_FRAME_INDICATOR).array()
        // Little-endian order puts the low 32 bits first, so the first four bytes hold the whole
        // CRC32 value.
        var crcBuf: ByteArray = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(crc32).array()
        crcBuf = Arrays.copyOfRange(crcBuf, 0, 4)

        val encodedBase64: ByteArray = Base64.encode(header + body + crcBuf, 0)
        val data: ByteArray = startFrameBuf + encodedBase64 + endFrameBuf
        return data
    }

    fun isCrcValid(): Boolean {
        val crc = CRC32()


        val payload = header + body
        crc.update(payload)

        println("calc crc = ${crc.value} expected $crc32")

        return crc.value == crc32
    }

    fun getPayload(): ByteArray = header + body

    /**
     * Arrays compare by content; address, control and protocol are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SendPppFrame

        if (!header.contentEquals(other.header)) return false
        if (!body.contentEquals(other.body)) return false
        return crc32 == other.crc32
    }
}
