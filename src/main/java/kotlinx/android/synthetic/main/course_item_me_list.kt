/*
 * View getters for a course row's image, name, subtitle, progress bar and progress text. Each one
 * searches the given row view's subtree with findViewById on every read.
 */
package kotlinx.android.synthetic.main.course_item_me_list.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zallerel.health_consultant.R

val View.viewImgCourse: ImageView get() = findViewById(R.id.viewImgCourse)
val View.viewTvCourseName: TextView get() = findViewById(R.id.viewTvCourseName)
val View.viewTvSubTitle: TextView get() = findViewById(R.id.viewTvSubTitle)
val View.viewCourseProgress: ProgressBar get() = findViewById(R.id.viewCourseProgress)
val View.viewTvCourseProgress: TextView get() = findViewById(R.id.viewTvCourseProgress)
