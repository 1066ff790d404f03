/*
 * Lists the units attached to health records, each with a code matched by fromCode, a symbol
 * returned by toString and a numeric key. The SerializedName values set the Gson JSON names and
 * sometimes differ from code, as with BPM, written as "beats/min".
 */
package com.obvero.omh

import com.google.gson.annotations.SerializedName

enum class HealthUnits(val code: String, val symbol: String, val key: Int) {
    @SerializedName("C")
    CELSIUS("C", "°C", 1),

    @SerializedName("mmHg")
    MM_HG("mmHg", "mmHg", 2),

    @SerializedName("beats/min")
    BPM("bpm", "bpm", 3),

    @SerializedName("%")
    PERCENT("%", "%", 4),

    @SerializedName("kg")
    KG("kg", "kg", 5),

    @SerializedName("lbs")
    LBS("lbs", "lbs", 6),

    @SerializedName("kcal")
    KCAL("KCal","kCal", 7),

    @SerializedName("kg/m2")
    KGPERM2("kg/m2", "kg/m²", 8),

    @SerializedName("cm")
    CM("cm", "cm", 9),

    @SerializedName("ft")
    FT("ft", "ft", 10),

    @SerializedName("mg/dL")
    GLUCOSE("mg/dL","mg/dl", 11),

    @SerializedName("breaths/min")
    BRPM("breaths/min","bpm", 12),

    @SerializedName("dBm")
    DBM("dBm","dBm", 13),

    @SerializedName("mV")
    MV("mV","mV", 14),

    @SerializedName("ms")
    MS("ms","ms", 15),

    @SerializedName("steps")
    STEPS("steps","steps", 16),

    @SerializedName("s")
    SECONDS("s","s", 17),

    @SerializedName("L")
    LITER("L","L", 18),

    /**
     * Shares code "bpm" and key 3 with BPM, so fromCode("bpm") returns BPM, the first match in
     * declaration order.
     */
    @SerializedName("bpm")
    SHORT_BPM("bpm", "bpm", 3),

    @SerializedName("f")
    FAHRENHEIT("f", "°F", 19),

    @SerializedName("")
    RAW("", "", 20),

    /**
     * Shares key 18 with LITER, so the key alone cannot tell them apart.
     */
    @SerializedName("L/s")
    LITER_PER_SECOND("L/s", "L/s", 18);

    override fun toString(): String {
        return symbol
    }

    companion object {
        fun fromCode(code: String): HealthUnits? {
            return values().find { it.code == code }
        }
    }
}
