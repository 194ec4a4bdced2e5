/*
 * Tests the 我的 tab and the account screens opened from it, checking each result on screen and in
 * userService. meTab logs in the default user and returns the tab's root view. Tests keep reading
 * that view while other activities run, so changes made elsewhere must reach the tab without a
 * restart. The avatar tests grant, refuse or explain storage permissions through Robolectric
 * shadows. The password and mobile tests drive the change screens through type and click.
 */
package com.zallerel.health_consultant

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.permission.PERMISSIONS
import cn.torlaro.common_imgload.PhotoViewActivity
import com.zallerel.module_account.ui.info.UserInfoAct
import me.ui.MeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class MeTest : AppTest() {

    /** Logs in, starts the app and returns the 我的 tab's view. */
    private fun meTab(): View {
        login()
        // The tab's view is taken once and used after other activities return.
        return startApp().supportFragmentManager.fragments.first { it is MeFragment }.requireView()
    }

    private fun View.nickname() = findViewById<TextView>(R.id.viewTvNickname).text.toString()

    @Test
    fun meTabShowsTheUserUntilLogout() {
        val me = meTab()
        assertEquals("张三", me.nickname())
        me.findViewById<View>(R.id.viewBtnLogout).performClick()
        // After logout the nickname falls back to 点击登录, and userService holds no user.
        waitFor { me.nickname() == "点击登录" }
        assertNull(userService.user)
    }

    @Test
    fun editedNicknameAndSexShowOnTheMeTab() {
        val me = meTab()
        me.findViewById<View>(R.id.viewTvProfile).performClick()
        val info = launchNext<UserInfoAct>()
        // A filled id-card field shows that the profile has loaded. Only after that does the test
        // edit, so loaded values cannot replace what was typed.
        waitFor { info.findViewById<EditText>(R.id.viewEditIdCard).text.isNotEmpty() }
        info.type(R.id.viewEditNickname, "王五")
        info.click(R.id.viewRbFemale)
        info.click(R.id.viewBtnSave)
        waitFor { me.nickname() == "王五" }
        // Choosing female stores sex 2 on the user.
        assertEquals(2, userService.user!!.sex)
    }

    @Test
    fun pickedAvatarIsUploadedShownAndOpensInPhotoView() {
        meTab().findViewById<View>(R.id.viewTvProfile).performClick()
        val info = launchNext<UserInfoAct>()
        // With PERMISSIONS granted first, the avatar tap goes straight to the picker instead of
        // asking for permission.
        shadowOf(app).grantPermissions(*PERMISSIONS)
        info.click(R.id.viewLayoutAvatar)
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", pick.intent.action to pick.intent.type)
        // Three bytes are enough, since the test checks that the avatar changes, not the image
        // itself.
        val image = File(app.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val before = userService.user!!.avatar
        // receiveResult delivers the file URI as if the picker had returned it.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        waitFor { userService.user!!.avatar != before }
        info.click(R.id.viewImgAvatar)
        val photo = launchNext<PhotoViewActivity>()
        assertEquals(userService.user!!.avatar, photo.url)
        // An ACTION_UP on the photo closes the viewer.
        photo.findViewById<View>(R.id.viewPhoto).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertTrue(photo.isFinishing)
    }

    @Test
    fun storagePermissionBranches() {
        login()
        // No permission is granted here, so the first tap requests all of PERMISSIONS.
        val info = Robolectric.buildActivity(UserInfoAct::class.java).setup().get()
        info.click(R.id.viewLayoutAvatar)
        assertEquals(PERMISSIONS.toList(), shadowOf(info).lastRequestedPermission.requestedPermissions.toList())
        // With the rationale flag set, the next tap shows an explanation dialog, and its negative
        // button (button2) leads to the no-permission toast.
        PERMISSIONS.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        info.click(R.id.viewLayoutAvatar)
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button2).performClick()
        idle()
        assertEquals("没有存储权限，无法选择头像", toastText())
        // A refusal while a rationale can still be shown gives the same toast; -1 is
        // PERMISSION_DENIED.
        info.onRequestPermissionsResult(0, PERMISSIONS, intArrayOf(-1, -1))
        idle()
        assertEquals("没有存储权限，无法选择头像", toastText())
        PERMISSIONS.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, false) }
        // A refusal with the rationale flag off gives the message that points to settings.
        info.onRequestPermissionsResult(0, PERMISSIONS, intArrayOf(-1, -1))
        idle()
        assertEquals("存储权限已被禁止，请在设置中允许", toastText())
        // 0 is PERMISSION_GRANTED, so the picker opens.
        info.onRequestPermissionsResult(0, PERMISSIONS, intArrayOf(0, 0))
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(info).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun changedPasswordLogsInAfterwards() {
        meTab().findViewById<View>(R.id.viewTvPassword).performClick()
        val change = launchNext<Activity>()
        change.type(R.id.viewEditOld, "123456")
        change.type(R.id.viewEditNew, "654321")
        change.type(R.id.viewEditRepeat, "000000")
        change.click(R.id.viewBtnSubmit)
        idle()
        // The screen refuses a new password and repeat that differ, and says so in a toast.
        assertEquals("两次输入的新密码不一致", toastText())
        change.type(R.id.viewEditRepeat, "654321")
        change.click(R.id.viewBtnSubmit)
        // The wait holds until the newest dialog is not an AlertDialog and its button1 is shown,
        // which marks the result dialog.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog) == null && ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).isShown }
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        assertTrue(change.isFinishing)
        userService.logout()
        // After logout, login with the new password finishes the login screen.
        assertTrue(login(password = "654321").isFinishing)
    }

    @Test
    fun mobileChangesWithTheCodeTheServerSent() {
        meTab().findViewById<View>(R.id.viewTvMobile).performClick()
        val change = launchNext<Activity>()
        change.type(R.id.viewEditMobile, "13900000002")
        change.click(R.id.viewBtnCode)
        // server.lastCode gives the code the server sent to that number, and the test types it in
        // as a user would.
        waitFor { server.lastCode("13900000002", "U") != null }
        change.type(R.id.viewEditCode, server.lastCode("13900000002", "U")!!)
        change.click(R.id.viewBtnSubmit)
        waitFor { change.isFinishing }
        assertEquals("13900000002", userService.user!!.mobile)
    }
}
