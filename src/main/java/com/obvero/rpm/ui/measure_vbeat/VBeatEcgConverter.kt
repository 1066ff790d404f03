/*
 * Implements IEcgConverter for VBeat ECG points, dividing by the same factor EcgConverter uses.
 */
package com.obvero.rpm.ui.measure_vbeat

import com.obvero.omh.IEcgConverter
import com.obvero.omh.schema.SimplifiedEcg

/**
 * VBeatECG already scales its raw counts to hundredths of a millivolt when it builds the points, so
 * only that factor is undone here: 125 becomes 1.25 mV.
 */
class VBeatEcgConverter : IEcgConverter {
    /**
     * Float division keeps the fraction of each value.
     */
    override fun convert(value: Int): Float = value / SimplifiedEcg.TEMP_VALUE
}
