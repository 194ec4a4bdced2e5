package com.zallerel.health_consultant

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.agreement.AgreementDialog
import cn.torlaro.SweetAlertDialog.SweetAlertDialog
import cn.torlaro.module_network.HttpClient
import com.zallerel.module_account.ui.login.LoginActivity
import com.zallerel.module_public.module_service.IUserService
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.health_consultant.ui.guide.GuideAct
import com.zallerel.health_consultant.ui.main.MainActivity
import com.zallerel.health_consultant.ui.splash.SplashActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/**
 * Base of the app's tests: the stand-in server (one per run, reset before each test, the server
 * setting pointed at it), the start as Android follows it, and waits for what arrives from other
 * threads (ARouter's interceptor thread, OkHttp).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetServer() = server.reset()

    /** ARouter keeps its routes and context in statics: drop them so the next app initialises it again. */
    @After
    fun resetRouter() {
        listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter")).forEach {
            it.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** The latest toast's text, shown by Toast.makeText or by utilcode's ToastUtils (a custom view). */
    fun toastText(): String? = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun nextStarted(): Intent {
        var intent: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** Starts the activity that the next started intent names, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> launchNext(): A = nextStarted().let {
        Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<A>, it).setup().get()
    }

    val userService: IUserService get() = ARouter.getInstance().navigation(IUserService::class.java)

    /** Types into the view of the given id. */
    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Logs in through LoginActivity, as a user would. */
    fun login(mobile: String = "13800000001", password: String = "123456"): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.viewEditMobile, mobile)
        login.type(R.id.viewEditPassword, password)
        login.click(R.id.viewBtnLogin)
        waitFor { login.isFinishing || (ShadowDialog.getLatestDialog() as? SweetAlertDialog)?.getAlertType() == SweetAlertDialog.ERROR_TYPE }
        return login
    }

    /** Follows the start from the launcher, through the agreement and the guide when they show. */
    fun startApp(report: (String) -> Unit = {}): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val agreement = splash.supportFragmentManager.findFragmentByTag("agreement") as AgreementDialog?
        report("SplashActivity" + if (agreement != null) " + AgreementDialog" else "")
        agreement?.requireView()?.findViewById<View>(R.id.viewBtnOk)?.performClick()
        var next = launchNext<Activity>()
        if (next is GuideAct) {
            report("GuideAct")
            next.findViewById<ViewPager>(R.id.viewGuidePager).currentItem = 2
            next.findViewById<View>(R.id.viewBtnEnter).performClick()
            next = launchNext()
        }
        report(next.javaClass.simpleName)
        return next as MainActivity
    }

    companion object {
        val server: StubServer by lazy {
            StubServer().start().also { System.setProperty(HttpClient.SERVER_SETTING, it.baseUrl) }
        }
    }
}
