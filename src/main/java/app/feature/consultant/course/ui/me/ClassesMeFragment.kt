/*
 * Lists the user's classes with their study progress, as the tab CourseIndexContentFragment adds
 * through the /classes/me route. ClassesListViewModel supplies the list and the error text. Each
 * list emission replaces the rows, and each error is toasted while the rows stay as they were.
 */
package app.feature.consultant.course.ui.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.viewmodel.ClassesListViewModel
import app.feature.consultant.course.ui.CourseRowAdapter
import app.feature.consultant.course.ui.openClasses
import cn.torlaro.module_arch.architecture.mvvm.BaseFragmentMVVM
import cn.torlaro.module_arch.extend.toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallerel.health_consultant.course.R
import com.zallerel.health_consultant.course.entity.ClassesDetailEntity
import com.zallerel.module_public.widget.ListStateView

/**
 * 我的班级：已激活的班级及学习进度
 */
@Route(path = "/classes/me")
class ClassesMeFragment : BaseFragmentMVVM() {

    private val viewModel by lazy { setViewModel(ClassesListViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.course_frag_me_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CourseRowAdapter<ClassesDetailEntity> {
            CourseRowAdapter.Row(it.smallLogo, it.classesName, it.classesTitle, it.studyKpoint, it.allKpoint)
        }
        // The empty text is fixed at 暂无班级 because failures are reported by toast, not through this
        // view.
        adapter.setEmptyView(ListStateView(view.context).apply { showEmptyState("暂无班级") })
        adapter.setOnItemClickListener { a, _, position -> openClasses((a.getItem(position) as ClassesDetailEntity).id) }
        view.findViewById<RecyclerView>(R.id.viewListCourse).let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        viewModel.getClassesLiveData().observe(viewLifecycleOwner, Observer { adapter.setNewData(it) })
        // A null error message is toasted as an empty string.
        viewModel.getErrorLiveData().observe(viewLifecycleOwner, Observer { view.context.toast(it ?: "") })
        // Loads once per view creation; the tab page later only hides and shows this fragment,
        // which does not recreate its view.
        viewModel.loadUserClasses()
    }
}
