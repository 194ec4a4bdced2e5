/*
 * Wraps three card and study calls of HomeApi: looking up what a card code gives access to,
 * activating a card for a user, and fetching a user's last studied course. Each call builds a
 * small request map, posts it, and passes its callbacks with this model's compositeDisposable to
 * ObserverResult.
 */
package app.home.data

import app.network.api.HomeApi
import cn.torlaro.module_arch.architecture.data.BaseModel
import cn.torlaro.module_arch.extend.subscribeResult
import cn.torlaro.module_network.ObserverResult
import com.zallerel.health_consultant.home.entity.ActivationInfoEntity
import com.zallerel.health_consultant.home.entity.CourseEntity
import com.zallerel.module_public.entity.ResultBase

class CourseRemoteSource : BaseModel(), CourseSource {

    fun fetchActivationInfo(
        cardCode: String,
        success: (ResultBase<ActivationInfoEntity>) -> Unit,
        error: (code: String, errorMessage: String) -> Unit
    ) {
        // The card code is the only field sent, so this endpoint's body is a map of strings.
        HomeApi.getService().getActivationInfo(mapOf("cardCode" to cardCode)).subscribeResult(ObserverResult(success, error, compositeDisposable))
    }

    fun activateCard(
        cardCode: String,
        userId: Long,
        success: (ResultBase<String>) -> Unit,
        error: (code: String, errorMessage: String) -> Unit
    ) {
        // The map mixes a String and a Long, so its values are typed Any.
        HomeApi.getService().activateCard(mapOf("cardCode" to cardCode, "userId" to userId)).subscribeResult(ObserverResult(success, error, compositeDisposable))
    }

    fun fetchLastStudy(
        userId: Long,
        success: (ResultBase<CourseEntity>) -> Unit,
        error: (code: String, errorMessage: String) -> Unit
    ) {
        HomeApi.getService().getLastStudyHistory(mapOf("userId" to userId)).
            subscribeResult(ObserverResult(success, error, compositeDisposable))
    }

}
