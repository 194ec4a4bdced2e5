/*
 * Checks that a WeChat pay response sent to WXPayEntryActivity reaches only the callback
 * registered under the response's prepayId. Two payers are registered and the response names
 * prepay-1, so results must hold one entry from that payer, with the type and errCode it got.
 */
package com.zallerel.health_consultant

import android.os.Bundle
import cn.torlaro.common_pay.core.PayModule
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zallerel.health_consultant.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PayTest : AppTest() {

    @Test
    fun weChatPayResponseReachesThePayerOfItsPrepayId() {
        val results = mutableListOf<String>()
        PayModule.register("prepay-1") { type, resp -> results += "$type ${resp.errCode}" }
        PayModule.register("prepay-2") { _, _ -> results += "other" }
        // WeChat sends the response with its SDK channel and its token.
        val extras = Bundle().apply {
            PayResp().apply { prepayId = "prepay-1"; errCode = -2 }.toBundle(this)
            putString("wx_token_key", "com.tencent.mm.openapi.token")
        }
        // MMessageActV2.send builds the intent as the SDK does, carrying the content and token put
        // in the extras.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp"
            bundle = extras
        })
        assertTrue(launchNext<WXPayEntryActivity>().isFinishing)
        // Only prepay-1's callback ran; "other" never appears.
        assertEquals(listOf("5 -2"), results)
    }
}
