package com.obvero.rpm.helper

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import java.util.regex.Pattern
import timber.log.Timber

class FeetInchesTextWatcher : TextWatcher {

    companion object {
        private const val FEET_HEIGHT_MAX_LENGTH = 3
        private const val DIVIDER_INDEX_1 = 1
        private const val DIVIDER_INDEX_2 = 3
    }

    private var internalStopFlag = false
    // this pattern should be compiled just once...
    private val feetInchPattern: Pattern = Pattern.compile("([0-9])(1[0-1]|0[0-9]?)?")
    private var isValid = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // We are not interested here.
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        isValid = validateContent(s)
    }

    private fun validateContent(s: CharSequence): Boolean {
        val m = feetInchPattern.matcher(s)
        // hitEnd() also accepts a prefix that could still grow into a match, so "51" passes while
        // the user is heading for "510" or "511".
        isValid = m.matches() || m.hitEnd()

        if (isValid) {
            if (s.isNotEmpty()) {
                try {
                    val valStr: String = s.toString()
                    // The first character is always the feet digit, so "510" splits into feet 5
                    // and inches 10.
                    val trimmed: String = valStr.substring(0, DIVIDER_INDEX_1) // get feet
                    val feet = Integer.parseInt(trimmed)
                    val inches = if (s.length > DIVIDER_INDEX_1 ) {
                        Integer.parseInt(valStr.substring(DIVIDER_INDEX_1)) // get inches
                    } else {
                        0 // inches can be "empty"
                    }
                    Timber.i("s: %s feet=%d inches=%d", s.toString(), feet, inches)
                } catch (e: Exception) {
                    // A parse failure marks the content invalid, so afterTextChanged drops the
                    // last typed character.
                    isValid = false
                }
            }
        }

        return isValid
    }

    override fun afterTextChanged(s: Editable) {
        // Edits made by this watcher re-enter afterTextChanged; the flag stops them from being
        // validated and formatted again.
        if (internalStopFlag) {
            return
        }
        if (!validate(s.length, s)) {
            return
        }
        format(s, s.length)
    }

    /**
     * @param length: current length of s
     * @param s: editor
     * @value返回false，就无法添加当前字符串或下一个字符串
     */
    private fun validate(length: Int, s: Editable): Boolean {
        // if length == 2(inclusive), it means that valid content is just like "0-9"
        // then, we must add "0" at the head, instead of appending at the end,
        // if user intended to input "05", they only need to type "5".
        if (length == 2 && listOf(2,3,4,5,6,7,8,9).contains(pInteger(s.toString()))) {
            // Typing "52" becomes "502", so a single inches digit 2-9 is read as inches rather
            // than the start of a two-digit value; 0 and 1 are left alone because "10" and "11"
            // are valid inches.
            s.insert(1, "0")
        }

        return if (!isValid) {
            if (length == 0) false
            else {
                // stop if i am invalid
                internalStopFlag = true
                // truncate() fires this watcher again, so the flag is held only across that edit.
                val remember = onInvalidContent(s)
                internalStopFlag = false

                remember
            }
        } else true
    }

    private fun pInteger(value: String): Int {
        return try {
            // Reads only the last character, so "52" gives 2; a non-digit gives -1, which the
            // caller's list never contains.
            value.substring(value.length - 1).toInt()
        } catch (e: Exception) {
            -1
        }
    }

    private fun truncate(s: Editable) {
        s.replace(s.length - 1, s.length, "")
    }

    /**
     * @param s: editor
     * @value返回false，就无法添加当前字符串或下一个字符串
     */
    private fun onInvalidContent(s: Editable): Boolean {
        truncate(s)
        return false
    }

    /**
     * @param s editor
     * @param length
     */
    fun format(s: Editable, length: Int) {
        // Span changes and truncation below must not re-enter afterTextChanged.
        internalStopFlag = true

        // feet needs to be ended with "'",
        // and inches needs to be ended with "\"",
        // so we need to delete applied masks before any operations on <code>s</code>,
        // the reason is that we must be very careful to locate the position.
        removeAppliedMask(s)

        // if the input exceeds the max length,
        // remove the last char at first.
        if (FEET_HEIGHT_MAX_LENGTH <= length - 1) {
            truncate(s)
        }

        // --------------------------------------------------
        // > long story above
        // When it reaches here, the input must be 3 chars at
        // most, and our job next is to attach different mask
        // to its own position.
        // --------------------------------------------------

        var i = 1
        // Uses the length captured before truncation, so the loop can reach index 3 even after a
        // fourth character was removed; index 1 marks feet and index 3 marks the second inches
        // digit.
        while (i <= length) {
            val index = i++
            when (index) {
                DIVIDER_INDEX_1 -> { applySingleQuote(s, index) }
                DIVIDER_INDEX_2 -> { applyDoubleQuote(s, index) }
                else -> {}
            }
        }
        internalStopFlag = false
    }

    /**
     * For EDITABLE => remove all `ReplacementSpan` for operations before next `validate` or `format`, etc.
     */
    private fun removeAppliedMask(s: Editable) {
        val old = s.getSpans(0, s.length, ReplacementSpan::class.java)
        for (span in old) {
            s.removeSpan(span)
        }
    }

    private fun applySingleQuote(s: Editable, index: Int) {
        // The span covers only the character before index, so the quote is drawn after it and the
        // stored text keeps only digits.
        s.setSpan(SingleQuoteSpan(), index - 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun applyDoubleQuote(s: Editable, index: Int) {
        s.setSpan(DoubleQuoteSpan(), index - 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    class SingleQuoteSpan : ReplacementSpan() {

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val d = paint.measureText(DIVIDER_1, 0, DIVIDER_1.length)
            val p = paint.measureText(text, start, end)
            // Width reserves room for the digit plus the quote mark, so the following text is not
            // overdrawn.
            return (p + d).toInt()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val s = String.format("%s%s", text.subSequence(start, end), DIVIDER_1)
            canvas.drawText(s, x, y.toFloat(), paint)
        }

        companion object {
            private const val DIVIDER_1 = "\'"
        }
    }

    class DoubleQuoteSpan : ReplacementSpan() {
        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val d = paint.measureText(DIVIDER_1, 0, DIVIDER_1.length)
            val p = paint.measureText(text, start, end)
            return (p + d).toInt()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val s = String.format("%s%s", text.subSequence(start, end), DIVIDER_1)
            canvas.drawText(s, x, y.toFloat(), paint)
        }

        companion object {
            private const val DIVIDER_1 = "\""
        }
    }
}
