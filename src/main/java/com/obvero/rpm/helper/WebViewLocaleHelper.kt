/*
 * Creates and immediately destroys one throwaway WebView, at most once per helper instance, on the
 * first implementWorkaround call.
 */
package com.obvero.rpm.helper

import android.content.Context
import android.webkit.WebView

class WebViewLocaleHelper(private val context: Context) {

    private var requireWorkaround = true

    fun implementWorkaround() {
        if (requireWorkaround) {
            requireWorkaround = false
            WebView(context).destroy()
        }
    }
}
