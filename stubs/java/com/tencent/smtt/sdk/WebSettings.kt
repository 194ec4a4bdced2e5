/*
 * The app cache and light touch values are only stored and never reach the system WebView, so
 * their setters change nothing, whereas X5 hands them on to its engine.
 */
package com.tencent.smtt.sdk

/**
 * Stand-in for Tencent X5's WebSettings over the system WebView's settings; the settings that the
 * system WebView no longer has (app cache, light touch) are kept here.
 */
class WebSettings(private val settings: android.webkit.WebSettings) {
    var javaScriptEnabled by settings::javaScriptEnabled
    var javaScriptCanOpenWindowsAutomatically by settings::javaScriptCanOpenWindowsAutomatically
    var allowFileAccess by settings::allowFileAccess
    var useWideViewPort by settings::useWideViewPort
    var defaultTextEncodingName: String by settings::defaultTextEncodingName
    var domStorageEnabled by settings::domStorageEnabled
    var cacheMode by settings::cacheMode
    var builtInZoomControls by settings::builtInZoomControls
    var displayZoomControls by settings::displayZoomControls
    var blockNetworkImage by settings::blockNetworkImage
    var loadsImagesAutomatically by settings::loadsImagesAutomatically
    var appCacheEnabled = false
        private set
    var appCacheMaxSize = 0L
        private set
    var lightTouchEnabled = false
        private set

    fun setSupportZoom(support: Boolean) = settings.setSupportZoom(support)

    fun setSupportMultipleWindows(support: Boolean) = settings.setSupportMultipleWindows(support)

    fun setAppCacheEnabled(enabled: Boolean) {
        appCacheEnabled = enabled
    }

    fun setAppCacheMaxSize(size: Long) {
        appCacheMaxSize = size
    }

    fun setLightTouchEnabled(enabled: Boolean) {
        lightTouchEnabled = enabled
    }

    companion object {
        const val LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE
    }
}
