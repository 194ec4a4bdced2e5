/*
 * Builds one lazily created Retrofit client for the course backend and declares the typed POST
 * endpoints for class lists, course lists, details, study-history submission and point checks.
 * getService creates a CourseService proxy from that shared client. Every endpoint returns an
 * RxJava2 Observable of ResultBase, which works because the RxJava2 call adapter factory is
 * registered. Gson converts both the request map bodies and the responses.
 */
package app.course.api

import cn.torlaro.module_network.HttpClient
import com.zallerel.health_consultant.course.entity.ClassesDetailEntity
import com.zallerel.health_consultant.course.entity.ClassesEntity
import com.zallerel.health_consultant.course.entity.CourseDetailEntity
import com.zallerel.health_consultant.course.entity.CourseEntity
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

object CourseClient {

    /**
     * Calls create on every invocation, so each caller gets a new proxy, though all proxies share
     * the one lazily built client.
     */
    fun getService(): CourseService = client.create(CourseService::class.java)


    /**
     * Kotlin's lazy is synchronized by default, so concurrent first accesses still build the
     * client only once.
     */
    val client: Retrofit by lazy {
        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY level logs headers and full request and response bodies of every call.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        HttpClient.Builder()
            .setLoggingInterceptor(loggingInterceptor)
            .setWriteTimeout(3, TimeUnit.MINUTES)
            .setReadTimeout(3, TimeUnit.MINUTES)
            .addNetworkInterceptor(TokenHttpInterceptor())
            .setDebugModel(false)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("http://203.0.113.10:8001/")

            .build("course")

    }

    interface CourseService {

        @POST("app/classeList")
        fun getClassList(): Observable<ResultBase<List<ClassesEntity>>>

        @POST("app/courseList")
        fun getCourseList(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<List<CourseEntity>>>

        @POST("app/courseInfo")
        fun getCourseDetail(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<CourseDetailEntity>>

        @POST("app/userStudyHistorySubmit")
        fun submitStudyHistory(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<Any>>

        @POST("app/check/kpoint")
        fun checkKpoint(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultBase<String>>

        /**
         * These two endpoints take Map<String, Long> instead of Any, so only Long values fit in
         * their bodies.
         */
        @POST("app/classesInfo")
        fun getClassDetail(@Body params: Map<String, Long>): Observable<ResultBase<ClassesDetailEntity>>

        @POST("app/getUserClassesList")
        fun getUserClassList(@Body params: Map<String, Long>): Observable<ResultBase<List<ClassesDetailEntity>>>

    }

}
