/*
 * Lets a user submit an activation code, review the product it unlocks in a dialog, and confirm
 * activation through a ViewModel. onCreate lays out the screen and then calls bindListeners, which
 * wires the buttons and subscribes to the ViewModel's LiveData. Product info arriving from the
 * ViewModel opens showProductDialog, and its confirm button sends the trimmed code to activate.
 */
package com.zallerel.health_consultant.home.ui.activation

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import cn.torlaro.module_arch.architecture.mvvm.BaseActivityMVVM
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallerel.health_consultant.home.R
import com.zallerel.health_consultant.ui.jump.SchemeFilterAct
import e.j.a.b.dialog.ActivationProductDialog
import com.zallerel.health_consultant.home.entity.ActivationInfoEntity
import e.j.a.b.viewmodel.ActivationViewModel
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.IntentUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.home_act_activation.*

/**
 * description 激活码激活
 */
@Route(path = "/home/activation", extras = SchemeFilterAct.DELEGATE_LOGIN)
class ActivationAct : BaseActivityMVVM() {

    fun submitActivationCode() {
        viewModel.apply {
            // Sends the field text as typed, without trimming; the looked-up product comes back
            // through activationInfoLiveData.
            verifyActivationCode(viewEditCode.text.toString())
        }
    }

    fun bindListeners() {
        viewBtnCommit.setOnClickListener {
            submitActivationCode()
        }

        // The emitted Boolean is not inspected: any emission gives sweetDialog, if present, a
        // confirm handler that dismisses it and finishes the activity.
        viewModel.successLiveData.observe(this, Observer<Boolean> {
            sweetDialog?.setConfirmClickListener {
                it.dismissWithAnimation()
                finish()
            }
        })

        viewModel.activationInfoLiveData.observe(this, Observer<ActivationInfoEntity> { data ->
            showProductDialog(data)
        })
        viewTvNoActivationCode.setOnClickListener {
            AlertDialog.Builder(this).run {
                setTitle("提示")
                setMessage("需要联系老师获取激活码吗？")
                setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    val intent = IntentUtils.getDialIntent("000-00000000")
                    startActivity(intent)
                }
                setNegativeButton("取消", null)
                create()
            }.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before every synthetic view lookup below and in bindListeners.
        setContentView(R.layout.home_act_activation)
        setToolbar(toolbar)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            titleBar(toolbar)
            init()
        }
        bindListeners()
    }

    // Created on first access, which happens in bindListeners at the end of onCreate.
    val viewModel by lazy { setViewModel(ActivationViewModel::class.java) }

    fun showProductDialog(activationInfoEntity: ActivationInfoEntity?) {
        // A null payload means the lookup failed, so a toast is shown and no dialog opens.
        if (activationInfoEntity == null) {
            Toast.makeText(this, "激活产品查询失败", Toast.LENGTH_SHORT).show()
            return
        }
        val oldFrg = supportFragmentManager.findFragmentByTag("productDialog")
        // A visible dialog under the same tag is removed first, so repeated results do not stack
        // dialogs.
        if (oldFrg != null && oldFrg.isVisible) {
            supportFragmentManager.beginTransaction().remove(oldFrg).commit()
        }
        ActivationProductDialog.newInstance(activationInfoEntity).apply {
            onConfirmListenerOf {
                // Reads the field at confirm time, so edits made while the dialog is open are what
                // gets activated.
                viewModel.activate(this@ActivationAct.viewEditCode.text.toString().trim())
            }
        }.show(supportFragmentManager, "productDialog")

    }
}
