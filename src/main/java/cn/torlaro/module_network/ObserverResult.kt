/*
 * Adapts an RxJava Observer to a success callback and a (code, message) error callback, mapping
 * each failure to a code.
 */
package cn.torlaro.module_network

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import java.io.IOException

/**
 * 请求结果：值交给 success，任何失败交给 error(code, message)；订阅加入 compositeDisposable
 */
class ObserverResult<T : Any>(
    private val success: (T) -> Unit,
    private val error: (String, String) -> Unit,
    private val compositeDisposable: CompositeDisposable?
) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        compositeDisposable?.add(d)
    }

    override fun onNext(t: T) {
        success(t)
    }

    override fun onError(e: Throwable) {
        // For example, HTTP 404 gives ("404", 服务器异常（404）), timeouts and other IOExceptions give
        // "-1", and anything else gives "-2".
        when (e) {
            is HttpException -> error(e.code().toString(), "服务器异常（${e.code()}）")
            is IOException -> error("-1", "网络连接失败，请检查网络")
            else -> error("-2", e.message ?: "数据异常")
        }
    }

    /**
     * A stream that completes without a value calls neither callback.
     */
    override fun onComplete() {
    }
}
