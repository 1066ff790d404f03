/*
 * Shows a full-screen loading dialog with a spinning image and a hidden cancel button. When the
 * dialog is not cancelable, every show starts a one-shot timer that reveals the button after 30
 * seconds, so the user can still escape a stuck load. The timer is kept in a CompositeDisposable
 * and cleared when the timer fires or the dialog is cancelled. Static helpers create and show the
 * dialog, and show or dismiss it only when that changes its state.
 */
package com.obvero.rpm.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.Fade
import android.transition.Visibility
import android.view.View
import android.view.Window
import android.widget.ImageView
import com.obvero.rpm.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CoreLoadingDialog : Dialog {
    private var mContext: Context? = null
    /**
     * Found in onCreate; because show calls super.show first, the view exists before the timer can
     * touch it.
     */
    private var mCancel: View? = null
    /**
     * Holds the pending reveal timer, or timers if show is called more than once.
     */
    private val disposable = CompositeDisposable()
    private var mCancelable = false

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?,
    ) : super(context, R.style.CoreLoadingDialogAnim) {
        mContext = context
        mCancelable = cancelable
        // Must run before setContentView in onCreate, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
       setCancelable(cancelable)
        if (cancelListener != null) {
            setOnCancelListener(cancelListener)
        }
    }

    constructor(context: Context) : this(context, false, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = View.inflate(mContext, R.layout.dialog_loading, null)
        mCancel = inflater.findViewById(R.id.btnCancel)

        val imvLoading = inflater.findViewById<ImageView>(R.id.imvLoading)!!
        // Cast to Animatable, so the layout's image drawable must be animatable or this throws.
        val animation = imvLoading.drawable as Animatable
        animation.start()
        mCancel?.setOnClickListener { view: View -> cancel() }
        setContentView(inflater)
        // Touching outside never cancels, even when the dialog is cancelable; back press follows
        // setCancelable.
        setCanceledOnTouchOutside(false)
        if (window != null) {
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window!!.enterTransition = Fade(Visibility.MODE_IN)
            window!!.exitTransition = Fade(Visibility.MODE_OUT)
        }
    }

    fun showWithCancelListener(cancelListener: DialogInterface.OnCancelListener) {
        setOnCancelListener(cancelListener)
        show()
    }

    override fun show() {
        super.show()
        // Cancelable dialogs get no timer, because they can already be dismissed. take(1) makes
        // the timer fire once, after 30 seconds.
        if (!mCancelable) {
            val subscribe = Observable.interval(30, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Clears the disposable, including this subscription, once the button is
                    // shown.
                    this.disposable.clear()
                    mCancel?.visibility = View.VISIBLE
                }
            disposable.add(subscribe)
        }
    }

    override fun cancel() {
        super.cancel()
        // Cancelling before 30 seconds drops the timer, so the button is never revealed on a
        // closed dialog.
        disposable.clear()
    }

    companion object {
        @JvmStatic
        fun load(ctx: Context): Dialog {
            val dialog = CoreLoadingDialog(ctx, false, null)
            dialog.show()
            return dialog
        }

        @JvmStatic
        fun dismiss(dialog: Dialog?) {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        @JvmStatic
        fun show(d: Dialog?) {
            // Skips show when the dialog is already visible, so no second timer is started.
            if (d != null && d.isShowing == false) {
                d.show()
            }
        }
    }
}
