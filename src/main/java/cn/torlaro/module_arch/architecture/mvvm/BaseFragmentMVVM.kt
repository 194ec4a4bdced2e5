/*
 * Fragment view models report uiState to the activity, looked up per event; events are dropped
 * unless it is a BaseActivityAbs.
 */
package cn.torlaro.module_arch.architecture.mvvm

import cn.torlaro.module_arch.abs.BaseActivityAbs
import cn.torlaro.module_arch.ui.BaseFragment

abstract class BaseFragmentMVVM : BaseFragment() {

    fun <VM : BaseViewModel> setViewModel(clazz: Class<VM>): VM =
        createViewModel(this, this, clazz) { activity as? BaseActivityAbs }
}
