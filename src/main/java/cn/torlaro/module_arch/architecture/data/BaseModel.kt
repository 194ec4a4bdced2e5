/*
 * Base for remote models; onDestroy cancels tracked requests with clear, which, unlike dispose,
 * leaves the container accepting new ones.
 */
package cn.torlaro.module_arch.architecture.data

import io.reactivex.disposables.CompositeDisposable

/**
 * 远程数据源基类：请求的订阅放入 compositeDisposable，销毁时取消
 */
open class BaseModel : BaseDataSource {
    val compositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        compositeDisposable.clear()
    }
}
