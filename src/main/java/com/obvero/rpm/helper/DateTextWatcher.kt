/*
 * Validates a date typed as digits in MMddyyyy order and shows it as MM/dd/yyyy without inserting
 * slash characters. onTextChanged checks the text against a pattern that also accepts unfinished
 * prefixes, and at eight digits it adds a strict date parse. afterTextChanged then removes the
 * last character when the text is invalid and lays SlashSpan markers over the second and fourth
 * digits. internalStopFlag is raised while format edits the text, so the nested afterTextChanged
 * calls those edits cause return at once.
 */
package com.obvero.rpm.helper

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Date Text watcher compatible to format "MM/dd/yyyy"
 */
class DateTextWatcher : TextWatcher {

    companion object {
        private const val DATE_MAX_LENGTH = 8
        private const val DIVIDER_INDEX_1 = 2
        private const val DIVIDER_INDEX_2 = 4
    }

    enum class AllowanceLevel {
        ALLOW_ALL, DISALLOW_CURRENT, SUGGEST_FIX
    }

    /**
     * Month 01 to 12, day 01 to 31 and year 1800 to 2029; day and month are not checked against
     * each other here, so "02312020" passes the pattern and is rejected by the strict parse.
     */
    private val datePattern =
        Pattern.compile("(0[1-9]|1[0-2])(0[1-9]|1[0-9]|2[0-9]|3[0-1])((1[8-9]\\d\\d)|(20[0-2]\\d))")
    private val dateFormat = SimpleDateFormat("MMddyyyy", Locale.ENGLISH).apply { isLenient = false }

    /**
     * Fixed to DISALLOW_CURRENT, so invalid text loses its last character and formatting still
     * runs.
     */
    private val errorAllowanceLevel = AllowanceLevel.DISALLOW_CURRENT

    private var parsedValidDate: Date? = null

    private var isValid = false

    private var internalStopFlag = false


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Empty text leaves isValid as it was after the previous edit; afterTextChanged ignores
        // empty text anyway.
        if (s.isEmpty()) {
            return
        }

        isValid = validateContent(s)
    }

    private fun validateContent(text: CharSequence): Boolean {
        val match = datePattern.matcher(text)
        // hitEnd accepts unfinished input that could still match: "1" passes because the input
        // ends while matching, but "13" fails because the 3 breaks the month group before the end.
        isValid = match.matches() || match.hitEnd()
        if (isValid && text.length == DATE_MAX_LENGTH) {
            isValid = try {
                parsedValidDate = dateFormat.parse(text.toString())
                true
            } catch (e: ParseException) {
                parsedValidDate = null
                false
            }
        }
        return isValid
    }

    override fun afterTextChanged(s: Editable) {
        if (s.isNullOrEmpty() || internalStopFlag) {
            return
        }

        val textLength = s.length
        if (!validate(textLength, s)) return

        format(s, textLength)
    }

    private fun validate(
        textLength: Int,
        editable: Editable
    ): Boolean {
        if (!isValid) {
            when (errorAllowanceLevel) {
                AllowanceLevel.ALLOW_ALL -> {
                    return onInvalidContent(editable)
                }
                // Deleting the character re-enters afterTextChanged while internalStopFlag is
                // false, so the shorter text is also checked and formatted in that nested call.
                AllowanceLevel.DISALLOW_CURRENT -> {
                    if (textLength != 0) {
                        truncate(editable)
                    }
                }
                AllowanceLevel.SUGGEST_FIX -> {
                    if (textLength != 0) {
                        internalStopFlag = true
                        val rs = onInvalidContent(editable)
                        internalStopFlag = false
                        return rs
                    } else {
                        return false
                    }

                }
            }
        }
        return true
    }

    private fun truncate(editable: Editable) {
        editable.replace(editable.length - 1, editable.length, "")
    }

    /**
     * Example: "5" becomes "05" and "124" becomes "1204"; any other invalid text loses its last
     * character, and returning false stops formatting.
     */
    private fun onInvalidContent(editable: Editable): Boolean {
        if (editable.length == 1 && listOf(2, 3, 4, 5, 6, 7, 8, 9).contains(
                pInteger(
                    editable.toString()
                )
            )
        ) {
            editable.insert(0, "0")
        } else if (editable.length == 3 && listOf(4, 5, 6, 7, 8, 9).contains(
                pInteger(
                    editable.toString()
                )
            )
        ) {
            editable.insert(2, "0")
        } else {
            truncate(editable)
            return false
        }
        return true
    }

    /**
     * Reads only the last character; a non-digit gives -1, which matches no entry in the lists
     * above.
     */
    private fun pInteger(s: String): Int {
        return try {
            s.substring(s.length - 1).toInt()
        } catch (e: Exception) {
            -1
        }
    }

    fun format(editable: Editable, textLength: Int) {
        // Example: "12312020" keeps its eight digits and renders as 12/31/2020, with spans on the
        // characters at indexes 1 and 3.
        internalStopFlag = true

        removeAppliedMask(editable)

        // The text may already be shorter than textLength; a ninth character is cut so the text
        // never goes past 8 digits.
        if (editable.length - 1 >= DATE_MAX_LENGTH) {
            truncate(editable)
        }

        (1..editable.length).forEach { index ->
            if (shouldAppendMask(index)) {
                applyMask(editable, index)
            }
        }

        onRoundCompleted(editable.toString())

        internalStopFlag = false
    }

    private fun onRoundCompleted(currentContent: String) {
        if (isValid && currentContent.length == DATE_MAX_LENGTH && parsedValidDate != null) {
            val calendar = Calendar.getInstance()
            calendar.time = parsedValidDate
        }
    }

    private fun removeAppliedMask(text: Editable) {
        text.getSpans(0, text.length, SlashSpan::class.java).forEach { text.removeSpan(it) }
    }

    private fun applyMask(text: Editable, index: Int) {
        text.setSpan(SlashSpan(), index - 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun shouldAppendMask(index: Int): Boolean {
        return index == DIVIDER_INDEX_1 || index == DIVIDER_INDEX_2
    }

    class SlashSpan : ReplacementSpan() {
        companion object {
            private const val DIVIDER = "/"
        }

        /**
         * The width covers the spanned characters plus one slash, so the text after the span is
         * laid out past the drawn slash.
         */
        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int =
            (paint.measureText(DIVIDER) + paint.measureText(
                text,
                start,
                end
            )).toInt()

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
            // Draws the covered character followed by "/" on baseline y.
            val newText =
                String.format(Locale.getDefault(), "%s%s", text.subSequence(start, end), DIVIDER)
            canvas.drawText(newText, x, y.toFloat(), paint)
        }
    }
}
