/*
 * Single platform tag, kept as the same text in JSON and in code.
 */
package com.obvero.omh.schema.custom

import com.google.gson.annotations.SerializedName

/**
 * The kind of app that recorded the data.
 */
enum class PlatformCode(val code: String) {
    /**
     * Gson writes and reads this constant as "mobile", matching code, so fromCode accepts Gson's
     * output.
     */
    @SerializedName("mobile")
    MOBILE("mobile");

    companion object {
        /**
         * Takes the code as it is or in its JSON form ("\"mobile\""); null when no value has it.
         */
        fun fromCode(cd: String): PlatformCode? = values().find { it.code == cd.removeSurrounding("\"") }
    }
}
