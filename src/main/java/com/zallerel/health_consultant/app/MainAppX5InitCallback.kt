/*
 * Receives the X5 kernel initialization results, and both hooks take no action.
 */
package com.zallerel.health_consultant.app

import com.tencent.smtt.sdk.QbSdk

class MainAppX5InitCallback : QbSdk.PreInitCallback {
    override fun onCoreInitFinished() {

    }

    override fun onViewInitFinished(isX5Core: Boolean) {

    }
}
