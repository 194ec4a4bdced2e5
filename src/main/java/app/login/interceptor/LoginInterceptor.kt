/*
 * ARouter interceptor that only acts on routes whose extra equals SchemeFilterAct.DELEGATE_LOGIN.
 * When such a route is not on the green channel and no logged-in user is found through
 * IUserService, it interrupts the route and sends the user to "/main/scheme", carrying the
 * original path, group and extras. The redirect uses the Context stored by init, so init must run
 * before process. Every other route continues unchanged.
 */
package app.login.interceptor

import android.content.Context
import cn.torlaro.module_arch.router.NavigationCallBack
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.health_consultant.ui.jump.SchemeFilterAct
import com.zallerel.module_public.module_service.IUserService

@Interceptor(name = "登录拦截器", priority = Int.MAX_VALUE)
class LoginInterceptor : IInterceptor {
    private var context: Context? = null
    override fun init(context: Context?) {
        this.context = context
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        val extra = postcard.extra
        if (extra == SchemeFilterAct.DELEGATE_LOGIN) {
            //需要拦截处理
            //绿色通道直接放行
            if (postcard.isGreenChannel) {
                callback.onContinue(postcard)
            } else {
                val userService = ARouter.getInstance().navigation(IUserService::class.java)
                val user = userService.getUser()

                // A user counts as logged out when missing, when the token is null or empty, or
                // when id is zero or negative. For example, id 0 with a non-empty token still
                // redirects.
                if (user == null || user.token == null || user.token!!.isEmpty() || user.id <= 0) {
                    // The original navigation is interrupted first, before the redirect route is
                    // built and sent.
                    callback.onInterrupt(null)
                    val path = postcard.path
                    val group = postcard.group
                    ARouter.getInstance().build("/main/scheme")
                            .withInt("delegateAction", SchemeFilterAct.DELEGATE_LOGIN)
                            .withString("path", path)
                            .withString("group", group)
                            .withBundle("data", postcard.extras)
                            .navigation(context, NavigationCallBack())
                } else {
                    callback.onContinue(postcard)
                }
            }
        } else {
            //其他都不做任何处理
            callback.onContinue(postcard)
        }
    }

}
