// Stand-in for MPAndroidChart's AxisBase (library not served): range, grid and stop settings of an axis,
// read by the stand-in LineChart when it draws the grid. Axis labels are not drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public abstract class AxisBase extends ComponentBase {

    /** Grid stops, filled by the axis renderer. */
    public float[] mEntries = new float[0];
    public float[] mCenteredEntries = new float[0];
    public int mEntryCount;
    public int mDecimals;

    /** NaN until set: the chart then spans the data. */
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;
    private boolean drawGridLines = true;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private DashPathEffect gridDashPathEffect;
    private int labelCount = 6;
    private boolean forceLabels;

    // Granularity and centred stops cannot be switched on in this stand-in (nothing calls their setters).
    public boolean isGranularityEnabled() {
        return false;
    }

    public float getGranularity() {
        return 1f;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return false;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /** Number of stops; with force the stops include both ends of the range. */
    public void setLabelCount(int count, boolean force) {
        // The count is stored as given. The library clamps it to 2 through 25, while the chart
        // here only raises it to 2.
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    /** Width in dp. */
    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /**
     * Unset, this gives NaN. The library's axis gives its computed minimum instead, which is 0
     * before any data.
     */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The stand-in chart draws no axis labels. */
    public void setDrawLabels(boolean enabled) {
    }
}
