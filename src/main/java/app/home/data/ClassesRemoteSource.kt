/*
 * Posts the user id to the class-list endpoint of HomeApi. The response goes to the success
 * callback, and a failure code and message go to the error callback, through an ObserverResult
 * tied to this model's compositeDisposable.
 */
package app.home.data

import app.network.api.HomeApi
import cn.torlaro.module_arch.architecture.data.BaseModel
import cn.torlaro.module_arch.extend.subscribeResult
import cn.torlaro.module_network.ObserverResult
import com.zallerel.health_consultant.home.entity.ClassesEntity
import com.zallerel.module_public.entity.ResultBase

class ClassesRemoteSource : BaseModel(), ClassesSource {

    fun fetchClasses(
        userId: Long,
        success: (ResultBase<List<ClassesEntity>>) -> Unit,
        error: (code: String, errorMessage: String) -> Unit
    ) {
        HomeApi.getService().getClassList(mapOf("userId" to userId)).subscribeResult(ObserverResult(success, error, compositeDisposable))
    }
}
