/*
 * Shows a course's header details and its body content for a CourseDetailEntity passed in through
 * the fragment arguments. newInstance stores the entity under the "data" key, onCreate reads it
 * back, and onViewCreated binds views only when it was found. Binding fills the name and validity
 * text and embeds a WebFragment that receives the course's context text. It also sets a state
 * label that opens the activation route when tapped on a course whose isOpen is not "Y".
 */
package app.course.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.web.ui.WebFragment
import cn.torlaro.module_arch.architecture.mvvm.BaseFragmentMVVM
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.health_consultant.course.R
import com.zallerel.health_consultant.course.entity.CourseDetailEntity
import kotlinx.android.synthetic.main.course_frag_detail_desc.*

class CourseDescriptionFragment : BaseFragmentMVVM() {

    // Null until onCreate, and stays null if the arguments hold no parcelable under "data", in
    // which case onViewCreated leaves the layout unbound.
    private var courseDetail: CourseDetailEntity? = null

    private var contentFragment : WebFragment? = null

    companion object {
        fun newInstance(courseEntity: CourseDetailEntity):CourseDescriptionFragment{
            return CourseDescriptionFragment().apply {
                arguments = bundleOf(
                    "data" to courseEntity
                )
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseDetail = arguments?.getParcelable("data")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.course_frag_detail_desc,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (null == courseDetail) return

        bindCourseInfo()

        showContentFragment()

        // isOpen is compared with the string "Y", so any other value, including null, gets the
        // second label.
        if(courseDetail?.isOpen == "Y"){
            viewTvCourseState.text = "已激活"
        }else {
            viewTvCourseState.text = "未激活"
        }

        // Free courses hide the label, but the click listener below is still attached.
        if(courseDetail?.isFree == "Y") {
            viewTvCourseState.visibility = View.GONE
        }
        // The listener reads isOpen at tap time, so an already open course does nothing when
        // tapped.
        viewTvCourseState.setOnClickListener {
            if(courseDetail?.isOpen != "Y") {
                ARouter.getInstance().build("/home/activation").navigation()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindCourseInfo(){
        viewTvCourseName.text = courseDetail?.name
        // 已激活时显示过期时间，否则按失效类型显示有效期
        if(courseDetail?.isOpen == "Y"){
            viewTvTimeRange.text = "${courseDetail?.deadlineTimeCharAll}过期"
        } else {
            val course = courseDetail ?:return
            // losetype 0 shows the absolute expiry text as it is; any other value shows loseTime
            // as a day count, so a loseTime of 30 gives "30天".
            if(course.losetype == 0) {
                viewTvTimeRange.text = course.loseAbsTimeCharAll
            } else {
                viewTvTimeRange.text = "${course.loseTime}天"
            }
        }
    }

    private fun showContentFragment(){
        contentFragment = WebFragment()
        childFragmentManager.beginTransaction().apply {
            replace(R.id.viewContent,contentFragment!!)
            show(contentFragment!!)
            commit()
        }
        // A null context is passed to the WebFragment as an empty string.
        contentFragment?.arguments = bundleOf(
            "data" to (courseDetail?.context ?: "")
        )
    }

}
