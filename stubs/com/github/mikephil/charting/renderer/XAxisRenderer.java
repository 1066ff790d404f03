// Stand-in for MPAndroidChart's XAxisRenderer (library not served): computes the X axis grid stops that the
// stand-in LineChart draws as vertical grid lines. Subclasses may override computeAxisValues.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected AxisBase mAxis;
    protected ViewPortHandler mViewPortHandler;
    protected Transformer mTrans;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mAxis = xAxis;
        mTrans = trans;
    }

    /** Called by the chart with the visible X range before it draws the grid. */
    public void computeAxis(float min, float max) {
        computeAxisValues(min, max);
    }

    /** Puts the axis label count of evenly spaced stops from min to max (both included) into mAxis. */
    protected void computeAxisValues(float min, float max) {
        int n = Math.max(mAxis.getLabelCount(), 2);
        if (mAxis.mEntries.length < n) {
            mAxis.mEntries = new float[n];
        }
        // Spreads the stops evenly whatever the force flag is. The library does so only with force
        // and otherwise uses a rounded interval with stops on its multiples.
        float interval = (max - min) / (n - 1);
        for (int i = 0; i < n; i++) {
            mAxis.mEntries[i] = min + i * interval;
        }
        mAxis.mEntryCount = n;
        mAxis.mDecimals = interval > 0 && interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        computeSize();
    }

    /** Would measure the axis labels; the stand-in chart draws none, so there is nothing to measure. */
    protected void computeSize() {
    }
}
