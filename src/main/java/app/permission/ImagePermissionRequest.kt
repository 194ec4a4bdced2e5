/*
 * Answers the rationale shown by UserInfoAct: proceeding re-requests the storage permissions under
 * code 0, and cancelling reports a denial.
 */
package app.permission

import androidx.core.app.ActivityCompat
import com.zallerel.module_account.ui.info.UserInfoAct
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

class ImagePermissionRequest(target: UserInfoAct) : PermissionRequest {
    /**
     * Held weakly so a pending rationale doesn't keep the activity alive; once the activity is
     * collected, both calls do nothing.
     */
    private val targetRef: WeakReference<UserInfoAct> = WeakReference(target)
    override fun proceed() {
        val target = targetRef.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSIONS, 0)

    }

    override fun cancel() {
        val target = targetRef.get() ?: return
        target.permissionDenied()
    }
}
