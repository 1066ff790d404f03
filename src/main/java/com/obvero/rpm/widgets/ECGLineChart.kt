/*
 * A scrolling line chart fed through a GraphDataQueue. configChart must run first: it builds the
 * queue and installs an empty LineData with fixed axis and touch settings, and both pushDataPoints
 * and startDraw depend on these. pushDataPoints hands points to the queue. startDraw subscribes to
 * the queue's computed output and rebuilds the whole chart on the main thread for each non-empty
 * batch. updateState maps measuring states to startDraw or stopDraw, and detaching from the window
 * always stops drawing.
 */
package com.obvero.rpm.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.lifecycle.MutableLiveData
import com.obvero.omh.schema.Point
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.ui.measure_ecg.CustomXAxisRendererHorizontalBarChart
import com.obvero.rpm.ui.measure_ecg.GraphDataQueue
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

open class ECGLineChart @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0) :
        LineChart(context, attributes, defStyle) {

    companion object {
        private const val MAX_XAXIS = 150
        private const val FPS = 30
        private const val PADDING_SIZE = 5
    }

    private lateinit var graphDataQueue: GraphDataQueue
    /**
     * Holds the drawing subscription; clear() disposes it but leaves the container usable, so
     * startDraw can run again after stopDraw.
     */
    private val drawDisposables = CompositeDisposable()
    lateinit var state: MutableLiveData<MeasuringState>

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setViewPortOffsets(0f, 0f, 0f, 0f)
        setDrawBorders(false)
    }

    override fun onDetachedFromWindow() {
        stopDraw()
        super.onDetachedFromWindow()
    }

    fun pushDataPoints(points: List<Point>) {
        // Throws if configChart has not yet created the queue, because the lateinit property is
        // not checked here.
        graphDataQueue.addAdd(points)
    }

    @SuppressLint("CheckResult")
    open fun startDraw() {
        // Without configChart there is no queue and no LineData, so drawing is skipped rather than
        // failing.
        if (!this::graphDataQueue.isInitialized) {
            return
        }
        // Empties the queue and the chart so a restart begins from a blank trace.
        resetChartData()

        drawDisposables.add(
                graphDataQueue
                        .startCalculate()
                        .subscribeOn(Schedulers.computation())
                        .filter {
                            // An empty batch would leave the chart blank, so it is dropped before
                            // it reaches the main thread.
                            it.isNotEmpty()
                        }.observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            val dataSet = data
                            // Each batch replaces everything drawn before, so the chart shows only
                            // the latest batch.
                            dataSet.clearValues()
                            var iLineDataSet: ILineDataSet = graphDataQueue.createNewDataSet()
                            dataSet.addDataSet(iLineDataSet)
                            // Starts at 1 so that a leading non-1 entry opens a fresh data set and
                            // leaves the first one empty.
                            var lastWaveStatus = 1
                            it.forEach { entry ->
                                val currentWaveStatus = entry.data as Int
                                if (currentWaveStatus == 1) {
                                    iLineDataSet.addEntry(entry)
                                } else {
                                    if (lastWaveStatus != currentWaveStatus) {
                                        iLineDataSet = graphDataQueue.createNewDataSet()
                                        dataSet.addDataSet(iLineDataSet)
                                    }
                                }
                                lastWaveStatus = currentWaveStatus
                            }
                            dataSet.notifyDataChanged()
                            notifyDataSetChanged()
                            // Moves the viewport to an x equal to the total entry count summed
                            // over all data sets.
                            moveViewToX(dataSet.entryCount.toFloat())
                        }
                        .ignoreElements()
                        .subscribe({
                        }, {
                        })
        )
    }

    fun stopDraw() {
        Timber.i("stop draw graph")
        drawDisposables.clear()
    }

    private fun resetChartData() {
        if (this::graphDataQueue.isInitialized) {
            graphDataQueue.clear()
        }
        val dataSet = data
        dataSet.clearValues()
        dataSet.notifyDataChanged()
        moveViewToX(dataSet.entryCount.toFloat())
        invalidate()
        notifyDataSetChanged()
    }

    /**
     * Called only from configChart, which never passes a listener. It installs a new empty
     * LineData in place of any existing data and turns off touch, drag, scale and pinch zoom.
     */
    private fun setupChartData(entyListener: OnChartValueSelectedListener? = null, xAxisRange: Float, yDataMax: Float, yDataMin: Float) {
        entyListener?.let { setOnChartValueSelectedListener(it) }
        description.isEnabled = false
        setTouchEnabled(false)
        isDragEnabled = false
        setScaleEnabled(false)
        setPinchZoom(false)
        setBackgroundColor(Color.parseColor("#fcd1ae"))
        setGridBackgroundColor(Color.parseColor("#f9cd94"))
        setDrawGridBackground(false)
        setViewPortOffsets(0f, 0f, 0f, 0f)
        setDrawBorders(false)

        // Limits the visible x span to the axis range, so with the ChartOptions defaults 150 x
        // units fill the view.
        setVisibleXRangeMaximum(xAxisRange)
        val dataSet = LineData().apply {
            setValueTextColor(Color.WHITE)
        }
        data = dataSet

        legend.isEnabled = false

        setupXAxis(xAxisRange)

        setupLeftAxis(yDataMax, yDataMin)

        axisRight.isEnabled = false
        lineData.notifyDataChanged()
    }

    private fun setupXAxis(xAxisMaxSize: Float) {
        xAxis.apply {
            setDrawGridLines(true)
            gridColor = Color.parseColor("#febb6b")
            gridLineWidth = 1F
            setAvoidFirstLastClipping(true)
            isEnabled = true
            enableGridDashedLine(4f, 1f, 0f)
            axisMaximum = xAxisMaxSize
            // Fixes the x axis from 0 to the range, the same span as the visible maximum.
            axisMinimum = 0f
            setDrawLabels(false)
            //render grid line on ecg canvas
            this@ECGLineChart.setXAxisRenderer(CustomXAxisRendererHorizontalBarChart(
                    viewPortHandler,
                    xAxis, getTransformer(YAxis.AxisDependency.LEFT),
                    55
            ))
        }
    }

    private fun setupLeftAxis(maxY: Float, minY: Float) {
        axisLeft.apply {
            axisMaximum = maxY
            axisMinimum = minY
            setDrawGridLines(true)
            enableGridDashedLine(4f, 1f, 0f)
            setDrawLabels(false)
            gridLineWidth = 1F
            gridColor = Color.parseColor("#febb6b")
            // Forcing 20 labels spaces the horizontal grid lines evenly even though labels are
            // hidden. With a 140 to -140 range that is one line about every 14.7 units (280 / 19).
            setLabelCount(20, true)
        }

    }

    fun updateState(state: MeasuringState) {
        when (state) {
            // Other states stop drawing only when isStop() is true; the rest leave drawing as it
            // is.
            MeasuringState.START, MeasuringState.MEASURING_WITH_RESUME_UI -> startDraw()
            else -> {
                if (state.isStop()) {
                    stopDraw()
                }
            }
        }
    }

    fun configChart(options: ChartOptions) {
        Timber.i("configChart: ________")
        // Replaces any earlier queue. maxX is truncated to Int, so the default 150f becomes 150.
        graphDataQueue = GraphDataQueue(options.ts, options.maxX.toInt(), FPS, PADDING_SIZE)
        setupChartData(xAxisRange = options.maxX, yDataMin = options.minY, yDataMax = options.maxY)
    }

    fun zoomInOut(maxY: Float, minY: Float) {
        // Only the y range changes; data and x settings are kept, and the chart is then redrawn.
        setupLeftAxis(maxY, minY)
        invalidate()
        notifyDataSetChanged()
    }

    /**
     * The defaults give an x span of 150 and a y range of 0 to 140.
     */
    data class ChartOptions(val maxX: Float = 150f, val minY: Float = 0f, val maxY: Float = 140f, val ts: Int = 12)
}
