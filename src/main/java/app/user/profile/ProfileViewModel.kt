/*
 * Backs the profile screen. It reads the cached user from IUserService, refreshes it from the
 * server, submits profile edits and avatar uploads, and logs out. Results reach views through the
 * LiveData fields and uiState. Server data and local edits are written back with saveUser so the
 * cached user stays in step. A successful edit also posts RefreshUserInfoEvent. uploadAvatar only
 * yields a URL, and updateProfile must be called with it to store the avatar.
 */
package app.user.profile

import app.user.event.RefreshUserInfoEvent
import app.account.data.UserRepository
import cn.torlaro.module_arch.architecture.mvvm.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.module_public.entity.User
import com.zallerel.module_public.module_service.IUserService
import androidx.lifecycle.MutableLiveData
import org.greenrobot.eventbus.EventBus
import java.io.File

class ProfileViewModel : BaseViewModel() {

    /**
     * Holds the URL returned by uploadAvatar, and is set only when the response map has a "url"
     * key.
     */
    val avatarUrl = MutableLiveData<String>()
    val user = MutableLiveData<User>()
    val infoUpdated = MutableLiveData<Boolean>()
    val logoutSucceeded = MutableLiveData<Boolean>()
    val repository by lazy { setRepository(UserRepository()) }

    /**
     * 从服务器刷新用户信息
     */
    fun refreshUser() {
        val cache = ARouter.getInstance().navigation(IUserService::class.java).user
        // The cached user is published first so the screen fills in at once, even if the server
        // call is then skipped or fails.
        user.value = cache
        if (cache == null) {
            return
        }
        repository.fetchUserInfo(cache.id,
            {
                // A non-200 reply leaves the cached user on screen, and a failure is ignored
                // entirely.
                if (it.returnCode != "200") return@fetchUserInfo
                user.value = it.returnData
                ARouter.getInstance().navigation(IUserService::class.java).saveUser(it.returnData!!)
            },
            // 刷新失败时不做处理
            { _, _ -> }
        )
    }

    /**
     * 退出登录
     */
    fun logout(uid: Long) {
        uiState.showProcessed("正在退出账号")
        repository.logout(
            uid,
            {
                if (it.returnCode == "200") {
                    uiState.dismissTips()
                    // The local session is cleared only after the server confirms, and before
                    // logoutSucceeded fires.
                    ARouter.getInstance().navigation(IUserService::class.java).logout()
                    logoutSucceeded.value = true
                } else {
                    uiState.showError(it.returnCode, it.returnDesc)
                }
            },
            { code, desc -> uiState.showError(code, desc) }
        )
    }

    /**
     * 更新个人信息
     */
    fun updateProfile(uid: Long, idCard: String, userName: String, sex: Int, avatar: String) {
        uiState.showProcessed("正在提交修改信息")
        repository.updateUserInfo(
            uid,
            idCard,
            userName,
            avatar,
            sex,
            {
                if (it.returnCode == "200") {
                    uiState.showSuccess("修改成功")
                    // 取保存在本地的User，修改里面的字段并保存
                    val localUser = ARouter.getInstance().navigation(IUserService::class.java).user
                    localUser?.idCard = idCard
                    localUser?.nickName = userName
                    localUser?.avatar = avatar
                    localUser?.sex = sex
                    localUser?.let {
                        ARouter.getInstance().navigation(IUserService::class.java).saveUser(it)
                        EventBus.getDefault()
                            .post(RefreshUserInfoEvent(it))
                    }
                    infoUpdated.value = true
                } else {
                    infoUpdated.value = false
                    uiState.showError(it.returnCode, it.returnDesc)
                }
            },
            { code, desc ->
                infoUpdated.value = false
                uiState.showError(code, desc)
            })
    }

    /**
     * 上传头像
     */
    fun uploadAvatar(file: File) {
        uiState.showToast("正在上传图片")
        repository.uploadAvatar(file,
            { data ->
                if (data.containsKey("url")) {
                    uiState.showToast("上传完成")
                    avatarUrl.value = data["url"]
                } else {
                    uiState.showToast("上传异常，没有返回头像地址")
                }
            },
            { _, desc ->
                uiState.dismissTips()
                uiState.showToast(desc)
            }
        )
    }
}
