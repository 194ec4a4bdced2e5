/*
 * Declares the dialog hooks every screen must implement, plus a shared toolbar setup. showUiState
 * in BaseActivityMVVM routes view-model events into these hooks.
 */
package cn.torlaro.module_arch.abs

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * 界面基类的约定：各类提示框与标题栏
 */
abstract class BaseActivityAbs : AppCompatActivity() {

    abstract fun showWarningCancelMessage(message: String, cancelText: String = "取消")

    abstract fun showErrorMessage(message: String)

    abstract fun showWarningCancelOrConfirmMessage(message: String, confirmText: String = "确定", cancelText: String = "取消")

    abstract fun showWarningConfirmMessage(message: String, confirmText: String = "确定")

    abstract fun showSuccessMessage(message: String, confirmText: String = "确定")

    /**
     * showUiState sends PROCESSED events here, so processing text appears as a warning.
     */
    abstract fun showWarningMessage(message: String)

    abstract fun releaseDialog()

    abstract fun dismissDialog()

    /**
     * 以 toolbar 作为标题栏，返回键关闭界面
     */
    fun setToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The navigation icon behaves like the system back key.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }
}
