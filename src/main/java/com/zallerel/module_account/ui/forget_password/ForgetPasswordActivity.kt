/*
 * Password reset on the shared code form. Code requests and the reset go through
 * ForgetPasswordViewModel, whose results drive the countdown and the return of the mobile to the
 * caller.
 */
package com.zallerel.module_account.ui.forget_password

import android.os.Bundle
import androidx.lifecycle.Observer
import app.forget.ForgetPasswordViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallerel.module_account.ui.CodeFormActivity

@Route(path = "/user/forgetPassword")
class ForgetPasswordActivity : CodeFormActivity() {
    private val viewModel by lazy { setViewModel(ForgetPasswordViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.sendCodeResult.observe(this, Observer { onCodeSent(it) })
        viewModel.resetResult.observe(this, Observer { finishWithMobile(it) })
    }

    override fun sendCode(mobile: String) = viewModel.sendCode(mobile)

    /**
     * resetPassword takes the password before the code, the reverse of submit's order.
     */
    override fun submit(mobile: String, code: String, password: String) = viewModel.resetPassword(mobile, password, code)
}
