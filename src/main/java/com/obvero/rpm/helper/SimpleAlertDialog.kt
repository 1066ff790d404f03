/*
 * Builds a custom alert dialog from an inflated layout with a title, message, optional icon,
 * optional Lottie animation and up to two buttons, all driven by a mutable DialogConfig. Builder
 * fills that config through chained setters and hands the same object to each SimpleAlertDialog it
 * builds. The companion factories preset color, title and message and return a Builder for further
 * changes. Texts, colors and visibility are fixed when the view is built in init, while the click
 * and cancel handlers read the buttons from the config at the time of the event.
 */
package com.obvero.rpm.helper

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.obvero.rpm.R
import com.google.android.material.button.MaterialButton

class SimpleAlertDialog(
    private val context: Context,
    val config: SimpleAlertDialog.DialogConfig
) :
    DialogInterface {

    /**
     * Wrapped AlertDialog; show, dismiss and isShowing all go through it.
     */
    private val mDialog: Dialog
    init {
        val builder = AlertDialog.Builder(context)
        builder.setView(createView(context))
        builder.setCancelable(config.cancelable)
        mDialog = builder.create()
        // A cancel (back press or outside touch, only when cancelable) is sent to the negative
        // button's listener with BUTTON_NEGATIVE, so it acts like a negative click; with no
        // negative listener, nothing else runs.
        mDialog.setOnCancelListener { config.negativeButton?.listener?.onClick(it, DialogInterface.BUTTON_NEGATIVE) }
        // The window background is transparent, so only the inflated layout's own drawing shows
        // around the content.
        mDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun getContext() = context

    val isShowing: Boolean
        get() = mDialog.isShowing

    private fun createView(context: Context): View {
        val dialogView = View.inflate(context, R.layout.dialog_alert_with_close, null)
        // Each lookup uses !!, so a layout without one of these ids throws during construction.
        val tvTitle = dialogView.findViewById<TextView>(R.id.textView_title)!!
        val animationView = dialogView.findViewById<LottieAnimationView>(R.id.animation_view)!!
        val tvMessage = dialogView.findViewById<TextView>(R.id.textView_message)!!
        val imv = dialogView.findViewById<ImageView>(R.id.imvIcon)!!
        val btnAccept = dialogView.findViewById<MaterialButton>(R.id.button_positive)!!
        val btnCancel = dialogView.findViewById<MaterialButton>(R.id.button_negative)!!

        tvTitle.text = config.title
        tvTitle.setBackgroundColor(config.color)
        tvMessage.text = config.message

        // The icon is shown only when set; otherwise the ImageView keeps the layout's visibility.
        // The color filter is applied either way.
        if (config.icon != null) {
            imv.setImageResource(config.icon!!)
            imv.visibility = View.VISIBLE
        }
        imv.setColorFilter(config.color)

        // The positive button is always shown; with no positiveButton it reads "ok" and just
        // dismisses.
        btnAccept.visibility = View.VISIBLE
        btnAccept.text = config.positiveButton?.label ?: context.getString(R.string.ok)

        if (config.positiveButton != null && config.positiveButton!!.icon != null) {
            btnAccept.icon = ContextCompat.getDrawable(
                context,
                config.positiveButton!!.icon!!
            )
        }
        // When a listener exists, it must dismiss the dialog itself; the dialog stays open
        // otherwise. The Builder's onDismiss and onConfirm listeners do call dismiss.
        btnAccept.setOnClickListener {
            if (config.positiveButton?.listener != null) {
                config.positiveButton?.listener?.onClick(mDialog, DialogInterface.BUTTON_POSITIVE)
            } else {
                dismiss()
            }
        }

        if (config.negativeButton != null) {
            if (config.negativeButton != null && config.negativeButton!!.icon != null) {
                btnCancel.icon = ContextCompat.getDrawable(
                    context,
                    config.negativeButton!!.icon!!
                )
            }
            btnCancel.text = config.negativeButton?.label ?: context.getString(R.string.cancel)

            // An empty label hides the button while its listener stays reachable through cancel.
            // For example, onDismiss sets the label to "", so a back press still runs its callback
            // through the cancel listener in init.
            if (config.negativeButton?.label.isNullOrEmpty()) btnCancel.visibility = View.GONE
            else btnCancel.visibility = View.VISIBLE

            btnCancel.setOnClickListener {
                if (config.negativeButton?.listener != null) {
                    config.negativeButton?.listener?.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE)
                } else {
                    dismiss()
                }
            }
        } else {
            btnCancel.visibility = View.GONE
        }

        // NO_ANIMATION (-111) is a sentinel; any other value is passed to setAnimation as a raw
        // resource id and played at once.
        if (config.animationResId != Builder.NO_ANIMATION) {
            animationView.visibility = View.VISIBLE
            animationView.setAnimation(config.animationResId)
            animationView.playAnimation()
        } else {
            animationView.visibility = View.GONE
        }

        return dialogView
    }

    /**
     * This only dismisses, so unlike a user cancel it does not reach the OnCancelListener or the
     * negative listener.
     */
    override fun cancel() {
        dismiss()
    }

    override fun dismiss() {
        mDialog.dismiss()
    }

    fun show() {
        mDialog.show()
    }

    /**
     * icon is a drawable resource id; listener may be null, and the button then only dismisses.
     */
    data class ActionButton(
        val label: String,
        val icon: Int? = null,
        val listener: DialogInterface.OnClickListener?
    )

    /**
     * Fields are var so Builder can change one instance in place. color is a resolved color int,
     * not a resource id, and animationResId is a raw resource id or NO_ANIMATION.
     */
    data class DialogConfig(
        var title: String,
        var message: String,
        var cancelable: Boolean = true,
        var icon: Int? = null,
        var color: Int,
        var animationResId: Int,
        var positiveButton: ActionButton? = null,
        var negativeButton: ActionButton? = null
    )

    class Builder(private val context: Context) {
        /**
         * Defaults are the generic title, an empty message, the warning color, no icon and no
         * animation.
         */
        private var config = DialogConfig(
            title = context.getString(R.string.application_message_dialog_title),
            message = "",
            color = ResourcesCompat.getColor(
                context.resources,
                R.color.warningColor,
                context.theme
            ),
            icon = null,
            animationResId = NO_ANIMATION
        )

        /**
         * Resolved once per Builder and used as default button labels.
         */
        val ok: String = context.getString(R.string.ok)
        val cancel: String = context.getString(R.string.cancel)

        fun setAnimation(animationResId: Int): Builder {
            config.animationResId = animationResId
            return this
        }

        fun setTitle(title: String): Builder {
            config.title = title
            return this
        }

        fun setColor(color: Int): Builder {
            config.color = color
            return this
        }

        fun setMessage(message: String): Builder {
            config.message = message
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            config.cancelable = cancelable
            return this
        }

        fun setIcon(icon: Int?): Builder {
            config.icon = icon
            return this
        }

        fun setPositiveButton(label: String = ok, icon: Int? = null, listener: DialogInterface.OnClickListener?): Builder {
            config.positiveButton = ActionButton(label, icon, listener)
            return this
        }

        fun setNegativeButton(label: String, icon: Int? = null, listener: DialogInterface.OnClickListener?): Builder {
            config.negativeButton = ActionButton(label, icon, listener)
            return this
        }

        //Callback versions
        fun onDismiss(callback: () -> Any): Builder {
            // This replaces both buttons and overwrites any earlier setPositiveButton or
            // setNegativeButton; later setters overwrite it in turn. Both run the callback and
            // then dismiss. The negative label is empty, so that button is hidden and its listener
            // runs only on cancel.
            config.positiveButton = ActionButton(ok, null, DialogInterface.OnClickListener { dialog, _ ->
                callback()
                dialog.dismiss()
            })
            config.negativeButton = ActionButton("", null, DialogInterface.OnClickListener { dialog, _ ->
                callback()
                dialog.dismiss()
            })
            return this
        }

        //Callback versions
        fun onConfirm(callback: (confirm: Boolean) -> Unit): Builder {
            // The callback gets true from the positive button, and false from the negative button
            // or a user cancel routed through the cancel listener. Each then dismisses the dialog
            // passed in, which is mDialog.
            config.positiveButton = ActionButton(ok, null, DialogInterface.OnClickListener { dialog, _ ->
                callback(true)
                dialog.dismiss()
            })
            config.negativeButton = ActionButton(cancel, null, DialogInterface.OnClickListener { dialog, _ ->
                callback(false)
                dialog.dismiss()
            })
            return this
        }

        /**
         * Each call makes a new dialog sharing this Builder's config object, so setters called
         * afterwards also change what that dialog's click handlers read.
         */
        fun build(): SimpleAlertDialog {
            return SimpleAlertDialog(context, config)
        }

        fun create(): SimpleAlertDialog {
            return build()
        }

        /**
         * The built dialog is not returned, so it can only be closed by its own buttons or by
         * cancel.
         */
        fun show() {
            build().show()
        }

        companion object {
            const val NO_ANIMATION = -111
            const val NO_ICON = -111
            const val BUTTON_POSITIVE = 1
            const val BUTTON_NEGATIVE = -1
        }
    }

    companion object {

        @JvmStatic
        fun info(context: Context, messageResId: Int): Builder {
            // Resolves the string resource, then delegates to the String overload.
            return info(context, context.getString(messageResId))
        }
        @JvmStatic
        fun info(context: Context, message: String?): Builder {
            // Keeps the Builder's default title; a null message falls back to the "successful"
            // string.
            return Builder(context)
                .setColor(
                    Helper.getCompatColor(context, R.color.infoColor),
                )
                .setMessage(message ?: context.getString(R.string.successful))
        }

        @JvmStatic
        fun success(context: Context, messageResId: Int): Builder {
            return success(context, context.getString(messageResId))
        }

        @JvmStatic
        fun success(context: Context, message: String?): Builder {
            // A null message falls back to the same "successful" string used for the title.
            return Builder(context)
                .setColor(
                    Helper.getCompatColor(context, R.color.successColor),
                )
                .setTitle(context.getString(R.string.successful))
                .setMessage(message ?: context.getString(R.string.successful))
        }
        @JvmStatic
        fun warning(context: Context, messageResId: Int): Builder {
            return warning(context, context.getString(messageResId))
        }
        @JvmStatic
        fun warning(context: Context, message: String?): Builder {
            // A null message falls back to the generic retry error text.
            return Builder(context)
                .setColor(
                    Helper.getCompatColor(context, R.color.warningColor),
                )
                .setTitle(context.getString(R.string.warning))
                .setMessage(
                    message ?: context.getString(
                        R.string.unexpected_error_with_retry
                    )
                )
        }

        /**
         * Only a String overload exists; a null message gets the same retry text as warning, with
         * the error color and title.
         */
        @JvmStatic
        fun error(context: Context, message: String?): Builder {
            return Builder(context)
                .setColor(
                    Helper.getCompatColor(context, R.color.errorColor),
                )
                .setTitle(context.getString(R.string.error))
                .setMessage(
                    message ?: context.getString(
                        R.string.unexpected_error_with_retry
                    )
                )
        }
    }
}
