/*
 * Holds one patient answer to a question as Gson fields and encodes it as a two-byte question id
 * followed by the response bytes.
 */
package com.obvero.rpm.data.api.request

import com.obvero.rpm.helper.FrameHelper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Dmp patient question
 */
data class DmpQuestion(
    @field:Expose
    @field:SerializedName("questionId")
    var questionId: String,

    @field:Expose
    @field:SerializedName("response")
    var response: Any? = null,

    @field:Expose
    @field:SerializedName("responseType")
    var responseType: String? = null
) {

    fun toBuffer(): ByteArray {
        // questionId must parse as a decimal int, otherwise it throws. Only the low two bytes are
        // kept, so 70000 (0x11170) becomes 70 11.
        val questionBuff = ByteBuffer.allocate(Int.SIZE_BYTES)
            .order(ByteOrder.LITTLE_ENDIAN).putInt(questionId.toInt()).array()
            .copyOfRange(0,2)
        // responseType is not used here; FrameHelper alone decides how the response is encoded.
        val respBuff = FrameHelper.constructResponseData(response)
        return questionBuff + respBuff
    }
}
