package com.tencent.smtt.export.external.interfaces

/**
 * Stand-in for Tencent X5's SSL error (see com.tencent.smtt.sdk.WebView): the system WebView's error.
 */
class SslError(val primaryError: Int, val url: String?)
