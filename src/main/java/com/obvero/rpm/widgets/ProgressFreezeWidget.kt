/*
 * Drives the inherited progress bar and process text from MeasuringState changes, using the timers
 * and flags of ProgressWidget. START picks indeterminate mode for endless or continuous measuring
 * and determinate mode otherwise, and starts the duration timer. MEASURING starts the count timer.
 * Any stop state resets the measured time and countdown and stops the duration timer.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import com.obvero.rpm.ui.measure_base_component.MeasuringState

class ProgressFreezeWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ProgressWidget(context, attrs, defStyleAttr) {

    override fun updateState(state: MeasuringState) {
        when (state) {
            MeasuringState.READY -> {
                // READY is the only state that hides both the bar and the process text.
                binding.progressBar.visibility = GONE
                binding.tvProcess.visibility = GONE
            }

            MeasuringState.START -> {
                binding.progressBar.visibility = VISIBLE
                if(isLoadingForever || mIsContinuous) {
                    // indeterminate progress for endless or continuous measuring
                    enableIntermediate()
                }
                else {
                    binding.tvProcess.visibility = VISIBLE
                    disableIntermediate()
                }
                // The duration timer starts in both modes.
                startDurationTimer()
            }

            MeasuringState.RETRY -> {
                // RETRY only clears the countdown flag; the timers and visibility stay as they
                // are.
                isCountingDown = false
            }

            MeasuringState.MEASURING -> {
                startCountTimer()
            }

            else -> {}
        }

        // This check runs after the when, so a state handled above can also take this reset if
        // isStop() is true for it.
        if(state.isStop()) {
            measureTimeGetData = 0
            isCountingDown = false
            stopDurationTimer()

            if(isLoadingForever || mIsContinuous)
                // In determinate mode the bar and the process text stay visible after stopping
                // until READY hides them.
                binding.progressBar.visibility = GONE // hide progressbar when it is infinite progress
        }
    }
}
