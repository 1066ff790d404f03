/*
 * Shows or hides the soft keyboard through InputMethodManager.
 */
package com.obvero.rpm.helper

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyBoardHelper {
    /**
     * The view is made focusable and focused first because showSoftInput targets the focused view.
     * Lookup by class exists from API 23; older releases look the service up by name.
     */
    fun focusAndShowKB(context: Context, view: View) {
        view.isFocusableInTouchMode = true
        view.requestFocus()
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getSystemService(InputMethodManager::class.java)
        } else {
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        })?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hide(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view, a new unattached View supplies the window token.
        imm.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }
}
