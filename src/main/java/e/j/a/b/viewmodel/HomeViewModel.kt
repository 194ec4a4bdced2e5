/*
 * Loads the home screen's data into two LiveData fields: the class list and the most recently
 * studied course. load() always requests the classes, sending user id 0 when nobody is logged in.
 * It requests the last studied course only when a user is saved; a logged-out load clears that
 * field at once.
 */
package e.j.a.b.viewmodel

import androidx.lifecycle.MutableLiveData
import app.home.data.ClassesRepository
import app.home.data.CourseRepository
import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.health_consultant.home.entity.ClassesEntity
import com.zallerel.health_consultant.home.entity.CourseEntity
import com.zallerel.module_public.module_service.IUserService

class HomeViewModel : BaseViewModel() {

    private val classesRepository by lazy {
        setRepository(ClassesRepository())
    }

    private val courseRepository by lazy {
        setRepository(CourseRepository())
    }

    val classesLiveData = MutableLiveData<List<ClassesEntity>>()

    //最近学习的课程，未登录或没有学习记录时为 null
    val lastStudyLiveData = MutableLiveData<CourseEntity?>()

    fun load() {
        val user = ARouter.getInstance().navigation(IUserService::class.java)?.user
        // A non-"200" reply shows returnDesc as a toast and leaves the previous list in place,
        // while "200" with a null returnData posts an empty list so the rows clear.
        classesRepository.fetchClasses(user?.id ?: 0, {
            if (it.returnCode == "200") {
                classesLiveData.value = it.returnData ?: emptyList()
            } else {
                uiState.showToast(it.returnDesc)
            }
        }, { _, message ->
            uiState.showToast(message)
        })
        if (user == null) {
            lastStudyLiveData.value = null
            return
        }
        courseRepository.fetchLastStudy(user.id, {
            lastStudyLiveData.value = if (it.returnCode == "200") it.returnData else null
        }, { _, _ ->
            lastStudyLiveData.value = null
        })
    }
}
