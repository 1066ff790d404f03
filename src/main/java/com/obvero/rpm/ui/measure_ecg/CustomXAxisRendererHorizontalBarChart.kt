/*
 * Computes where the X axis labels of a horizontal bar chart go, replacing the base renderer's
 * computeAxisValues with one driven by the label count given to the constructor. It picks a
 * rounded spacing, or an exact spacing when forced label count is on, and fills mEntries,
 * mEntryCount, mDecimals and, when centering is on, mCenteredEntries. It then calls computeSize.
 */
package com.obvero.rpm.ui.measure_ecg

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

class CustomXAxisRendererHorizontalBarChart(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer,
    private val mLabelCount: Int,
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun computeAxisValues(min: Float, max: Float) {

        val labelCount = mLabelCount
        val range = abs(max - min).toDouble()
        // With zero labels, a zero-width range or an infinite range, the entries are cleared so
        // that no labels are drawn.
        if (labelCount == 0 || range <= 0 || range.isInfinite()) {
            mAxis.mEntries = FloatArray(0)
            mAxis.mCenteredEntries = FloatArray(0)
            mAxis.mEntryCount = 0
            return
        }

        // Find out how much spacing (in y value space) between axis values
        val rawInterval = range / labelCount
        // Example: min 0, max 97 and 5 labels give a rawInterval of 19.4, which is rounded to one
        // significant digit as 20.
        var interval: Double = Utils.roundToNextSignificant(rawInterval).toDouble()
        if (mAxis.isGranularityEnabled && interval < mAxis.granularity) {
            interval = mAxis.granularity.toDouble()
        }

        // Normalize interval
        val intervalMagnitude = Utils.roundToNextSignificant(10.0.pow(log10(interval).toInt())).toDouble()
        val intervalSigDigit = (interval / intervalMagnitude).toInt()
        // toInt truncates the logarithm toward zero. For an interval of 20 the magnitude is 10 and
        // the leading digit is 2, so the interval stays 20. For 70 the leading digit is 7, so the
        // interval becomes 100.
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or
            // 90
            interval = floor(10 * intervalMagnitude)
        }
        var centeringEnabled = mAxis.isCenterAxisLabelsEnabled
        var n = if (centeringEnabled) 1 else 0

        // force label count
        if (mAxis.isForceLabelsEnabled) {
            // Spaces the labels so that the first lands on min and the last on max. Example:
            // 0..100 with 5 labels gives 25.
            interval = (range.toFloat() / (labelCount - 1)).toDouble()
            mAxis.mEntryCount = labelCount

            // The arrays are only grown, never shrunk, so slots past mEntryCount can hold stale
            // values.
            if (mAxis.mEntries.size < labelCount) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = FloatArray(labelCount)
            }
            var `v` = min
            for (i in 0 until labelCount) {
                mAxis.mEntries[i] = v
                v += interval.toFloat()
            }
            n = labelCount

            // no forced count
        } else {
            var first =
                if (interval == 0.0) 0.0 else ceil(min / interval) * interval
            if (centeringEnabled) {
                first -= interval
            }
            val last: Double =
                if (interval == 0.0) 0.0 else Utils.nextUp(floor(max / interval) * interval)
            var f: Double

            // count entries (linear greedy)
            if (interval != 0.0) {
                f = first
                // Example: 0..97 with an interval of 20 counts 0, 20, 40, 60 and 80, giving n = 5.
                while (f <= last) {
                    ++n
                    f += interval
                }
            }
            mAxis.mEntryCount = n

            if (mAxis.mEntries.size < n) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = FloatArray(n)
            }
            f = first
            var i = 0
            while (i < n) {
                if (f == 0.0) // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                    f = 0.0
                mAxis.mEntries[i] = f.toFloat()
                f += interval
                ++i
            }
        }
        // set decimals
        if (interval < 1) {
            // Example: an interval of 0.05 gives -log10 of 1.3, which rounds up to 2 decimals.
            mAxis.mDecimals = ceil(-log10(interval)).toInt()
        } else {
            mAxis.mDecimals = 0
        }
        if (centeringEnabled) {
            if (mAxis.mCenteredEntries.size < n) {
                mAxis.mCenteredEntries = FloatArray(n)
            }
            // Centered labels sit half an interval past each entry, between the ticks.
            val offset = interval.toFloat() / 2f
            for (i in 0 until n) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset
            }
        }
        // Must run last, because the label size it measures depends on the entries and decimals
        // set above.
        computeSize()
    }
}
