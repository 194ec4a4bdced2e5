/*
 * View getters for the player layout's speed label and top bar, found under the given view on each
 * read.
 */
package kotlinx.android.synthetic.main.course_video_player.view

import android.view.View
import android.widget.TextView
import com.zallerel.health_consultant.R

val View.viewTvSpeed: TextView get() = findViewById(R.id.viewTvSpeed)
val View.layout_top: View get() = findViewById(R.id.layout_top)
