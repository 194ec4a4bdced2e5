/*
 * Tests the web screens. WebActivity is opened through the ARouter route /main/web with a url or a
 * data extra. Its WebView wraps a systemWebView, whose Robolectric shadow records loads and holds
 * the clients, so the tests call those clients by hand. The agreement dialog in SplashActivity
 * hosts a WebFragment tagged web, which a refresh replaces.
 */
package com.zallerel.health_consultant

import android.view.View
import android.widget.ProgressBar
import android.webkit.SslErrorHandler
import app.agreement.AgreementDialog
import app.web.ui.WebFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.smtt.sdk.WebView
import com.zallerel.health_consultant.ui.splash.SplashActivity
import com.zallerel.health_consultant.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

class WebTest : AppTest() {

    private fun openWeb(key: String, value: String): WebActivity {
        // navigation() is given no context here; launchNext then picks up the started activity.
        ARouter.getInstance().build("/main/web").withString(key, value).navigation()
        return launchNext()
    }

    /**
     * The shadow is of the inner systemWebView, where loads and clients are recorded.
     */
    private fun WebView.shadow() = shadowOf(systemWebView)

    @Test
    fun webPageLoadsItsAddressAndShowsItsTitle() {
        val web = openWeb("url", server.baseUrl + "Agreement.html")
        val view = web.findViewById<WebView>(R.id.webView)
        assertEquals(server.baseUrl + "Agreement.html", view.shadow().lastLoadedUrl)
        // The chrome client is called directly in place of the page events an engine would fire.
        view.shadow().webChromeClient.onReceivedTitle(view.systemWebView, "用户协议")
        assertEquals("用户协议", web.supportActionBar!!.title)
        val bar = web.findViewById<ProgressBar>(R.id.viewProgress)
        view.shadow().webChromeClient.onProgressChanged(view.systemWebView, 40)
        // Below 100 the bar shows that value, and at 100 it hides.
        assertEquals(40, bar.progress)
        assertEquals(View.VISIBLE, bar.visibility)
        view.shadow().webChromeClient.onProgressChanged(view.systemWebView, 100)
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun webFragmentWithOnlyDataLoadsThatHtml() {
        val view = openWeb("data", "<p>你好</p>").findViewById<WebView>(R.id.webView)
        // With only data, the HTML goes through loadDataWithBaseURL.
        assertEquals("<p>你好</p>", view.shadow().lastLoadDataWithBaseURL.data)
    }

    @Test
    fun sslErrorAsksAndLinksStayInPlace() {
        val view = openWeb("url", "https://127.0.0.1/").findViewById<WebView>(R.id.webView)
        val client = view.shadow().webViewClient
        val answers = mutableListOf<String>()
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }
        // Each button is tried on a fresh SSL error, and each closes its dialog. Both lead to
        // cancel, so proceed is never called.
        for (button in listOf(android.R.id.button1, android.R.id.button2)) {
            client.onReceivedSslError(view.systemWebView, handler, null)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(button).performClick()
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("cancel", "cancel"), answers)

        // true means the client took the link; lastLoadedUrl stays on the first address, so the
        // page stays in place.
        assertTrue(client.shouldOverrideUrlLoading(view.systemWebView, "https://127.0.0.1/other"))
        assertEquals("https://127.0.0.1/", view.shadow().lastLoadedUrl)
    }

    @Test
    fun agreementShowsThePageReloadsAndAnswersItsListener() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val agreement = splash.supportFragmentManager.findFragmentByTag("agreement") as AgreementDialog
        val page = { agreement.childFragmentManager.findFragmentByTag("web") as WebFragment }
        val first = page()
        val address = first.requireArguments().getString("url")!!
        assertEquals(server.baseUrl + "Agreement.html", first.requireView().findViewById<WebView>(R.id.webView).shadow().lastLoadedUrl)
        // The agreement page is read over HTTP to show the server serves it.
        assertTrue(URL(address).readText().contains("用户协议"))
        // onRefresh puts a new WebFragment in place, and it loads the same address.
        agreement.onRefresh()
        idle()
        assertNotSame(first, page())
        assertEquals(server.baseUrl + "Agreement.html", page().requireView().findViewById<WebView>(R.id.webView).shadow().lastLoadedUrl)

        val answers = mutableListOf<String>()
        agreement.setAgreementListener(object : AgreementDialog.AgreementListener {
            override fun onOk(dialog: AgreementDialog) { answers += "ok" }
            override fun onCancel(dialog: AgreementDialog) { answers += "cancel" }
        })
        agreement.requireView().findViewById<View>(R.id.viewBtnOk).performClick()
        agreement.requireView().findViewById<View>(R.id.viewBtnCancel).performClick()
        // Ok and then cancel each reach the listener once, in that order.
        assertEquals(listOf("ok", "cancel"), answers)
    }
}
