/*
 * Lists three gender choices, each with a numeric id, a lowercase text value and a string resource
 * for its label. find turns free text into a member, and pPSex gives a 0/1 code.
 */
package com.obvero.rpm.data.model

import com.obvero.rpm.R
import java.util.Locale

enum class UserGender(var id: Int, var value: String, var label: Int) {
    USER_GENDER_MALE(1, "male", R.string.male),
    USER_GENDER_FEMALE(2, "female", R.string.female),
    USER_GENDER_UNKNOWN(3, "unknown", R.string.prefer_not_to_say);

    /**
     * Only female (id 2) gives 0; male and unknown both give 1.
     */
    val pPSex: Int
        get() = if (this.id == 2) 0 else 1

    companion object {
        @JvmStatic
        fun find(code: String?): UserGender {
            var gender = USER_GENDER_MALE
            var code: String? = code
            if (code != null) {
                var source: String = code
                val locale: Locale = Locale.ROOT
                code = source.lowercase(locale)
            } else {
                code = null
            }
            if (code == USER_GENDER_FEMALE.value) {
                gender = USER_GENDER_FEMALE
            } else if (code != USER_GENDER_MALE.value) {
                gender = USER_GENDER_UNKNOWN
            }
            return gender
        }
    }
}
