/*
 * Only SSL errors, URL loading decisions, progress and title pass from the system WebView to the
 * X5 clients here, whereas X5 also delivers page start, page finish, load errors and JavaScript
 * dialogs to them.
 */
package com.tencent.smtt.sdk

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.widget.FrameLayout
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler

/**
 * Stand-in for Tencent X5's WebView (a browser engine, not rebuilt here): a frame holding the
 * system android.webkit.WebView, whose callbacks reach the X5 clients.
 */
class WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val systemWebView = android.webkit.WebView(context)
    val settings = WebSettings(systemWebView.settings)

    init {
        addView(systemWebView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun loadUrl(url: String) = systemWebView.loadUrl(url)

    fun loadData(data: String?, mimeType: String?, encoding: String?) = systemWebView.loadData(data ?: "", mimeType, encoding)

    fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) =
        systemWebView.loadDataWithBaseURL(baseUrl, data ?: "", mimeType, encoding, historyUrl)

    fun onPause() = systemWebView.onPause()

    fun onResume() = systemWebView.onResume()

    fun destroy() = systemWebView.destroy()

    fun setWebViewClient(client: WebViewClient) {
        systemWebView.webViewClient = object : android.webkit.WebViewClient() {
            override fun onReceivedSslError(view: android.webkit.WebView?, handler: android.webkit.SslErrorHandler?, error: android.net.http.SslError?) {
                client.onReceivedSslError(this@WebView, object : SslErrorHandler {
                    override fun proceed() = handler?.proceed() ?: Unit
                    override fun cancel() = handler?.cancel() ?: Unit
                }, SslError(error?.primaryError ?: -1, error?.url))
            }

            override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, request: WebResourceRequest): Boolean =
                client.shouldOverrideUrlLoading(this@WebView, request.url.toString())

            @Deprecated("before API 24")
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String): Boolean =
                client.shouldOverrideUrlLoading(this@WebView, url)
        }
    }

    fun setWebChromeClient(client: WebChromeClient) {
        systemWebView.webChromeClient = object : android.webkit.WebChromeClient() {
            override fun onProgressChanged(view: android.webkit.WebView?, newProgress: Int) =
                client.onProgressChanged(this@WebView, newProgress)

            override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) =
                client.onReceivedTitle(this@WebView, title)
        }
    }
}
