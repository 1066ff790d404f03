package com.obvero.rpm.devices.device_api.spo2

import com.obvero.omh.schema.Point
import com.obvero.rpm.devices.device_api.spo2.berrymed.BerryMedSPO2Data

/** Single oxygen saturation measurement data from a pulse oximeter.
 *
 * */
open class OxygenRecord(
    /** - Returns: The SpO₂ percentage of the value. */
    var oxy : Int = -1,
    /** - Returns: The Heart Rate value of the output. */
    var heartRate : Int = -1,
    /** - Returns: PI percent of this Oxygen Saturation value. */
    var pi : Double = -1.0,
    /** - Returns: Array of [Point] with plethysmography (type Double). */
    var pleths : List<Point> = emptyList(),
    /**
     * The starting point of the measuring process.
     *
     *  - Returns: The start time as [Long].
     */
    var from: Long = 0,

    /**
     * Point of the actual last measurement.
     *
     *  - Returns: The end time as [Long].
     */
    var to: Long = 0,
) {
    /**
     * Builds a record from one five-byte frame. The pleth sample is stamped at the end time, so
     * each record carries exactly one Point; callers that want a waveform must collect records.
     */
    constructor(spo2fr: BerryMedSPO2Data, from: Long, to: Long) : this(
        spo2fr.spo2,
        spo2fr.heartRate,
        spo2fr.pi.toDouble(),
        listOf(Point(spo2fr.plethByte, to)),
        from, to
    ) {

    }
}
