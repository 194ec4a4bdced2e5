/*
 * Drives a course screen by loading a class list and a paged course list through CourseRepository
 * and posting the outcomes to LiveData for the view to observe. A class-list result is accepted
 * only when its return code is "200"; any other code, or a transport error, just sets the failure
 * flag. Course loads share one page counter: a refresh restarts at page 1, a load-more goes one
 * page further, and a failed load-more steps back so it can be retried. Course pages go out as
 * LoadDataEvent and failures as LoadErrorEvent, each marked with whether it was a load-more.
 */
package app.course.viewmodel

import app.course.data.CourseRepository
import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel
import com.zallerel.health_consultant.course.entity.ClassesEntity
import com.zallerel.health_consultant.course.entity.CourseEntity
import com.zallerel.module_public.entity.LoadDataEvent
import com.zallerel.module_public.entity.LoadErrorEvent
import com.zallerel.module_public.module_service.IUserService
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter

class CourseViewModel : BaseViewModel() {
    /**
     * Created on first use and passed through setRepository.
     */
    val repository by lazy {
        setRepository(CourseRepository())
    }

    private val classesLiveData = MutableLiveData<List<ClassesEntity>>()
    private val courseLiveData = MutableLiveData<LoadDataEvent<List<CourseEntity>>>()
    /**
     * Only ever set to true, and only by loadClasses; course failures go to errorEvent instead.
     */
    private val failureFlag = MutableLiveData<Boolean>()
    private val errorEvent = MutableLiveData<LoadErrorEvent>()

    private var pageIndex = 0   //当前的页码
    private var pageSize = 20  //分页大小

    fun loadClasses() {
        repository.loadClassList({
            if (it.returnCode == "200") {
                classesLiveData.setValue(it.returnData)
            } else {
                failureFlag.setValue(true)
            }
        }, { _, _->
            failureFlag.setValue(true)
        })
    }


    fun getFailureFlag(): MutableLiveData<Boolean> {
        return failureFlag
    }

    fun getErrorEvent(): MutableLiveData<LoadErrorEvent> {
        return errorEvent
    }

    fun getClassesLiveData(): MutableLiveData<List<ClassesEntity>> {
        return classesLiveData
    }

    fun getCourseLiveData(): MutableLiveData<LoadDataEvent<List<CourseEntity>>> {
        return courseLiveData
    }

    fun refreshCourses(isOpen: String, classId: Long) {
        loadCourses(false, isOpen, classId)
    }

    fun loadMoreCourses(isOpen: String, classId: Long) {
        loadCourses(true, isOpen, classId)
    }

    fun loadCourses(isLoadMore: Boolean, isOpen: String, classId: Long) {
        // When there is no user, the request is sent with user id 0.
        val user = ARouter.getInstance().navigation(IUserService::class.java).getUser()
        if (!isLoadMore) {
            pageIndex = 0
        }
        pageIndex += 1
        repository.loadCourseList(pageIndex, pageSize, user?.id ?: 0,classId, isOpen, { result ->
            if (result.returnCode == "200") {
                // the last page is reached when no page info is returned or all items are loaded
                val endFlag = result.page?.run {
                    // For example, page 3 with a page size of 20 and a total of 55 gives 60 >= 55,
                    // so the end is reached; page 2 gives 40, so more remain.
                    pageNum * pageSize >= total
                } ?: true
                // A null list is sent as an empty one that still carries the end flag.
                courseLiveData.setValue(LoadDataEvent(result.returnData ?: emptyList(), isLoadMore, endFlag))
            } else {
                // a failed page is asked for again by the next load-more
                if (isLoadMore) pageIndex -= 1
                errorEvent.setValue(LoadErrorEvent(isLoadMore, result.returnCode, result.returnDesc))
            }
        }, { code, message ->
            if (isLoadMore) pageIndex -= 1
            errorEvent.setValue(LoadErrorEvent(isLoadMore, code, message))
        })
    }

}
