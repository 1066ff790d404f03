/*
 * Holds the JSON body for registering a device. Every top-level field is nullable, so a caller can
 * fill in only what it has. Values can be set in the constructor or through the infix setters.
 * Each setter changes this instance and returns it, so calls chain. The nested ClientInfo
 * describes the phone and app, and toString renders the whole request as JSON.
 */
package com.obvero.rpm.data.api.request

import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.DeviceDetails
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegisterDeviceRequest(

    @Expose
    @SerializedName("methods")
    var methods: List<String>? = null,

    @Expose
    @SerializedName("capabilities")
    var capabilities: List<CapabilitiesEntity>? = null,

    @Expose
    @SerializedName("displayName")
    var displayname: String? = null,

    @Expose
    @SerializedName("description")
    var description: String? = null,

    @Expose
    @SerializedName("name")
    var name: String? = null,

    @Expose
    @SerializedName("hwId")
    var hwid: String? = null,

    @Expose
    @SerializedName("deviceId")
    var metadata: String? = null,

    @Expose
    @SerializedName("type")
    var type: String? = null,

    @Expose
    @SerializedName("model")
    var model: String? = null,

    @Expose
    @SerializedName("pairDevice")
    var deviceDetails: ClientInfo? = null,
) {

    /**
     * Each default is read from DeviceDetails when an instance is built without that argument.
     * osName is sent as clientType and appVersionName as clientVersion.
     */
    data class ClientInfo(
        @Expose
        @SerializedName("clientType")
        var osName: String = DeviceDetails.osName,

        @Expose
        @SerializedName("osVersion")
        var osVersion: String = DeviceDetails.osVersion.toString(),

        @Expose
        @SerializedName("deviceName")
        var deviceName: String = DeviceDetails.deviceName,

        @Expose
        @SerializedName("clientVersion")
        var appVersionName: String = DeviceDetails.appVersionName,

        @Expose
        @SerializedName("timezone")
        var timeZone: String = DeviceDetails.timeZone,
    )

    /**
     * apply returns this same object, so calls like req methods list can be chained; passing null
     * clears the field.
     */
    infix fun methods(m: List<String>?) = apply { methods = m }

    infix fun capabilities(m: List<CapabilitiesEntity>?) =
        apply { capabilities = m }

    infix fun displayname(m: String?) = apply { displayname = m }

    infix fun description(m: String?) = apply { description = m }

    infix fun name(m: String?) = apply { name = m }

    infix fun hwid(m: String?) = apply { hwid = m }

    /**
     * Writes the property that is serialized under the deviceId key.
     */
    infix fun metadata(m: String?) = apply { metadata = m }

    infix fun type(m: String?) = apply { type = m }

    infix fun model(m: String?) = apply { model = m }

    infix fun deviceDetails(m: ClientInfo?) = apply { deviceDetails = m }

    override fun toString(): String {
        // A default Gson leaves out null fields, so unset properties do not appear in the output.
        return Gson().toJson(this)
    }
}
