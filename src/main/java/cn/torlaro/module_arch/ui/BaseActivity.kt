/*
 * Base activity that applies ImmersionBar on creation and implements the dialog hooks of
 * BaseActivityAbs with one shared SweetAlertDialog. Each show method goes through showMessage,
 * which builds the dialog on first use or retypes and retexts the existing one, then adjusts
 * buttons and cancel behaviour. dismissDialog hides the dialog but keeps the instance, while
 * releaseDialog drops it so the next show builds a new one.
 */
package cn.torlaro.module_arch.ui

import android.os.Bundle

import cn.torlaro.SweetAlertDialog.SweetAlertDialog
import cn.torlaro.module_arch.abs.BaseActivityAbs

import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity:BaseActivityAbs(){

   /**
    * Reused by every show call; a setting applied by one call, such as setCancelable(false), stays
    * on the instance until another call changes it.
    */
   private var dialog: SweetAlertDialog? = null

    /**
     * Resets cancel-on-outside-touch to false each time, so a caller that wants it must set it
     * afterwards. show runs only when the dialog is hidden, so an already visible dialog just
     * switches type and text in place.
     */
    private fun showMessage(msg: String, state: Int): SweetAlertDialog {
        if (dialog == null) dialog = SweetAlertDialog(this, state)
        dialog?.setCanceledOnTouchOutside(false)
        dialog!!.changeAlertType(state)
        dialog!!.setTitleText("提示")
        dialog!!.contentText = msg
        if (dialog?.isShowing!!.not()) dialog!!.show()
        return dialog!!
    }

    override fun showWarningCancelMessage(message: String, cancelText: String) {
        showMessage(message, SweetAlertDialog.WARNING_TYPE).apply {
            setCancelText(cancelText)
            showCancelButton(true)
        }
    }

    override fun showErrorMessage(message: String) {
        showMessage(message, SweetAlertDialog.ERROR_TYPE).apply {
            showCancelButton(false)
        }
    }

    override fun showWarningCancelOrConfirmMessage(message: String, confirmText: String, cancelText: String) {
        showMessage(message, SweetAlertDialog.WARNING_TYPE).apply {
            setCancelText(cancelText)
            setConfirmText(confirmText)
            showCancelButton(true)
            setCanceledOnTouchOutside(true)
        }
    }

    override fun showWarningConfirmMessage(message: String, confirmText: String) {
        showMessage(message, SweetAlertDialog.WARNING_TYPE).apply {
            setConfirmText(confirmText)
            showCancelButton(false)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun showSuccessMessage(message: String, confirmText: String) {
        showMessage(message, SweetAlertDialog.SUCCESS_TYPE).apply {
            setConfirmText(confirmText)
            showCancelButton(false)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    /**
     * Uses the progress type with both buttons hidden and cancel disabled, so the user cannot
     * close it; dismissDialog or releaseDialog does.
     */
    override fun showWarningMessage(message:String){
        showMessage(message, SweetAlertDialog.PROGRESS_TYPE).apply {
            showCancelButton(false)
            hideConfirmButton()
            setCancelable(false)
        }
    }
    override fun releaseDialog() {
        dialog?.dismiss()
        dialog = null
    }

    override fun dismissDialog() {
        dialog?.apply {
            changeAlertType(SweetAlertDialog.WARNING_TYPE)
            hideConfirmButton()
            dismiss()
        }
    }

    fun getSweetDialog():SweetAlertDialog?{
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .init()
    }
}
