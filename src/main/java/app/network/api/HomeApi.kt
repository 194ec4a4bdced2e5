/*
 * Builds the Retrofit client for the home endpoints and declares those endpoints. The client is
 * made once, lazily, the first time getService is called. Each endpoint takes a map as a JSON
 * body, posts it, and returns a ResultBase as an RxJava Observable. Remote sources call
 * getService() for each request and subscribe to what it returns.
 */
package app.network.api

import cn.torlaro.module_network.HttpClient
import com.zallerel.health_consultant.home.entity.ActivationInfoEntity
import com.zallerel.health_consultant.home.entity.ClassesEntity
import com.zallerel.health_consultant.home.entity.CourseEntity
import com.zallerel.module_public.entity.ResultBase
import com.zallerel.module_public.net.TokenHttpInterceptor
import io.reactivex.Observable
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.concurrent.TimeUnit

object HomeApi {

    /**
     * Lazy with ClientFactory as its initializer, so the builder runs once, on first access.
     */
    val client: Retrofit by lazy(ClientFactory)

    /**
     * Retrofit creates a new proxy on each call, but the client behind it is shared.
     */
    fun getService() = client.create(HomeService::class.java)

    private object ClientFactory: () -> Retrofit {
        override fun invoke(): Retrofit = HttpClient.Builder().run {
            val logInterceptor = HttpLoggingInterceptor().apply {
                // BODY level logs the full request and response bodies along with their headers.
                setLevel(HttpLoggingInterceptor.Level.BODY)
            }

            // Reads and writes may each take up to three minutes before timing out.
            setLoggingInterceptor(logInterceptor)
                .setWriteTimeout(3L, TimeUnit.MINUTES)
                .setReadTimeout(3L, TimeUnit.MINUTES)
                .addNetworkInterceptor(TokenHttpInterceptor())
                .setDebugModel(false)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://203.0.113.10:8001/")
                .build("home")
        }
    }

    interface HomeService {
        @POST("app/classeListIndex")
        fun getClassList(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<List<ClassesEntity>>>

        @POST("app/getClassesOrCourseByCardCode")
        fun getActivationInfo(@Body params: Map<String, String>): Observable<ResultBase<ActivationInfoEntity>>

        @POST("app/lastStudyHistory")
        fun getLastStudyHistory(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<CourseEntity>>

        @POST("app/activatCardCode")
        fun activateCard(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<String>>
    }


}
