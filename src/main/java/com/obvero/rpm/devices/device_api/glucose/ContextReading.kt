/*
 * Parses a glucose context packet once, in init, into a sequence number and a meal relation code.
 */
package com.obvero.rpm.devices.device_api.glucose

import com.obvero.rpm.devices.enums.MealRelation
import com.obvero.rpm.helper.StringHelper

import java.nio.ByteBuffer
import java.nio.ByteOrder

import timber.log.Timber

class ContextReading(val context: ByteArray) {
    var mealSequence: Int = 0
    var meal: String? = null

    init {
        // Little-endian layout: bytes 1-2 hold the sequence number, byte 3 the meal id
        if (context.size >= 4) {
            val buffer = ByteBuffer.wrap(context).order(ByteOrder.LITTLE_ENDIAN)
            // Example: bytes 1..2 = 0x05, 0x01 give 0x0105 = 261.
            mealSequence = buffer.getShort(1).toInt()
            val mealid = buffer[3]
            Timber.i("mealid: %d", mealid.toInt())
            // Only ids 1, 2 and 3 map to a MealRelation code; any other id, 0 included, leaves
            // meal null.
            meal = if (mealid == 0x1.toByte()) {
                MealRelation.BEFORE_MEAL.code
            } else if (mealid == 0x2.toByte()) {
                MealRelation.AFTER_MEAL.code
            } else if (mealid == 0x3.toByte()) {
                MealRelation.FASTING.code
            } else null
            Timber.i("meal: %s sequence: %d context: %s", meal, mealSequence, StringHelper.arrToHexStr(context))
        }
    }

    override fun toString(): String {
        return "Sequence $mealSequence  meal: $meal context: ${StringHelper.arrToHexStr(context)}"
    }
}
