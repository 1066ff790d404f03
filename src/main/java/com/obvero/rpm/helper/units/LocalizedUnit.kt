/*
 * Converts readings taken in kilograms, Celsius, mg/dL and centimetres into the units the user
 * chose, and formats them for display. The choices live in a UserConfig that the config getter
 * loads once from SharedPrefs under CACHED_USER_CONFIG. If nothing is stored it falls back to
 * DEFAULT_CONFIG, and it keeps the result in _config. The update methods change that cached object
 * and write it back. updateConfig(profile) replaces it from the profile settings on the io
 * scheduler. The companion turns server unit strings into unit codes and works out ages from
 * MM/dd/yyyy birth dates.
 */
package com.obvero.rpm.helper.units

import android.text.TextUtils
import com.obvero.omh.HealthUnits
import com.obvero.rpm.data.api.response.UserProfile
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.StringHelper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.math.roundToInt
import timber.log.Timber

class LocalizedUnit(val sharedPrefs: SharedPrefs) {
    /**
     * Null until the config getter first reads it; updateConfig(profile) overwrites it.
     */
    private var _config: UserConfig? = null

    /**
     * Each of these getters builds a new HashMap on every access, keyed by the same code passed as
     * the second Converter argument. Length, height and distance share the CENTIMETER/INCH keys
     * and differ only in their labels.
     */
    val supportedWeightUnits: Map<String, Converter>
        get() {
            val map: MutableMap<String, Converter> = HashMap()
            map[KILOGRAM] = Converter(WEIGHT, KILOGRAM, "Metric (kg)", "kg")
            map[POUND] = Converter(WEIGHT, POUND, "Imperial (lbs)", "lbs")
            return map
        }
    val supportedThermalUnits: Map<String, Converter>
        get() {
            val map: MutableMap<String, Converter> = HashMap()
            map[CELSIUS] = Converter(THERMAL, CELSIUS, "Metric (°C)", "°C")
            map[FAHRENHEIT] = Converter(THERMAL, FAHRENHEIT, "Imperial (°F)", "°F")
            return map
        }
    val supportedLengthUnits: Map<String, Converter>
        get() {
            val map: MutableMap<String, Converter> = HashMap()
            map[CENTIMETER] = Converter(LENGTH, CENTIMETER, "Metric (m, km)", "km")
            map[INCH] = Converter(LENGTH, INCH, "Imperial (feet, miles)", "miles")
            return map
        }
    val supportedHeightUnits: Map<String, Converter>
        get() {
            val map: MutableMap<String, Converter> = HashMap()
            map[CENTIMETER] = Converter(LENGTH, CENTIMETER, "Metric (cm)", "cm")
            map[INCH] = Converter(LENGTH, INCH, "Imperial (feet)", "feet")
            return map
        }
    val supportedDistanceUnits: Map<String, Converter>
        get() {
            val map: MutableMap<String, Converter> = HashMap()
            map[CENTIMETER] = Converter(LENGTH, CENTIMETER, "Metric (km)", "km")
            map[INCH] = Converter(LENGTH, INCH, "Imperial (miles)", "miles")
            return map
        }

    /**
     * Reads prefs only while nothing is cached, then falls back to DEFAULT_CONFIG, so the !! below
     * cannot see null.
     */
    val config: UserConfig
        get() {
            if (_config == null)
                _config = sharedPrefs.get(CACHED_USER_CONFIG, UserConfig::class.java, null)

            if (_config == null) //super default ;)
                _config = DEFAULT_CONFIG
            return _config!!
        }

    /**
     * Only saves: callers change the cached instance returned by config, so _config already holds
     * the new value.
     */
    private fun updateConfig(config: UserConfig) {
        this.sharedPrefs.put(CACHED_USER_CONFIG, config)
    }

    /**
     * Completes at once when the profile has no settings. Otherwise, once subscribed, it takes
     * getConfigs() from the settings on io, caches the result and saves it.
     */
    fun updateConfig(profile: UserProfile): Completable {
        return if (profile.settings == null) {
            Completable.complete()
        } else Single.just(1).subscribeOn(Schedulers.io())
                .map { profile.settings!! }
                .map { it.getConfigs() }
                .map { config ->
                    _config = config
                    sharedPrefs.put(CACHED_USER_CONFIG, config)
                    true
                }
                .ignoreElement()
    }

