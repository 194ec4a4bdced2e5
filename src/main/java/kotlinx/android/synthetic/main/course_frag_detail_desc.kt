/*
 * Fragment getters for the course name, time range and course state TextViews, each looked up
 * through findView in the fragment's current view on every read.
 */
package kotlinx.android.synthetic.main.course_frag_detail_desc

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zallerel.health_consultant.R
import kotlinx.android.synthetic.findView

val Fragment.viewTvCourseName: TextView get() = findView(R.id.viewTvCourseName)
val Fragment.viewTvTimeRange: TextView get() = findView(R.id.viewTvTimeRange)
val Fragment.viewTvCourseState: TextView get() = findView(R.id.viewTvCourseState)
