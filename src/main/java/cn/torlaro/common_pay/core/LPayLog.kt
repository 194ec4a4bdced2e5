/*
 * Writes payment logs through android.util.Log only while debugModel is true, tagged paylog unless
 * another tag is given.
 */
package cn.torlaro.common_pay.core

import android.util.Log

/**
 * # Description:日志打印
 *
 */
object LPayLog {
    /**
     * 是否打印日志
     */
    var debugModel = false

    fun d(message: String, tag: String = "paylog") {
        if (debugModel)
            Log.d(tag, message)
    }

    fun e(message: String, e: Throwable? = null, tag: String = "paylog") {
        if (debugModel)
            Log.e(tag, message, e)
    }
}
