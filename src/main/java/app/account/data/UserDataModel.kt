/*
 * Sends the account requests to the server and hands each reply to a pair of callbacks. Every
 * method builds a parameter map (for the avatar, a multipart part), asks LoginService for the
 * call, and passes it to subscribeResult with an ObserverResult that wraps success, error and
 * compositeDisposable. No method returns a value or keeps state of its own, so results arrive only
 * through the callbacks. UserRepository reaches these methods by forwarding to an instance of this
 * class.
 */
package app.account.data

import cn.torlaro.module_arch.architecture.data.BaseModel
import cn.torlaro.module_arch.extend.subscribeResult
import cn.torlaro.module_network.ObserverResult
import com.zallerel.module_account.net.LoginService
import com.zallerel.module_public.entity.ResultBase
import com.zallerel.module_public.entity.User
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * compositeDisposable is not declared here, so it comes from BaseModel, and every call below hands
 * that same instance to its ObserverResult.
 */
class UserDataModel : BaseModel(),
    UserDataSource {
    override fun logout(
        id: Long,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        // The map holds only the id, so logging out user 42 sends just {"id": 42}.
        subscribeResult(
            LoginService.client().exitLogin(mapOf("id" to id)),
            ObserverResult(success, error,compositeDisposable)
        )
    }

    override fun fetchUserInfo(
        id: Long,
        success: (ResultBase<User>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        subscribeResult(
            LoginService.client().getUserInfo(mapOf("id" to id)),
            ObserverResult(success, error,compositeDisposable)
        )
    }

    override fun uploadAvatar(
        file: File,
        success: (Map<String, String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        // OkHttp reads the file when the request body is written, not at this line, so a missing
        // or unreadable file fails when the request is sent.
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The form field is named "file" and carries the local name, so a.jpg goes out as
        // file=a.jpg. The upload uses uploadClient rather than client, and success gets a plain
        // map instead of a ResultBase.
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        subscribeResult(
            LoginService.uploadClient().uploadImage(part),
            ObserverResult(success, error,compositeDisposable)
        )
    }

    override fun changePassword(
        id: Long,
        oldPassword: String,
        newPassword: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        // newPassword is sent under the key "password", next to "oldPassword". Nothing here checks
        // that the two differ or are non-empty.
        subscribeResult(
            LoginService.client()
                .updatePassword(
                    hashMapOf(
                        "id" to id,
                        "oldPassword" to oldPassword,
                        "password" to newPassword
                    )
                ), ObserverResult(success, error,compositeDisposable)
        )
    }

    override fun sendUpdateVerifyCode(
        mobile: String,
        id: Long,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        // The three verify-code senders use the same getVerifyCode call and differ only in mesType
        // ("U" here, "R" and "F" below). Only this one also sends the id.
        val hashMap = hashMapOf(
            "mobile" to mobile,
            "id" to id,
            "mesType" to "U")
        subscribeResult(LoginService.client().getVerifyCode(hashMap), ObserverResult(success, error,compositeDisposable))
    }

    override fun resetPassword(
        mobile: String,
        passWord: String,
        verificationCode: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        // Unlike changePassword, this sends no id and no old password: only the mobile, the new
        // password under "password", and the code.
        subscribeResult(
            LoginService.client()
                .setNewPassword(
                    hashMapOf(
                        "mobile" to mobile,
                        "password" to passWord,
                        "verificationCode" to verificationCode
                    )
                ), ObserverResult(success, error,compositeDisposable)
        )
    }

    override fun changeMobile(
        id: Long,
        mobile: String,
        verificationCode: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        val map = hashMapOf<String, Any>(
            "id" to id,
            "mobile" to mobile,
            "verificationCode" to verificationCode
        )
        subscribeResult(LoginService.client().updateMobile(map), ObserverResult(success, error,compositeDisposable))
    }

    override fun sendRegisterVerifyCode(
        mobile: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        val params = hashMapOf(
            "mobile" to mobile,
            "mesType" to "R")
        subscribeResult(LoginService.client().getVerifyCode(params), ObserverResult(success, error,compositeDisposable))
    }

    override fun updateUserInfo(
        id: Long,
        idCard: String,
        userName: String,
        avatar: String,
        sex: Int,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        // Each call sends all five fields, so a caller changing only sex must still supply idCard,
        // userName and avatar. userName goes out under "nickName".
        val map: MutableMap<String, Any> =
            hashMapOf(
                "id" to id,
                "idCard" to idCard,
                "nickName" to userName,
                "avatar" to avatar,
                "sex" to sex
            )
        subscribeResult(
            LoginService.client().updateUserInfo(map), ObserverResult(success, error,compositeDisposable))
    }

    override fun login(
        phone: String,
        password: String,
        success: (ResultBase<User>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        // phone is sent under "mobile", the key every other method here uses for the number.
        subscribeResult(
            LoginService.client().login(
                mutableMapOf(
                    "mobile" to phone,
                    "password" to password)
            ), ObserverResult(
                success, error,compositeDisposable
            )
        )
    }

    override fun sendForgotVerifyCode(
        mobile: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        val params = hashMapOf(
            "mobile" to mobile,
            "mesType" to "F")
        subscribeResult(LoginService.client().getVerifyCode(params), ObserverResult(success, error,compositeDisposable))
    }

    override fun verifyCode(
        mobile: String,
        verificationCode: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        // Sends the mobile and the code without any mesType, unlike the three senders above.
        val hashMap = hashMapOf(
            "mobile" to mobile,
            "verificationCode" to verificationCode
        )

        subscribeResult(
            LoginService.client().checkVerifyCode(hashMap), ObserverResult(
                success, error,compositeDisposable
            )
        )
    }

    override fun register(
        mobile: String,
        passWord: String,
        verificationCode: String,
        success: (ResultBase<String>) -> Unit,
        error: (errCode: String?, errMsg: String?) -> Unit
    ) {
        // Sends the same three keys as resetPassword, but through the register call.
        subscribeResult(
            LoginService.client().register(
                hashMapOf(
                    "mobile" to mobile,
                    "password" to passWord,
                    "verificationCode" to verificationCode
                )
            ), ObserverResult(
                success, error,compositeDisposable
            )
        )
    }
}
