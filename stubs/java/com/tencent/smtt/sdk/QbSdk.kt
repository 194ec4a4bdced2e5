package com.tencent.smtt.sdk

import android.content.Context

/**
 * Stand-in for Tencent X5's QbSdk: no X5 core is downloaded; initX5Environment reports that the
 * system WebView is used.
 */
object QbSdk {
    interface PreInitCallback {
        fun onCoreInitFinished()
        fun onViewInitFinished(isX5Core: Boolean)
    }

    var downloadWithoutWifi = false
        private set

    fun setDownloadWithoutWifi(allow: Boolean) {
        downloadWithoutWifi = allow
    }

    fun initX5Environment(context: Context?, callback: PreInitCallback?) {
        callback?.onCoreInitFinished()
        callback?.onViewInitFinished(false)
    }
}
