/*
 * Activity getters for the upgrade dialog's root, title, banner image, feature and info texts,
 * ProgressBar and its cancel and start buttons. They search the activity's own window with
 * findViewById on each call, so these views must belong to the activity they are called on.
 */
package kotlinx.android.synthetic.main.upgrade_dialog

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zallerel.health_consultant.R

val Activity.viewRoot: View get() = findViewById(R.id.viewRoot)
val Activity.viewUpgradeTitle: TextView get() = findViewById(R.id.viewUpgradeTitle)
val Activity.viewUpgradeBanner: ImageView get() = findViewById(R.id.viewUpgradeBanner)
val Activity.viewUpgradeFeature: TextView get() = findViewById(R.id.viewUpgradeFeature)
val Activity.viewUpgradeInfo: TextView get() = findViewById(R.id.viewUpgradeInfo)
val Activity.viewProgress: ProgressBar get() = findViewById(R.id.viewProgress)
val Activity.viewCancel: Button get() = findViewById(R.id.viewCancel)
val Activity.viewStart: Button get() = findViewById(R.id.viewStart)
