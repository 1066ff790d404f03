/*
 * Sleep-timing labels with spaced lowercase codes, used by both Gson serialization and fromCode;
 * keys run from 1 to 4.
 */
package com.obvero.rpm.devices.enums

import com.google.gson.annotations.SerializedName

enum class SleepRelation(val code: String, val key: Int) {

    @SerializedName("before sleeping")
    BEFORE_SLEEPING("before sleeping", 1),
    @SerializedName("during sleep")
    DURING_SLEEP("during sleep", 2),
    @SerializedName("on waking")
    ON_WAKING("on waking", 3),
    /**
     * The same code text appears in MealRelation, but each enum's fromCode resolves only its own
     * constant.
     */
    @SerializedName("before bedtime")
    BEFORE_BEDTIME("before bedtime", 4);

    companion object {
        fun fromCode(cd: String): SleepRelation? {
            return SleepRelation.values().firstOrNull { it.code == cd }
        }
    }
}
