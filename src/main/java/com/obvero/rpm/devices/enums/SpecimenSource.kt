/*
 * Specimen source labels whose codes double as Gson JSON names; fromCode returns null for any
 * unmatched text, such as "Plasma" with a capital P.
 */
package com.obvero.rpm.devices.enums

import com.google.gson.annotations.SerializedName

enum class SpecimenSource(val code: String, val key: Int) {

    @SerializedName("whole blood")
    WHOLE_BLOOD("whole blood", 1),
    @SerializedName("plasma")
    PLASMA("plasma", 2),
    @SerializedName("serum")
    SERUM("serum", 3);

    companion object {
        fun fromCode(cd: String): SpecimenSource? {
            return SpecimenSource.values().firstOrNull { it.code == cd }
        }
    }
}
