// Stand-in for AgentWeb (com.just.agentweb, library not served): a WebView set up and driven through one object.
// The code that built it is missing, so this builder is the stand-in's own:
//
//   AgentWeb agentWeb = AgentWeb.with(fragment)          // or with(activity)
//           .setAgentWebParent(parent)                  // required: the WebView is added to this ViewGroup
//           .useMiddlewareWebClient(webClient)          // optional, repeatable: WebViewClient chain, in call order
//           .useMiddlewareWebChrome(webChrome)          // optional, repeatable: WebChromeClient chain
//           .createAgentWeb()                           // creates the WebView (JavaScript and DOM storage on)
//           .go(url);                                   // loads url (none if null), returns the AgentWeb
//
// Then getUrlLoader().loadUrl(url), getJsAccessEntrace().callJs(script), getJsInterfaceHolder()
// .addJavaObject(name, object) and getWebView() reach the WebView; call them on the main thread.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class AgentWeb {

    private final WebView webView;
    private final UrlLoader urlLoader = new UrlLoader();
    private final JsAccessEntrace jsAccessEntrace = new JsAccessEntrace();
    private final JsInterfaceHolder jsInterfaceHolder = new JsInterfaceHolder();

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireContext());
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb go(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }
    }

    public class JsAccessEntrace {
        /** Runs the script in the current page. */
        public void callJs(String script) {
            webView.evaluateJavascript(script, null);
        }
    }

    public class JsInterfaceHolder {
        /** Exposes the object's @JavascriptInterface methods to page scripts as window.name (from the next load). */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            // The object is not checked here; the library's holder throws when the object has no
            // @JavascriptInterface method.
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public static class Builder {

        private final Context context;
        private ViewGroup parent;
        private final List<MiddlewareWebClientBase> webClients = new ArrayList<>();
        private final List<MiddlewareWebChromeBase> webChromes = new ArrayList<>();

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setAgentWebParent(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            if (client != null) {
                webClients.add(client);
            }
            return this;
        }

        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase chrome) {
            if (chrome != null) {
                webChromes.add(chrome);
            }
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // Each middleware hands on to the next; the last falls back to the platform default.
            for (int i = 0; i + 1 < webClients.size(); i++) {
                webClients.get(i).setDelegate(webClients.get(i + 1));
            }
            for (int i = 0; i + 1 < webChromes.size(); i++) {
                webChromes.get(i).setDelegate(webChromes.get(i + 1));
            }
            webView.setWebViewClient(webClients.isEmpty() ? new WebViewClient() : webClients.get(0));
            webView.setWebChromeClient(webChromes.isEmpty() ? new WebChromeClient() : webChromes.get(0));
            // The WebView goes straight into parent here; the library wraps it in its own layout
            // with a progress indicator.
            parent.addView(webView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new AgentWeb(webView);
        }
    }
}
