/*
 * Loads one class's detail for the current user, publishes it through a LiveData and sends
 * failures to the shared uiState.
 */
package app.course.viewmodel

import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel

import com.zallerel.health_consultant.course.entity.ClassesDetailEntity
import com.zallerel.module_public.module_service.IUserService

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.launcher.ARouter
import app.course.data.CourseRepository

class ClassesDetailViewModel : BaseViewModel(){
    private val repository by lazy {
        setRepository(CourseRepository())
    }

    private val classesDetailLiveData = MutableLiveData<ClassesDetailEntity?>()

    fun getClassesDetail() = classesDetailLiveData

    fun loadClassesDetail(classesId: Long){
        // If no user is signed in, the request still goes out with an id of 0.
        val userId = ARouter.getInstance().navigation(IUserService::class.java).getUser()?.id ?: 0L
        repository.loadClassDetail(classesId, userId, {
            // Only return code "200" counts as success; any other code, like a transport failure,
            // reaches uiState.showError with its code and message.
            if(it.returnCode == "200"){
                classesDetailLiveData.setValue(it.returnData)
            }else{
                uiState.showError(it.returnCode, it.returnDesc)
            }
        }, { code, message ->
            uiState.showError(code, message)
        })
    }
}
