/*
 * Adds read-only aliases to the VitalSigns companion, so manual-input code can name vital sign
 * codes with a VITAL_SIGN_ prefix.
 */
package com.obvero.rpm.ui.device_manual_input

import com.obvero.rpm.data.model.VitalSigns

/*
 * The manual-input names of the VitalSigns codes, read as VitalSigns.VITAL_SIGN_*; each is the
 * code of the same vital sign.
 */
val VitalSigns.Companion.VITAL_SIGN_HEART_RATE: Int get() = VitalSigns.HEART_RATE
/**
 * These getters have no backing field, so each read returns the current VitalSigns value.
 */
val VitalSigns.Companion.VITAL_SIGN_BLOOD_PRESSURE: Int get() = VitalSigns.BLOOD_PRESSURE
/**
 * The one alias whose name differs from its target: blood oxygen reads OXYGEN_SATURATION.
 */
val VitalSigns.Companion.VITAL_SIGN_BLOOD_OXYGEN: Int get() = VitalSigns.OXYGEN_SATURATION
val VitalSigns.Companion.VITAL_SIGN_PI: Int get() = VitalSigns.PI
val VitalSigns.Companion.VITAL_SIGN_RESPIRATORY_RATE: Int get() = VitalSigns.RESPIRATORY_RATE
val VitalSigns.Companion.VITAL_SIGN_BODY_TEMPERATURE: Int get() = VitalSigns.BODY_TEMPERATURE
val VitalSigns.Companion.VITAL_SIGN_BODY_WEIGHT: Int get() = VitalSigns.BODY_WEIGHT
val VitalSigns.Companion.VITAL_SIGN_BLOOD_GLUCOSE: Int get() = VitalSigns.BLOOD_GLUCOSE
val VitalSigns.Companion.VITAL_SIGN_STEP_COUNT: Int get() = VitalSigns.STEP_COUNT
