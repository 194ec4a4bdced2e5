/*
 * Declares the account operations behind login, registration, verification codes, password changes
 * and profile edits. Every method is asynchronous: it takes the request fields, a success callback
 * that usually receives the server's ResultBase wrapper, and an error callback whose code and
 * message are both nullable. That error pair differs from the non-null pair used by
 * CourseDataSource and ObserverResult.
 */
package app.account.data

import cn.torlaro.module_arch.architecture.data.BaseDataSource
import com.zallerel.module_public.entity.ResultBase
import com.zallerel.module_public.entity.User
import java.io.File

/**
 * Extending BaseDataSource obliges every implementation to provide onDestroy, so whatever holds it
 * can tear it down.
 */
interface UserDataSource : BaseDataSource {
    fun logout(id: Long, success: (ResultBase<String>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    fun fetchUserInfo(id: Long, success: (ResultBase<User>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    /**
     * The success callback gets a bare Map<String, String> instead of a ResultBase, so there is no
     * returnCode for the caller to check as there is for the other calls.
     */
    fun uploadAvatar(file: File, success: (Map<String, String>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    fun changePassword(id: Long, oldPassword: String, newPassword: String, success: (ResultBase<String>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    fun sendUpdateVerifyCode(mobile: String, id: Long, success: (ResultBase<String>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    fun resetPassword(mobile: String, passWord: String, verificationCode: String, success: (ResultBase<String>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    fun changeMobile(id: Long, mobile: String, verificationCode: String, success: (ResultBase<String>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    fun sendRegisterVerifyCode(mobile: String, success: (ResultBase<String>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    fun updateUserInfo(id: Long, idCard: String, userName: String, avatar: String, sex: Int, success: (ResultBase<String>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    fun login(phone: String, password: String, success: (ResultBase<User>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    fun sendForgotVerifyCode(mobile: String, success: (ResultBase<String>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    fun verifyCode(mobile: String, verificationCode: String, success: (ResultBase<String>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)

    fun register(mobile: String, passWord: String, verificationCode: String, success: (ResultBase<String>) -> Unit, error: (errCode: String?, errMsg: String?) -> Unit)
}
