/*
 * Drives a phone-number change in two calls. sendVerifyCode requests a code for the new mobile,
 * then changePhone submits that code with the phone for the saved user. Each call shows a progress
 * tip first, then reports through codeSent or phoneChanged and uiState.
 */
package app.user.profile

import app.account.data.UserRepository
import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.module_public.module_service.IUserService
import androidx.lifecycle.MutableLiveData

class BindPhoneViewModel : BaseViewModel() {

    val repository by lazy { setRepository(UserRepository()) }

    /**
     * Set true only when the server accepts the code request, and false on an error code or
     * failure, so observers see the outcome of every attempt.
     */
    val codeSent = MutableLiveData<Boolean>()
    /**
     * Only ever set to true, after a successful change; failures reach the screen solely through
     * uiState.
     */
    val phoneChanged = MutableLiveData<Boolean>()

    /**
     * 获取更新手机号验证码
     */
    fun sendVerifyCode(mobile: String) {
        uiState.showProcessed("正在获取验证码")
        val user = ARouter.getInstance().navigation(IUserService::class.java).user
        val uid = user?.id ?: 0L
        repository.sendUpdateVerifyCode(
            mobile, uid,
            {
                if (it.returnCode == "200") {
                    codeSent.value = true
                    // A successful code request shows no message and only clears the progress tip.
                    uiState.dismissTips()
                } else {
                    codeSent.value = false
                    uiState.showError(it.returnCode, it.returnDesc)
                }
            },
            { code, desc ->
                codeSent.value = false
                uiState.showError(code, desc)
            }
        )
    }

    /**
     * 更改手机号码
     */
    fun changePhone(verifyCode: String, phone: String) {
        uiState.showProcessed("正在修改手机号码")
        val user = ARouter.getInstance().navigation(IUserService::class.java).user
        val uid = user?.id ?: 0L
        repository.changeMobile(
            uid,
            phone,
            verifyCode,
            {
                if (it.returnCode == "200") {
                    uiState.showSuccess("修改成功")
                    phoneChanged.value = true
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
