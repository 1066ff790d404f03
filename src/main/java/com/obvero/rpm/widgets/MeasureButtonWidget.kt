/*
 * Shows the measurement buttons for whatever MeasuringState updateState receives, and forwards
 * clicks to one MeasureButtonListener. Start and Restart both call start(), while Close and Next
 * both call close(). The hasOneTimeStarted flag records whether any measuring state has been seen.
 * Once it is set, each later idle state shows Restart and Next instead of Start and Close. The
 * listener may be set before or after state updates, because clicks read it at click time.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.obvero.rpm.R
import com.obvero.rpm.databinding.MeasuringButtonLayoutBinding
import com.obvero.rpm.ui.measure_base_component.MeasuringState

/**
 * Start, stop, restart, close and next buttons of a measurement, shown according to the measuring state.
 */
class MeasureButtonWidget(context: Context, attrs: AttributeSet?, defStyle: Int) :
    LinearLayout(context, attrs, defStyle) {

    private val binding: MeasuringButtonLayoutBinding =
        MeasuringButtonLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private var state: MeasuringState? = null
    private var nextButtonText: String? = null
    private var listener: MeasureButtonListener? = null
    /**
     * Set to true by the first measuring state and never cleared in this class, so it lasts for
     * the widget's lifetime.
     */
    private var hasOneTimeStarted = false

    /**
     * While the listener is null, clicks do nothing; they are not queued.
     */
    init {
        binding.btnStart.setOnClickListener { listener?.start() }
        binding.btnClose.setOnClickListener { listener?.close() }
        binding.btnStop.setOnClickListener { listener?.stop() }
        binding.btnRestart.setOnClickListener { listener?.start() }
        binding.btnNext.setOnClickListener { listener?.close() }
    }

    /**
     * Both secondary constructors chain to the primary one with null attrs and defStyle 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Each branch sets the visibility of every button it cares about, so the result depends on the
     * new state and hasOneTimeStarted, not on call order. The exceptions are the enabled flags and
     * Start or Restart left untouched in the idle branch.
     */
    fun updateState(state: MeasuringState) {
        this.state = state
        when (state) {

            MeasuringState.NOT_READY -> {
                // hide stop and restart, show a disabled start button
                binding.btnClose.visibility = VISIBLE
                binding.btnStop.visibility = GONE
                binding.btnStart.isEnabled = false
                binding.btnStart.visibility = VISIBLE
                binding.btnRestart.visibility = GONE
                binding.btnNext.visibility = GONE
            }

            MeasuringState.BLE_SETUP -> {
                // show close button and a disabled start button, disable stop
                binding.btnClose.visibility = VISIBLE
                binding.btnStop.visibility = GONE
                binding.btnStart.visibility = VISIBLE
                binding.btnRestart.visibility = GONE
                binding.btnNext.visibility = GONE

                // Stop is also disabled while it is hidden, so it stays disabled until a measuring
                // state re-enables it.
                binding.btnStop.isEnabled = false
                binding.btnStart.isEnabled = false
            }

            else -> {

                if (state.isMeasuring()) {
                    hasOneTimeStarted = true

                    binding.btnClose.visibility = VISIBLE
                    binding.btnNext.visibility = GONE
                    binding.btnStart.isEnabled = false
                    binding.btnStart.visibility = GONE
                    binding.btnRestart.isEnabled = false
                    binding.btnRestart.visibility = GONE

                    binding.btnStop.visibility = VISIBLE
                    // In STOPPING the stop button shows the "stopping" label and is disabled, so
                    // it cannot be pressed again until the state changes.
                    binding.btnStop.setText(if (state == MeasuringState.STOPPING) R.string.stopping else R.string.stop)
                    binding.btnStop.isEnabled = (state != MeasuringState.STOPPING)

                } else {

                    // show next once a measurement has started, otherwise close
                    if (hasOneTimeStarted) {
                        binding.btnClose.visibility = GONE
                        binding.btnNext.visibility = VISIBLE
                    }
                    else {
                        binding.btnClose.visibility = VISIBLE
                        binding.btnNext.visibility = GONE
                    }

                    // show restart once a measurement has started, otherwise start; hide stop
                    if (hasOneTimeStarted) {
                        // Start is not hidden here; after a measuring state it is already GONE.
                        // NOT_READY or BLE_SETUP can make it visible again, though, while Restart
                        // also shows.
                        binding.btnRestart.isEnabled = true
                        binding.btnRestart.visibility = VISIBLE
                    } else {
                        binding.btnStart.isEnabled = true
                        binding.btnStart.visibility = VISIBLE
                    }

                    binding.btnStop.visibility = GONE
                }
            }
        }
    }

    fun setButtonClickListener(listener: MeasureButtonListener) {
        this.listener = listener
    }

    fun setNextButtonName(name: String?) {
        nextButtonText = name
        // A null name is passed straight to the TextView.
        binding.btnNext.text = name
    }
}
