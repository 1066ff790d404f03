package com.obvero.rpm.helper

import com.just.agentweb.MiddlewareWebChromeBase

/**
 * The app's link in an AgentWeb WebChromeClient chain; screens subclass it and call super to pass
 * each event on.
 */
open class MiddlewareChromeClient : MiddlewareWebChromeBase()
