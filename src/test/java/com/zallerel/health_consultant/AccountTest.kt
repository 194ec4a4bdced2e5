/*
 * Runs the account flows through the real screens against the test server. It covers sign-up and
 * password reset with a code the server sent, login with a wrong password or an empty field, the
 * route from home's activation entry through login, and LoginInterceptor's decisions. Flows type
 * into views by id and click; waitFor covers network replies and ARouter work that arrive on other
 * threads.
 */
package com.zallerel.health_consultant

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.login.interceptor.LoginInterceptor
import cn.torlaro.SweetAlertDialog.SweetAlertDialog
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.zallerel.health_consultant.home.ui.activation.ActivationAct
import com.zallerel.health_consultant.ui.jump.SchemeFilterAct
import home.ui.HomeFragment
import com.zallerel.module_account.ui.login.LoginActivity
import com.zallerel.module_public.entity.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AccountTest : AppTest() {

    /** From LoginActivity's link, fills the code form with the code the server sent, and brings the mobile back. */
    private fun codeForm(link: Int, mobile: String, type: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // link opens either the register form or the forgot-password form as a new activity, which
        // launchNext then builds.
        login.click(link)
        val form = launchNext<Activity>()
        form.type(R.id.viewEditMobile, mobile)
        form.click(R.id.viewBtnCode)
        // The code exists only once the server has handled the request, so the test polls for it
        // by mobile and type.
        waitFor { server.lastCode(mobile, type) != null }
        form.type(R.id.viewEditCode, server.lastCode(mobile, type)!!)
        form.type(R.id.viewEditPassword, password)
        form.click(R.id.viewBtnSubmit)
        waitFor { form.isFinishing }
        val result = shadowOf(form)
        // Robolectric does not deliver activity results on its own, so the form's result code and
        // intent are handed to login's pending request by hand. Login then fills in the mobile,
        // which is checked next.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, result.resultCode, result.resultIntent)
        assertEquals(mobile, login.findViewById<EditText>(R.id.viewEditMobile).text.toString())
        return login
    }

    @Test
    fun signUpThenLogInAndStayLoggedInAfterRestart() {
        val login = codeForm(R.id.viewTvRegister, "13900000001", "R", "abc123")
        login.type(R.id.viewEditPassword, "abc123")
        login.click(R.id.viewBtnLogin)
        waitFor { login.isFinishing }
        // A new provider over the same preferences plays the restarted app; it must find the
        // mobile and a non-empty token.
        val restarted = user.provider.UserServiceProvider().apply { init(app) }
        assertEquals("13900000001", restarted.user!!.mobile)
        assertTrue(restarted.user!!.token!!.isNotEmpty())
    }

    @Test
    fun signUpWithAWrongCodeIsRefusedAtTheCheckAndMakesNoAccount() {
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().click(R.id.viewTvRegister)
        val form = launchNext<Activity>()
        form.type(R.id.viewEditMobile, "13900000002")
        form.click(R.id.viewBtnCode)
        waitFor { server.lastCode("13900000002", "R") != null }
        val code = server.lastCode("13900000002", "R")!!
        // Raises the first digit by one and wraps 9 to 0, so the code is wrong in exactly one
        // place: "4821" becomes "5821".
        form.type(R.id.viewEditCode, ((code[0] - '0' + 1) % 10).toString() + code.drop(1))
        form.type(R.id.viewEditPassword, "abc123")
        form.click(R.id.viewBtnSubmit)
        waitFor { (ShadowDialog.getLatestDialog() as? SweetAlertDialog)?.getAlertType() == SweetAlertDialog.ERROR_TYPE }
        assertEquals("验证码错误", (ShadowDialog.getLatestDialog() as SweetAlertDialog).contentText)
        assertFalse(form.isFinishing)
        // A login with the same mobile must fail, which shows that the refused sign-up created no
        // account.
        login("13900000002", "abc123")
        assertEquals("手机号或密码错误", (ShadowDialog.getLatestDialog() as SweetAlertDialog).contentText)
    }

    @Test
    fun resetForgottenPasswordThenLogInWithTheNewOne() {
        codeForm(R.id.viewTvForget, "13800000001", "F", "newpass")
        // login's default mobile is the one just reset, so a finished activity proves the new
        // password works.
        assertTrue(login(password = "newpass").isFinishing)
    }

    @Test
    fun wrongPasswordAndEmptyFieldsShowTheirMessages() {
        val login = login(password = "wrong")
        assertEquals("手机号或密码错误", (ShadowDialog.getLatestDialog() as SweetAlertDialog).contentText)
        assertNull(userService.user)
        // An empty password produces a toast rather than the error dialog; idle() runs the main
        // looper so the toast exists before it is read.
        login.type(R.id.viewEditPassword, "")
        login.click(R.id.viewBtnLogin)
        idle()
        assertEquals("请输入密码", toastText())
    }

    @Test
    fun loggedOutActivationGoesThroughLoginThenOnToTheActivationScreen() {
        val home = startApp().supportFragmentManager.fragments.first { it is HomeFragment }
        home.requireView().findViewById<View>(R.id.viewActivation).performClick()
        // While logged out, the tap starts SchemeFilterAct, which in turn starts LoginActivity.
        val scheme = launchNext<SchemeFilterAct>()
        val login = launchNext<LoginActivity>()
        login.type(R.id.viewEditMobile, "13800000001")
        login.type(R.id.viewEditPassword, "123456")
        login.click(R.id.viewBtnLogin)
        waitFor { login.isFinishing }
        // The OK result is handed back to SchemeFilterAct by hand, after which it starts
        // ActivationAct.
        shadowOf(scheme).receiveResult(shadowOf(scheme).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertTrue(launchNext<Activity>() is ActivationAct)
    }

    @Test
    fun loginInterceptorBranches() {
        val interceptor = LoginInterceptor().apply { init(app) }
        val outcomes = mutableListOf<String>()
        val callback = object : InterceptorCallback {
            override fun onContinue(postcard: Postcard) { outcomes += "continue" }
            override fun onInterrupt(exception: Throwable?) { outcomes += "interrupt" }
        }
        // Expected outcomes in order: the green-channel postcard continues and the /course/detail
        // one continues. The same activation postcard without the green channel is interrupted
        // while no user is saved, and continues once a user is saved.
        interceptor.process(Postcard("/home/activation", "home").apply { extra = 2291; greenChannel() }, callback)
        interceptor.process(Postcard("/course/detail", "course").apply { extra = Int.MIN_VALUE }, callback)
        interceptor.process(Postcard("/home/activation", "home").apply { extra = 2291 }, callback)
        userService.saveUser(User(1, "token"))
        interceptor.process(Postcard("/home/activation", "home").apply { extra = 2291 }, callback)
        assertEquals(listOf("continue", "continue", "interrupt", "continue"), outcomes)
    }
}
