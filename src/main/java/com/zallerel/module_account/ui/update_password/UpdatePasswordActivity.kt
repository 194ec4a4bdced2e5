/*
 * Password change form whose route carries DELEGATE_LOGIN as its extras. It checks the three
 * fields locally and sends the old and new passwords to ChangePasswordViewModel. On a SUCCESS ui
 * state, the confirm button of the base class's sweetDialog is set to close the screen.
 */
package com.zallerel.module_account.ui.update_password

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import app.user.password.ChangePasswordViewModel
import cn.torlaro.module_arch.architecture.mvvm.BaseActivityMVVM
import cn.torlaro.module_arch.entity.ModelActionEvent
import cn.torlaro.module_arch.extend.toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallerel.module_account.R
import com.zallerel.health_consultant.ui.jump.SchemeFilterAct

@Route(path = "/user/update_password", extras = SchemeFilterAct.DELEGATE_LOGIN)
class UpdatePasswordActivity : BaseActivityMVVM() {
    private val viewModel by lazy { setViewModel(ChangePasswordViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_act_update_password)
        // Order matters here, because the destructuring below reads old, new and repeat by list
        // position.
        val fields = listOf(R.id.viewEditOld, R.id.viewEditNew, R.id.viewEditRepeat).map { findViewById<EditText>(it) }
        // 修改成功后，确定关闭界面
        viewModel.getUiState().observe(this, Observer {
            // If sweetDialog is null, no listener is set and the screen stays open.
            if (it.action == ModelActionEvent.SUCCESS) sweetDialog?.setConfirmClickListener { dialog ->
                dialog.dismissWithAnimation()
                finish()
            }
        })
        findViewById<View>(R.id.viewBtnSubmit).setOnClickListener {
            val (old, new, repeat) = fields.map { it.text.toString() }
            when {
                old.isEmpty() || new.isEmpty() || repeat.isEmpty() -> toast("请输入密码")
                // A mismatch stops here, and the repeat value is never sent to the server.
                new != repeat -> toast("两次输入的新密码不一致")
                else -> viewModel.changePassword(old, new)
            }
        }
    }
}
