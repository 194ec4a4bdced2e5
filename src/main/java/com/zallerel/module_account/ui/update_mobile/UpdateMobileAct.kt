/*
 * Mobile change form without a password field, whose route carries SchemeFilterAct.DELEGATE_LOGIN
 * as its extras. When phoneChanged emits, the new mobile is written into the user held by
 * IUserService and the screen finishes.
 */
package com.zallerel.module_account.ui.update_mobile

import android.os.Bundle
import androidx.lifecycle.Observer
import app.user.profile.BindPhoneViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.module_account.ui.CodeFormActivity
import com.zallerel.health_consultant.ui.jump.SchemeFilterAct
import com.zallerel.module_public.module_service.IUserService

@Route(path = "/user/update_mobile", extras = SchemeFilterAct.DELEGATE_LOGIN)
class UpdateMobileAct : CodeFormActivity() {
    private val viewModel by lazy { setViewModel(BindPhoneViewModel::class.java) }

    override val needsPassword = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.codeSent.observe(this, Observer { onCodeSent(it) })
        viewModel.phoneChanged.observe(this, Observer {
            val service = ARouter.getInstance().navigation(IUserService::class.java)
            // With no stored user nothing is saved, but the screen still finishes.
            service.user?.let { user ->
                user.mobile = mobileView.text.toString()
                service.saveUser(user)
            }
            finish()
        })
    }

    override fun sendCode(mobile: String) = viewModel.sendVerifyCode(mobile)

    /**
     * changePhone takes the code before the mobile.
     */
    override fun submit(mobile: String, code: String, password: String) = viewModel.changePhone(code, mobile)
}
