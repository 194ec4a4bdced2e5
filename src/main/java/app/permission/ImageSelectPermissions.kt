/*
 * Gates UserInfoAct's image picker behind the storage permissions: showImageSelectWithCheck opens
 * the picker, shows a rationale or requests the permissions, and the activity's permission result
 * must be passed to handlePermissionResult, matched on request code 0.
 */
package app.permission

import android.Manifest
import androidx.core.app.ActivityCompat
import com.zallerel.module_account.ui.info.UserInfoAct
import permissions.dispatcher.PermissionUtils

val PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun UserInfoAct.showImageSelectWithCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSIONS)) {
        showImageSelect()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)) {
            showRationale(ImagePermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0)
        }
    }
}

fun UserInfoAct.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        0-> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showImageSelect()
            } else {
                // After a refusal, a rationale still being offered means an ordinary denial;
                // otherwise the system will no longer ask.
                if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)) {
                    permissionDenied()
                } else {
                    neverAskAgain()
                }
            }
        }

    }

}
