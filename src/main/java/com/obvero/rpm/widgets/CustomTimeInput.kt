/*
 * An edit text that attaches its TimeTextWatcher on attach and removes it on detach, so it listens
 * only while in a window.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.obvero.rpm.helper.TimeTextWatcher

class CustomTimeInput @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    private val timeTextWatcher = TimeTextWatcher()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addTextChangedListener(timeTextWatcher)
        // Text set before the listener existed is passed through format once here.
        text?.let { timeTextWatcher.format(it, it.length) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(timeTextWatcher)
    }
}
