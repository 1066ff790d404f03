package com.obvero.rpm.helper

import com.just.agentweb.MiddlewareWebClientBase

/**
 * The app's link in an AgentWeb WebViewClient chain; screens subclass it and call super to pass
 * each event on.
 */
open class MiddlewareWebViewClient : MiddlewareWebClientBase()
