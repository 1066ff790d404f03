/*
 * Builds the binary body for a serial request whose type is DmpDataPayload, while the key,
 * version, packet, patient and company header fields go to SerialRequest. getPayloadBuffer joins,
 * in a fixed order, two fixed-width ids, a platform byte, a length-prefixed version string, a
 * 6-byte timestamp, a counted questionnaire block and a counted vital-sign block. Systolic and
 * diastolic readings are first folded into a single blood pressure entry.
 */
package com.obvero.rpm.data.api.request

import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.data.model.VSCapability
import com.calnebex.rxcom.model.SerialRequest
import com.calnebex.rxcom.model.SerialRequestType
import com.calnebex.rxcom.model.toHex
import com.calnebex.rxcom.utils.decodeHex

import java.nio.ByteBuffer
import java.nio.ByteOrder

class DmpSubmitPayload(
    key: String,
    version: Int = 2,
    packetId: Int = 0,
    patientId: Long,
    companyId: Int,
    private val dmpId: String, // 16 bytes
    private val dmpTemplateId: String, // 12 bytes
    private val platform: Int, // 1 byte
    private val hubVersion: String = DeviceDetails.appVersionName, // ASCII
    private val submissionTime: Long? = System.currentTimeMillis(), // TimeStamp
    private val vitalSigns: List<VitalSignInfo>, // VitalSignInfo
    private val questionnaire: List<DmpQuestion> // Questionnaire
): SerialRequest(key, version, SerialRequestType.DmpDataPayload.value, packetId, patientId, companyId) {

    /**
     * Each section is built as its own array, and the sections are concatenated at the end.
     * Calling it twice with the same fields gives the same bytes.
     */
    override fun getPayloadBuffer(): ByteArray {
        // 16 bytes
        val dmpIdBuffer = decodeHex(dmpId).reversedArray()
        // put throws BufferOverflowException if the decoded id is longer than 16 bytes; a shorter
        // id leaves the trailing bytes zero. The byte order does not affect single-byte puts.
        val dmpIdByteArray = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).put(dmpIdBuffer).array()

        // 12 bytes
        val dmpTemplateIdBuffer = decodeHex(dmpTemplateId).reversedArray()
        // The same rule applies here with 12 bytes, so a longer template id throws and a shorter
        // one is zero-padded at the end.
        val dmpTemplateIdByteArray = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).put(dmpTemplateIdBuffer).array()

        // 1 byte
        val platformByteArray = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(platform.toByte()).array()

        // 1 byte length followed by the ASCII bytes of the hub version
        val hubVersionByteSize = hubVersion.length.toByte()
        // The length is the character count cast to a byte, so a version string longer than 127
        // characters wraps to a negative length byte.
        val hubVersionSizeByteArray = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(hubVersionByteSize).array()
        val hubVersionUTFByteArray = hubVersion.toByteArray(Charsets.US_ASCII)

        // A null submissionTime throws here. In little-endian order the first 6 bytes are the low
        // 48 bits of the millisecond value.
        val longBuffer: ByteBuffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(submissionTime!!)
        val longByteArray = longBuffer.array()
        // 6 bytes
        val submissionTimeByteArray = longByteArray.copyOfRange(0, 6)

        // systolic and diastolic values are combined into a single blood pressure entry
        val validVSList = arrayListOf<VitalSignInfo>()
        // Every systolic or diastolic entry merges into this one object. If several share a type,
        // the last value read wins.
        val bpVSInfo = VitalSignInfo() // Blood Pressure
        var systolicBP = 0
        var diastolicBP = 0
        vitalSigns.forEach { vsInfo ->
            if (vsInfo.vitalSign == VSCapability.SYSTOLIC_BLOOD_PRESSURE.value) {
                println("systolic_blood_pressure value: ${vsInfo.value}")
                bpVSInfo.mergeMissingInfo(vsInfo)
                // A value that is not a Double throws ClassCastException here.
                systolicBP = (vsInfo.value as Double).toInt()
            } else if (vsInfo.vitalSign == VSCapability.DIASTOLIC_BLOOD_PRESSURE.value) {
                println("diastolic_blood_pressure value: ${vsInfo.value}")
                bpVSInfo.mergeMissingInfo(vsInfo)
                diastolicBP = (vsInfo.value as Double).toInt()
            } else {
                validVSList.add(vsInfo)
            }
        }
        // If either reading is missing or zero, no blood pressure entry is sent, and the separate
        // systolic and diastolic entries are dropped too.
        if (systolicBP != 0 && diastolicBP != 0) {
            // Systolic goes in the high 16 bits and diastolic in the low 16 bits. For example,
            // 120/80 gives 120×65536 + 80 = 7864400 (0x00780050).
            val intValue = (systolicBP shl 16) or (diastolicBP and 0xFFFF)
            println("intValue: $intValue systolic=$systolicBP diastolic=$diastolicBP")
            bpVSInfo.value = intValue
            bpVSInfo.vitalSign = VSCapability.BLOOD_PRESSURE.value
            validVSList.add(bpVSInfo)
        }

        // 1 byte for vital signs count
        val vitalSignsCountByte = validVSList.size.toByte()
        // The count byte wraps above 255, and the same holds for the questionnaire count.
        val vitalSignsCountByteArray = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(vitalSignsCountByte).array()
        // vital signs body
        val vitalSignBodyByteArray = arrayListOf<Byte>()
        validVSList.forEach { vsInfo ->
            val vsBuffer = vsInfo.toBuffer()
            println("vital sign buffer: ${vsBuffer.toHex()}")
            vitalSignBodyByteArray.addAll(vsBuffer.toList())
        }

        // 1 byte for questionnaire count
        val questionCountByte = questionnaire.size.toByte()
        val questionCountByteArray = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(questionCountByte).array()
        // questionnaire body
        val questionnaireBodyByteArray = arrayListOf<Byte>()
        questionnaire.forEach { question ->
            questionnaireBodyByteArray.addAll(question.toBuffer().toList())
        }

        // The questionnaire block comes before the vital-sign block, even though the constructor
        // lists the vital signs first.
        return dmpIdByteArray + dmpTemplateIdByteArray + platformByteArray + hubVersionSizeByteArray +
                hubVersionUTFByteArray + submissionTimeByteArray + questionCountByteArray +
                questionnaireBodyByteArray.toByteArray() + vitalSignsCountByteArray +
                vitalSignBodyByteArray.toByteArray()
    }
}
