/*
 * Adds a token header from the IUserService user to each request. With no provider, no user or no
 * token, the request goes out unchanged.
 */
package com.zallerel.module_public.net

import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.module_public.module_service.IUserService
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求头带上已登录用户的 token
 */
class TokenHttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = ARouter.getInstance().navigation(IUserService::class.java)?.user?.token
        val request = chain.request().newBuilder()
        // header replaces any token header already on the request.
        if (!token.isNullOrEmpty()) request.header("token", token)
        return chain.proceed(request.build())
    }
}
