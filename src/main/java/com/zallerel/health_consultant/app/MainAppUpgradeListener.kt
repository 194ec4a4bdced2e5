/*
 * Handles Bugly upgrade results by opening UpgradeActivity whenever upgrade info is present. It
 * ignores ret, isManual and isSilence, and a null info is dropped.
 */
package com.zallerel.health_consultant.app

import android.content.Intent
import com.zallerel.health_consultant.ui.UpgradeActivity
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.UpgradeInfo
import com.tencent.bugly.beta.upgrade.UpgradeListener

object MainAppUpgradeListener : UpgradeListener {
    override fun onUpgrade(ret: Int, info: UpgradeInfo?, isManual: Boolean, isSilence: Boolean) {
        if (info != null) {
            val intent = Intent()
            intent.setClass(Bugly.applicationContext, UpgradeActivity::class.java)
            // The activity is started from an application context rather than an activity, so it
            // needs a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MainApp.instance?.startActivity(intent)

        }
    }
}
