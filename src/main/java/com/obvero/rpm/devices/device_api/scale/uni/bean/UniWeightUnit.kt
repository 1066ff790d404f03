/*
 * Maps a unit byte from the scale to a weight unit, and converts that unit to a HealthUnits value.
 */
package com.obvero.rpm.devices.device_api.scale.uni.bean

import com.obvero.omh.HealthUnits

enum class UniWeightUnit(
    val value: Int,
    val description: String
) {
    KG(0x00, "Kilogram(Kg)"),
    LB(0x01, "Pound(Lb)"),
    ST(0x02, "stone(St)"),
    CATTY(0x03, "Catty(china)"),
    GRAM(0x04, "Gram(g)"),
    LB_OZ(0x05, "Pound+ Ounces(LB:OZ)"),
    OZ(0x06, "Ounces(Oz)"),
    MILILIT_WATER(0x07, "Mililit water"),
    MILILIT_MILK(0x08, "Mililit milk"),

    UNDEFINED_WEIGHT(0xFF, "Undefined unit");

    /**
     * Only LB becomes pounds. Every other entry, including stone, gram and UNDEFINED_WEIGHT,
     * becomes KG.
     */
    fun toUnit() = when (this) {
        LB -> HealthUnits.LBS
        KG -> HealthUnits.KG
        else -> HealthUnits.KG
    }

    companion object {
        /**
         * Keeps the low 8 bits of the input. For example, 0x101 becomes 1 and returns LB, and any
         * unmatched byte returns UNDEFINED_WEIGHT.
         */
        fun getWeightUnitByValue(value: Int): UniWeightUnit {
            values().forEach {
                if (it.value == (value and 0xFF)) {
                    return it
                }
            }

            return UNDEFINED_WEIGHT
        }
    }
}
