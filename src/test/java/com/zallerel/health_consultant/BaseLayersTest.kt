/*
 * Checks the base layers on their own. It covers how ObserverResult turns a value or each kind of
 * error into its two callbacks, and how a view model's uiState drives one SweetAlertDialog and a
 * toast on its screen. It also checks that UserServiceProvider's saved user outlives an instance
 * until logout.
 */
package com.zallerel.health_consultant

import cn.torlaro.SweetAlertDialog.SweetAlertDialog
import cn.torlaro.module_arch.architecture.mvvm.BaseActivityMVVM
import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel
import cn.torlaro.module_network.ObserverResult
import com.zallerel.module_public.entity.User
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

class BaseLayersTest : AppTest() {

    @Test
    fun observerResultHandsOnValuesAndEachKindOfFailure() {
        val results = mutableListOf<String>()
        val disposables = CompositeDisposable()
        // This is a factory, so each subscription gets a new ObserverResult that shares the same
        // results list and CompositeDisposable.
        val observer = { ObserverResult<String>({ results += "ok $it" }, { code, msg -> results += "$code $msg" }, disposables) }
        Observable.just("a").subscribe(observer())
        assertEquals(1, disposables.size())
        Observable.error<String>(HttpException(Response.error<String>(404, "".toResponseBody()))).subscribe(observer())
        Observable.error<String>(IOException()).subscribe(observer())
        Observable.error<String>(IllegalStateException("坏数据")).subscribe(observer())
        // Error mapping: HttpException keeps its status 404 with "服务器异常（404）", IOException becomes
        // -1 with the network message, and IllegalStateException becomes -2 with its own message.
        assertEquals(listOf("ok a", "404 服务器异常（404）", "-1 网络连接失败，请检查网络", "-2 坏数据"), results)
    }

    /**
     * A bare screen and view model, used only to reach a uiState bound to a real activity.
     */
    class Screen : BaseActivityMVVM() {
        val viewModel by lazy { setViewModel(ScreenViewModel::class.java) }
    }

    class ScreenViewModel : BaseViewModel()

    @Test
    fun uiStateEventsReachTheScreen() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val state = screen.viewModel.uiState
        state.showProcessed("加载中")
        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
        assertEquals(SweetAlertDialog.PROGRESS_TYPE to "加载中", dialog.getAlertType() to dialog.contentText)
        /**
         * showProcessed, showError and showSuccess reuse one dialog and change its type, so the
         * same object is checked throughout. dismissTips hides the dialog, and showSuccess shows
         * it again.
         */
        state.showError("500", "出错了")
        assertEquals(SweetAlertDialog.ERROR_TYPE to "出错了", dialog.getAlertType() to dialog.contentText)
        state.dismissTips()
        assertFalse(dialog.isShowing)
        state.showSuccess("成功")
        assertTrue(dialog.isShowing)
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlertType())
        state.showToast("提示")
        idle()
        assertEquals("提示", toastText())
    }

    @Test
    fun userServiceKeepsTheUserAcrossRestartsUntilLogout() {
        val service = user.provider.UserServiceProvider().apply { init(app) }
        service.saveUser(User(7, "t", nickName = "张三"))
        val restarted = user.provider.UserServiceProvider().apply { init(app) }
        assertEquals("张三", restarted.user!!.nickName)
        restarted.logout()
        // Logout on the second instance also clears the user for the first, since getUser reads
        // the preferences each time.
        assertNull(service.user)
    }
}
