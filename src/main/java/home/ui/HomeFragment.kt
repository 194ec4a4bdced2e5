/*
 * Shows the home screen: an activation entry, a last-studied entry and a list of class rows, all
 * filled from HomeViewModel's LiveData. The observers are bound to viewLifecycleOwner, so they
 * stop with the view. onResume calls load() every time, so coming back from login, activation or a
 * course refreshes both parts.
 */
package home.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.torlaro.module_arch.architecture.mvvm.BaseFragmentMVVM
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.health_consultant.home.R
import e.j.a.b.viewmodel.HomeViewModel

/**
 * 首页：激活入口、最近学习的课程、班级列表
 */
@Route(path = "/home/index")
class HomeFragment : BaseFragmentMVVM() {

    private val viewModel by lazy { setViewModel(HomeViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.home_frag_index, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.viewActivation).setOnClickListener {
            ARouter.getInstance().build("/home/activation").navigation()
        }
        val lastStudy = view.findViewById<TextView>(R.id.viewLastStudy)
        // A null course hides the entry and any other value shows it. The click listener is set
        // again on each update, so it opens the course detail for the latest course's courseId.
        viewModel.lastStudyLiveData.observe(viewLifecycleOwner, Observer { course ->
            lastStudy.visibility = if (course == null) View.GONE else View.VISIBLE
            course ?: return@Observer
            lastStudy.text = "最近学习：${course.courseName}\n${course.kpointName}"
            lastStudy.setOnClickListener {
                ARouter.getInstance().build("/course/detail").withLong("courseId", course.courseId).navigation()
            }
        })
        val classes = view.findViewById<LinearLayout>(R.id.viewClasses)
        viewModel.classesLiveData.observe(viewLifecycleOwner, Observer { list ->
            classes.removeAllViews()
            list.forEach { item ->
                val row = layoutInflater.inflate(R.layout.home_item_classes, classes, false) as TextView
                row.text = "${item.classesName}\n${item.classesTitle}"
                row.setOnClickListener {
                    ARouter.getInstance().build("/course/index").withLong("classesId", item.id).navigation()
                }
                classes.addView(row)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.load()
    }
}
