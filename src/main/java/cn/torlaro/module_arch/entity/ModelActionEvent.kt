package cn.torlaro.module_arch.entity

/**
 * One UI state sent by UiStateResource: the action, its message and, for errors, the code.
 */
class ModelActionEvent(val action: Int, val message: String? = null, val code: String? = null) {
    companion object {
        const val PROCESSED = 1
        const val DISMISS = 2
        const val ERROR = 3
        const val SUCCESS = 4
        const val TOAST = 5
    }
}
