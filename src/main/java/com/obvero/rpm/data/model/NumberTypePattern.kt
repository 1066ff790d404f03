package com.obvero.rpm.data.model

@Suppress("EnumEntryName")
enum class NumberTypePattern(val pattern: String) {

    INT("^[0-9]+\$"),
    /**
     * Accepts digits with any number of ".digits" groups, so "1.2.3" matches too. No sign or
     * exponent.
     */
    DOUBLE("^[0-9]+(\\.[0-9]+)*\$")
}
