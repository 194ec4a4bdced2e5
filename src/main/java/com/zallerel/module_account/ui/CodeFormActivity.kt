/*
 * Base screen for phone-plus-code forms. Subclasses implement sendCode and submit, usually by
 * calling a view model, and feed its results back into onCodeSent and finishWithMobile. onCreate
 * binds the views, so subclasses must call super.onCreate before touching mobileView, codeView or
 * passwordView.
 */
package com.zallerel.module_account.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.torlaro.module_arch.architecture.mvvm.BaseActivityMVVM
import cn.torlaro.module_arch.extend.toast
import com.zallerel.module_account.R

/**
 * 手机号 + 验证码（+ 密码）表单：注册、找回密码、更换手机号共用
 */
abstract class CodeFormActivity : BaseActivityMVVM() {
    lateinit var mobileView: EditText
    lateinit var codeView: EditText
    lateinit var passwordView: EditText
    private lateinit var codeButton: TextView

    /**
     * Read once in onCreate. When false, the password field is hidden and submit still receives
     * its text, which is normally empty.
     */
    open val needsPassword = true

    abstract fun sendCode(mobile: String)

    abstract fun submit(mobile: String, code: String, password: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_act_code_form)
        mobileView = findViewById(R.id.viewEditMobile)
        codeView = findViewById(R.id.viewEditCode)
        passwordView = findViewById(R.id.viewEditPassword)
        codeButton = findViewById(R.id.viewBtnCode)
        if (!needsPassword) passwordView.visibility = View.GONE
        codeButton.setOnClickListener {
            if (mobileView.text.isEmpty()) toast("请输入手机号") else sendCode(mobileView.text.toString())
        }
        findViewById<View>(R.id.viewBtnSubmit).setOnClickListener {
            // Only emptiness is checked, in this order, and the password check is skipped when
            // needsPassword is false.
            when {
                mobileView.text.isEmpty() -> toast("请输入手机号")
                codeView.text.isEmpty() -> toast("请输入验证码")
                needsPassword && passwordView.text.isEmpty() -> toast("请输入密码")
                else -> submit(mobileView.text.toString(), codeView.text.toString(), passwordView.text.toString())
            }
        }
    }

    /** 验证码已发送：按钮倒计时 60 秒 */
    fun onCodeSent(sent: Boolean) {
        if (!sent) return
        codeButton.isEnabled = false
        // The button stays disabled for 60 seconds, which blocks repeat sends, and is re-enabled
        // in onFinish.
        object : CountDownTimer(60_000, 1_000) {
            override fun onTick(left: Long) {
                // Integer division truncates, so 59,400 ms left shows as 59s.
                codeButton.text = "${left / 1000}s"
            }

            override fun onFinish() {
                codeButton.text = "获取验证码"
                codeButton.isEnabled = true
            }
        }.start()
    }

    /** 完成后把手机号带回登录页 */
    fun finishWithMobile(done: Boolean) {
        if (!done) return
        // LoginActivity reads the mobile extra from this result to pre-fill its login field.
        setResult(Activity.RESULT_OK, Intent().putExtra("mobile", mobileView.text.toString()))
        finish()
    }
}
