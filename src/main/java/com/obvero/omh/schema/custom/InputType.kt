package com.obvero.omh.schema.custom

import com.google.gson.annotations.SerializedName

/**
 * <p>Этот enum указывает на то, каким образом данные с устройства были переданы в приложение.</p>
 */
enum class InputType(val code: String, val key: Int) {

    /**
     * Проводной метод передачи данных с устройства в приложение.
     */
    @SerializedName("w")
    WIRED("w", 1),

    /**
     * Беспроводной метод передачи данных с устройства в приложение.
     */
    @SerializedName("s")
    WIRELESS("s", 2),

    /**
     * Данные введены вручную пользователем.
     */
    @SerializedName("m")
    MANUAL("m", 3),

    /**
     * Shares key 3 with MANUAL, so the key alone cannot tell these two apart; the code string is
     * the distinguishing value.
     */
    @SerializedName("i")
    INTEGRATED("i", 3);

    fun toCode() = code

    companion object {

        /**
         * Поиск значения enum на основе кода.
         *
         * @param cd Код.
         * @return Значение enum или null.
         */
        fun fromCode(cd: String): InputType? {
            // Linear scan in declaration order; the first matching code wins, and an unknown or
            // empty code yields null.
            for (type in values()) {
                if (type.code == cd) return type
            }
            return null
        }
    }
}
