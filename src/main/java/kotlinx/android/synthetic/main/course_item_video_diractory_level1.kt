/*
 * View getters for a first-level directory row's title and count TextViews, found under that row
 * on each read.
 */
package kotlinx.android.synthetic.main.course_item_video_diractory_level1.view

import android.view.View
import android.widget.TextView
import com.zallerel.health_consultant.R

val View.viewLeve1Title: TextView get() = findViewById(R.id.viewLeve1Title)
val View.viewLevel1Count: TextView get() = findViewById(R.id.viewLevel1Count)
