/*
 * Dialog click handler that tells the pending SSL error handler to proceed, so the load continues
 * despite the certificate error, then dismisses the dialog. A null handler only dismisses it.
 */
package app.web.ui

import cn.torlaro.SweetAlertDialog.SweetAlertDialog
import com.tencent.smtt.export.external.interfaces.SslErrorHandler

class ProceedSslClickListener(private val sslErrorHandler: SslErrorHandler?) :
    SweetAlertDialog.OnSweetClickListener {
    override fun onClick(dialog: SweetAlertDialog) {
        sslErrorHandler?.proceed()
        dialog.dismissWithAnimation()
    }
}
