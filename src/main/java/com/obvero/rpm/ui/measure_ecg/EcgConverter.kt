/*
 * Implements IEcgConverter to turn stored ECG point values into millivolts.
 */
package com.obvero.rpm.ui.measure_ecg

import com.obvero.omh.IEcgConverter
import com.obvero.omh.schema.SimplifiedEcg

/**
 * Point values hold hundredths of a millivolt (SimplifiedEcg.TEMP_VALUE), so 125 becomes 1.25 mV.
 */
class EcgConverter : IEcgConverter {
    /**
     * Float division, so 125 keeps its fraction instead of being truncated to 1.
     */
    override fun convert(value: Int): Float = value / SimplifiedEcg.TEMP_VALUE
}
