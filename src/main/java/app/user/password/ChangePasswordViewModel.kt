/*
 * Sends a password change for the locally saved user. Both passwords go through
 * PasswordUtils.encryptPwd before UserRepository.changePassword, and uiState moves from a progress
 * tip to success or error.
 */
package app.user.password

import app.modules.common.util.PasswordUtils
import app.account.data.UserRepository
import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.module_public.module_service.IUserService

class ChangePasswordViewModel : BaseViewModel() {

    val repository by lazy { setRepository(UserRepository()) }

    /**
     * 修改密码
     */
    fun changePassword(oldPassword: String, newPassword: String) {
        uiState.showProcessed("正在设置新密码")
        val user = ARouter.getInstance().navigation(IUserService::class.java).user
        // With no saved user there is no id to send, so the request is skipped and error "-1"
        // replaces the progress tip.
        if (user == null) {
            uiState.showError("-1", "本地账户信息异常，请登录重试")
            return
        }
        val userId = user.id
        val oldEncrypt = PasswordUtils.encryptPwd(oldPassword)
        val newEncrypt = PasswordUtils.encryptPwd(newPassword)
        repository.changePassword(
            userId, oldEncrypt, newEncrypt,
            {
                // Only returnCode "200" counts as success; other codes reach the same error
                // display as failures.
                if (it.returnCode == "200") {
                    uiState.showSuccess(it.returnDesc)
                } else {
                    uiState.showError(it.returnCode, it.returnDesc)
                }
            },
            { code, desc ->
                uiState.showError(code, desc)
            }
        )
    }
}