    /**
     * Each update reads the current config, sets one field from item.code and saves it;
     * updateLengthUnit writes heightUnit, not distanceUnit.
     */
    fun updateTemperatureUnit(item: Converter) {
        val config = config
        config.temperatureUnit = item.code
        updateConfig(config)
    }

    fun updateWeightUnit(item: Converter) {
        val config = config
        config.weightUnit = item.code
        updateConfig(config)
    }

    fun updateLengthUnit(item: Converter) {
        val config = config
        config.heightUnit = item.code
        updateConfig(config)
    }

    // Any unit other than Celsius is shown in Fahrenheit
    fun getTemperature(temperature: Float): Float {
        var temp = temperature
        // The input is read as Celsius, so 37 becomes 37 * 1.8 + 32 = 98.6 under any unit but
        // CELSIUS.
        when (config.temperatureUnit) {
            CELSIUS -> {}
            FAHRENHEIT -> temp = temp * 1.8f + 32
            else -> temp = temp * 1.8f + 32
        }
        return temp
    }

    fun getTemperatureDisplay(temperature: Float): String {
        // Two decimals, so 37 °C under Fahrenheit shows as "98.60".
        return StringHelper.format("%.02f", getTemperature(temperature))
    }

    fun getTemperatureDisplay1Digit(temperature: Float): String {
        return StringHelper.format("%.01f", getTemperature(temperature))
    }

    fun getTemperatureUnitDisplay(): String {
        return when (config.temperatureUnit) {
            CELSIUS -> "°C"
            FAHRENHEIT -> "°F"
            else -> "°F"
        }
    }

    fun getWeightDisplay(weight: Double, unit: String): String {
        return StringHelper.format("%.02f", getWeight(weight, unit))
    }

    fun getWeightDisplay(weight: Double): String {
        return StringHelper.format("%.02f", getWeight(weight))
    }

    /**
     * Adds the HealthUnits label, and any unit other than KILOGRAM is shown as pounds.
     */
    fun getDisplayWeightWithUnit(weight: Double): String {
        return if (KILOGRAM == config.weightUnit) {
            StringHelper.format("%.02f %s", weight, HealthUnits.KG)
        } else {
            StringHelper.format("%.02f %s", weight * LBS_RATIO, HealthUnits.LBS)
        }
    }

    fun getWeight(weight: Double): Double {
        return if (KILOGRAM == config.weightUnit) {
            weight
        } else {
            weight * LBS_RATIO
        }
    }

    /**
     * Brings the input to kilograms first, then to the configured unit: 22.046225 lbs becomes 10
     * kg, which returns 10 under KILOGRAM and 22.046225 otherwise.
     */
    fun getWeight(weight: Double, unit: String): Double {
        var weight = weight
        val config = config
        // Matches only the exact lowercase "kg"; any other string, including the KILOGRAM code, is
        // divided by LBS_RATIO.
        if (unit != "kg") {
            weight /= LBS_RATIO.toDouble()
        }
        return if (KILOGRAM == config.weightUnit) {
            weight
        } else {
            weight * LBS_RATIO
        }
    }

    fun getWeightUnitDisplay(): String {
        return if (KILOGRAM == config.weightUnit) "Kg" else "Lbs"
    }

    /**
     * Same rule as getWeight: only "kg" passes through unchanged, so 220.46225 with "lbs" gives
     * 100.
     */
    fun toKg(weight: Float, unit: String): Float {
        return if (unit == "kg") {
            weight
        } else {
            weight / LBS_RATIO
        }
    }

