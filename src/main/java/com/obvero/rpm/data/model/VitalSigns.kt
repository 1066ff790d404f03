/*
 * Converts between capability key strings and integer vital-sign codes in both directions, and
 * picks the numeric input pattern for a code. The two capability-list methods map each
 * CapabilitiesEntity's vitalSign through a when over VSCapability values, use -1 for keys they do
 * not handle, and then drop those entries. The single-key lookups instead return -1 or an empty
 * string to the caller. Each list method keeps its own set of recognised keys, so the same
 * capability list can yield different codes depending on which method is called.
 */
package com.obvero.rpm.data.model

class VitalSigns {
    companion object {
        /**
         * Sentinel for an unrecognised key; the list methods keep only values greater than it,
         * while vitalSignOfKey returns it unchanged.
         */
        private const val UNDEFINED_VITAL_SIGN = -1
        /**
         * MEASURE_ALL and CALIBRATION are codes that none of the lookups below produce or convert
         * back to a key.
         */
        const val MEASURE_ALL = 0
         const val HEART_RATE = 1
         const val BLOOD_PRESSURE = 2
         const val OXYGEN_SATURATION = 3
         const val BODY_TEMPERATURE = 4
         const val BODY_WEIGHT = 5
         const val BLOOD_GLUCOSE = 6
         const val ECG = 7
         const val CALIBRATION = 8
         const val RESPIRATORY_RATE = 9
         const val PI = 10
         const val STEP_COUNT = 11
         const val PEAK_FLOW = 12
         const val PEAK_FLOW_FVC = 13
         const val PEAK_FLOW_FEV1 = 14
         const val PEAK_FLOW_FEV6 = 15
         const val PEAK_FLOW_FEV1BYFVC = 16
         const val PEAK_FLOW_FEF2575 = 17
         const val PEAK_FLOW_PEF = 18
         const val PEAK_FLOW_FET = 19
        const val SIMPLIFIED_ECG  = 20
        const val PPG = 21
        const val PPG_GREEN = 22
        const val PPG_RED = 23
        const val PPG_IR = 24

        /**
         * Maps each capability in order, keeping duplicates, and drops unknown keys. Only spo2,
         * not oxygen_saturation, gives OXYGEN_SATURATION here, and blood_glucose and ecg are not
         * recognised. Example: vitalSign values heart_rate, ecg, spo2, heart_rate give [1, 3, 1].
         */
        fun fromCapabilities(capabilities: List<CapabilitiesEntity>): List<Int> {
            return capabilities.map {
                when (it.vitalSign) {
                    VSCapability.HEART_RATE.value -> HEART_RATE
                    VSCapability.SPO2.value -> OXYGEN_SATURATION
                    VSCapability.PI.value -> PI
                    VSCapability.BODY_TEMPERATURE.value -> BODY_TEMPERATURE
                    VSCapability.BLOOD_PRESSURE.value -> BLOOD_PRESSURE
                    VSCapability.BODY_WEIGHT.value -> BODY_WEIGHT
                    VSCapability.RESPIRATORY_RATE.value -> RESPIRATORY_RATE
                    VSCapability.STEP_COUNT.value -> STEP_COUNT
                    VSCapability.PEAK_FLOW.value -> PEAK_FLOW
                    VSCapability.PEAK_FLOW_FVC.value -> PEAK_FLOW_FVC
                    VSCapability.PEAK_FLOW_FEV1.value -> PEAK_FLOW_FEV1
                    VSCapability.PEAK_FLOW_FEV6.value -> PEAK_FLOW_FEV6
                    VSCapability.PEAK_FLOW_FEV1BYFVC.value -> PEAK_FLOW_FEV1BYFVC
                    VSCapability.PEAK_FLOW_FEF2575.value -> PEAK_FLOW_FEF2575
                    VSCapability.PEAK_FLOW_PEF.value -> PEAK_FLOW_PEF
                    VSCapability.PEAK_FLOW_FET.value -> PEAK_FLOW_FET
                    else -> UNDEFINED_VITAL_SIGN
                }
            }.filter { it > UNDEFINED_VITAL_SIGN }
        }

        /**
         * First drops capabilities whose type is exactly "computed", then drops pi entries when
         * fromRealDevice is true, and maps the rest with a smaller table than fromCapabilities:
         * peak-flow sub-measures are not recognised, while blood_glucose and oxygen_saturation
         * are. Example: heart_rate of type computed, followed by blood_glucose and
         * oxygen_saturation of other types, gives [6, 3].
         */
        fun manualInputVitalSignFromCapabilities(capabilities: List<CapabilitiesEntity>,
                                                 fromRealDevice: Boolean = false): List<Int> {
            return capabilities.filter { it.type != "computed" }.filter {
                //PI from a real device must come from its sensor
                if (fromRealDevice && it.vitalSign == VSCapability.PI.value){
                    false
                }else{
                    true
                }
            }.map { caps ->
                when (caps.vitalSign) {
                    VSCapability.HEART_RATE.value -> HEART_RATE
                    VSCapability.SPO2.value, VSCapability.OXYGEN_SATURATION.value -> OXYGEN_SATURATION
                    VSCapability.BODY_TEMPERATURE.value -> BODY_TEMPERATURE
                    VSCapability.BLOOD_PRESSURE.value -> BLOOD_PRESSURE
                    VSCapability.BODY_WEIGHT.value -> BODY_WEIGHT
                    VSCapability.RESPIRATORY_RATE.value -> RESPIRATORY_RATE
                    VSCapability.BLOOD_GLUCOSE.value -> BLOOD_GLUCOSE
                    VSCapability.STEP_COUNT.value -> STEP_COUNT
                    VSCapability.PEAK_FLOW.value -> PEAK_FLOW
                    else -> UNDEFINED_VITAL_SIGN
                }
            }.filter { it > UNDEFINED_VITAL_SIGN }
        }

        /**
         * Returns -1 rather than throwing for any key not listed, so callers must check for it;
         * spo2 and oxygen_saturation both give 3.
         */
        fun vitalSignOfKey(vitalSignString: String): Int{
            return when(vitalSignString){
                VSCapability.HEART_RATE.value -> HEART_RATE
                VSCapability.OXYGEN_SATURATION.value -> OXYGEN_SATURATION
                VSCapability.SPO2.value -> OXYGEN_SATURATION
                VSCapability.PI.value -> PI
                VSCapability.BODY_TEMPERATURE.value -> BODY_TEMPERATURE
                VSCapability.BLOOD_PRESSURE.value -> BLOOD_PRESSURE
                VSCapability.BODY_WEIGHT.value -> BODY_WEIGHT
                VSCapability.RESPIRATORY_RATE.value -> RESPIRATORY_RATE
                VSCapability.BLOOD_GLUCOSE.value -> BLOOD_GLUCOSE
                VSCapability.STEP_COUNT.value -> STEP_COUNT
                VSCapability.PEAK_FLOW.value -> PEAK_FLOW
                VSCapability.PEAK_FLOW_FET.value ->  PEAK_FLOW_FET
                VSCapability.PEAK_FLOW_FEF2575.value -> PEAK_FLOW_FEF2575
                VSCapability.PEAK_FLOW_FEV1.value -> PEAK_FLOW_FEV1
                VSCapability.PEAK_FLOW_FEV6.value -> PEAK_FLOW_FEV6
                VSCapability.PEAK_FLOW_FEV1BYFVC.value -> PEAK_FLOW_FEV1BYFVC
                VSCapability.PEAK_FLOW_FVC.value -> PEAK_FLOW_FVC
                VSCapability.PEAK_FLOW_PEF.value -> PEAK_FLOW_PEF
                VSCapability.SIMPLIFIED_ECG.value -> SIMPLIFIED_ECG
                VSCapability.ECG.value -> ECG
                VSCapability.PPG.value -> PPG
                VSCapability.PPG_GREEN.value -> PPG_GREEN
                VSCapability.PPG_RED.value -> PPG_RED
                VSCapability.PPG_IR.value -> PPG_IR
                else -> UNDEFINED_VITAL_SIGN
            }
        }

        /**
         * Reverses vitalSignOfKey for most codes, but 3 always gives oxygen_saturation, so spo2 →
         * 3 → oxygen_saturation does not round-trip. Codes with no branch, such as MEASURE_ALL or
         * CALIBRATION, give an empty string.
         */
        fun keyOfVitalSign(vitalSign: Int): String{
            return when(vitalSign){
                HEART_RATE -> VSCapability.HEART_RATE.value
                OXYGEN_SATURATION -> VSCapability.OXYGEN_SATURATION.value
                PI -> VSCapability.PI.value
                BODY_TEMPERATURE -> VSCapability.BODY_TEMPERATURE.value
                BLOOD_PRESSURE -> VSCapability.BLOOD_PRESSURE.value
                BODY_WEIGHT -> VSCapability.BODY_WEIGHT.value
                RESPIRATORY_RATE -> VSCapability.RESPIRATORY_RATE.value
                BLOOD_GLUCOSE -> VSCapability.BLOOD_GLUCOSE.value
                STEP_COUNT -> VSCapability.STEP_COUNT.value
                PEAK_FLOW -> VSCapability.PEAK_FLOW.value
                PEAK_FLOW_FET -> VSCapability.PEAK_FLOW_FET.value
                PEAK_FLOW_FEF2575 -> VSCapability.PEAK_FLOW_FEF2575.value
                PEAK_FLOW_FEV1 -> VSCapability.PEAK_FLOW_FEV1.value
                PEAK_FLOW_FEV6 -> VSCapability.PEAK_FLOW_FEV6.value
                PEAK_FLOW_FEV1BYFVC -> VSCapability.PEAK_FLOW_FEV1BYFVC.value
                PEAK_FLOW_FVC -> VSCapability.PEAK_FLOW_FVC.value
                PEAK_FLOW_PEF -> VSCapability.PEAK_FLOW_PEF.value
                SIMPLIFIED_ECG -> VSCapability.SIMPLIFIED_ECG.value
                PPG -> VSCapability.PPG.value
                PPG_GREEN -> VSCapability.PPG_GREEN.value
                PPG_RED -> VSCapability.PPG_RED.value
                PPG_IR -> VSCapability.PPG_IR.value
                else -> ""
            }
        }

        /**
         * Body temperature, body weight and PI take decimal input; every other code, including -1
         * and any unlisted value, falls back to INT.
         */
        fun vitalSignAndInputPattern(vitalSign: Int): NumberTypePattern{
            return when(vitalSign){
                BODY_TEMPERATURE, BODY_WEIGHT, PI  -> NumberTypePattern.DOUBLE
                else -> NumberTypePattern.INT
            }
        }
    }
}
