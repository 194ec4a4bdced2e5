/*
 * Receives WeChat SDK callbacks as a singleton. createHandler must run first: it creates the API
 * for the app id and keeps the context softly referenced. handleIntent hands an incoming intent to
 * the SDK, which calls back onReq or onResp on this object. Pay responses are passed to PayModule.
 */
package cn.torlaro.common_pay.core

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.SoftReference

/**
 * @Description： 支付回调
 */
object PayHandler : IWXAPIEventHandler {
    private var api: IWXAPI? = null
    private var context: SoftReference<Context>? = null

    /***
     * 创建处理器
     */
    fun createHandler(context: Context, appId: String) {
        api = WXAPIFactory.createWXAPI(context, appId)
        // The soft reference keeps the singleton from holding the context strongly, and toasts are
        // skipped once it has been collected.
        this.context = SoftReference(context)
    }

    fun handleIntent(intent: Intent) {
        // This needs createHandler to have run, because the !! throws while api is still null.
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {

        context?.get()?.also {
            Toast.makeText(it, req.transaction, Toast.LENGTH_LONG).show()
        }
    }

    override fun onResp(resp: BaseResp) {
        // Only pay responses are forwarded, which is also what makes the cast to PayResp valid;
        // other response types are ignored.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayModule.notifyWeChatPayResult(
                (resp as PayResp).prepayId,
                ConstantsAPI.COMMAND_PAY_BY_WX,
                resp
            )
        }
    }

}
