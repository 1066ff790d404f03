/*
 * Displays a transparent-background message dialog with a title, a message and one OK button. The
 * fields are set through plain setters, usually by PopUpMessageBuilder.create, and are copied into
 * the views only in onCreate. Android runs onCreate once, on the first show, so later setter calls
 * do not change a dialog that has already been shown. When no positive listener is set, OK closes
 * the dialog; otherwise OK is handed to the listener, which must close the dialog itself if
 * needed. Cancelability also controls touching outside.
 */
package com.obvero.rpm.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.Fade
import android.transition.Visibility
import android.view.View
import android.view.Window
import android.widget.TextView
import com.obvero.rpm.R

class PopUpMessage(private val mContext: Context) : Dialog(mContext, R.style.CoreLoadingDialog) {

    private var mTitle: String? = null
    private var mMessage: String? = null
    private var mPositiveButtonText: CharSequence? = null
    private var mPositiveButtonListener: DialogInterface.OnClickListener? = null
    /**
     * Recorded by the setCancelable override so that onCreate can apply the same flag to outside
     * touches.
     */
    private var mCancelable = false

    init {
        // Runs at construction, before onCreate sets the content, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun setTitle(title: String?) {
        mTitle = title
    }

    fun setMessage(msg: String?) {
        mMessage = msg
    }

    fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        mPositiveButtonText = text
        mPositiveButtonListener = listener
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        mCancelable = flag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = View.inflate(mContext, R.layout.dialog_message, null)

        val btnOk = inflater.findViewById<TextView>(R.id.btnOk)!!
        val tvTitle = inflater.findViewById<TextView>(R.id.tvTitle)!!
        val tvMessage = inflater.findViewById<TextView>(R.id.tvMessage)!!

        // A null title or message shows as empty text.
        tvTitle.text = mTitle
        tvMessage.text = mMessage

        btnOk.text = mPositiveButtonText

        // A dialog built without a positive-button listener is dismissed when OK is tapped.
        btnOk.setOnClickListener { v: View? ->
            val listener = mPositiveButtonListener
            if (listener == null) {
                dismiss()
            } else {
                listener.onClick(
                    this,
                    v!!.id
                )
            }
        }

        setContentView(inflater)
        // Outside touches cancel the dialog only when setCancelable(true) was called before the
        // first show.
        setCanceledOnTouchOutside(mCancelable)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.enterTransition = Fade(Visibility.MODE_IN)
        window!!.exitTransition = Fade(Visibility.MODE_OUT)
    }

    /**
     * Collects the settings and applies them in create. create does not show the dialog, so the
     * caller must call show on the result.
     */
    class PopUpMessageBuilder(private val mContext: Context) {
        private var mTitle: String? = null
        private var mMessage: String? = null
        private var mPositiveButtonText: CharSequence? = null
        private var mPositiveButtonListener: DialogInterface.OnClickListener? = null
        private var mCancelable = false


        init {
            // The title starts as the app's alert string resource and is replaced only by
            // setTitle.
            mTitle = mContext.getString(R.string.application_alert)
            mMessage =""
        }


        fun setCancelable(cancelable: Boolean): PopUpMessageBuilder {
            mCancelable = cancelable
            return this
        }

        fun create(): PopUpMessage {
            val dialog = PopUpMessage(
                mContext
            )
            // These setters only store values, so their order does not matter. The views are
            // filled when the dialog is first shown.
            dialog.setCancelable(mCancelable)
            dialog.setTitle(mTitle)
            dialog.setMessage(mMessage)
            dialog.setPositiveButton(mPositiveButtonText, mPositiveButtonListener)
            return dialog
        }

        fun setTitle(title: String): PopUpMessageBuilder {
            mTitle = title
            return this
        }

        fun setMessage(message: String): PopUpMessageBuilder {
            mMessage = message
            return this
        }

        fun setPositiveButton(
            text: CharSequence?, listener: DialogInterface.OnClickListener?,
        ): PopUpMessageBuilder {
            mPositiveButtonText = text
            mPositiveButtonListener = listener
            return this
        }
    }

    companion object {
        fun Builder(ctx: Context): PopUpMessageBuilder {
            return PopUpMessageBuilder(ctx)
        }

        /**
         * Shows a dialog with no title, message or button listener set, so tapping its OK button
         * dismisses it.
         */
        fun load(ctx: Context): Dialog {
            // No builder is used here; the existing comment above describes the result.
            val dialog = PopUpMessage(
                ctx
            )
            dialog.show()
            return dialog
        }

        fun dismiss(dialog: Dialog?) {
            // Null-safe, and dismisses only a dialog that is currently showing.
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
