/*
 * Covers app start: the first run shows the agreement and the guide before the main screen, and
 * later runs go from splash to main. It also checks that refusing the agreement closes the splash,
 * and that the system font scale leaves text size unchanged.
 */
package com.zallerel.health_consultant

import android.util.TypedValue
import android.view.View
import app.agreement.AgreementDialog
import com.flyco.tablayout.CommonTabLayout
import com.zallerel.health_consultant.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

class StartTest : AppTest() {
    @Test
    fun firstRunShowsAgreementAndGuideThenLaterRunsGoStraightToMain() {
        val screens = mutableListOf<String>()
        // The callback records each screen reached, with a dialog shown on it joined by " + ".
        val tabs = startApp { screens += it }.findViewById<CommonTabLayout>(R.id.viewTabLayout)
        assertEquals(listOf("SplashActivity + AgreementDialog", "GuideAct", "MainActivity"), screens)
        assertEquals("首页 课程 我的", (0 until tabs.tabCount).joinToString(" ") { tabs.getTitleView(it).text })
        screens.clear()
        // A second start in the same test finds the first-run choices stored, so the agreement and
        // the guide are skipped.
        startApp { screens += it }
        assertEquals(listOf("SplashActivity", "MainActivity"), screens)
    }

    @Test
    fun refusingTheAgreementClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val agreement = splash.supportFragmentManager.findFragmentByTag("agreement") as AgreementDialog
        agreement.requireView().findViewById<View>(R.id.viewBtnCancel).performClick()
        assertTrue(splash.isFinishing)
    }

    @Test
    @Config(fontScale = 1.5f)
    fun appTextKeepsItsSizeWhateverTheSystemFontSize() {
        val metrics = app.resources.displayMetrics
        // At font scale 1.5, 10sp would be 1.5 times 10dp, so the equality shows the scale is held
        // at 1.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, metrics), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, metrics))
    }
}
