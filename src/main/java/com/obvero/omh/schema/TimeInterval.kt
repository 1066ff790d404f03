package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both bounds are required Longs with no default; nothing checks that startDateTime is not after
 * endDateTime.
 */
data class TimeInterval(

    //
    // The start date time for a set measurement value.
    //

    @Expose
    @SerializedName(value = "start_date_time")
    var startDateTime: Long,


    //
    // The end date time for a set measurement value.
    //

    @Expose
    @SerializedName(value = "end_date_time")
    var endDateTime: Long

) {

    //
    // Returns a Json string for the current object.
    //

    override fun toString(): String {
        // Longs are written as bare JSON numbers, for example
        // {"start_date_time":1,"end_date_time":2}.
        return Gson().toJson(this)
    }

}
