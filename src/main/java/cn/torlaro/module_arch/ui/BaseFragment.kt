/*
 * Gives fragments the host BaseActivity's dialog and confirm prompt; outside a BaseActivity the
 * property is null and the call does nothing.
 */
package cn.torlaro.module_arch.ui

import androidx.fragment.app.Fragment
import cn.torlaro.SweetAlertDialog.SweetAlertDialog

/**
 * 片段的提示框：使用所在界面（BaseActivity）的同一个提示框
 */
open class BaseFragment : Fragment() {

    val sweetDialog: SweetAlertDialog?
        get() = (activity as? BaseActivity)?.getSweetDialog()

    fun showWarningCancelOrConfirmMessage(message: String, confirmText: String = "确定", cancelText: String = "取消") {
        (activity as? BaseActivity)?.showWarningCancelOrConfirmMessage(message, confirmText, cancelText)
    }
}
