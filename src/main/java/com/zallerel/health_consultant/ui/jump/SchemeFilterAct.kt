/*
 * A start carrying delegateAction DELEGATE_LOGIN opens the login screen for a result, and any
 * other start closes this activity at once. When login returns RESULT_OK, the original target is
 * rebuilt from the path, group and data extras and opened. The activity finishes in every case.
 */
package com.zallerel.health_consultant.ui.jump

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 跳转中转：登录拦截（delegateAction 2291）时先登录，登录成功后继续前往被拦截的页面
 */
@Route(path = "/main/scheme")
class SchemeFilterAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getIntExtra("delegateAction", 0) == DELEGATE_LOGIN) {
            ARouter.getInstance().build("/user/login").navigation(this, DELEGATE_LOGIN)
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DELEGATE_LOGIN && resultCode == Activity.RESULT_OK) {
            ARouter.getInstance().build(intent.getStringExtra("path"), intent.getStringExtra("group"))
                .with(intent.getBundleExtra("data"))
                .navigation(this)
        }
        finish()
    }

    companion object {
        /**
         * The same value is the login request code and the route extras of UpdateMobileAct and
         * UpdatePasswordActivity.
         */
        const val DELEGATE_LOGIN = 2291
    }
}
