package com.obvero.rpm.ui.measure_ecg

import android.graphics.Color
import com.obvero.omh.schema.Point
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/**
 * @param ts: time slice of one point in ms
 * @param fps: Graph is displayed in random FPS if fps can't be divisible by 1000 (ms)
 * @param xaxis: limited visible pointCount on chart and renew them
 * @param paddingSize: count of empty points drawn after the latest point
 */
class GraphDataQueue(
    private val ts: Int,
    private val xaxis: Int,
    private val fps: Int,
    private val paddingSize: Int
) {
    private var intervalMs = 0
    private var pointCount = 0
    private var drawItemCount = 0
    private val mQueueData: ConcurrentLinkedQueue<Point> = ConcurrentLinkedQueue<Point>()
    private val lstChartDrawItems = ArrayList<Entry>()

    var isDrawing = false
        private set

    init {
        reCalculateConfigs()
    }

    /**
     * Calculate drawing configurations
     */
    private fun reCalculateConfigs() {
        // Integer division, e.g. fps 30 gives 33 ms per tick; with ts 4 that draws 8 points per
        // tick.
        intervalMs = 1000 / fps
        // If ts exceeds the tick interval this is zero, and only the catch-up point is drawn when
        // the queue holds more than 40 points.
        drawItemCount = intervalMs / ts
    }

    /**
     * add an item to data queue
     * because of async mechanism, there's no lock for queue data
     */
    fun addItem(point: Point) {
        mQueueData.add(point)
    }

    /**
     * add items to data queue
     * because of async mechanism, there's no lock for queue data
     */
    fun addAdd(points: List<Point>?) {
        mQueueData.addAll(points!!)
    }

    /**
     * always create a new line data set by default
     */
    fun createNewDataSet(): ILineDataSet {
        val set1 = LineDataSet(null, "")
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.color = Color.BLACK
        set1.lineWidth = 1f
        set1.circleRadius = 1f
        set1.isHighlightEnabled = false
        set1.mode = LineDataSet.Mode.LINEAR
        set1.disableDashedLine()
        set1.disableDashedHighlightLine()
        set1.setDrawCircles(false)
        set1.setDrawFilled(false)
        set1.setDrawCircleHole(false)
        set1.setDrawValues(false)
        return set1
    }

    /**
     * Draw on a LineChart
     */
    fun startDrawCompletable(cvChart: LineChart): Completable {
        val entriesObservable: Observable<List<Entry>> = startCalculate()
        return entriesObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { entries: List<Entry> ->
                if (entries.isNotEmpty()) {
                    val chartData = cvChart.data
                    var lineDataSet = createNewDataSet()
                    chartData.clearValues()
                    chartData.addDataSet(lineDataSet)
                    var latestSource = 1

                    for (currentItem in entries) {
                        // Entry data tags real samples with 1 and padding with 0; a change of tag
                        // starts a new data set so the line breaks at the padding gap.
                        val source = currentItem.data as Int
                        when {
                            source == 1 -> { // new Data
                                lineDataSet.addEntry(currentItem)
                            }
                            latestSource != source -> {
                                lineDataSet = createNewDataSet()
                                chartData.addDataSet(lineDataSet)
                            }
                        }
                        latestSource = source
                    }
                    chartData.notifyDataChanged()
                    cvChart.notifyDataSetChanged()
                    // Scrolls the view to the entry count so the newest entries stay in sight.
                    cvChart.moveViewToX(chartData.entryCount.toFloat())
                }
            }.ignoreElements()
    }

    /**
     * Check to start or stop timer calculate
     */
    fun startCalculate(): Observable<List<Entry>> {
        return Observable.interval(intervalMs.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .filter { mQueueData.size > 40 || isDrawing }
            .doOnNext { isDrawing = true }.map map@{
                val currentDrawItems =
                    getCurrentDrawItems(mQueueData, drawItemCount)
                return@map when (currentDrawItems.isNotEmpty()) {
                    true -> {
                        // Each sample overwrites its slot modulo xaxis, so the trace wraps like a
                        // sweep display.
                        currentDrawItems.map { point ->
                            val newValue = point.value
                            addToChartDrawData(
                                pointCount % xaxis,
                                Entry((pointCount % xaxis).toFloat(), newValue.toFloat(), 1)
                            )
                            pointCount++
                        }
                        // A copy is handed downstream so padding never alters the stored ring of
                        // points.
                        val drawList: MutableList<Entry> = ArrayList(lstChartDrawItems.size)
                        drawList.addAll(lstChartDrawItems)
                        addPadding((pointCount % xaxis), drawList)
                        return@map drawList
                    }
                    false -> {
                        ArrayList<Entry>()
                    }
                }
            }
    }

    /**
     * Get current Points to draw on chart
     * If the data queue holds more than 40 points, one extra point is taken
     * per tick to catch up with realtime mode.
     */
    @Synchronized
    private fun getCurrentDrawItems(
        mQueueData: ConcurrentLinkedQueue<Point>,
        drawItemCount: Int
    ): List<Point> {
        val needToDraw = ArrayList<Point>()
        val queueSize = mQueueData.size
        if (queueSize > 0) {// has data
            var validItems =
                drawItemCount + queueSize.let { if (queueSize > 40) 1 else 0 }
            // Never polls more points than the queue reported, though the queue may change between
            // the size read and the polls.
            validItems = validItems.coerceAtMost(queueSize)
            for (i in 0 until validItems) {
                val value = mQueueData.poll()
                if (value != null)
                    needToDraw.add(value)
            }
        }
        return needToDraw
    }

    private fun addPadding(startPos: Int, chartData: MutableList<Entry>) {
        if (paddingSize > 0) {
            for (i in 0 until paddingSize) {
                val currentPos = (startPos + i) % xaxis
                // Once the ring has wrapped, the real point at that slot is replaced by a zero
                // padding point instead of being shifted.
                if (pointCount + i > xaxis) chartData.removeAt(currentPos)
                chartData.add(
                    currentPos, Entry(
                        (currentPos.toFloat()), 0f, 0
                    )
                )
            }
        }
    }

    /**
     * Fills the list until it holds xaxis entries, then replaces by position; position is
     * pointCount modulo xaxis, matching the list index while filling.
     */
    private fun addToChartDrawData(position: Int, entry: Entry) {
        if (lstChartDrawItems.size < xaxis) {
            lstChartDrawItems.add(entry)
        } else {
            lstChartDrawItems[position] = entry
        }
    }

    /**
     * Reset the queue and drawing state.
     */
    fun clear() {
        // Resetting pointCount restarts the sweep at slot 0; isDrawing false makes drawing wait
        // again for a 40-point buffer.
        isDrawing = false
        pointCount = 0
        mQueueData.clear()
        lstChartDrawItems.clear()
    }
}
