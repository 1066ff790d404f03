/*
 * Enumerates device model identifiers, each with a lowercase string code and a numeric key that
 * runs from 1 to 34 in declaration order. The SerializedName on every entry equals its code. Gson
 * therefore reads and writes the same text that fromCode matches, which keeps JSON mapping and
 * manual lookups consistent.
 */
package com.obvero.rpm.devices.enums

import com.google.gson.annotations.SerializedName

enum class DeviceModel(val code: String, val key: Int) {
    /**
     * Gson uses this annotation value instead of the constant name when mapping JSON, so renaming
     * a constant leaves its JSON form unchanged.
     */
    @SerializedName("wea")
    WEA("wea", 1),
    @SerializedName("web")
    WEB("web", 2),
    @SerializedName("wec")
    WEC("wec", 3),
    @SerializedName("wva")
    WVA("wva", 4),
    @SerializedName("wvb")
    WVB("wvb", 5),
    @SerializedName("wta")
    WTA("wta", 6),
    @SerializedName("wtb")
    WTB("wtb", 7),
    @SerializedName("wtc")
    WTC("wtc", 8),
    @SerializedName("wsa")
    WSA("wsa", 9),
    @SerializedName("spo2a")
    SPO2A("spo2a", 10),
    @SerializedName("spo2b")
    SPO2B("spo2b", 11),
    @SerializedName("spo2c")
    SPO2C("spo2c", 12),
    @SerializedName("bpma")
    BPMA("bpma", 13),
    @SerializedName("bpmb")
    BPMB("bpmb", 14),
    @SerializedName("bpmc")
    BPMC("bpmc", 15),
    @SerializedName("bpmd")
    BPMD("bpmd", 16),
    @SerializedName("bpme")
    BPME("bpme", 17),
    @SerializedName("bpmf")
    BPMF("bpmf", 18),
    @SerializedName("bpmg")
    BPMG("bpmg", 19),
    @SerializedName("scalea")
    SCALEA("scalea", 20),
    @SerializedName("scaleb")
    SCALEB("scaleb", 21),
    @SerializedName("scalec")
    SCALEC("scalec", 22),
    @SerializedName("thermoa")
    THERMOA("thermoa", 23),
    @SerializedName("thermob")
    THERMOB("thermob", 24),
    @SerializedName("thermoc")
    THERMOC("thermoc", 25),
    @SerializedName("glucoa")
    GLUCOA("glucoa", 26),
    @SerializedName("glucob")
    GLUCOB("glucob", 27),
    @SerializedName("glucoc")
    GLUCOC("glucoc", 28),
    @SerializedName("holta")
    HOLTA("holta", 29),
    @SerializedName("holtb")
    HOLTB("holtb", 30),
    @SerializedName("byod")
    BYOD("byod", 31),
    @SerializedName("pedoa")
    PEDOA("pedoa", 32),
    @SerializedName("spiroa")
    SPIROA("spiroa", 33),
    @SerializedName("glucod")
    GLUCOD("glucod", 34);

    companion object {
        /**
         * Scans values() in declaration order and compares code exactly. For example, "bpma" gives
         * BPMA, while "BPMA" gives null, so callers must handle absence.
         */
        fun fromCode(cd: String): DeviceModel? {
            return DeviceModel.values().firstOrNull { it.code == cd }
        }
    }
}
