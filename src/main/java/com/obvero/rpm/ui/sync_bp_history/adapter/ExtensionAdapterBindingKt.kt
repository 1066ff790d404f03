@file:JvmName("ExtensionAdapterBindingKt")

package com.obvero.rpm.ui.sync_bp_history.adapter

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.obvero.rpm.helper.LocaleHelper

// Binding Adapter (Custom Logic for Converting Timestamp in Every Item (ViewHolder) Binding

@BindingAdapter("formatTime")
fun TextView.setFormatTime(time: Long) {
    // Layouts bind this through the formatTime attribute, and the value goes straight to
    // LocaleHelper.formatTimeAA.
    text = LocaleHelper.formatTimeAA(time)
}
