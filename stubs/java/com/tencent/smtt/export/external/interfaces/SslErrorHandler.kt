package com.tencent.smtt.export.external.interfaces

/**
 * Stand-in for Tencent X5's SSL error handler: proceeds or cancels the system WebView's one.
 */
interface SslErrorHandler {
    fun proceed()
    fun cancel()
}
