package com.obvero.rpm.data.model

@Suppress("EnumEntryName")
enum class NumberTypePattern(val pattern: String) {

    INT("^[0-9]+\$"),
    /**
     * Accepts digits with at most one ".digits" group, so "1.2.3" does not match. No sign or
     * exponent.
     */
    DOUBLE("^[0-9]+(\\.[0-9]+)?\$")
}
