/*
 * Launch gate that shows an agreement dialog until the stored agreement value equals
 * APP_MAIN_SP_VALUE, then calls next() to route to the guide or the main screen. Accepting stores
 * the value and continues, and cancelling finishes this activity. KEY_GUIDED is written by
 * GuideAct in the same preferences file.
 */
package com.zallerel.health_consultant.ui.splash

import android.content.Context
import android.os.Bundle
import app.agreement.AgreementDialog
import cn.torlaro.module_arch.router.NavigationCallBack
import cn.torlaro.module_arch.ui.BaseActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.health_consultant.config.APP_MAIN_SP_NAME
import com.zallerel.health_consultant.config.APP_MAIN_SP_VALUE

/**
 * 启动页：协议版本未同意时先显示协议，同意后首次运行进入引导页，否则进入首页
 */
class SplashActivity : BaseActivity() {

    private val preferences by lazy { getSharedPreferences(APP_MAIN_SP_NAME, Context.MODE_PRIVATE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored value defaults to 0. Any value other than the current APP_MAIN_SP_VALUE,
        // including an older one, shows the dialog again.
        if (preferences.getInt(KEY_AGREEMENT, 0) == APP_MAIN_SP_VALUE) {
            next()
        } else {
            AgreementDialog().apply {
                setAgreementListener(object : AgreementDialog.AgreementListener {
                    override fun onOk(dialog: AgreementDialog) {
                        preferences.edit().putInt(KEY_AGREEMENT, APP_MAIN_SP_VALUE).apply()
                        dialog.dismiss()
                        next()
                    }

                    override fun onCancel(dialog: AgreementDialog) {
                        dialog.dismiss()
                        finish()
                    }
                })
            }.show(supportFragmentManager, "agreement")
        }
    }

    private fun next() {
        val path = if (preferences.getBoolean(KEY_GUIDED, false)) "/app/main" else "/app/main/guide"
        // Because finish happens only in onArrival, the splash stays open if the route is never
        // reached.
        ARouter.getInstance().build(path).navigation(this, object : NavigationCallBack() {
            override fun onArrival(postcard: Postcard) {
                finish()
            }
        })
    }

    companion object {
        const val KEY_AGREEMENT = "agreement"
        const val KEY_GUIDED = "guided"
    }
}
