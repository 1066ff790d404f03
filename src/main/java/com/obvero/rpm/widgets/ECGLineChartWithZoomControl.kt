/*
 * Wraps an ECGLineChart with a title and a pair of zoom buttons, and passes configuration, state
 * and data calls straight to the inner chart. Only one zoom button shows at a time: pressing it
 * applies the matching y range from zoomInLevel or zoomOutLevel and swaps to the other button. XML
 * attributes decide whether the buttons appear at all and which title is shown.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvero.omh.schema.Point
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutEcgWithZoomControlBinding
import com.obvero.rpm.ui.measure_base_component.MeasuringState

class ECGLineChartWithZoomControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached before the init block runs, so the listeners below find their views.
     */
    private val binding: LayoutEcgWithZoomControlBinding = LayoutEcgWithZoomControlBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * x is passed to zoomInOut as the y-axis maximum and y as the minimum.
     */
    var zoomInLevel: PointF = PointF(140f, -140f)
    var zoomOutLevel: PointF = PointF(400f, -400f)
    /**
     * Declared before init, so these defaults are set first and initAttributes' values are not
     * overwritten afterwards.
     */
    private var hasZoomControl: Boolean = true
    private var nameChart: String? = ""

    init {
        binding.btnZoomIn.setOnClickListener {
            zoomInOut(zoomInLevel.x, zoomInLevel.y)
            binding.btnZoomOut.visibility = View.VISIBLE
            binding.btnZoomIn.visibility = View.GONE
        }
        binding.btnZoomOut.setOnClickListener {
            zoomInOut(zoomOutLevel.x, zoomOutLevel.y)
            binding.btnZoomOut.visibility = View.GONE
            binding.btnZoomIn.visibility = View.VISIBLE
        }
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // With no XML attributes renderUI does not run here, and the inflated layout's own
        // visibilities stay until updateNameChart.
        attrs ?: return
        context.obtainStyledAttributes(attrs, R.styleable.ECGLineChartWithZoomControl).let {
            hasZoomControl = it.getBoolean(R.styleable.ECGLineChartWithZoomControl_hasZoomControl, true)
            // getString returns null when the attribute is absent, and renderUI then hides the
            // title.
            nameChart = it.getString(R.styleable.ECGLineChartWithZoomControl_nameChart)
            renderUI()
            it.recycle()
        }
    }

    fun setZoomLevel(zoomInLevel: PointF, zoomOutLevel: PointF) {
        this.zoomInLevel = zoomInLevel
        this.zoomOutLevel = zoomOutLevel
        // Applies the zoom-in range at once, which matches renderUI's starting button pair that
        // shows zoom out.
        zoomInOut(zoomInLevel.x, zoomInLevel.y)
    }

    fun updateState(state: MeasuringState) {
        binding.ecgLineChart.updateState(state)
    }

    fun configChart(options: ECGLineChart.ChartOptions) {
        binding.ecgLineChart.configChart(options)
    }

    fun zoomInOut(maxY: Float, minY: Float) {
        binding.ecgLineChart.zoomInOut(maxY, minY)
    }

    fun pushDataPoints(points: List<Point>) {
        binding.ecgLineChart.pushDataPoints(points)
    }

    fun updateNameChart(name: String) {
        nameChart = name
        renderUI()
    }

    /**
     * Also resets the buttons to the zoom-out one, whatever zoom level the chart currently has.
     */
    private fun renderUI() {
        if (hasZoomControl) {
            binding.btnZoomIn.visibility = View.GONE
            binding.btnZoomOut.visibility = View.VISIBLE
        } else {
            binding.btnZoomIn.visibility = View.GONE
            binding.btnZoomOut.visibility = View.GONE
        }

        if (nameChart != null) {
            binding.tvNameChart.text = nameChart
            binding.tvNameChart.visibility = View.VISIBLE
        } else {
            binding.tvNameChart.text = ""
            binding.tvNameChart.visibility = View.GONE
        }
    }
}
