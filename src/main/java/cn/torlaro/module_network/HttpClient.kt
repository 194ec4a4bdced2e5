/*
 * Builds Retrofit instances from a chained Builder that collects OkHttp timeouts and interceptors,
 * converter and call-adapter factories, and a base URL. build() applies the debug logging choice
 * and the server override, then assembles the OkHttp client and Retrofit together.
 */
package cn.torlaro.module_network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class HttpClient {

    companion object {
        /**
         * The server setting: when the system property app.server is set (e.g.
         * http://127.0.0.1:8001/), every client and page uses it instead of the address in the code.
         */
        const val SERVER_SETTING = "app.server"

        /**
         * The property is read on each call, so only clients built after it is set use it.
         */
        fun server(url: String): String = System.getProperty(SERVER_SETTING) ?: url
    }

    class Builder {
        private val okHttp = OkHttpClient.Builder()
        private val retrofit = Retrofit.Builder()
        private var loggingInterceptor: Interceptor? = null
        private var debugModel = false
        /**
         * Empty until baseUrl is called; without it or the property, Retrofit rejects the empty
         * URL at build.
         */
        private var baseUrl = ""

        fun setLoggingInterceptor(interceptor: Interceptor) = apply { loggingInterceptor = interceptor }

        fun setWriteTimeout(timeout: Long, unit: TimeUnit) = apply { okHttp.writeTimeout(timeout, unit) }

        fun setReadTimeout(timeout: Long, unit: TimeUnit) = apply { okHttp.readTimeout(timeout, unit) }

        fun addNetworkInterceptor(interceptor: Interceptor) = apply { okHttp.addNetworkInterceptor(interceptor) }

        /** 调试模式才打印请求日志 */
        fun setDebugModel(debug: Boolean) = apply { debugModel = debug }

        fun addConverterFactory(factory: Converter.Factory) = apply { retrofit.addConverterFactory(factory) }

        fun addCallAdapterFactory(factory: CallAdapter.Factory) = apply { retrofit.addCallAdapterFactory(factory) }

        fun baseUrl(url: String) = apply { baseUrl = url }

        /**
         * @param name 客户端名称
         */
        fun build(name: String): Retrofit {
            // Logging is attached at build time, so setDebugModel and setLoggingInterceptor may be
            // called in either order before build.
            if (debugModel) loggingInterceptor?.let { okHttp.addInterceptor(it) }
            return retrofit.baseUrl(server(baseUrl)).client(okHttp.build()).build()
        }
    }
}
