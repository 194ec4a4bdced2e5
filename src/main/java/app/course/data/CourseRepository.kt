/*
 * Exposes the CourseDataSource operations and forwards every call unchanged to one lazily created
 * CourseModel, so callers depend on the repository while the network work lives in the model. No
 * method adds caching, mapping or a local source. The success and error callbacks pass straight
 * through and are invoked from the model's subscriptions. Because remote is created once and kept,
 * all requests made through one repository share that model's composite disposable.
 */
package app.course.data

import cn.torlaro.module_arch.architecture.data.BaseRepository
import com.zallerel.health_consultant.course.entity.ClassesDetailEntity
import com.zallerel.health_consultant.course.entity.ClassesEntity
import com.zallerel.health_consultant.course.entity.CourseDetailEntity
import com.zallerel.health_consultant.course.entity.CourseEntity
import com.zallerel.module_public.entity.ResultBase

class CourseRepository : BaseRepository(), CourseDataSource {

    /**
     * Built on the first data call and reused afterwards, giving one CourseModel per repository
     * instance; nothing in this class clears the model's disposables.
     */
    val remote by lazy { CourseModel() }

    override fun loadUserClasses(
        userId: Long,
        success: (ResultBase<List<ClassesDetailEntity>>) -> Unit,
        error: (String, String) -> Unit
    ) {
        remote.loadUserClasses(userId, success, error)
    }

    override fun loadCourseDetail(
        id: Long,
        userId: Long,
        success: (ResultBase<CourseDetailEntity>) -> Unit,
        error: (String, String) -> Unit
    ) {
        remote.loadCourseDetail(id, userId, success, error)
    }

    override fun loadClassDetail(
        id: Long,
        userId: Long,
        success: (ResultBase<ClassesDetailEntity>) -> Unit,
        error: (String, String) -> Unit
    ) {
        remote.loadClassDetail(id, userId, success, error)
    }

    override fun submitStudyHistory(
        userId: Long,
        courseId: Long,
        kpointId: Long,
        courseName: String,
        pointName: String,
        lastPlaySeconds: Long,
        finishFlag: Int,
        success: (ResultBase<Any>) -> Unit,
        error: (String, String) -> Unit
    ) {
        // Arguments keep the interface's order; several are Long, so swapping two of them, such as
        // courseId and kpointId, would still compile but send the wrong values.
        remote.submitStudyHistory(
            userId,
            courseId,
            kpointId,
            courseName,
            pointName,
            lastPlaySeconds,
            finishFlag,
            success,
            error
        )
    }

    override fun checkKpoint(
        kpointId: Long,
        userId: Long,
        id: Long,
        success: (ResultBase<String>) -> Unit,
        error: (String, String) -> Unit
    ) {
        // Passes kpointId, userId, id in the order the model's signature expects; the model then
        // places them under named keys.
        remote.checkKpoint(kpointId, userId, id, success, error)
    }

    override fun loadClassList(
        success: (ResultBase<List<ClassesEntity>>) -> Unit,
        error: (String, String) -> Unit
    ) {
        remote.loadClassList(success, error)
    }

    override fun loadCourseList(
        pageNum: Int,
        pageSize: Int,
        userId: Long,
        classesId: Long,
        isOpen: String,
        success: (ResultBase<List<CourseEntity>>) -> Unit,
        error: (String, String) -> Unit
    ) {
        // The model nests pageNum and pageSize under "page" and sends isOpen as a string.
        remote.loadCourseList(pageNum, pageSize, userId, classesId, isOpen, success, error)
    }

}
