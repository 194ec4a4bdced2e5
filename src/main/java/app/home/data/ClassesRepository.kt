/*
 * Gives callers one entry point for the class list. Each fetchClasses call is passed unchanged to
 * a ClassesRemoteSource, which is created and handed to setRepository on first use.
 */
package app.home.data

import cn.torlaro.module_arch.architecture.data.BaseRepository
import com.zallerel.health_consultant.home.entity.ClassesEntity
import com.zallerel.module_public.entity.ResultBase

class ClassesRepository : BaseRepository(), ClassesSource {

    val remote by lazy {
        setRepository(ClassesRemoteSource())
    }

    fun fetchClasses(
        userId: Long,
        success: (ResultBase<List<ClassesEntity>>) -> Unit,
        error: (code: String, errorMessage: String) -> Unit
    ) {
        remote.fetchClasses(userId, success, error)
    }

}
