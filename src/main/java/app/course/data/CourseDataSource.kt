/*
 * Declares the class and course queries and the study-progress submission used by the course
 * screens. Each call answers through a success callback carrying a ResultBase and an error
 * callback with a non-null code and message, the same shape ObserverResult delivers. Unlike
 * UserDataSource it does not extend BaseDataSource, so it has no onDestroy.
 */
package app.course.data

import com.zallerel.health_consultant.course.entity.ClassesDetailEntity
import com.zallerel.health_consultant.course.entity.ClassesEntity
import com.zallerel.health_consultant.course.entity.CourseDetailEntity
import com.zallerel.health_consultant.course.entity.CourseEntity
import com.zallerel.module_public.entity.ResultBase

/**
 * 班级与课程的数据源
 */
interface CourseDataSource {
    fun loadUserClasses(userId: Long, success: (ResultBase<List<ClassesDetailEntity>>) -> Unit, error: (String, String) -> Unit)

    fun loadCourseDetail(id: Long, userId: Long, success: (ResultBase<CourseDetailEntity>) -> Unit, error: (String, String) -> Unit)

    fun loadClassDetail(id: Long, userId: Long, success: (ResultBase<ClassesDetailEntity>) -> Unit, error: (String, String) -> Unit)

    fun submitStudyHistory(
        userId: Long, courseId: Long, kpointId: Long, courseName: String, pointName: String, lastPlaySeconds: Long,
        finishFlag: Int, success: (ResultBase<Any>) -> Unit, error: (String, String) -> Unit
    )

    fun checkKpoint(kpointId: Long, userId: Long, id: Long, success: (ResultBase<String>) -> Unit, error: (String, String) -> Unit)

    fun loadClassList(success: (ResultBase<List<ClassesEntity>>) -> Unit, error: (String, String) -> Unit)

    /**
     * pageNum and pageSize select one page of courses; isOpen is a string flag, not a Boolean.
     */
    fun loadCourseList(
        pageNum: Int, pageSize: Int, userId: Long, classesId: Long, isOpen: String,
        success: (ResultBase<List<CourseEntity>>) -> Unit, error: (String, String) -> Unit
    )
}
