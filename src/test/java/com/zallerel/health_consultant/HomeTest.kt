/*
 * Exercises the home tab and the activation flow reached from it, against the shared test server.
 * homeTab starts the app and picks out the HomeFragment. activation logs in first, opens
 * ActivationAct from the tab, and returns both, so a test can look at the home tab again after
 * activating. sweet reads the newest dialog as a SweetAlertDialog, the dialog in which activation
 * results appear. The last test observes ActivationViewModel's LiveData directly, without screens.
 */
package com.zallerel.health_consultant

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.torlaro.SweetAlertDialog.SweetAlertDialog
import com.zallerel.health_consultant.home.ui.activation.ActivationAct
import e.j.a.b.viewmodel.ActivationViewModel
import com.zallerel.health_consultant.course.ui.list.ClassesDescAct
import home.ui.HomeFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class HomeTest : AppTest() {

    /**
     * first throws if none of the main activity's fragments is a HomeFragment.
     */
    private fun homeTab() = startApp().supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment

    private fun HomeFragment.text(id: Int) = requireView().findViewById<TextView>(id)

    /**
     * sweet is a getter, so each read fetches the dialog that is newest at that moment; the cast
     * fails if that dialog is of another kind.
     */
    private val sweet get() = ShadowDialog.getLatestDialog() as SweetAlertDialog

    /** Logs in and opens the activation screen from the home tab. */
    private fun activation(): Pair<HomeFragment, ActivationAct> {
        login()
        val home = homeTab()
        home.text(R.id.viewActivation).performClick()
        // The type for launchNext is inferred as ActivationAct from the declared return type.
        return home to launchNext()
    }

    private fun ActivationAct.submit(code: String) {
        type(R.id.viewEditCode, code)
        click(R.id.viewBtnCommit)
    }

    @Test
    fun homeTabListsTheClassesAndTheLastCourseStudied() {
        // The first half runs with no login: three classes show and there is no last-study line.
        var home = homeTab()
        val classes = home.requireView().findViewById<LinearLayout>(R.id.viewClasses)
        waitFor { classes.childCount == 3 }
        // Each class row is one TextView, with the name and the intro joined by a newline.
        assertEquals("健康管理师基础班\n零基础入门，系统学习健康管理", (classes.getChildAt(0) as TextView).text)
        assertEquals(View.GONE, home.text(R.id.viewLastStudy).visibility)

        login()
        // The study record for user 1 is posted straight to the server with OkHttp, outside the
        // app, so the next home tab has a lesson to show. close() releases the response.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "app/userStudyHistorySubmit")
            .post("""{"userId":1,"courseId":1,"kpointId":111,"lastPlaySeconds":30}""".toRequestBody()).build()).execute().close()
        // The app starts again so that the home tab loads after the record exists.
        home = homeTab()
        waitFor { home.text(R.id.viewLastStudy).visibility == View.VISIBLE }
        assertEquals("最近学习：健康管理概论\n第1节 健康管理概论", home.text(R.id.viewLastStudy).text)
        home.text(R.id.viewLastStudy).performClick()
        // Tapping the last-study line starts a screen with courseId 1, the course posted above.
        assertEquals(1L, nextStarted().getLongExtra("courseId", 0))
        val list = home.requireView().findViewById<LinearLayout>(R.id.viewClasses)
        waitFor { list.childCount == 3 }
        list.getChildAt(1).performClick()
        // The row at index 1 opens its class page with classesId 2.
        assertEquals(2L, nextStarted().getLongExtra("classesId", 0))
    }

    @Test
    fun validCardShowsTheProductAndActivatesIt() {
        val (home, screen) = activation()
        // CARD-CLASS-1 is a valid code, and its product dialog appears under the tag
        // productDialog.
        screen.submit("CARD-CLASS-1")
        // This is a lambda, so each call looks the dialog up again instead of keeping the null it
        // got before the dialog appeared.
        val product = { screen.supportFragmentManager.findFragmentByTag("productDialog") as DialogFragment? }
        waitFor { product() != null }
        val view = product()!!.requireView()
        assertEquals("班级：健康管理师基础班 有效期：365天",
            view.findViewById<TextView>(R.id.viewName).text.toString() + " " + view.findViewById<TextView>(R.id.viewValidity).text)
        view.findViewById<View>(R.id.viewBtnConfirm).performClick()
        // Confirming activates the product. A SUCCESS_TYPE dialog reports it, and its positive
        // button finishes the activation screen.
        waitFor { sweet.getAlertType() == SweetAlertDialog.SUCCESS_TYPE }
        sweet.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(screen.isFinishing)

        home.requireView().findViewById<LinearLayout>(R.id.viewClasses).getChildAt(0).performClick()
        val page = launchNext<ClassesDescAct>()
        // The first class, now activated, opens with linearLayout hidden once its page has loaded.
        waitFor { page.findViewById<View>(R.id.linearLayout).visibility == View.GONE }
    }

    @Test
    fun unknownAndUsedCodesShowTheirMessages() {
        val screen = activation().second
        screen.submit("CARD-NONE")
        waitFor { sweet.getAlertType() == SweetAlertDialog.ERROR_TYPE }
        // An unknown code gives an error dialog with 激活码不存在 and also a toast.
        assertEquals("激活码不存在 激活产品查询失败", sweet.contentText + " " + toastText())
        screen.submit("CARD-USED-1")
        // The wait is on the text, because the dialog before is already of error type and waiting
        // on the type would pass at once.
        waitFor { sweet.contentText == "激活码已被使用" }
    }

    @Test
    fun noCodeOffersTheDialScreen() {
        activation().second.click(R.id.viewTvNoActivationCode)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(Intent.ACTION_DIAL, nextStarted().action)
    }

    @Test
    fun activationViewModelReportsFailures() {
        login()
        val model = ActivationViewModel()
        val events = mutableListOf<String>()
        // State events are logged as action and message, and info and success events are tagged,
        // so one list shows the order of all three streams.
        model.getUiState().observeForever { events += "${it.action} ${it.message}" }
        model.activationInfoLiveData.observeForever { events += "info $it" }
        model.successLiveData.observeForever { events += "success" }
        model.verifyActivationCode("CARD-NONE")
        waitFor { events.size == 3 }
        model.activate("CARD-USED-1")
        waitFor { events.size == 5 }
        // Verifying gives three events and activating gives two. Neither ends in a success event,
        // and a failed verify sets the info to null.
        assertEquals(listOf("1 正在查询...", "3 激活码不存在", "info null", "1 正在激活...", "3 激活码已被使用"), events)
    }
}
