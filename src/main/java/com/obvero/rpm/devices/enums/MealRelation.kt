/*
 * Lists meal-timing labels whose codes are lowercase phrases with spaces; they serve both as Gson
 * JSON values and for fromCode lookup, with keys 1 to 13.
 */
package com.obvero.rpm.devices.enums

import com.google.gson.annotations.SerializedName

enum class MealRelation(val code: String, val key: Int) {
    @SerializedName("fasting")
    FASTING("fasting", 1),
    @SerializedName("not fasting")
    NOT_FASTING("not fasting", 2),
    @SerializedName("before meal")
    BEFORE_MEAL("before meal", 3),
    @SerializedName("after meal")
    AFTER_MEAL("after meal", 4),
    @SerializedName("before breakfast")
    BEFORE_BREAKFAST("before breakfast", 5),
    @SerializedName("after breakfast")
    AFTER_BREAKFAST("after breakfast", 6),
    @SerializedName("before lunch")
    BEFORE_LUNCH("before lunch", 7),
    @SerializedName("after lunch")
    AFTER_LUNCH("after lunch", 8),
    @SerializedName("before dinner")
    BEFORE_DINNER("before dinner", 9),
    @SerializedName("after dinner")
    AFTER_DINNER("after dinner", 10),
    /**
     * The code begins with a digit, so the constant name spells it out while JSON and lookup use
     * the literal text.
     */
    @SerializedName("2 hours postprandial")
    TWO_HOURS_POSTPRANDIAL("2 hours postprandial", 11),
    @SerializedName("before bedtime")
    BEFORE_BEDTIME("before bedtime", 12),
    @SerializedName("random")
    RANDOM("random", 13);

    companion object {
        /**
         * Matches the spaced text exactly: "after meal" gives AFTER_MEAL, but "after_meal" gives
         * null.
         */
        fun fromCode(cd: String): MealRelation? {
            return MealRelation.values().firstOrNull { it.code == cd }
        }
    }
}
