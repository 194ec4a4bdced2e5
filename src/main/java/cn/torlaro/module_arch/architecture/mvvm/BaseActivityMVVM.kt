/*
 * Connects view models to screens: createViewModel fetches the owner's instance and observes its
 * uiState, and showUiState turns each event into a dialog, toast or dismissal on the host.
 */
package cn.torlaro.module_arch.architecture.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.torlaro.module_arch.abs.BaseActivityAbs
import cn.torlaro.module_arch.entity.ModelActionEvent
import cn.torlaro.module_arch.extend.toast
import cn.torlaro.module_arch.ui.BaseActivity

abstract class BaseActivityMVVM : BaseActivity() {

    /**
     * Renames the JVM getter so it does not clash with the inherited getSweetDialog() it reads.
     */
    @get:JvmName("sweetDialog")
    val sweetDialog get() = getSweetDialog()

    /**
     * The activity is owner, lifecycle and host; each call adds another uiState observer to the
     * same cached instance.
     */
    fun <VM : BaseViewModel> setViewModel(clazz: Class<VM>): VM = createViewModel(this, this, clazz) { this }
}

/**
 * 创建 ViewModel，并把它的 uiState 显示在 host() 给出的界面上
 */
internal fun <VM : BaseViewModel> createViewModel(
    owner: ViewModelStoreOwner, lifecycle: LifecycleOwner, clazz: Class<VM>, host: () -> BaseActivityAbs?
): VM = ViewModelProvider(owner).get(clazz).also { viewModel ->
    viewModel.getUiState().observe(lifecycle, Observer { host()?.showUiState(it) })
}

internal fun BaseActivityAbs.showUiState(event: ModelActionEvent) {
    val message = event.message ?: ""
    // Only the message is shown: the event's code is dropped, and a null message becomes an empty
    // string.
    when (event.action) {
        ModelActionEvent.PROCESSED -> showWarningMessage(message)
        ModelActionEvent.DISMISS -> dismissDialog()
        ModelActionEvent.ERROR -> showErrorMessage(message)
        ModelActionEvent.SUCCESS -> showSuccessMessage(message)
        ModelActionEvent.TOAST -> toast(message)
    }
}
