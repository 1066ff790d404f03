/*
 * Steers typing in a text field toward a 24-hour HHMM time and shows a colon after the hour digits
 * without putting one into the text. onTextChanged records whether the text fully or partly
 * matches timePattern. afterTextChanged then lets validate deal with invalid text according to
 * errorAllowanceLevel and calls format to redraw the colon span. internalStopFlag is set while the
 * watcher edits the text itself, so those edits skip afterTextChanged.
 */
package com.obvero.rpm.helper

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import java.util.Locale
import java.util.regex.Pattern

class TimeTextWatcher : TextWatcher {

    enum class AllowanceLevel {
        ALLOW_ALL, DISALLOW_CURRENT, SUGGEST_FIX
    }

    companion object {
        private const val DIVIDER_INDEX_1 = 2
        private const val TIME_MAX_LENGTH = 2 + DIVIDER_INDEX_1
    }

    /**
     * Draws its covered characters followed by a colon, and getSize adds the colon's width so
     * layout leaves room for it; the colon is never part of the editable's text.
     */
    class SlashSpan : ReplacementSpan() {

        companion object {
            private const val DIVIDER = ":"
        }

        override fun draw(canvas: Canvas, text: CharSequence,
                          start: Int, end: Int, x: Float, top: Int, y: Int,
                          bottom: Int, paint: Paint) {
            val temp = String.format(Locale.getDefault(), "%s%s", text.subSequence(start, end), DIVIDER)
            canvas.drawText(temp, x, y.toFloat(), paint)
        }

        override fun getSize(paint: Paint, text: CharSequence, start: Int,
                             end: Int, fm: Paint.FontMetricsInt?): Int {
            return (paint.measureText(text, start, end) + paint.measureText(DIVIDER, 0, DIVIDER.length)).toInt()
        }
    }


    /**
     * Because validateContent also accepts hitEnd, prefixes count as valid: "2" and "235" pass,
     * and so does empty text. "24" and "9" fail because a digit breaks the pattern before the
     * input ends.
     */
    private val timePattern: Pattern = Pattern.compile("((2[0-3]|[0-1][0-9])([0-5][0-9]))")
    private var isValid: Boolean = false
    /**
     * Fixed at DISALLOW_CURRENT, so invalid text just loses its last character and the other
     * branches of validate do not run.
     */
    private val errorAllowanceLevel = AllowanceLevel.DISALLOW_CURRENT

    private var internalStopFlag: Boolean = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        isValid = validateContent(s)
    }

    private fun validateContent(charSequence: CharSequence): Boolean {
        val matcher = timePattern.matcher(charSequence)
        isValid = (matcher.matches() || matcher.hitEnd())
        return isValid
    }

    override fun afterTextChanged(s: Editable) {
        if (internalStopFlag)
            return

        val vLength = s.length

        if (!validate(vLength, s))
            return

        format(s, s.length)
    }

    /**
     * Returns false only when onInvalidContent could not fix the text, or for empty text under
     * SUGGEST_FIX; afterTextChanged then skips formatting.
     */
    private fun validate(textLength: Int, editable: Editable): Boolean {
        var correctLength = true

        if (!isValid)
            when (errorAllowanceLevel) {
                TimeTextWatcher.AllowanceLevel.ALLOW_ALL -> correctLength = onInvalidContent(editable)
                TimeTextWatcher.AllowanceLevel.DISALLOW_CURRENT -> if (textLength != 0) truncate(editable)
                TimeTextWatcher.AllowanceLevel.SUGGEST_FIX -> if (textLength != 0) {
                    internalStopFlag = true
                    correctLength = onInvalidContent(editable)
                    internalStopFlag = false
                } else {
                    correctLength = false
                }
            }

        return correctLength
    }

    private fun truncate(editable: Editable) {
        editable.replace(editable.length - 1, editable.length, "")
    }

    /**
     * A lone hour digit from 6 to 9 gets a leading zero, so "7" becomes "07". A third digit from 6
     * to 9 gets a zero minute-tens digit, so "126" becomes "1206". Anything else loses its last
     * character.
     */
    private fun onInvalidContent(editable: Editable): Boolean {
        val validHH = listOf(6, 7, 8, 9)
        return when {
            editable.length == 1 && validHH.contains(pInteger(editable.toString())) -> {
                editable.insert(0, "0")
                true
            }

            editable.length == 3 && validHH.contains(pInteger(editable.toString())) -> {
                editable.insert(2, "0")
                true
            }

            else -> {
                truncate(editable)
                false
            }
        }
    }

    /**
     * Parses only the last character, returning -1 when it is not a digit or the string is empty.
     */
    private fun pInteger(s: String): Int {
        return try {
            Integer.parseInt(s.substring(s.length - 1))
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Clears old spans, removes the last character once the text reaches five characters, then
     * marks the second character so "1230" shows as "12:30". Text shorter than two characters gets
     * no colon.
     */
    fun format(editable: Editable, textLength: Int) {
        internalStopFlag = true
        removeAppliedMask(editable)

        if (TIME_MAX_LENGTH <= textLength - 1) {
            truncate(editable)
        }

        var i = 1

        while (i <= textLength) {
            if (shouldAppendMask(i)) {
                applyMask(editable, i)
            }

            ++i
        }

        onRoundCompleted()
        internalStopFlag = false
    }

    fun removeAppliedMask(editable: Editable) {
        val spans = editable.getSpans(0, editable.length, SlashSpan::class.java)
        for (span in spans)
            editable.removeSpan(span)
    }

    fun applyMask(editable: Editable, index: Int) {
        editable.setSpan(SlashSpan(), index - 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun shouldAppendMask(index: Int) = index == 2

    // hook invoked after each formatting round
    private fun onRoundCompleted() {

    }
}
