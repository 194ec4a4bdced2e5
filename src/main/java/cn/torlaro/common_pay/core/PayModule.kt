/*
 * Routes each payment result to the callback registered under its prepayId.
 */
package cn.torlaro.common_pay.core

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * 支付结果分发：发起支付方按 prepayId 登记，结果回来时交给它
 */
object PayModule {
    private val payers = HashMap<String, (type: Int, resp: BaseResp) -> Unit>()

    fun register(prepayId: String, payer: (type: Int, resp: BaseResp) -> Unit) {
        payers[prepayId] = payer
    }

    fun notifyWeChatPayResult(prepayId: String?, type: Int, resp: BaseResp) {
        LPayLog.d("微信支付结果 prepayId=$prepayId errCode=${resp.errCode}")
        // remove hands each result to its payer at most once; a repeated or unknown prepayId is
        // only logged.
        val payer = payers.remove(prepayId)
        if (payer == null) LPayLog.e("没有等待该结果的支付：$prepayId") else payer(type, resp)
    }
}
