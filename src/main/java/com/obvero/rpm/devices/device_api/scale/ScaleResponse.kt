/*
 * Immutable scale reading where only weight is required; the other fields default to state
 * MEASURING, hrState UNDEFINED, unit KG, and from and to set to construction time.
 */
package com.obvero.rpm.devices.device_api.scale

data class ScaleResponse(
        val state: ScaleMeasureState = ScaleMeasureState.MEASURING,
        val hrState: ScaleMeasureState = ScaleMeasureState.UNDEFINED,
        val unit: ScaleUnit = ScaleUnit.KG,
        val weight: Double,
        val intermediateValue: Double = 0.0,
        val heartRate: Int = 0,
        val impedance: Int = 0,
        val from: Long = System.currentTimeMillis(),
        val to: Long = System.currentTimeMillis()
)
