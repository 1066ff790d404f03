/*
 * Groups up to five optional nested manual input readings under one manual input model, passing
 * its type and flags to the superclass with an empty string.
 */
package com.obvero.rpm.data.model

data class PeakFlowManualInput(
var type: Int,
override var isValid: Boolean,
override var optional: Boolean,
var fvc: MeasureDataResultManualInputModel? = null,
var fev1: MeasureDataResultManualInputModel? = null,
var fev6: MeasureDataResultManualInputModel? = null,
var fef2575: MeasureDataResultManualInputModel? = null,
var pef: MeasureDataResultManualInputModel? = null
) : MeasureDataResultManualInputModel(type, "", isValid, optional)
