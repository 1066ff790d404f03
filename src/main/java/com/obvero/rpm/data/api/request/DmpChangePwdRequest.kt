/*
 * Builds a high-priority serial request of the change-password payload type. Its payload carries
 * the current password and then the new one, each as a one-byte length followed by its US-ASCII
 * bytes.
 */
package com.obvero.rpm.data.api.request

import com.calnebex.rxcom.model.MessagePriority
import com.calnebex.rxcom.model.SerialRequest
import com.calnebex.rxcom.model.SerialRequestType

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Dmp change password request
 */
class DmpChangePwdRequest(key: String, version: Int, packetId: Int = 0, patientId: Long,
                          companyId: Int, val curPwd: String, val newPwd: String) :
    SerialRequest(key, version, SerialRequestType.DmpChangePwdPayload.value, packetId, patientId, companyId,
        MessagePriority.HIGH) {

    /**
     * The length byte comes from String.length converted with toByte. Lengths above 127 therefore
     * read as negative signed bytes, and lengths above 255 keep only their low byte.
     */
    override fun getPayloadBuffer(): ByteArray {
        // Current password length
        val curPwdLenBuff = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(this.curPwd.length.toByte()).array()
        println("current password len: ${this.curPwd.length}")
        // Current password
        val curPwdDataBuff = this.curPwd.toByteArray(Charsets.US_ASCII)

        // New password length
        val newPwdLenBuff = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(this.newPwd.length.toByte()).array()
        println("new password len: ${this.newPwd.length}")

        // New password
        val newPwdDataBuff = this.newPwd.toByteArray(Charsets.US_ASCII)

        // For example, current "ab" and new "xyz" give 02 61 62 03 78 79 7A.
        return curPwdLenBuff + curPwdDataBuff + newPwdLenBuff + newPwdDataBuff
    }
}
