/*
 * Drives registration through UserRepository: sendCode asks for a verification code for the phone,
 * verifyCode checks it, and register submits phone, encrypted password and code. Each call shows a
 * progress tip through uiState and reports a Boolean on its own LiveData, showing an error on a
 * non-"200" return code or a failed request.
 */
package app.register

import app.account.data.UserRepository
import app.modules.common.util.PasswordUtils
import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel
import androidx.lifecycle.MutableLiveData

class RegisterViewModel : BaseViewModel() {
    /**
     * The lazy value is whatever setRepository returns for the new UserRepository, assigned on
     * first access.
     */
    val repository: UserRepository by lazy {
        super.setRepository(UserRepository())
    }

    val verifyCodeResult = MutableLiveData<Boolean>()
    val sendCodeResult = MutableLiveData<Boolean>()
    val registerResult = MutableLiveData<Boolean>()
    fun register(phone: String, password: String, verifyCode: String) {
        uiState.showProcessed("正在注册中")
        repository.register(phone, PasswordUtils.encryptPwd(password), verifyCode, {
            if (it.returnCode == "200") {
                // On success, register leaves the progress tip in place, whereas verifyCode and
                // sendCode dismiss it.
                registerResult.value = true
            } else {
                registerResult.value = false
                uiState.showError(it.returnCode, it.returnDesc)
            }
        }, { code, desc ->
            registerResult.value = false
            uiState.showError(code, desc)
        })

    }

    fun verifyCode(mobile: String, verifyCode: String) {
        uiState.showProcessed("正在校验验证码")
        repository.verifyCode(mobile, verifyCode, {
            if (it.returnCode == "200") {
                uiState.dismissTips()
                verifyCodeResult.value = true
            } else {
                verifyCodeResult.value = false
                uiState.showError(it.returnCode, it.returnDesc)
            }
        }, { code, desc ->
            verifyCodeResult.value = false
            uiState.showError(code, desc)
        })
    }

    fun sendCode(mobile: String) {
        uiState.showProcessed("获取验证码中")
        // Any reply in the first callback counts as success; its returnCode is not checked.
        repository.sendRegisterVerifyCode(mobile, {
            uiState.dismissTips()
            sendCodeResult.value = true
        }, { code, desc ->
            sendCodeResult.value = false
            uiState.showError(code, desc)
        })


    }


}
