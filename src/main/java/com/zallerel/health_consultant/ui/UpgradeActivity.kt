/*
 * Shows the upgrade offered by Tencent Bugly's Beta module as a dialog-style activity and runs its
 * download. onCreate fills the texts, banner and progress from Beta's upgrade info and strategy
 * task, then registers a download listener. The start button and the listener callbacks both pass
 * a DownloadTask to updateBtn to relabel the button. When upgradeType is 2, the cancel button is
 * hidden and finish and back refuse to close.
 */
package com.zallerel.health_consultant.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window
import cn.torlaro.common_imgload.extend.loadAsImg
import cn.torlaro.module_arch.extend.toast
import com.zallerel.health_consultant.R
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.download.DownloadListener
import com.tencent.bugly.beta.download.DownloadTask
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.TimeUtils
import kotlinx.android.synthetic.main.upgrade_dialog.*
import java.math.BigDecimal
import java.math.RoundingMode

class UpgradeActivity : Activity() {
    override fun finish() {
        // 强制升级时不允许关闭
        Beta.getUpgradeInfo()?.run {
            // When no upgrade info exists, the activity closes normally.
            if (upgradeType == 2) {
                toast(getString(R.string.please_update_new_version))
                return
            }
        }
        super.finish()
    }

    override fun onBackPressed() {
        // 强制升级时不允许关闭
        Beta.getUpgradeInfo()?.run {
            if (upgradeType == 2) {
                toast(getString(R.string.please_update_new_version))
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.upgrade_dialog)
        /** 普通状态下：
        - 关闭弹窗后，若下载任务没有开始，应保持该弹窗再次被触发的机制；
        - 关闭弹窗后，若下载任务已经开始，则不再保留弹窗再次被触发的机制，但如果您通过按钮控制关闭弹窗，请确保给用户提示下载在后台进行的逻辑
         */
        updateBtn(Beta.getStrategyTask())
        // Progress is a percentage, so the bar runs from 0 to 100.
        viewProgress.max = 100
        val upgradeInfo = Beta.getUpgradeInfo()
        // Integer division gives whole kilobytes, so anything under 1024 bytes counts as 0.
        val saveLength = Beta.getStrategyTask().savedLength / 1024
        val totalLength = Beta.getUpgradeInfo().fileSize / 1024
        // Rounded half up to a whole percent: 500 KB of 2000 KB gives 25.0, shown as 25. A total
        // under 1 KB shows 0 instead of dividing by zero.
        viewProgress.progress = if (totalLength > 0) BigDecimal(saveLength.toDouble() / totalLength.toDouble() * 100).setScale(0, RoundingMode.HALF_UP).intValueExact() else 0
        viewUpgradeTitle.text = upgradeInfo.title
        // The banner loads only when a URL is given, with icon_upgrade as both the placeholder and
        // the error image.
        if (!upgradeInfo.imageUrl.isNullOrEmpty()) viewUpgradeBanner.loadAsImg(upgradeInfo.imageUrl, R.drawable.icon_upgrade, R.drawable.icon_upgrade)
        viewRoot.background = ContextCompat.getDrawable(this, R.drawable.upgrade_bg)
        viewUpgradeFeature.text = upgradeInfo.newFeature
        // Size is truncated to whole megabytes, so 15,000,000 bytes shows as 14 MB. A publishType
        // of 1 is labelled test and any other value release.
        viewUpgradeInfo.text = "${getString(R.string.new_versionName)}\t${upgradeInfo.versionName}\n" + "${getString(R.string.apk_size)}\t${upgradeInfo.fileSize / 1024 / 1024}MB\n" + "${getString(R.string.release_time)}\t${TimeUtils.millis2String(upgradeInfo.publishTime)}\n" + "${getString(R.string.release_type)}\t${if (upgradeInfo.publishType != 1) getString(R.string.release_version) else getString(R.string.test_version)}\n"
        val isForceUpgrade = upgradeInfo.upgradeType == 2
        // Hiding alone is not relied on: the button is also disabled, made non-clickable and made
        // non-focusable, and the else branch restores all four.
        if (isForceUpgrade) {
            viewCancel.visibility = View.GONE
            viewCancel.isEnabled = false
            viewCancel.isClickable = false
            viewCancel.isFocusable = false
        } else {
            viewCancel.visibility = View.VISIBLE
            viewCancel.isEnabled = true
            viewCancel.isClickable = true
            viewCancel.isFocusable = true
        }
        viewStart.setOnClickListener {
            // The returned task's status picks the cancel label: downloading offers background
            // download and paused offers cancel.
            Beta.startDownload().also {
                updateBtn(it)
                if (it.status == DownloadTask.DOWNLOADING) {
                    viewCancel.text = "后台下载"
                }
                if (it.status == DownloadTask.PAUSED) {
                    viewCancel.text = "取消下载"
                }
            }
        }
        viewCancel.setOnClickListener {
            // The label decides the action: the background label only closes the activity, while
            // any other label cancels the Beta download first.
            if (viewCancel.text == "后台下载") finish() else {
                Beta.cancelDownload()
                finish()
            }
        }

        // The progress here uses the task's own totalLength, not the upgrade info's fileSize.
        Beta.registerDownloadListener(object : DownloadListener {
            override fun onCompleted(task: DownloadTask) {
                updateBtn(task)
                val saveLength = task.savedLength / 1024
                val totalLength = task.totalLength / 1024
                viewProgress.progress = if (totalLength > 0) BigDecimal(saveLength.toDouble() / totalLength.toDouble() * 100).setScale(0, RoundingMode.HALF_UP).intValueExact() else 0
            }

            // A failure only relabels the button and shows a toast, and the bar keeps its last
            // value.
            override fun onFailed(task: DownloadTask, code: Int, extMsg: String) {
                updateBtn(task)
                toast(getString(R.string.download_failed))
            }

            override fun onReceive(task: DownloadTask) {
                updateBtn(task)
                val saveLength = task.savedLength / 1024
                val totalLength = task.totalLength / 1024
                viewProgress.progress = if (totalLength > 0) BigDecimal(saveLength.toDouble() / totalLength.toDouble() * 100).setScale(0, RoundingMode.HALF_UP).intValueExact() else 0
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate, so callbacks stop once the views are gone.
        Beta.unregisterDownloadListener()
    }

    /**
     * Only the downloading and paused states make the progress bar visible, and no branch hides it
     * again. A status not listed leaves the label unchanged.
     */
    fun updateBtn(task: DownloadTask) {
        when (task.status) {
            DownloadTask.INIT -> {
                viewStart.text = getString(R.string.start_download)
            }

            DownloadTask.COMPLETE -> {
                viewStart.text = getString(R.string.install)
            }

            DownloadTask.DOWNLOADING -> {
                viewProgress.visibility = View.VISIBLE
                viewStart.text = getString(R.string.pause)
            }

            DownloadTask.PAUSED -> {
                viewProgress.visibility = View.VISIBLE
                viewStart.text = getString(R.string.Continue_to_download)
            }

            DownloadTask.FAILED -> {
                viewStart.text = getString(R.string.start_download)
            }

            DownloadTask.DELETED -> {
                viewStart.text = getString(R.string.start_download)
            }
        }
    }
}
