/*
 * Binding adapter that shows a non-null validation message as the EditText's error.
 */
package com.obvero.rpm.ui.authenticate.viewModel

import android.widget.EditText
import androidx.databinding.BindingAdapter

@BindingAdapter("validError")
fun EditText.setValidError(errorMsg  : String?) {
    if (errorMsg != null) {
        this.error = errorMsg
    }
}
