/*
 * Loads the current user's classes and exposes the list and any error text as two separate
 * LiveData values for the screen to observe.
 */
package app.course.viewmodel

import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel

import com.zallerel.health_consultant.course.entity.ClassesDetailEntity
import com.zallerel.module_public.module_service.IUserService

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.launcher.ARouter
import app.course.data.CourseRepository

class ClassesListViewModel : BaseViewModel(){

    private val repository by lazy {
        setRepository(CourseRepository())
    }

    private val classesLiveData = MutableLiveData<List<ClassesDetailEntity>?>()

    //动态查询错误信息
    private val errorLiveData = MutableLiveData<String?>()

    fun getClassesLiveData() = classesLiveData

    fun getErrorLiveData() = errorLiveData

    fun loadUserClasses(){
        // When no user is available the run block is skipped, so neither LiveData changes and no
        // error is reported.
        ARouter.getInstance().navigation(IUserService::class.java).getUser()?.run {
            repository.loadUserClasses(this.id, {
                // A code other than "200" posts the server's description, while a transport
                // failure posts its message and drops the code.
                if(it.returnCode == "200"){
                    classesLiveData.setValue(it.returnData)
                }else{
                    errorLiveData.setValue(it.returnDesc)
                }
            }, { _, message ->
                errorLiveData.setValue(message)
            })
        }
    }
}