    /**
     * Starts updateConfig on io with no callbacks, so the caller does not wait for the config to
     * change.
     */
    fun detectConfig(userProfile: UserProfile) {
        updateConfig(userProfile).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * For 170 cm: inches = 66.93, feet 5, remainder 6.93 rounds to 7, so the output is "57"
     * because the format has no separator.
     */
    fun cmToFeet(cm: Int): String {
        val inches = cm / INCH_RATIO
        var roundFeet = (inches / 12).toInt()
        var roundInches = (inches - roundFeet * 12).roundToInt()

        // Rounds a remainder that rounded down back up: 168 cm is 66.14 inches, the remainder 6.14
        // rounds to 6, and this bumps it to 7.
        if (inches > roundFeet * 12 + roundInches) roundInches++

        if (roundInches >= 12) {
            // Carries a full foot: 182 cm is 71.65 inches, the remainder 11.65 rounds to 12, and
            // that becomes feet 6, inches 0.
            roundInches -= 12
            roundFeet += 1
        }

        return StringHelper.format("%d%d", roundFeet, roundInches)
    }

    /**
     * mg/dL times 0.055 gives mmol/L, so 100 becomes 5.5. Any other unit returns the input
     * unchanged.
     */
    fun getBloodGlucose(glucose: Float): Float {
        var glucose = glucose
        when (config.bloodGlucoseUnit) {
            MMOL_L -> glucose = (glucose * 0.055).toFloat()
            MG_DL -> {}
        }
        return glucose
    }

    fun getBloodGlucose(glucose: Int): Float {
        return when (config.bloodGlucoseUnit) {
            MMOL_L -> (glucose * 0.055).toFloat()
            MG_DL -> glucose.toFloat()
            else -> {
                glucose.toFloat()
            }
        }
    }

    /**
     * In mg/dL the value is cut to a whole number with toInt() rather than rounded.
     */
    fun getBloodGlucoseDisplay(glucose: Int): String {
        // mmol/L keeps one decimal, so 5.5 mmol/L shows as "5.5".
        return if (MMOL_L == config.bloodGlucoseUnit) StringHelper.format("%.01f", getBloodGlucose(glucose))
        else StringHelper.format("%d", getBloodGlucose(glucose).toInt())
    }

    /**
     * The Float overload truncates too, so 99.9 mg/dL shows as "99".
     */
    fun getBloodGlucoseDisplay(glucose: Float): String {
        return if (MMOL_L == config.bloodGlucoseUnit) StringHelper.format("%.01f", getBloodGlucose(glucose))
        else StringHelper.format("%d", getBloodGlucose(glucose).toInt())
    }

    fun getBloodGlucoseUnitDisplay(): String {
        return when (config.bloodGlucoseUnit) {
            MMOL_L -> "mmol/l"
            MG_DL -> "mg/dl"
            else -> "mg/dl"
        }
    }

    /**
     * Builds a new map on each call, like the unit getters above.
     */
    fun getSupportedBloodGlucoseUnits(): Map<String, Converter> {
        val map: MutableMap<String, Converter> = HashMap()
        map[MMOL_L] = Converter(GLUCOSE, MMOL_L, "International (mmol/L)", "mmol/L")
        map[MG_DL] = Converter(GLUCOSE, MG_DL, "USA (mg/dL)", "mg/dL")
        return map
    }

    val isWeightMetric: Boolean
        get() = KILOGRAM == config.weightUnit

    fun displayMinHeight(): String {
        return if (CENTIMETER == config.heightUnit) {
            StringHelper.format("%d cm", 90)
        } else {
            // 90 cm is 35.43 inches, which gives 2 feet and 11.43 inches before the rounding
            // below.
            var inches = 90 / INCH_RATIO
            var feets = (inches / 12).toInt().toFloat()
            inches -= feets * 12
            // Any fraction bumps the inches up by one, so the minimum rounds upward: 11.43 becomes
            // 12.43.
            if (inches > inches.roundToInt()) inches++
            if (inches > 11) {
                // Past 11 inches the value carries into feet, so 90 cm shows as 3'0".
                inches = 0f
                feets++
            }

            StringHelper.format("%d'%d\"", feets.toInt(), inches.roundToInt())
        }
    }

    fun displayMaxHeight(): String {
        return if (CENTIMETER == config.heightUnit) {
            StringHelper.format("%d cm", 250)
        } else {
            // 250 cm is 98.43 inches, which is 8 feet with 2.43 rounded to the nearest inch,
            // giving 8'2".
            val result = 250 / INCH_RATIO
            val feet = (result / 12).toInt()
            val inches = (result - feet * 12).roundToInt()
            StringHelper.format("%d'%d\"", feet, inches)
        }
    }

    companion object {
        const val KILOGRAM = "KILOGRAM"
        const val POUND = "POUND"
        /**
         * Pounds per kilogram.
         */
        const val LBS_RATIO = 2.2046225f
        const val WEIGHT = 2

        const val CELSIUS = "CELSIUS"
        const val FAHRENHEIT = "FAHRENHEIT"
        const val THERMAL = 3

        const val CENTIMETER = "CENTIMETER"
        const val INCH = "INCH"
        const val LENGTH = 1

        const val MG_DL = "MG_DL"
        const val MMOL_L = "MMOL_L"
        const val GLUCOSE = 4
        const val KPA_RATIO = 7.50062
        const val CACHED_USER_CONFIG = "CACHED_USER_CONFIG"
        /**
         * The config getter returns this single mutable instance when prefs are empty, so the
         * update methods change it in place before saving.
         */
        val DEFAULT_CONFIG = UserConfig(
            temperatureUnit = FAHRENHEIT,
            weightUnit = POUND,
            heightUnit = INCH,
            bloodGlucoseUnit = MG_DL,
            distanceUnit = INCH
        )
        const val FEET_RATIO = 30.48f

        /**
         * Centimetres per inch; FEET_RATIO above is centimetres per foot.
         */
        const val INCH_RATIO = 2.54f

        /**
         * Each normalize method maps one exact, case-sensitive server string to a code; null,
         * empty and anything else get a fixed fallback, so "mmol/l" yields MG_DL.
         */
        fun normalizeGlucose(glucose: String?): String {
            if (TextUtils.isEmpty(glucose)) return MG_DL
            return if (glucose == "mmol/L") {
                MMOL_L
            } else MG_DL
        }

        fun normalizeTemperature(temperature: String?): String {
            if (TextUtils.isEmpty(temperature)) return FAHRENHEIT
            return if (temperature == "c") {
                CELSIUS
            } else FAHRENHEIT
        }

        fun normalizeWeight(weight: String?): String {
            // Falls back to KILOGRAM, whereas DEFAULT_CONFIG uses POUND.
            if (TextUtils.isEmpty(weight)) return KILOGRAM
            return if (weight == "lbs") {
                POUND
            } else KILOGRAM
        }

        @JvmStatic
        fun parseDobToYearOlds(dob: String?): Int {
            // Returns -1 for null, empty, any length other than 10, or a ParseException.
            if (dob == null || dob == "" || dob.length != 10) return -1
            try {
                val df = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                val date = df.parse(dob)

                val birthdayCalendar = Calendar.getInstance()
                birthdayCalendar.time = date ?: return -1
                val currentTime = System.currentTimeMillis()
                val currentCalendar = Calendar.getInstance()
                currentCalendar.timeInMillis = currentTime
                // Starts from the plain year difference, then subtracts one if this year's
                // birthday is still ahead.
                var result =
                    currentCalendar[Calendar.YEAR] - birthdayCalendar[Calendar.YEAR]

                //check if the month and day pass or not, and adjust years old value
                var monthDifference = currentCalendar[Calendar.MONTH] + 1 - (birthdayCalendar[Calendar.MONTH] + 1)
                // The birthday month is later in the year: born 08/15/1990, on 03/10/2024 the
                // difference 3 - 8 = -5 lowers 34 to 33.
                if (monthDifference < 0) {
                    result--
                    monthDifference = 12 - (birthdayCalendar[Calendar.MONTH] + 1) + (currentCalendar[Calendar.MONTH] + 1)
                    if (currentCalendar[Calendar.DAY_OF_MONTH] < birthdayCalendar[Calendar.DAY_OF_MONTH]) {
                        monthDifference--
                    }
                } else if (monthDifference == 0) {
                    // Same month but an earlier day, so the birthday has not come yet this year.
                    if (currentCalendar[Calendar.DAY_OF_MONTH] < birthdayCalendar[Calendar.DAY_OF_MONTH]) {
                        result--
                        monthDifference = 11
                    }
                }

                if (currentCalendar[Calendar.DAY_OF_MONTH] > birthdayCalendar[Calendar.DAY_OF_MONTH]) {
                    val day = currentCalendar[Calendar.DAY_OF_MONTH]
                    val birthDay = birthdayCalendar[Calendar.DAY_OF_MONTH]
                } else if (currentCalendar[Calendar.DAY_OF_MONTH] < birthdayCalendar[Calendar.DAY_OF_MONTH]) {
                    val day = currentCalendar[Calendar.DAY_OF_MONTH]
                    currentCalendar.add(Calendar.MONTH, -1)
                    val maxDay = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                    val birthDay = birthdayCalendar[Calendar.DAY_OF_MONTH]
                } else if (monthDifference == 12) {
                    result++
                }

                return result
            } catch (e: ParseException) {
                Timber.w(e)
            }

            return -1
        }

        fun normalizeHeight(height: String?): String {
            if (TextUtils.isEmpty(height)) return CENTIMETER
            return if (height == "ft") {
                INCH
            } else CENTIMETER
        }
    }
}
