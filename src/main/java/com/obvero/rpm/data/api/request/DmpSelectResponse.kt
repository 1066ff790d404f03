/*
 * Holds a DMP selection as Gson-mapped JSON fields, with three required strings and three lists
 * that default to new empty lists when the object is built in Kotlin without them.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DmpSelectResponse(

    @Expose
    @SerializedName("dmpId")
    var dmpId: String,

    @Expose
    @SerializedName("dmpAlias")
    var dmpAlias: String,

    @Expose
    @SerializedName("dmpName")
    var dmpName: String,

    @Expose
    @SerializedName("vitalSigns")
    var vitalSigns: ArrayList<String> = arrayListOf(),

    @Expose
    @SerializedName("devices")
    var devices: ArrayList<DmpDeviceModel> = arrayListOf(),

    @Expose
    @SerializedName("vtsOfPreCondition")
    var vtsOfPreCondition: ArrayList<String> = arrayListOf()
)
