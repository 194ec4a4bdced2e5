/*
 * Logs a user in with phone and password: the password is encrypted before it reaches
 * UserRepository, and the outcome goes to loginResult while uiState shows progress, then either
 * clears the tip or shows an error.
 */
package app.login

import app.account.data.UserRepository
import app.modules.common.util.PasswordUtils
import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.module_public.module_service.IUserService
import androidx.lifecycle.MutableLiveData

class LoginViewModel : BaseViewModel() {
    val repository: UserRepository by lazy {
        UserRepository()
    }

    val loginResult = MutableLiveData<Boolean>()

    fun login(phone: String, password: String) {
        uiState.showProcessed("登录中，请稍等")
        // The first callback gets the server reply, whose returnCode decides success; the second
        // gets a code and description for a failed request.
        repository.login(phone, PasswordUtils.encryptPwd(password), {
            if (it.returnCode == "200") {
                uiState.dismissTips()
                ARouter.getInstance().navigation(IUserService::class.java).saveUser(it.returnData!!)
                loginResult.value = true
            } else {
                loginResult.value = false
                uiState.showError(it.returnCode, it.returnDesc)
            }
        }, { code, desc ->
            loginResult.value = false
            uiState.showError(code, desc)
        })


    }
}
