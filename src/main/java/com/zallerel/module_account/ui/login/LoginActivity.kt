/*
 * Mobile and password login screen. A true loginResult sets RESULT_OK and finishes, which
 * SchemeFilterAct waits for before opening the intercepted page, while false leaves the screen
 * open. The register and forgot-password screens are opened for a result and return the mobile
 * used there.
 */
package com.zallerel.module_account.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import app.login.LoginViewModel
import cn.torlaro.module_arch.architecture.mvvm.BaseActivityMVVM
import cn.torlaro.module_arch.extend.toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.module_account.R

@Route(path = "/user/login")
class LoginActivity : BaseActivityMVVM() {
    /**
     * Created on first access in onCreate through the MVVM base class.
     */
    private val viewModel by lazy { setViewModel(LoginViewModel::class.java) }
    private lateinit var mobileView: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_act_login)
        mobileView = findViewById(R.id.viewEditMobile)
        val passwordView = findViewById<EditText>(R.id.viewEditPassword)
        viewModel.loginResult.observe(this, Observer {
            if (it) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        findViewById<View>(R.id.viewBtnLogin).setOnClickListener {
            // Only emptiness is checked, and the mobile is tested before the password.
            when {
                mobileView.text.isEmpty() -> toast("请输入手机号")
                passwordView.text.isEmpty() -> toast("请输入密码")
                else -> viewModel.login(mobileView.text.toString(), passwordView.text.toString())
            }
        }
        findViewById<View>(R.id.viewTvRegister).setOnClickListener {
            // Register and forget-password share REQUEST_MOBILE because both return the same
            // mobile extra from finishWithMobile.
            ARouter.getInstance().build("/user/register").navigation(this, REQUEST_MOBILE)
        }
        findViewById<View>(R.id.viewTvForget).setOnClickListener {
            ARouter.getInstance().build("/user/forgetPassword").navigation(this, REQUEST_MOBILE)
        }
    }

    // 注册或找回密码后带回手机号
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_MOBILE && resultCode == Activity.RESULT_OK) {
            // Backing out of those screens gives RESULT_CANCELED, which leaves the field as it
            // was.
            mobileView.setText(data?.getStringExtra("mobile"))
        }
    }

    companion object {
        private const val REQUEST_MOBILE = 1
    }
}
