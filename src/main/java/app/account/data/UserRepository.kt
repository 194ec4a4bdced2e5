/*
 * Gives callers one UserDataSource in which every method passes its arguments, unchanged and in
 * the same order, to a UserDataModel. That model's callbacks report the outcome. Nothing is
 * cached, checked or transformed here, so success and error fire exactly as the model fires them.
 * The model is built lazily, on the first request made through this repository.
 */
package app.account.data

import cn.torlaro.module_arch.architecture.data.BaseRepository
import com.zallerel.module_public.entity.ResultBase
import com.zallerel.module_public.entity.User
import java.io.File

class UserRepository : BaseRepository(),
    UserDataSource {
    /**
     * remote holds what setRepository returns for a new UserDataModel. It is created on the first
     * method call and reused by every later call on this repository, so all requests share one
     * model and its compositeDisposable.
     */
    val remote by lazy {
        setRepository(UserDataModel())
    }

    override fun fetchUserInfo(
        id: Long,
        success: (ResultBase<User>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.fetchUserInfo(id, success, error)
    }

    override fun logout(
        id: Long,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.logout(id, success, error)
    }

    override fun changePassword(
        id: Long,
        oldPassword: String,
        newPassword: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.changePassword(id, oldPassword, newPassword, success, error)
    }

    /**
     * This is the only method whose success takes a Map<String, String> instead of a ResultBase,
     * matching what the model passes back.
     */
    override fun uploadAvatar(
        file: File,
        success: (Map<String, String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.uploadAvatar(file, success, error)
    }

    override fun resetPassword(
        mobile: String,
        passWord: String,
        verificationCode: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.resetPassword(mobile, passWord, verificationCode, success, error)
    }

    /**
     * The parameter order is mobile, then id, and it is forwarded as is. Swapping the two would
     * not compile, because their types differ.
     */
    override fun sendUpdateVerifyCode(
        mobile: String,
        id: Long,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.sendUpdateVerifyCode(mobile, id, success, error)
    }

    override fun sendRegisterVerifyCode(
        mobile: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.sendRegisterVerifyCode(mobile, success, error)
    }

    /**
     * All five profile fields pass through. The model renames userName to "nickName" before
     * sending.
     */
    override fun updateUserInfo(
        id: Long,
        idCard: String,
        userName: String,
        avatar: String,
        sex: Int,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.updateUserInfo(id, idCard, userName, avatar, sex, success, error)
    }

    /**
     * Like fetchUserInfo, this gives success a ResultBase<User>. Every other call except
     * uploadAvatar gives a ResultBase<String>.
     */
    override fun login(
        phone: String,
        password: String,
        success: (ResultBase<User>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.login(phone, password, success, error)
    }

    override fun changeMobile(
        id: Long,
        mobile: String,
        verificationCode: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.changeMobile(id, mobile, verificationCode, success, error)
    }

    override fun sendForgotVerifyCode(
        mobile: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.sendForgotVerifyCode(mobile, success, error)
    }

    override fun verifyCode(
        mobile: String,
        verificationCode: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.verifyCode(mobile, verificationCode, success, error)
    }

    override fun register(
        mobile: String,
        passWord: String,
        verificationCode: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        remote.register(mobile, passWord, verificationCode, success, error)
    }


}
