/*
 * Three WebViewClient callbacks drive the given progress bar and status text. hasError, reset at
 * each page start, carries a main-frame failure from onReceivedError to onPageFinished.
 */
package com.obvero.rpm.services

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import com.obvero.rpm.R

/**
 * Shows the loading state of a WebView: progress and a status text while a page loads, the page
 * once it has loaded, and an error text instead of the page when the main frame fails.
 */
class SimpleChromeClient(
    private val progressBar: ProgressBar,
    private val status: TextView
) : WebViewClient() {

    private var hasError = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Reset on every load, so a retry that loads again can show the page once it finishes.
        hasError = false
        progressBar.visibility = View.VISIBLE
        status.visibility = View.VISIBLE
        status.setText(R.string.loading)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        progressBar.visibility = View.GONE
        // After a main-frame failure, the error text and the hidden WebView stay as
        // onReceivedError left them.
        if (!hasError) {
            status.visibility = View.GONE
            view?.visibility = View.VISIBLE
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Failed images or scripts leave the page shown; only a failed page replaces it.
        if (request?.isForMainFrame != true) return
        hasError = true
        progressBar.visibility = View.GONE
        view?.visibility = View.GONE
        status.visibility = View.VISIBLE
        status.setText(R.string.unexpected_error_with_retry)
    }
}
