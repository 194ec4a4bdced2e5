/*
 * Gives view models a shared UI-state holder and a list of data sources that get onDestroy and are
 * dropped when the view model is cleared.
 */
package cn.torlaro.module_arch.architecture.mvvm

import androidx.lifecycle.ViewModel
import cn.torlaro.module_arch.architecture.data.BaseDataSource
import cn.torlaro.module_arch.entity.ModelActionEvent
import androidx.lifecycle.MutableLiveData

abstract class BaseViewModel : ViewModel() {

    val uiState: UiStateResource by lazy { UiStateResource() }

    fun getUiState(): MutableLiveData<ModelActionEvent> = uiState.getUIState()

    @JvmField
    var repositories: MutableList<BaseDataSource>? = ArrayList()

    public override fun onCleared() {
        repositories?.forEach { it.onDestroy() }
        repositories?.clear()
        repositories = null
        super.onCleared()
    }

    /**
     * Records the source for cleanup in onCleared and returns it with its own type, so a caller
     * can register and assign it in one step.
     */
    fun <RS : BaseDataSource> setRepository(repository: RS): RS {
        repositories?.add(repository)
        return repository
    }
}
