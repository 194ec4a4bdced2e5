package com.tencent.smtt.sdk

import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler

/**
 * Stand-in for Tencent X5's WebViewClient: receives the system WebView's callbacks (see WebView).
 */
open class WebViewClient {
    open fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
    }

    open fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean = false
}
