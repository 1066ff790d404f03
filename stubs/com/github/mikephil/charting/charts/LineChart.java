// Stand-in for MPAndroidChart's LineChart (library not served): a View that draws the entries of its
// LineData as straight line segments over an optional grid. The visible X window is
// [x, x + visible range] inside the X axis limits (moveViewToX sets x); Y spans the left axis limits.
// An axis without limits spans the data. No labels, legend, description or touch gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Only held here: nothing draws the right axis or reads its limits. The library's chart draws
     * it and scales data sets marked RIGHT by it.
     */
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer();
    private XAxisRenderer xAxisRenderer = new XAxisRenderer(viewPortHandler, xAxis, transformer);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private OnChartValueSelectedListener selectedListener;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private boolean drawBorders;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewX = -Float.MAX_VALUE;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        this(context, null, 0);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    /** Redraws with the current data and axis settings. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Scrolls so the visible window starts at x (kept inside the X axis limits). */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Margins in px between the view's edges and the drawing area. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /** Kept for the caller; the stand-in has no touch selection to report. */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    // The stand-in handles no gestures; these flags are only kept.
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        xAxisRenderer = renderer;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /**
     * Returns the one transformer whatever which is. The library's chart keeps a left and a right
     * transformer and returns the one that which names.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return transformer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = offsetLeft, top = offsetTop;
        float right = getWidth() - offsetRight, bottom = getHeight() - offsetBottom;
        if (right <= left || bottom <= top) {
            return;
        }
        // Data extents, for axes without limits.
        float dxMin = Float.MAX_VALUE, dxMax = -Float.MAX_VALUE, dyMin = Float.MAX_VALUE, dyMax = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : ((LineDataSet) set).getEntries()) {
                    dxMin = Math.min(dxMin, e.getX());
                    dxMax = Math.max(dxMax, e.getX());
                    dyMin = Math.min(dyMin, e.getY());
                    dyMax = Math.max(dyMax, e.getY());
                }
            }
        }
        float xLow = limit(xAxis.getAxisMinimum(), dxMin, 0f);
        float xHigh = limit(xAxis.getAxisMaximum(), dxMax, 1f);
        float yLow = limit(axisLeft.getAxisMinimum(), dyMin, 0f);
        float yHigh = limit(axisLeft.getAxisMaximum(), dyMax, 1f);
        float range = Math.min(visibleXRangeMaximum, xHigh - xLow);
        float xMin = Math.max(xLow, Math.min(viewX, xHigh - range));
        float xMax = xMin + range;
        if (xMax <= xMin || yHigh <= yLow) {
            return;
        }
        float sx = (right - left) / (xMax - xMin);
        float sy = (bottom - top) / (yHigh - yLow);
        float density = getResources().getDisplayMetrics().density;

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            xAxisRenderer.computeAxis(xMin, xMax);
            setGridPaint(xAxis, density);
            for (int i = 0; i < xAxis.mEntryCount; i++) {
                float px = left + (xAxis.mEntries[i] - xMin) * sx;
                canvas.drawLine(px, top, px, bottom, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            setGridPaint(axisLeft, density);
            // Horizontal lines are spread evenly over the height by label count, top and bottom
            // included. The library places them at rounded values of the left axis.
            int n = Math.max(axisLeft.getLabelCount(), 2);
            for (int i = 0; i < n; i++) {
                float py = top + i * (bottom - top) / (n - 1);
                canvas.drawLine(left, py, right, py, paint);
            }
        }
        paint.setPathEffect(null);
        // Without data this still draws the grid over 0 to 1 and the border. The library's chart
        // draws its no-data text instead.
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                LineDataSet lineSet = (LineDataSet) set;
                path.reset();
                boolean first = true;
                for (Entry e : lineSet.getEntries()) {
                    float px = left + (e.getX() - xMin) * sx;
                    float py = bottom - (e.getY() - yLow) * sy;
                    if (first) {
                        path.moveTo(px, py);
                        first = false;
                    } else {
                        path.lineTo(px, py);
                    }
                }
                paint.setColor(lineSet.getColor());
                paint.setStrokeWidth(lineSet.getLineWidth() * density);
                canvas.drawPath(path, paint);
            }
        }
        canvas.restore();
        if (drawBorders) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(density);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private void setGridPaint(AxisBase axis, float density) {
        paint.setColor(axis.getGridColor());
        paint.setStrokeWidth(axis.getGridLineWidth() * density);
        paint.setPathEffect(axis.getGridDashPathEffect());
    }

    /** The axis limit if set, else the data extent, else the fallback when there is no data. */
    private static float limit(float axisValue, float dataValue, float fallback) {
        if (!Float.isNaN(axisValue)) {
            return axisValue;
        }
        return Math.abs(dataValue) == Float.MAX_VALUE ? fallback : dataValue;
    }
}
