/*
 * Shows a measurement's progress as a bar, a percent label, an elapsed-time label and an optional
 * continuous-measurement switch, all driven by the MeasuringState values passed to updateState.
 * START and MEASURING_WITH_RESUME_UI start a once-per-second RxJava interval whose ticks refresh
 * the elapsed time. In timed mode each tick also moves the percentage toward limitMeasureTime, but
 * only once MEASURING or MEASURING_WITH_RESUME_UI has set isCountingDown. The bar has two looks: a
 * thin indeterminate one when loading forever or continuous, and a thick determinate one
 * otherwise. Passing the limit stops the timer and calls listener.onFinish, and a stop state
 * clears the counter and the timer.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutMeausreProgressBinding
import com.obvero.rpm.helper.MetricsHelper
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import es.dmoral.toasty.Toasty
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

open class ProgressWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Set only by the switch; while true, ticks update just the duration label and the bar stays
     * indeterminate.
     */
    protected var mIsContinuous = false
    /**
     * Gates whether a tick increments measureTimeGetData; set by startCountTimer and by switching
     * continuous mode off, cleared on a stop state.
     */
    protected var isCountingDown = false
    /**
     * Holds at most the one interval subscription, because every start clears it first.
     */
    private val mTimerDisposable = CompositeDisposable()
    /**
     * Limit in seconds; the shown percent is measureTimeGetData / limitMeasureTime * 100.
     */
    private var limitMeasureTime = 60
    protected var measureTimeGetData = 0
    protected var isLoadingForever = false
    protected var isShowContinueButton = false
    private var onToggleContinueCallback: ContinueButtonToggle? = null
    var listener: ProgressListener? = null
    protected val binding: LayoutMeausreProgressBinding


    init {
        val inflater = LayoutInflater.from(context)
        // Attached to this LinearLayout; it must come before the listener and initAttributes,
        // which both touch binding views.
        binding = LayoutMeausreProgressBinding.inflate(inflater, this, true)

        binding.swContinuousMeasurement.setOnCheckedChangeListener { _, isChecked ->
            onContinuousMeasurementToggle(
                isChecked
            )
        }

        initAttributes(attrs)
    }

    /**
     * Notifies the callback before changing the UI; switching off restarts counting from zero with
     * isCountingDown true, so the next tick counts at once.
     */
    private fun onContinuousMeasurementToggle(isChecked: Boolean) {
        mIsContinuous = isChecked
        onToggleContinueCallback?.onToggle(isChecked)
        if (isChecked) {
            enableContinuousMeasurement()
        } else {
            resetMeasurementCounter()
        }
    }

    private fun resetMeasurementCounter() {
        measureTimeGetData = 0
        isCountingDown = true
        disableIntermediate()
    }

    private fun enableContinuousMeasurement() {
        measureTimeGetData = 0
        enableIntermediate()
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // Views created from code keep the field defaults and the layout's own bar styling.
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressWidget)
        isLoadingForever = typedArray.getBoolean(R.styleable.ProgressWidget_pwLoadForever, false)
        isShowContinueButton = typedArray.getBoolean(R.styleable.ProgressWidget_pwShowContinuity, false)
        val isContinuousOn = typedArray.getBoolean(R.styleable.ProgressWidget_pwContinuity, false)
        binding.swContinuousMeasurement.visibility=  if(isShowContinueButton) VISIBLE else GONE
        // pwContinuity only hides the title; it neither sets mIsContinuous nor checks the switch.
        if(isContinuousOn) binding.tvTitle.visibility = GONE
        else{
            val title = typedArray.getString(R.styleable.ProgressWidget_pwTitle)
            binding.tvTitle.visibility= VISIBLE
            binding.tvTitle.text=title
        }
        // In determinate mode pwPredefinedProgressValue, default 0, seeds the bar.
        if(!isLoadingForever){
            val predefinedProgress = typedArray.getInt(R.styleable.ProgressWidget_pwPredefinedProgressValue, 0)
            binding.progressBar.progress= predefinedProgress
            disableIntermediate()
        } else{
            enableIntermediate()
        }

        // Recycled only after every attribute has been read.
        typedArray.recycle()
    }


    fun setEventListener(listener: ProgressListener) {
        this.listener = listener
    }

    fun setToggleListener(callback: ContinueButtonToggle) {
        onToggleContinueCallback = callback
    }

    /**
     * A null title hides the title view instead of showing empty text.
     */
    fun setTitle(title: String?) {
        if (title == null) {
            setTitle("", true)
        } else {
            setTitle(title, false)
        }
    }

    fun setTitle(title: String, isHideTitle: Boolean = false) {
        if (isHideTitle) {
            binding.tvTitle.visibility = GONE
        } else {
            binding.tvTitle.visibility = VISIBLE
            binding.tvTitle.text = title
        }
    }

    open fun updateState(state: MeasuringState) {
        when (state) {
            MeasuringState.READY -> {
                binding.progressBar.visibility= GONE
                binding.tvProcess.visibility= GONE
            }

            // Shows the bar and picks its style, then zeroes the labels without starting the
            // timer.
            MeasuringState.START_AND_WAIT_DATA_RESPONSE -> {
                binding.progressBar.visibility= VISIBLE
                if (isLoadingForever || mIsContinuous) {
                    enableIntermediate()
                } else {
                    binding.tvProcess.visibility = VISIBLE
                    disableIntermediate()
                }
                resetProgressUI()
            }

            // Starts ticking but not counting, so the duration advances while the percent stays at
            // 0 until startCountTimer runs.
            MeasuringState.START -> {
                binding.progressBar.visibility=VISIBLE
                if (isLoadingForever || mIsContinuous) {
                    enableIntermediate()
                } else {
                    binding.tvProcess.visibility= VISIBLE
                    disableIntermediate()
                }
                startDurationTimer()
            }

            MeasuringState.MEASURING_WITH_RESUME_UI -> {
                startDurationTimer()
                startCountTimer()
            }

            MeasuringState.MEASURING -> startCountTimer()
            else -> {
            }
        }
        // Runs after the branch above; in indeterminate modes the bar is hidden, while in
        // determinate mode it keeps its last progress.
        if (state.isStop()) {
            measureTimeGetData = 0
            isCountingDown = false
            stopDurationTimer()
            if (isLoadingForever || mIsContinuous) {
                binding.progressBar.visibility= GONE
            }
        }
    }

    protected fun startCountTimer() {
        isCountingDown = true
    }

    protected fun startDurationTimer() {
        // Clearing first means a restart never leaves two intervals ticking.
        mTimerDisposable.clear()
        resetProgressUI()
        // The first emission comes after one second with value 0, so the first tick shows a
        // duration of 0, the next 1, and so on; results are observed on the main thread so views
        // are touched there.
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { time -> onTimeTicTok(time) }
        mTimerDisposable.add(disposable)
    }

    protected fun resetProgressUI() {
        measureTimeGetData = 0
        binding.tvProcess.text = ""
        binding.tvDuration.text = StringHelper.formatDuration(context, 0)
        binding.progressBar.setProgress(0)
    }

    protected fun stopDurationTimer() {
        mTimerDisposable.clear()
    }

    private fun onTimeTicTok(time: Long) {
        binding.tvDuration.text = StringHelper.formatDuration(context, time)
        // Continuous and load-forever modes never finish on their own.
        if (!mIsContinuous && !isLoadingForever) {
            countDownMeasurementTime()
        }
    }

    // Advances the progress once per tick and finishes when the time limit is passed
    private fun countDownMeasurementTime() {
        // Example with a limit of 60: a counter of 30 gives 50%, 60 gives 100%, and 61 takes the
        // else branch, so finishing comes one tick after 100% is shown.
        if (isCountingDown) measureTimeGetData++
        if (measureTimeGetData <= limitMeasureTime) {
            val percent = measureTimeGetData.toFloat() / limitMeasureTime.toFloat() * 100
            binding.progressBar.setProgressCompat(percent.toInt(),true)
            binding.tvProcess.text = "${percent.toInt()}%"
        } else {
            // Shows a toast, stops the timer, sets the done text and fires onFinish, in that
            // order.
            Toasty.success(
                this@ProgressWidget.context,
                context.getString(R.string.operation_completed)
            ).show()
            stopDurationTimer()
            binding.tvProcess.text = context.getString(R.string.done)
            listener?.onFinish()
        }
    }

    protected fun disableIntermediate() {
        // The bar is hidden while its mode and track size change, and its earlier visibility is
        // then restored; the percent label follows the bar.
        var visible = binding.progressBar.isVisible
        binding.progressBar.visibility= GONE
        binding.progressBar.isIndeterminate = false
        binding.progressBar.trackThickness= MetricsHelper.dpToPx( 15)
        binding.progressBar.trackCornerRadius= MetricsHelper.dpToPx(5)
        binding.progressBar.visibility= if(visible) VISIBLE else GONE
        binding.tvProcess.visibility= if(visible) VISIBLE else GONE
    }

    protected fun enableIntermediate() {
        var visible = binding.progressBar.isVisible
        binding.progressBar.visibility= GONE
        // Thin 5 dp square track; the percent label is always hidden in this mode.
        binding.progressBar.isIndeterminate = true
        binding.progressBar.trackThickness= MetricsHelper.dpToPx( 5)
        binding.progressBar.trackCornerRadius= 0
        binding.progressBar.visibility= if(visible) VISIBLE else GONE
        binding.tvProcess.visibility= GONE
    }

    /**
     * Read on every tick, so a new limit applies from the next tick.
     */
    fun configLimitTime(second: Int) {
        limitMeasureTime = second
    }
}
