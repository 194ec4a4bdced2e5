/*
 * Tests the upgrade screen, fed by a Bugly UpgradeInfo set as Beta.strategy. A local HttpServer
 * serves the package in two halves, and a latch holds back the second half so the test can pause
 * mid-download. It then resumes with a Range request. resetBeta clears the strategy, releases the
 * latch and stops the server after each test, so no request thread stays blocked.
 */
package com.zallerel.health_consultant

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.sun.net.httpserver.HttpServer
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.UpgradeInfo
import com.zallerel.health_consultant.ui.UpgradeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class UpgradeTest : AppTest() {
    /**
     * 3,500,000 bytes show as 3MB in the info text.
     */
    private val size = 3_500_000
    private val rest = CountDownLatch(1)

    /** Serves the package: a first request gets half, then the rest once the test lets it; a range request its part. */
    private val apk = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        createContext("/app.apk") { ex ->
            val from = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
            // A range answers 206 and a full request 200. The declared length is what remains from
            // the start offset.
            ex.sendResponseHeaders(if (from > 0) 206 else 200, (size - from).toLong())
            ex.responseBody.use {
                if (from == 0) {
                    it.write(ByteArray(size / 2))
                    it.flush()
                    // A full request stops after half until the test counts down, so progress is
                    // above 0 but not done while pausing is tested.
                    rest.await(10, TimeUnit.SECONDS)
                }
                // After the hold, a full request sends the other 1,750,000 bytes; a range from
                // 2,000,000 sends 1,500,000.
                it.write(ByteArray(size - maxOf(from, size / 2)))
            }
        }
        start()
    }

    @After
    fun resetBeta() {
        Beta.strategy = null
        // Counting down lets any request still waiting finish before the server stops.
        rest.countDown()
        apk.stop(0)
    }

    private fun upgrade(type: Int, url: String) = UpgradeInfo().apply {
        title = "发现新版本"
        newFeature = "修复已知问题"
        versionName = "2.0.0"
        apkUrl = url
        fileSize = size.toLong()
        publishTime = 1_700_000_000_000L
        upgradeType = type
    }

    @Test
    fun upgradeFoundAtStartShowsAndDownloadsWithPauseAndContinue() {
        Beta.strategy = upgrade(1, "http://127.0.0.1:${apk.address.port}/app.apk")
        startApp()
        // Advancing the main looper by Beta.initDelay runs the delayed upgrade check, which opens
        // UpgradeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Beta.initDelay))
        val screen = launchNext<UpgradeActivity>()
        val text = { id: Int -> screen.findViewById<TextView>(id).text.toString() }
        assertEquals("发现新版本 修复已知问题", text(R.id.viewUpgradeTitle) + " " + text(R.id.viewUpgradeFeature))
        assertEquals("版本：\t2.0.0\n包大小：\t3MB\n更新时间：\t${TimeUtils.millis2String(1_700_000_000_000L)}\n版本类型：\t正式版\n",
            text(R.id.viewUpgradeInfo))
        val start = screen.findViewById<Button>(R.id.viewStart)
        val bar = screen.findViewById<ProgressBar>(R.id.viewProgress)
        // The first tap starts the download and shows 暂停; the second pauses it and shows 继续下载.
        // Once the latch is released, the third tap resumes and ends at 安装 with progress 100.
        start.performClick()
        assertEquals("暂停", start.text)
        waitFor { bar.progress > 0 }
        start.performClick()
        assertEquals("继续下载", start.text)
        rest.countDown()
        start.performClick()
        waitFor { start.text == "安装" }
        assertEquals(100, bar.progress)
    }

    @Test
    fun forcedUpgradeCannotBeClosedAndAFailedDownloadSaysSo() {
        // With upgrade type 2 and a file the server lacks, cancel is hidden, a toast asks for the
        // update, and starting the download fails.
        Beta.strategy = upgrade(2, server.baseUrl + "files/none.apk")
        val screen = Robolectric.buildActivity(UpgradeActivity::class.java).setup().get()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.viewCancel).visibility)
        screen.onBackPressed()
        screen.finish()
        // Neither back nor finish ends this screen.
        assertFalse(screen.isFinishing)
        idle()
        assertEquals("请更新到新版本", toastText())
        screen.findViewById<View>(R.id.viewStart).performClick()
        waitFor { toastText() == "下载失败，请重试" }
    }
}
