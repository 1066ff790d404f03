/*
 * Lists the vital-sign and device capability keys as enum constants, each carrying the exact
 * string used to match capability data; fromValue turns such a string back into its constant, and
 * VitalSigns compares capability strings against these values to pick integer codes.
 */
package com.obvero.rpm.data.model

enum class VSCapability(val value:String) {
    HEART_RATE("heart_rate"),
    HEART_RATE_VARIABILITY("heart_rate_variability"),
    RESPIRATORY_RATE("respiratory_rate"),
    BLOOD_PRESSURE("blood_pressure"),
    SYSTOLIC_BLOOD_PRESSURE("systolic_blood_pressure"),
    DIASTOLIC_BLOOD_PRESSURE("diastolic_blood_pressure"),
    BLOOD_GLUCOSE("blood_glucose"),
    AMBIENT_TEMPERATURE("ambient_temperature"),
    BODY_TEMPERATURE("body_temperature"),
    OXYGEN_SATURATION("oxygen_saturation"),
    PI("pi"),
    PLETH("pleth"),
    ELECTRO_CARDIO_GRAM("electro_cardio_gram"),
    BODY_WEIGHT("body_weight"),
    BODY_WEIGHT_CHANGE("body_weight_change"),
    STEP_COUNT("step_count"),
    BODY_MASS_INDEX("body_mass_index"),
    BODY_FAT_PERCENTAGE("body_fat_percentage"),
    CUSTOM_MUSCLE_MASS("custom_muscle_mass"),
    CUSTOM_WATER_PERCENTAGE("custom_water_percentage"),
    CUSTOM_VISCERAL_FAT("custom_visceral_fat"),
    CUSTOM_BONE_MASS("custom_bone_mass"),
    CUSTOM_BASAL_METABOLIC_RATE("custom_basal_metabolic_rate"),
    CUSTOM_PROTEIN_PERCENTAGE("custom_protein_percentage"),
    CUSTOM_SUBCUTANEOUS_FAT_PERCENTAGE("custom_subcutaneous_fat_percentage"),
    CUSTOM_FAT_LEVEL("custom_fat_level"),
    CUSTOM_BODY_TYPE("custom_body_type"),
    CUSTOM_SUGGEST_WEIGHT("custom_suggest_weight"),
    PEAK_FLOW("peak_flow"),
    PEAK_FLOW_FVC("peak_flow_fvc"),
    PEAK_FLOW_FEV1("peak_flow_fev1"),
    PEAK_FLOW_FEV6("peak_flow_fev6"),
    PEAK_FLOW_FEV1BYFVC("peak_flow_fev1byfvc"),
    PEAK_FLOW_FEF2575("peak_flow_fef2575"),
    PEAK_FLOW_PEF("peak_flow_pef"),
    PEAK_FLOW_FET("peak_flow_fet"),
    SIMPLIFIED_ECG("simplified_ecg"),
    ECG("ecg"),
    PPG("ppg"),
    PPG_GREEN("ppg_green"),
    PPG_RED("ppg_red"),
    PPG_IR("ppg_ir"),
    BODY_COMPOSITION("body_composition"),
    CUSTOM_LEAN_BODY_MASS("custom_lean_body_mass"),
    CUSTOM_BODY_FAT("custom_body_fat"),
    /**
     * These five values contain a dot after custom_body_fat, so they must be matched as whole
     * strings; fromValue does no splitting on the dot.
     */
    CUSTOM_BODY_FAT_IMPEDANCE("custom_body_fat.impedance"),
    CUSTOM_BODY_FAT_AGE("custom_body_fat.age"),
    CUSTOM_BODY_FAT_GENDER("custom_body_fat.gender"),
    CUSTOM_BODY_FAT_HEIGHT("custom_body_fat.height"),
    CUSTOM_BODY_FAT_WEIGHT("custom_body_fat.weight"),
    MEASURE_ALL("measure_all"),
    /**
     * SPO2 and OXYGEN_SATURATION are separate constants with different strings; vitalSignOfKey and
     * manualInputVitalSignFromCapabilities in VitalSigns map both to the same integer code.
     */
    SPO2("spo2"),
    BATTERY("battery"),
    ECG_QRS("ecg_qrs"),
    ECG_ST("ecg_st"),
    ECG_PVC("ecg_pvc"),
    ECG_R_MARK("ecg_r_mark"),
    SPO2_PR("spo2_pr"),
    SPO2_PULSE_SOUND("spo2_pulse_sound");

    companion object {

        /**
         * Returns the constant whose value equals key exactly and case-sensitively, or null when
         * none does; for example "pi" gives PI while "PI" gives null. The search walks values() in
         * declaration order, and because every value string is distinct, at most one constant can
         * match.
         */
        fun fromValue(key: String): VSCapability? {
            return VSCapability.values().find { it.value == key }
        }
    }
}
