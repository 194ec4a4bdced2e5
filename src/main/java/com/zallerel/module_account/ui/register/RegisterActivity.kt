/*
 * Registration on the shared code form in two server steps: verifyCode first, then register once
 * verifyCodeResult is true. A true registerResult returns the mobile to the login screen.
 */
package com.zallerel.module_account.ui.register

import android.os.Bundle
import androidx.lifecycle.Observer
import app.register.RegisterViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallerel.module_account.ui.CodeFormActivity

@Route(path = "/user/register")
class RegisterActivity : CodeFormActivity() {
    private val viewModel by lazy { setViewModel(RegisterViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.sendCodeResult.observe(this, Observer { onCodeSent(it) })
        viewModel.verifyCodeResult.observe(this, Observer {
            // The fields are read again when verification succeeds, so the password comes from the
            // view rather than from submit's unused argument.
            if (it) viewModel.register(mobileView.text.toString(), passwordView.text.toString(), codeView.text.toString())
        })
        viewModel.registerResult.observe(this, Observer { finishWithMobile(it) })
    }

    override fun sendCode(mobile: String) = viewModel.sendCode(mobile)

    /** 先单独校验验证码，通过后再注册 */
    override fun submit(mobile: String, code: String, password: String) = viewModel.verifyCode(mobile, code)
}
