package app.course.viewmodel

import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel

import com.zallerel.health_consultant.course.entity.ClassesDetailEntity
import com.zallerel.module_public.module_service.IUserService

import d.m.p

import e.a.a.a.d.a
import app.course.data.CourseRepository

class ClassesListViewModel : BaseViewModel(){

    private val repository by lazy {
        setRepository(CourseRepository())
    }

    private val classesLiveData = p<MutableList<ClassesDetailEntity>?>()

    //动态查询错误信息
    private val errorLiveData = p<String?>()

    fun getClassesLiveData() = classesLiveData

    fun getErrorLiveData() = errorLiveData

    fun loadCourseList(){
        // If there is no user, nothing is requested, and neither LiveData changes, so observers
        // receive nothing.
        a.b().a(IUserService::class.java).getUser()?.run {
            repository.loadUserClasses(this.id, {
                if(it.returnCode == "200"){
                    classesLiveData.b(it.returnData)
                }else{
                    errorLiveData.b(it.returnDesc)
                }
            }, { _, message ->
                errorLiveData.b(message)
            })
        }
    }
}
