/*
 * Implements the remote data source by turning each request's arguments into a key/value map and
 * sending it through the course service. Responses go to the success callback supplied by the
 * caller, and failures go to the error callback. Each method builds its map, calls
 * CourseClient.getService, and passes an ObserverResult wrapping both callbacks to
 * subscribeResult. All methods except the study-history submit also pass the compositeDisposable
 * inherited from BaseModel. The map keys are the wire names the server reads, so renaming a key
 * changes the request even if the Kotlin parameter keeps its name.
 */
package app.course.data

import app.course.api.CourseClient
import cn.torlaro.module_arch.architecture.data.BaseModel
import cn.torlaro.module_arch.extend.subscribeResult
import cn.torlaro.module_network.ObserverResult
import com.zallerel.health_consultant.course.entity.ClassesDetailEntity
import com.zallerel.health_consultant.course.entity.ClassesEntity
import com.zallerel.health_consultant.course.entity.CourseDetailEntity
import com.zallerel.health_consultant.course.entity.CourseEntity
import com.zallerel.module_public.entity.ResultBase

class CourseModel : BaseModel(), CourseDataSource {

    /**
     * Sends the body {"userId": userId}; the list arrives through success, and failures come back
     * through error as two strings.
     */
    override fun loadUserClasses(
        userId: Long,
        success: (ResultBase<List<ClassesDetailEntity>>) -> Unit,
        error: (String, String) -> Unit
    ) {
        CourseClient.getService()
            .getUserClassList(mapOf("userId" to userId))
            .subscribeResult(ObserverResult(success, error, compositeDisposable))
    }

    override fun loadCourseDetail(
        id: Long,
        userId: Long,
        success: (ResultBase<CourseDetailEntity>) -> Unit,
        error: (String, String) -> Unit
    ) {
        CourseClient.getService()
            .getCourseDetail(mapOf("id" to id, "userId" to userId))
            .subscribeResult(
                ObserverResult(success, error, compositeDisposable)
            )
    }

    override fun loadClassDetail(
        id: Long,
        userId: Long,
        success: (ResultBase<ClassesDetailEntity>) -> Unit,
        error: (String, String) -> Unit
    ) {
        CourseClient.getService()
            .getClassDetail(mapOf("id" to id, "userId" to userId))
            .subscribeResult(
                ObserverResult(success, error, compositeDisposable)
            )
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
        // pointName goes out under the key "kpointName", and finishFlag is sent as the Int it
        // arrives as, with no mapping.
        val map = mapOf(
            "userId" to userId,
            "courseId" to courseId,
            "kpointId" to kpointId,
            "courseName" to courseName,
            "kpointName" to pointName,
            "lastPlaySeconds" to lastPlaySeconds,
            "finishFlag" to finishFlag
        )
        // Not bound to the composite disposable, so the submit is not cancelled when it is cleared
        CourseClient.getService()
            .submitStudyHistory(map)
            .subscribeResult(
                ObserverResult(success, error, null)
            )
    }

    override fun checkKpoint(
        kpointId: Long,
        userId: Long,
        id: Long,
        success: (ResultBase<String>) -> Unit,
        error: (String, String) -> Unit
    ) {
        // The parameters arrive in the order kpointId, userId, id, but the body uses named keys,
        // so checkKpoint(5, 7, 9, ...) sends id=9, kpointId=5, userId=7.
        val map = mapOf("id" to id, "kpointId" to kpointId, "userId" to userId)
        CourseClient.getService().checkKpoint(map)
            .subscribeResult(
                ObserverResult(success, error, compositeDisposable)
            )
    }

    override fun loadClassList(
        success: (ResultBase<List<ClassesEntity>>) -> Unit,
        error: (String, String) -> Unit
    ) {
        // No arguments are taken, so no map is built and the POST goes out without a body.
        CourseClient.getService()
            .getClassList()
            .subscribeResult(
                ObserverResult(success, error, compositeDisposable)
            )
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
        // Paging is nested under "page": pageNum 1 and pageSize 20 give
        // {"page":{"pageNum":1,"pageSize":20},"userId":…,"classesId":…,"isOpen":…}. isOpen is sent
        // as a string, not a boolean.
        val map =
            mapOf(
                "page" to mapOf("pageNum" to pageNum, "pageSize" to pageSize),
                "userId" to userId,
                "classesId" to classesId,
                "isOpen" to isOpen
            )

        CourseClient.getService()
            .getCourseList(map)
            .subscribeResult(
                ObserverResult(success, error, compositeDisposable)
            )
    }
}
