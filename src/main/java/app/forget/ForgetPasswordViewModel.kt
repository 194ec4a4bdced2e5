/*
 * Drives the forgot-password screen: it requests a verification code, then resets the password
 * with it through the repository. Both calls first show a processing tip through uiState. On
 * returnCode 200 they dismiss the tip and post true; on any other code, or through the error
 * callback, they post false and show the error.
 */
package app.forget

import androidx.lifecycle.MutableLiveData
import app.account.data.UserRepository
import app.modules.common.util.PasswordUtils
import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel

class ForgetPasswordViewModel : BaseViewModel() {
    val repository: UserRepository by lazy {
        super.setRepository(UserRepository())
    }

    val sendCodeResult = MutableLiveData<Boolean>()
    val resetResult = MutableLiveData<Boolean>()

    fun sendCode(mobile: String) {
        uiState.showProcessed("获取验证码中")
        repository.sendForgotVerifyCode(mobile, {
            if (it.returnCode == "200") {
                uiState.dismissTips()
                sendCodeResult.value = true
            } else {
                sendCodeResult.value = false
                uiState.showError(it.returnCode, it.returnDesc)
            }
        }, { code, desc ->
            sendCodeResult.value = false
            uiState.showError(code, desc)
        })
    }

    fun resetPassword(mobile: String, password: String, verifyCode: String) {
        uiState.showProcessed("正在重置密码")
        // Only the MD5 hex of the password is sent; mobile and verifyCode go unchanged.
        repository.resetPassword(mobile, PasswordUtils.encryptPwd(password), verifyCode, {
            if (it.returnCode == "200") {
                uiState.dismissTips()
                resetResult.value = true
            } else {
                resetResult.value = false
                uiState.showError(it.returnCode, it.returnDesc)
            }
        }, { code, desc ->
            resetResult.value = false
            uiState.showError(code, desc)
        })
    }
}
