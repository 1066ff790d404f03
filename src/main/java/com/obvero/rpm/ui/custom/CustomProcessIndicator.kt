/*
 * A three-step progress view. setStep marks step icons active and swaps the message text. For step
 * 2, it grows a highlight line across the first connector and activates icons 1 and 2 only when
 * that animation ends. Step 3 activates all icons and colours both connectors at once. Once step 2
 * has run, lock1 stops a later setStep(1) from changing the view.
 */
package com.obvero.rpm.ui.custom

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvero.rpm.R
import com.obvero.rpm.databinding.CustomIndicatorCalibrationLayoutBinding
import com.obvero.rpm.helper.ResourceHelper

class CustomProcessIndicator : ConstraintLayout {
    constructor(context: Context) : this(context, null)

    /**
     * This constructor inflates the layout; the one-argument constructor delegates to it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        // attachToRoot is true, so the inflated views become children of this ConstraintLayout,
        // and the binding is ready before any setStep call.
        val binding =
            CustomIndicatorCalibrationLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        this.binding = binding
    }

    /**
     * Set when step 2 runs. After that, setStep(1) changes neither the icon nor the message, so
     * stepping back does not visibly reset the indicator.
     */
    private var lock1 = false
    /**
     * Checked before the step 2 branch. While it is false, each setStep(2) call starts a new slide
     * animation.
     */
    private var lock2 = false

    private lateinit var binding: CustomIndicatorCalibrationLayoutBinding

    /**
     * Any value other than 1, 2 or 3 matches no branch and leaves the view unchanged.
     */
    fun setStep(step: Int) {
        when (step) {
            1 -> {
                if (!lock1) {
                    binding.indicatorImageStep1.setImageResource(R.drawable.ic_indicator_active)
                    binding.msg.text = resources.getString(R.string.spo2_calib_bp_step_1)
                }
            }

            2 -> {
                if (!lock2) {
                    lock1 = true
                    // The target width comes from connect1to2's measured width. Before the first
                    // layout pass this is 0, so the animation would run from 1 down to 0.
                    slideAnimation(
                        binding.connect1to2HighLine,
                        binding.connect1to2.measuredWidth,
                        object : FinishIndicatorAnimation {
                            override fun onFinish() {
                                binding.indicatorImageStep1.setImageResource(R.drawable.ic_indicator_active)
                                binding.indicatorImageStep2.setImageResource(R.drawable.ic_indicator_active)
                            }
                        }
                    )
                    // The message changes immediately, while the icons change only after the 2000
                    // ms animation finishes.
                    binding.msg.text = resources.getString(R.string.spo2_calib_bp_step_2)
                }
            }

            3 -> {
                binding.indicatorImageStep1.setImageResource(R.drawable.ic_indicator_active)
                binding.indicatorImageStep2.setImageResource(R.drawable.ic_indicator_active)
                binding.indicatorImageStep3.setImageResource(R.drawable.ic_indicator_active)
                binding.connect1to2.setBackgroundColor(
                    ResourceHelper.getColor(
                        context,
                        R.color.secondaryColor
                    )
                )
                binding.connect2to3.setBackgroundColor(
                    ResourceHelper.getColor(
                        context,
                        R.color.secondaryColor
                    )
                )
                binding.msg.text = resources.getString(R.string.spo2_calib_bp_step_3)
            }
        }
    }

    private fun slideAnimation(view: View, width: Int, listener: FinishIndicatorAnimation) {
        // With no target object, this only produces ints from 1 to width. The update listener
        // writes each value into the view's layout width. For example, with width 300 the line
        // grows from 1 to 300 px over two seconds, speeding up toward the end.
        val animation = ObjectAnimator.ofInt(*intArrayOf(1, width))
        animation.interpolator = AccelerateInterpolator()
        animation.duration = 2000
        animation.addUpdateListener { valueAnimator ->
            val layoutParams = view.layoutParams
            layoutParams.width = valueAnimator.animatedValue as Int
            view.layoutParams = layoutParams
            view.requestLayout()
            // The final frame yields exactly the end value, which triggers onFinish. Earlier
            // frames are truncated ints that stay below it.
            if (valueAnimator.animatedValue == width) {
                listener.onFinish()
            }
        }

        // The set holds a single animator, so starting the set simply starts the slide.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animation)
        animatorSet.start()
    }

}
