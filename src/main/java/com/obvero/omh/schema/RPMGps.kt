/*
 * Holds an optional latitude and longitude pair, printed as JSON by toString.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RPMGps(

    @Expose
    @SerializedName("lat")
    var lat: Float? = null,

    @Expose
    @SerializedName("lon")
    var lon: Float? = null

) {
    override fun toString(): String {
        val gson: Gson = Gson()
        // Unset coordinates are left out, since default Gson skips nulls.
        val userDataJson: String = gson.toJson(this)
        return  userDataJson
    }
}
