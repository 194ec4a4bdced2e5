/*
 * Lets an activity read the course detail screen's app bar, title toolbar, VideoPlayer, tab layout
 * and ViewPager by id. Each getter calls findViewById on every access, so nothing is cached.
 */
package kotlinx.android.synthetic.main.course_act_detail

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.zallerel.health_consultant.R
import com.zallerel.health_consultant.course.view.VideoPlayer

val Activity.viewAppBarLayout: AppBarLayout get() = findViewById(R.id.viewAppBarLayout)
val Activity.viewLayoutTitle: Toolbar get() = findViewById(R.id.viewLayoutTitle)
val Activity.viewPlayer: VideoPlayer get() = findViewById(R.id.viewPlayer)
val Activity.viewCommonTabLayout: CommonTabLayout get() = findViewById(R.id.viewCommonTabLayout)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
