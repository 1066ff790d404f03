/*
 * Describes one vital-sign capability for Gson, with a type string and four integer settings
 * defaulting to zero. Secondary constructors take the vital sign as a raw string or as a
 * VSCapability, whose value is stored. fromTemplate turns a VitalSignRange into manual entries.
 */
package com.obvero.rpm.data.model

import com.obvero.omh.schema.advance.VitalSignRange
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CapabilitiesEntity(
    @Expose
    @SerializedName("vitalSign")
    val vitalSign: String,

    @Expose
    @SerializedName("type")
    var type: String = Type.MEASURED,

    @Expose
    @SerializedName("ts")
    var ts: Int = 0,

    @Expose
    @SerializedName("tf")
    var tf: Int = 0,

    @Expose
    @SerializedName("tb")
    var tb: Int = 0,

    @Expose
    @SerializedName("responseTime")
    var responseTime: Int = 0,

    var optional: Boolean = false
) {

    constructor(vs: String) : this(vitalSign = vs)
    constructor(vs: String, ts: Int) : this(vitalSign = vs, ts = ts)
    constructor(vs: String, ts: Int, tf: Int, tb: Int, responseTime: Int) : this(
        vitalSign = vs,
        ts = ts,
        tf = tf,
        tb = tb,
        responseTime = responseTime
    )

    /**
     * A String third argument selects this overload and sets type, while an Int third argument
     * picks the next one and sets responseTime.
     */
    constructor(vs: String, ts: Int, type: String) : this(vitalSign = vs, type = type, ts = ts)
    constructor(vs: String, ts: Int, responseTime: Int) : this(
        vitalSign = vs,
        ts = ts,
        responseTime = responseTime
    )

    constructor(vs: VSCapability) : this(vitalSign = vs.value)
    constructor(vs: VSCapability, ts: Int) : this(vitalSign = vs.value, ts = ts)
    constructor(vs: VSCapability, ts: Int, tf: Int, tb: Int, responseTime: Int) : this(
        vitalSign = vs.value,
        ts = ts,
        tf = tf,
        tb = tb,
        responseTime = responseTime
    )

    constructor(vs: VSCapability, ts: Int, type: String) : this(vitalSign = vs.value, type = type, ts = ts)
    constructor(vs: VSCapability, ts: Int, responseTime: Int) : this(
        vitalSign = vs.value,
        ts = ts,
        responseTime = responseTime
    )

    /**
     * String values used for type, with MEASURED as the default.
     */
    object Type {
        const val MEASURED = "measured"
        const val MANUAL = "manual"
        const val COMPUTED = "computed"
    }

    companion object {
        fun fromTemplate(vs: VitalSignRange): List<CapabilitiesEntity> {
            val capabilities = arrayListOf<CapabilitiesEntity>()
            // A name with no matching VSCapability yields null here, and the method then returns
            // an empty list.
            val capability = VSCapability.fromValue(vs.name)
            capability?.let {
                // No secondary constructor takes optional, so this call resolves to the primary
                // one and leaves ts, tf, tb and responseTime at zero.
                capabilities.add(
                    CapabilitiesEntity(
                        it.value,
                        Type.MANUAL,
                        optional = vs.optional
                    )
                )
            }
            // Oxygen saturation adds a PI entry that is always optional, whatever vs.optional
            // says, giving two entries.
            if (capability == VSCapability.OXYGEN_SATURATION) {
                capabilities.add(CapabilitiesEntity(VSCapability.PI.value, Type.MANUAL, optional = true))
            }
            return capabilities
        }
    }
}
