// Stand-in for AgentWeb's MiddlewareWebClientBase (com.just.agentweb, library not served): a WebViewClient link
// in the chain AgentWeb.Builder sets up. For the callbacks overridden here, calling super passes the event to the
// next link, or to the platform default at the end of the chain.
package com.just.agentweb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Only these two callbacks are handed along here; the library's middleware passes every
 * WebViewClient callback down the chain.
 */
public class MiddlewareWebClientBase extends WebViewClient {

    private MiddlewareWebClientBase next;

    void setDelegate(MiddlewareWebClientBase next) {
        this.next = next;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (next != null) {
            next.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (next != null) {
            next.onReceivedError(view, request, error);
        } else {
            super.onReceivedError(view, request, error);
        }
    }
}
