/*
 * Shows one class's courses in pages. refreshCourses loads the first page and the adapter's
 * load-more hook asks loadMoreCourses for the next, both with "N" and the class id from the
 * arguments. Each course LiveData result either replaces the rows or appends them, and an end flag
 * stops further loading. Tapping a row opens /course/detail with the course id.
 */
package com.zallerel.health_consultant.course.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.viewmodel.CourseViewModel
import app.feature.consultant.course.ui.CourseRowAdapter
import cn.torlaro.module_arch.architecture.mvvm.BaseFragmentMVVM
import cn.torlaro.module_arch.extend.toast
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.health_consultant.course.R
import com.zallerel.health_consultant.course.entity.CourseEntity
import com.zallerel.module_public.widget.ListStateView

/**
 * 班级的课程，分页加载
 */
class CourseFragment : BaseFragmentMVVM() {

    private val viewModel by lazy { setViewModel(CourseViewModel::class.java) }

    /**
     * Read from the arguments each time; the fragment must be created through newInstance, or
     * requireArguments throws.
     */
    private val classesId get() = requireArguments().getLong("classesId")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.course_frag_me_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.viewListCourse)
        // The progress total here is lessionNum, not allKpoint as in the class lists.
        val adapter = CourseRowAdapter<CourseEntity> { CourseRowAdapter.Row(it.smallLogo, it.name, it.title, it.studyKpoint, it.lessionNum) }
        adapter.setEmptyView(ListStateView(view.context).apply { showEmptyState("暂无课程") })
        adapter.setOnItemClickListener { a, _, position ->
            ARouter.getInstance().build("/course/detail").withLong("courseId", (a.getItem(position) as CourseEntity).id).navigation()
        }
        adapter.setOnLoadMoreListener({ viewModel.loadMoreCourses("N", classesId) }, list)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        viewModel.getCourseLiveData().observe(viewLifecycleOwner, Observer {
            if (it.isLoadMore) {
                adapter.addData(it.data)
                adapter.loadMoreComplete()
            } else {
                adapter.setNewData(it.data)
            }
            // Checked after both branches, so even a short first page can end paging.
            if (it.isLoadEnd) adapter.loadMoreEnd()
        })
        viewModel.getErrorEvent().observe(viewLifecycleOwner, Observer {
            // A failed next page puts the adapter into its load-more failure state; a failed
            // refresh is toasted and the current rows stay.
            if (it.isLoadMore) adapter.loadMoreFail() else view.context.toast(it.message ?: "")
        })
        viewModel.refreshCourses("N", classesId)
    }

    companion object {
        fun newInstance(classesId: Long) = CourseFragment().apply { arguments = bundleOf("classesId" to classesId) }
    }
}
