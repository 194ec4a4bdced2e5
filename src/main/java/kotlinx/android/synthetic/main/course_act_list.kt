/*
 * Activity getters for the course list screen's two activation buttons, its SegmentTabLayout and a
 * layout view, each found with findViewById on every read.
 */
package kotlinx.android.synthetic.main.course_act_list

import android.app.Activity
import android.view.View
import com.flyco.tablayout.SegmentTabLayout
import com.zallerel.health_consultant.R

val Activity.viewBtnGetActivationCode: View get() = findViewById(R.id.viewBtnGetActivationCode)
val Activity.viewBtnToActivation: View get() = findViewById(R.id.viewBtnToActivation)
val Activity.viewTabLayout: SegmentTabLayout get() = findViewById(R.id.viewTabLayout)
val Activity.linearLayout: View get() = findViewById(R.id.linearLayout)
