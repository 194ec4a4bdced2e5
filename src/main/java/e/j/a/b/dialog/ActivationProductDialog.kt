/*
 * Dialog that shows an ActivationInfoEntity passed through newInstance's arguments and runs a
 * caller-set callback on confirm. The entity travels as a Serializable in the arguments bundle,
 * while the callback is a plain field set through onConfirmListenerOf.
 */
package e.j.a.b.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import cn.torlaro.common_imgload.extend.loadAsImg
import com.zallerel.health_consultant.home.R
import com.zallerel.health_consultant.home.entity.ActivationInfoEntity

/**
 * 激活码对应的产品，确定后执行 onConfirmListenerOf 给出的函数
 */
class ActivationProductDialog : DialogFragment() {

    /**
     * The callback is not part of the arguments, so it is not restored if the dialog is recreated.
     */
    private var onConfirm: (() -> Unit)? = null

    fun onConfirmListenerOf(listener: () -> Unit) {
        onConfirm = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.home_dialog_product, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the dialog was not built through newInstance.
        val entity = requireArguments().getSerializable("entity") as ActivationInfoEntity
        view.findViewById<ImageView>(R.id.viewLogo).loadAsImg(entity.logo ?: "")
        // type 1 is shown as 班级, and every other value is shown as 课程.
        view.findViewById<TextView>(R.id.viewName).text = "${if (entity.type == 1) "班级" else "课程"}：${entity.name}"
        view.findViewById<TextView>(R.id.viewTitle).text = entity.title
        view.findViewById<TextView>(R.id.viewValidity).text = "有效期：${entity.validity}"
        view.findViewById<View>(R.id.viewBtnConfirm).setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            onConfirm?.invoke()
        }
    }

    companion object {
        fun newInstance(entity: ActivationInfoEntity) = ActivationProductDialog().apply {
            arguments = bundleOf("entity" to entity)
        }
    }
}
