/*
 * Maps a JSON string onto PPGServerResponse with a fresh Gson per call.
 */
package com.obvero.rpm.ui.measure_spo2.model

import com.google.gson.Gson

object PPGDataParser {
    fun parse(dataPacket: String): PPGServerResponse {
        return Gson().fromJson(dataPacket, PPGServerResponse::class.java)
    }
}
