/*
 * View getters for a second-level directory row's title and state TextViews, found under that row
 * on each read.
 */
package kotlinx.android.synthetic.main.course_item_video_diractory_level2.view

import android.view.View
import android.widget.TextView
import com.zallerel.health_consultant.R

val View.viewLevel2Title: TextView get() = findViewById(R.id.viewLevel2Title)
val View.viewLevel2State: TextView get() = findViewById(R.id.viewLevel2State)
