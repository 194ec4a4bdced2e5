/*
 * Two-step activation: verifyActivationCode looks up the product behind a code, and activate binds
 * that code to the current user. Both steps show a progress tip through uiState and treat
 * returnCode "200" as success.
 */
package e.j.a.b.viewmodel

import androidx.lifecycle.MutableLiveData
import app.home.data.CourseRepository
import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.health_consultant.home.entity.ActivationInfoEntity
import com.zallerel.module_public.module_service.IUserService

class ActivationViewModel : BaseViewModel() {

    private val repository by lazy {
        setRepository(CourseRepository())
    }

    //激活码对应的产品，查询失败时为 null
    val activationInfoLiveData = MutableLiveData<ActivationInfoEntity>()

    val successLiveData = MutableLiveData<Boolean>()

    fun verifyActivationCode(code: String) {
        uiState.showProcessed("正在查询...")
        repository.fetchActivationInfo(code, {
            if (it.returnCode == "200") {
                uiState.dismissTips()
                activationInfoLiveData.value = it.returnData
            } else {
                // Non-200 replies and request errors both end in failed, which posts null so
                // observers can tell the lookup ended without a product.
                failed(it.returnCode, it.returnDesc)
            }
        }, ::failed)
    }

    private fun failed(code: String?, message: String?) {
        uiState.showError(code, message)
        activationInfoLiveData.value = null
    }

    fun activate(code: String) {
        // Without a logged-in user the call returns silently, with no tip or error.
        val user = ARouter.getInstance().navigation(IUserService::class.java)?.user ?: return
        uiState.showProcessed("正在激活...")
        repository.activateCard(code, user.id, {
            if (it.returnCode == "200") {
                // returnData is used as the success message, falling back to 激活成功 when null, and
                // successLiveData is set only on success.
                uiState.showSuccess(it.returnData ?: "激活成功")
                successLiveData.value = true
            } else {
                uiState.showError(it.returnCode, it.returnDesc)
            }
        }, { code, message ->
            uiState.showError(code, message)
        })
    }
}
