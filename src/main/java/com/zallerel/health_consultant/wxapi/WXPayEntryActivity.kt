/*
 * Payment callback screen with no UI. It creates the PayHandler with WX_APP_ID before passing it
 * this intent, then finishes immediately.
 */
package com.zallerel.health_consultant.wxapi

import android.app.Activity
import android.os.Bundle
import cn.torlaro.common_pay.core.PayHandler

/**
 * 微信支付回调入口：把微信发来的结果交给 PayHandler，然后关闭
 */
class WXPayEntryActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayHandler.createHandler(this, WX_APP_ID)
        PayHandler.handleIntent(intent)
        finish()
    }

    companion object {
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
