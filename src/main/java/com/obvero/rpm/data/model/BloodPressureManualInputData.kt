/*
 * Manual-input model for blood pressure that extends the base entry and nests separate systolic
 * and diastolic entries, both null until set.
 */
package com.obvero.rpm.data.model

data class BloodPressureManualInputData(
    var type: Int,
    override var isValid: Boolean,
    override var optional: Boolean,
    var systolic: MeasureDataResultManualInputModel? = null,
    var diastolic: MeasureDataResultManualInputModel? = null
) : MeasureDataResultManualInputModel(type, isValid = isValid, optional = optional)
