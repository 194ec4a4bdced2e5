/*
 * Retrofit factory for the account API. Two lazily built clients share one builder setup and
 * differ only in their read and write timeouts: 1 minute for normal calls and 5 minutes for
 * uploads. Every request passes through TokenHttpInterceptor, bodies go through Gson, and replies
 * arrive as RxJava 2 Observables.
 */
package com.zallerel.module_account.net

import cn.torlaro.module_network.HttpClient
import com.zallerel.module_public.entity.ResultBase
import com.zallerel.module_public.entity.User
import com.zallerel.module_public.net.TokenHttpInterceptor
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import java.util.concurrent.TimeUnit

object LoginService {

    private val client: Retrofit by lazy { builder(1L).build("account") }

    // 上传文件用更长的超时
    private val uploadClient: Retrofit by lazy { builder(5L).build("upload") }

    /**
     * Each call creates a new LoginApi proxy from the shared Retrofit instance, which is itself
     * built on first use.
     */
    fun client(): LoginApi = client.create(LoginApi::class.java)

    fun uploadClient(): LoginApi = uploadClient.create(LoginApi::class.java)

    /**
     * The minutes value is applied to both the write and the read timeout, so builder(5L) allows
     * up to five minutes for each.
     */
    private fun builder(minutes: Long) = HttpClient.Builder()
        .setLoggingInterceptor(HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.BODY) })
        .setWriteTimeout(minutes, TimeUnit.MINUTES)
        .setReadTimeout(minutes, TimeUnit.MINUTES)
        .addNetworkInterceptor(TokenHttpInterceptor())
        .setDebugModel(false)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl("http://203.0.113.10:8001/")

    interface LoginApi {
        // @JvmSuppressWildcards keeps the parameter type as Map<String, Object> instead of a
        // wildcard type, which Retrofit rejects for method parameters.
        @POST("app/login")
        fun login(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<User>>

        @POST("app/register")
        fun register(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<String>>

        @POST("app/getVerifyCode")
        fun getVerifyCode(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<String>>

        @POST("app/checkVerifyCode")
        fun checkVerifyCode(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<String>>

        @POST("app/setNewPassword")
        fun setNewPassword(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<String>>

        @POST("app/getUserInfo")
        fun getUserInfo(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<User>>

        @POST("app/updateUserInfo")
        fun updateUserInfo(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<String>>

        @POST("app/updatePassword")
        fun updatePassword(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<String>>

        @POST("app/updateMobile")
        fun updateMobile(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<String>>

        @POST("app/exitLogin")
        fun exitLogin(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<String>>

        // Upload replies are read as a plain string map rather than a ResultBase.
        @Multipart
        @POST("app/uploadImage")
        fun uploadImage(@Part file: MultipartBody.Part): Observable<Map<String, String>>
    }
}
