/*
 * Converts height entries to whole centimetres through converters keyed by HealthUnits code. It
 * also maps a Locale to one of seven language codes, with "en" as the fallback. The public
 * convertHeight dispatches on a HealthData.Height's unit. heightConverters is a public mutable
 * map, so entries can be added or replaced at runtime.
 */
package com.obvero.rpm.helper

import com.obvero.omh.HealthUnits
import com.obvero.rpm.data.model.HealthData
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

object UnitConverter {

    var heightConverters: MutableMap<String, Converter> = HashMap()

    init {
        // Integer-only parse: "170" gives 170, while "170.5" or a blank value gives -1.
        heightConverters[HealthUnits.CM.code] = Converter(HealthUnits.CM.code) { value, _ ->
            var cm: Int? = -1
            try {
                cm = value.toInt()
            } catch (e: Exception) {
            }
            (cm ?: -1)
        }
        // Reads feet and inches from text like 5'10", so 30.48 × 5 + 2.54 × 10 = 177.8, truncated
        // to 177. A missing or non-integer part, such as fractional inches, counts as 0. Across
        // several lines, the last matching line wins.
        heightConverters[HealthUnits.FT.code] = Converter(HealthUnits.FT.code) { input, _ ->
            var ftInt = 0
            var inInt = 0
            val footAndInchesFraction = "(?:^(?:(\\d+)')?(?:[-| ]*)(?:(\\d*(?: ?\\d+/\\d+)?|(?:\\d*\\.\\d+)?)?\")?$)"
            val scaledMatcher = Pattern.compile(footAndInchesFraction, Pattern.MULTILINE).matcher(input)
            while (scaledMatcher.find()) {
                try {
                    ftInt = scaledMatcher.group(1).toInt()
                } catch (e: Exception) {
                    ftInt = 0
                }

                try {
                    inInt = scaledMatcher.group(2).toInt()
                } catch (e: Exception) {
                    inInt = 0
                    continue
                }
            }
            (30.48f * ftInt + 2.54f * inInt).toInt()
        }
    }


    /**
     * Throws UnsupportedOperationException for a unit code with no registered converter.
     */
    private fun convertHeight(value: String, unit: String): Int =
            heightConverters[unit]?.converter?.convert(value, unit)
                    ?: throw UnsupportedOperationException("unsupported unit $unit")

    fun parseLangCode(locale: Locale): String {
        if (locale.language == Locale("en").language) {
            return "en"
        }
        if (locale.language == Locale("vi").language) {
            return "vi"
        }
        if (locale.language == Locale("ru").language) {
            return "ru"
        }
        if (locale.language == Locale("zh").language) {
            return "zh"
        }
        if (locale.language == Locale("ja").language) {
            return "ja"
        }
        if (locale.language == Locale("ko").language) {
            return "ko"
        }
        if (locale.language == Locale("es").language) {
            return "es"
        }
        return "en"
    }

    fun convertHeight(height: HealthData.Height) = convertHeight(height.value, height.unit)
}
