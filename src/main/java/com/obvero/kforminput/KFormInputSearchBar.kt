/*
 * Wraps an inflated EditText and clear button in a search field that reports its text through a
 * SearchBarCallBack once typing pauses. Every text change cancels any pending Timer, and
 * afterTextChanged schedules a new one for 600 ms, so only the last edit in a burst reaches
 * doSearch. A second watcher shows the clear button only when ki_quick_clear_text is set and the
 * text is non-empty. The other public methods pass straight through to the inner EditText, which
 * is inflated only by the two-argument constructor.
 */
package com.obvero.kforminput

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Timer
import java.util.TimerTask

class KFormInputSearchBar : ConstraintLayout {

    /**
     * Root returned by inflating into this layout; assigned only in the attribute constructor.
     */
    private lateinit var view: View
    var searchCallback: SearchBarCallBack? = null
    private var edtInput: EditText? = null
    private var imvClearText: ImageView? = null
    /**
     * Read once from the ki_quick_clear_text attribute; while false, every text change hides the
     * clear button.
     */
    private var kiQuickClearText = false
    /**
     * Pending debounce timer; it is replaced on each afterTextChanged, so at most one scheduled
     * search is live.
     */
    private var timer: Timer? = null

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        setSaveFromParentEnabled(true)

        view = LayoutInflater.from(context).inflate(R.layout.input_search_bar, this, true)
        edtInput = view.findViewById(R.id.edtInputKFormInput)
        // Offset the inner input's id by this view's id
        edtInput?.id = super.getId() + edtInput!!.id
        imvClearText = view.findViewById(R.id.imvClearText)

        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KFormInputSearchBar, 0, 0
        )

        // Defaults to false when the attribute is absent.
        kiQuickClearText =
            array.getBoolean(R.styleable.KFormInputSearchBar_ki_quick_clear_text, false)

        setupClearTextButton()

    }

    private fun setupClearTextButton() {
        imvClearText?.setOnClickListener {
            // Setting empty text runs both watchers: the button hides and a debounced search for
            // the empty text follows.
            edtInput?.setText("")
        }

        edtInput?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cancelling here as well as after the change drops a pending search as soon as an
                // edit lands.
                timer?.cancel()
            }

            override fun afterTextChanged(seq: Editable?) {
                // Debounce: search only after typing pauses
                timer?.cancel()
                // A cancelled Timer cannot be rescheduled, so a new one is made each time; its
                // TimerTask runs on the Timer's own background thread, not the UI thread.
                timer = Timer()
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        doSearch()
                    }
                }, 600)
            }

        })

        edtInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: with the flag on, typing "a" shows the button and deleting it again
                // hides the button.
                if (kiQuickClearText) {
                    if (s?.toString()?.isEmpty() == true) {
                        imvClearText?.visibility = View.GONE
                    } else {
                        imvClearText?.visibility = View.VISIBLE
                    }
                } else imvClearText?.visibility = View.GONE

            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Reads the text when the timer fires rather than when the edit happened, and does nothing
     * without a callback; when the timer triggers it, this runs off the UI thread.
     */
    fun doSearch() {
        searchCallback?.doSearch(text?.toString())
    }

    fun addTextChangedListener(watcher: TextWatcher?) {
        // Adds a watcher next to the two internal ones rather than replacing them.
        edtInput?.addTextChangedListener(watcher)
    }

    /**
     * Live Editable of the inner field, or null when it was never inflated; later edits show
     * through it.
     */
    val text: Editable?
        get() = edtInput?.text

    fun setText(value: String?) {
        // This goes through the watchers, so it also schedules a search and updates the clear
        // button.
        edtInput?.setText(value)
    }

    fun focusInput(){
        edtInput?.requestFocus()
    }

    fun setInputType(inputType: Int){
        edtInput?.inputType = inputType
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?) {
        edtInput?.setOnEditorActionListener(listener)
    }

}
