/*
 * Shows a three-tab course page: tab 0 is a list of all classes kept in this fragment, and tabs 1
 * and 2 are child fragments obtained from routes. CourseViewModel's class LiveData fills the list,
 * its failure flag empties it with a failure message, and tapping a row opens the class through
 * openClasses. Switching tabs hides every child fragment, toggles the list, then shows or adds the
 * chosen child.
 */
package app.feature.consultant.course.ui.index

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.viewmodel.CourseViewModel
import app.feature.consultant.course.ui.CourseRowAdapter
import app.feature.consultant.course.ui.openClasses
import cn.torlaro.module_arch.architecture.mvvm.BaseFragmentMVVM
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zallerel.health_consultant.course.R
import com.zallerel.health_consultant.course.entity.ClassesEntity
import com.zallerel.module_public.widget.ListStateView

/**
 * 课程标签页：全部班级、我的班级、我的课程
 */
@Route(path = "/course/index/content")
class CourseIndexContentFragment : BaseFragmentMVVM() {

    private val viewModel by lazy { setViewModel(CourseViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.course_frag_index, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One state view serves both outcomes; its message is set before the data, so an empty
        // result shows 暂无班级 and a failure shows 班级加载失败.
        val stateView = ListStateView(view.context)
        val adapter = CourseRowAdapter<ClassesEntity> {
            CourseRowAdapter.Row(it.smallLogo, it.classesName, it.classesTitle, it.studyKpoint, it.allKpoint)
        }
        adapter.setEmptyView(stateView)
        adapter.setOnItemClickListener { a, _, position -> openClasses((a.getItem(position) as ClassesEntity).id) }
        view.findViewById<RecyclerView>(R.id.viewListClasses).let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        viewModel.getClassesLiveData().observe(viewLifecycleOwner, Observer {
            stateView.showEmptyState("暂无班级")
            adapter.setNewData(it)
        })
        viewModel.getFailureFlag().observe(viewLifecycleOwner, Observer {
            stateView.showEmptyState("班级加载失败")
            adapter.setNewData(null)
        })
        view.findViewById<SegmentTabLayout>(R.id.viewClassesTab).apply {
            // Titles are indexed like PATHS: 0 is the class list, 1 routes to /classes/me
            // (ClassesMeFragment) and 2 routes to /course/me.
            setTabData(arrayOf("全部班级", "我的班级", "我的课程"))
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) = showTab(position)

                // Reselecting does nothing, so tapping the current tab neither reloads nor re-adds
                // anything.
                override fun onTabReselect(position: Int) {
                }
            })
        }
        viewModel.loadClasses()
    }

    // 第一个标签是本页的班级列表，其余两个是按路由取得的页面，首次选中时加入
    private fun showTab(position: Int) {
        requireView().findViewById<View>(R.id.viewListClasses).visibility = if (position == 0) View.VISIBLE else View.GONE
        val transaction = childFragmentManager.beginTransaction()
        // Every existing child is hidden first, so on tab 0 no routed fragment stays over the
        // list.
        childFragmentManager.fragments.forEach { transaction.hide(it) }
        val path = PATHS[position]
        if (path != null) {
            // The route path doubles as the tag, so selecting tab 1 a second time finds the
            // fragment added the first time and only shows it.
            val fragment = childFragmentManager.findFragmentByTag(path)
            if (fragment == null) {
                // navigation() must return a Fragment for this route, or the cast throws.
                transaction.add(R.id.viewClassesContent, ARouter.getInstance().build(path).navigation() as Fragment, path)
            } else {
                transaction.show(fragment)
            }
        }
        transaction.commit()
    }

    companion object {
        private val PATHS = arrayOf(null, "/classes/me", "/course/me")
    }
}
