// Stand-in for AgentWeb's MiddlewareWebChromeBase (com.just.agentweb, library not served): a WebChromeClient link
// in the chain AgentWeb.Builder sets up. For the callbacks overridden here, calling super passes the event to the
// next link, or to the platform default at the end of the chain.
package com.just.agentweb;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Only onProgressChanged is handed along here; the library's middleware passes every
 * WebChromeClient callback down the chain.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {

    private MiddlewareWebChromeBase next;

    void setDelegate(MiddlewareWebChromeBase next) {
        this.next = next;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (next != null) {
            next.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }
}
