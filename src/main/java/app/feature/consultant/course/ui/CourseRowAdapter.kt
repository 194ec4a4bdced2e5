/*
 * Binds any item type to one shared list row through a mapping to Row, and adds a helper that
 * opens a class page by route.
 */
package app.feature.consultant.course.ui

import cn.torlaro.common_imgload.extend.loadAsImg
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zallerel.health_consultant.course.R
import kotlinx.android.synthetic.main.course_item_me_list.view.*
import java.math.RoundingMode

/**
 * 班级、课程列表：图、名称、副标题和学习进度（已学课时 / 全部课时，四舍五入）
 */
class CourseRowAdapter<T>(private val row: (T) -> Row) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.course_item_me_list, null) {

    class Row(val logo: String?, val name: String, val title: String, val study: Int, val all: Int)

    override fun convert(helper: BaseViewHolder, item: T) {
        val row = row(item)
        helper.itemView.apply {
            // Rounds study/all half-up to a whole percent, e.g. 1 of 3 gives 33 and 2 of 3 gives
            // 67. Zero study skips the division, but a positive study needs a positive all, since
            // dividing by zero gives Infinity, which toBigDecimal rejects.
            viewCourseProgress.progress = if (row.study > 0) ((row.study.toFloat() / row.all) * 100).toBigDecimal().setScale(0, RoundingMode.HALF_UP).intValueExact() else 0
            // Reads the bar back instead of the computed value, so the label shows the bar's
            // clamped progress.
            viewTvCourseProgress.text = "${viewCourseProgress.progress}%"
            viewTvCourseName.text = row.name
            viewTvSubTitle.text = row.title
            viewImgCourse.loadAsImg(row.logo ?: "", R.drawable.image_placeholder_default)
        }
    }
}

/** 打开班级详情 */
fun openClasses(classesId: Long) {
    ARouter.getInstance().build("/course/index").withLong("classesId", classesId).navigation()
}
