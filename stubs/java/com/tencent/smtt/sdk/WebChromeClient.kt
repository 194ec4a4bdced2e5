package com.tencent.smtt.sdk

/**
 * Stand-in for Tencent X5's WebChromeClient: receives the system WebView's progress and title.
 */
open class WebChromeClient {
    open fun onProgressChanged(webView: WebView, progress: Int) {
    }

    open fun onReceivedTitle(view: WebView?, title: String?) {
    }
}
