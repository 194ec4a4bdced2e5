/*
 * Holds one LiveData of ModelActionEvent; each show call replaces its value, and only showError
 * carries a code.
 */
package cn.torlaro.module_arch.architecture.mvvm

import androidx.lifecycle.MutableLiveData
import cn.torlaro.module_arch.entity.ModelActionEvent

/**
 * ViewModel 到界面的提示状态：处理中、关闭提示、错误、成功、吐司
 */
class UiStateResource {
    private val uiState = MutableLiveData<ModelActionEvent>()

    fun getUIState(): MutableLiveData<ModelActionEvent> = uiState

    fun showProcessed(message: String?) = post(ModelActionEvent.PROCESSED, message)

    fun dismissTips() = post(ModelActionEvent.DISMISS, null)

    fun showError(code: String?, message: String?) = post(ModelActionEvent.ERROR, message, code)

    fun showSuccess(message: String?) = post(ModelActionEvent.SUCCESS, message)

    fun showToast(message: String?) = post(ModelActionEvent.TOAST, message)

    private fun post(action: Int, message: String?, code: String? = null) {
        // setValue must run on the main thread, and an observer that is inactive while several
        // events arrive sees only the last one.
        uiState.value = ModelActionEvent(action, message, code)
    }
}
