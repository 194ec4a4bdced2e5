/*
 * Backs a course detail screen: it fetches the course detail, resolves a lesson's video address
 * and reports study progress, each keyed by the current user's id from IUserService, with 0 when
 * no user is signed in. The detail and the video address go out through separate LiveData values,
 * while errors and progress tips go through the shared uiState. Progress reports are
 * fire-and-forget, with empty success and failure callbacks.
 */
package app.course.viewmodel

import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel

import com.zallerel.health_consultant.course.entity.CourseDetailEntity
import com.zallerel.module_public.module_service.IUserService

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.launcher.ARouter
import app.course.data.CourseRepository

class CourseDetailViewModel : BaseViewModel(){

    private val repository by lazy {
        setRepository(CourseRepository())
    }

    private val courseDetailLiveData = MutableLiveData<CourseDetailEntity?>()

    // 动态获取视频地址
    private val videoUrlLiveData = MutableLiveData<String>()

    fun getVideoUrl() = videoUrlLiveData

    fun getCourseDetail() = courseDetailLiveData

    fun reportStudyProgress(courseId: Long, kpointId: Long, courseName: String, kpointName: String, lastPlaySeconds: Long, finishFlag: Int){
        val userId = ARouter.getInstance().navigation(IUserService::class.java).getUser()?.id ?: 0L
        // Ids of 0 or below, including the 0 fallback used when no user is signed in, skip the
        // report.
        if(userId<=0) return
        repository.run {
            submitStudyHistory(userId, courseId, kpointId, courseName, kpointName, lastPlaySeconds, finishFlag, {}, { _, _ -> })
        }
    }

    fun fetchVideoUrl(courseId: Long, kpointId: Long){
        with(uiState){
            // The tip stays up until the success branch dismisses it; the error branches call
            // showError instead.
            showProcessed("正在获取视频地址，请稍后")
        }
        val userId = ARouter.getInstance().navigation(IUserService::class.java).getUser()?.id ?: 0L
        repository.checkKpoint(kpointId, userId, courseId, {
            if(it.returnCode == "200"){
                uiState.dismissTips()
                videoUrlLiveData.setValue(it.returnData)
            }else{
                uiState.showError(it.returnCode, it.returnDesc)
            }
        }, { code, message ->
            uiState.showError(code, message)
        })
    }

    fun fetchCourseDetail(courseId: Long){
        val userId = ARouter.getInstance().navigation(IUserService::class.java).getUser()?.id ?: 0L
        repository.loadCourseDetail(courseId, userId, {
            if(it.returnCode == "200"){
                // Dismisses any tip still showing, such as one left by fetchVideoUrl.
                uiState.dismissTips()
                courseDetailLiveData.setValue(it.returnData)
            }else{
                uiState.showError(it.returnCode, it.returnDesc)
            }
        }, { code, message ->
            uiState.showError(code, message)
        })
    }
}
