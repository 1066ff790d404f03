/*
 * An edit text that keeps its DateTextWatcher listening only while attached to a window: the
 * watcher is added on attach and removed on detach.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.obvero.rpm.helper.DateTextWatcher

class CustomDateInput @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    private val dateOfBirthTextWatcher = DateTextWatcher()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addTextChangedListener(dateOfBirthTextWatcher)
        // Runs format once over text already present, since text set before the listener was added
        // never reached it.
        text?.let { dateOfBirthTextWatcher.format(it, it.length) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(dateOfBirthTextWatcher)
    }
}
