/*
 * Forwards each card and study request unchanged to a CourseRemoteSource, which is created and
 * handed to setRepository the first time remote is read. Nothing here changes or keeps the
 * results; the callbacks given here are the ones the remote source calls.
 */
package app.home.data

import cn.torlaro.module_arch.architecture.data.BaseRepository
import com.zallerel.health_consultant.home.entity.ActivationInfoEntity
import com.zallerel.health_consultant.home.entity.CourseEntity
import com.zallerel.module_public.entity.ResultBase

class CourseRepository : BaseRepository(), CourseSource {

    /**
     * Lazy, so no remote source exists until the first request.
     */
    val remote by lazy {
        setRepository(CourseRemoteSource())
    }

    fun fetchActivationInfo(
        cardCode: String,
        success: (ResultBase<ActivationInfoEntity>) -> Unit,
        error: (code: String, errorMessage: String) -> Unit
    ) {
        remote.fetchActivationInfo(cardCode, success, error)
    }

    fun activateCard(
        cardCode: String,
        userId: Long,
        success: (ResultBase<String>) -> Unit,
        error: (code: String, errorMessage: String) -> Unit
    ) {
        remote.activateCard(cardCode, userId, success, error)
    }

    fun fetchLastStudy(
        userId: Long,
        success: (ResultBase<CourseEntity>) -> Unit,
        error: (code: String, errorMessage: String) -> Unit
    ) {
        remote.fetchLastStudy(userId, success, error)
    }

}
