/*
 * A banner text view for error messages and device connection status. A null message hides it, and
 * any other message shows it with warning colors. Going online shows the online text and posts a
 * hide to the main-thread Handler after 4 seconds, while going offline cancels any pending hide
 * and shows the offline text until told otherwise.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.obvero.rpm.R

class StatusWidget : AppCompatTextView {
    var mHandler: Handler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context)

    constructor(context: Context, attributes: AttributeSet, defStyle: Int) : super(
        context,
        attributes,
        defStyle
    )

    constructor(context: Context, attributes: AttributeSet) : this(
        context,
        attributes,
        0
    )

    fun updateErrorMessage(msg: String?) {
        if (msg == null) {
            this.visibility = GONE
        } else {
            this.visibility = VISIBLE
            setBackgroundColor(ContextCompat.getColor(context, R.color.warningBackground))
            setTextColor(ContextCompat.getColor(context, R.color.black))
            text = msg
        }
    }

    fun onConnectionUpdate(connected: Boolean) {
        if (connected) {
            setText(R.string.device_online)
            setTextColor(ContextCompat.getColor(context, R.color.successColor))
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            // This branch does not set visibility itself; each call posts one more delayed hide.
            mHandler.postDelayed(hideStatus, 4000)
        } else {
            // Removes every pending post of hideStatus so an earlier online call can't hide the
            // offline notice.
            mHandler.removeCallbacks(hideStatus)
            this.visibility = VISIBLE
            setText(R.string.device_offline)
            setTextColor(ContextCompat.getColor(context, R.color.warningColor))
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    /**
     * Always the same Runnable instance, which lets removeCallbacks find the posted hides.
     */
    private val hideStatus = Runnable { this@StatusWidget.visibility = GONE }
}
