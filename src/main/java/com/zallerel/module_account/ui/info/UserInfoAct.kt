/*
 * Profile editor that loads the user through refreshUser, shows it in the form, and saves it
 * through updateProfile. Choosing an avatar runs a permission check, a content picker, a copy into
 * the cache directory and an upload. The returned URL is stored in avatar and triggers a save of
 * the whole form, and the image is reloaded only after infoUpdated reports success.
 */
package com.zallerel.module_account.ui.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.permission.handlePermissionResult
import app.permission.showImageSelectWithCheck
import app.user.profile.ProfileViewModel
import cn.torlaro.common_imgload.PhotoViewActivity
import cn.torlaro.common_imgload.extend.loadAsImg
import cn.torlaro.module_arch.architecture.mvvm.BaseActivityMVVM
import cn.torlaro.module_arch.extend.toast
import com.zallerel.module_account.R
import com.zallerel.module_public.entity.User
import permissions.dispatcher.PermissionRequest
import java.io.File

/**
 * 个人信息：昵称、身份证号、性别，头像从相册选择后上传
 */
class UserInfoAct : BaseActivityMVVM() {
    private val viewModel by lazy { setViewModel(ProfileViewModel::class.java) }
    private lateinit var avatarView: ImageView
    private lateinit var nicknameView: EditText
    private lateinit var idCardView: EditText
    private lateinit var sexView: RadioGroup
    /**
     * Holds the current avatar URL. An empty value means none, which skips image loading and the
     * full-screen viewer.
     */
    private var avatar = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_act_user_info)
        avatarView = findViewById(R.id.viewImgAvatar)
        nicknameView = findViewById(R.id.viewEditNickname)
        idCardView = findViewById(R.id.viewEditIdCard)
        sexView = findViewById(R.id.viewRgSex)
        viewModel.user.observe(this, Observer { it?.let { showUser(it) } })
        // Uploading an avatar also saves the current nickname, ID number and sex from the form,
        // not just the picture.
        viewModel.avatarUrl.observe(this, Observer {
            avatar = it
            save()
        })
        // The new avatar is shown only once the profile update succeeds, not right after the
        // upload.
        viewModel.infoUpdated.observe(this, Observer { if (it && avatar.isNotEmpty()) avatarView.loadAsImg(avatar) })
        findViewById<View>(R.id.viewLayoutAvatar).setOnClickListener { showImageSelectWithCheck() }
        avatarView.setOnClickListener { if (avatar.isNotEmpty()) PhotoViewActivity.start(this, avatar) }
        findViewById<View>(R.id.viewBtnSave).setOnClickListener { save() }
        viewModel.refreshUser()
    }

    private fun showUser(user: User) {
        avatar = user.avatar ?: ""
        if (avatar.isNotEmpty()) avatarView.loadAsImg(avatar)
        nicknameView.setText(user.nickName)
        idCardView.setText(user.idCard)
        // Any sex other than SEX_FEMALE, including the default 0, selects the male button.
        sexView.check(if (user.sex == SEX_FEMALE) R.id.viewRbFemale else R.id.viewRbMale)
    }

    private fun save() {
        // Nothing is saved until the user has been loaded.
        val user = viewModel.user.value ?: return
        // When no button is checked (id -1), SEX_MALE is also sent.
        val sex = if (sexView.checkedRadioButtonId == R.id.viewRbFemale) SEX_FEMALE else SEX_MALE
        viewModel.updateProfile(user.id, idCardView.text.toString(), nicknameView.text.toString(), sex, avatar)
    }

    /**
     * Opens a content picker for any image type, whose result comes back to onActivityResult with
     * REQUEST_IMAGE.
     */
    fun showImageSelect() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE)
    }

    fun showRationale(request: PermissionRequest) {
        AlertDialog.Builder(this)
            .setMessage("选择头像需要读取存储的权限")
            .setPositiveButton("确定") { _, _ -> request.proceed() }
            .setNegativeButton("取消") { _, _ -> request.cancel() }
            .show()
    }

    fun permissionDenied() = toast("没有存储权限，无法选择头像")

    fun neverAskAgain() = toast("存储权限已被禁止，请在设置中允许")

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed to handlePermissionResult after the default handling.
        handlePermissionResult(requestCode, grantResults)
    }

    // 选中的图片复制成文件后上传
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || uri == null) return
        // The same cache file is reused and overwritten for every picked image.
        val file = File(cacheDir, "avatar.jpg")
        // use closes both streams even if the copy throws.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        viewModel.uploadAvatar(file)
    }

    companion object {
        private const val REQUEST_IMAGE = 1
        private const val SEX_MALE = 1
        private const val SEX_FEMALE = 2
    }
}
