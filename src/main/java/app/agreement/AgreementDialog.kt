/*
 * Shows the user agreement in a dialog that a tap outside or the back key cannot close, and hands
 * the user's choice to an optional listener. The page loads into a WebFragment placed in a child
 * container. Pulling down on the SwipeRefreshLayout builds a fresh WebFragment the same way. The
 * buttons call the listener when one is set and otherwise just dismiss.
 */
package app.agreement

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.web.ui.WebFragment
import cn.torlaro.module_network.HttpClient
import com.zallerel.health_consultant.R
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ScreenUtils

class AgreementDialog : DialogFragment(), SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        loadAgreement()
    }

    private var listener: AgreementListener? = null

    interface AgreementListener {
        fun onOk(dialog: AgreementDialog)
        fun onCancel(dialog: AgreementDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_dialog_agreement_change, container, false)
    }

    /**
     * onResume runs after onStart, so this size replaces onStart's full-width layout. On a
     * 1080×1920 screen it gives 1080/1.2 = 900 by 1920/1.8 = 1066.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window
            ?.setLayout((ScreenUtils.getScreenWidth() / 1.2).toInt(), (ScreenUtils.getScreenHeight() / 1.8).toInt())
    }

    override fun onStart() {
        super.onStart()
        val dm: DisplayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // The width becomes the full display width, while the height keeps the window's current
        // value.
        dialog!!.window!!.setLayout(dm.widthPixels, dialog!!.window!!.attributes.height)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)//无法点击外部取消
        dialog!!.setCanceledOnTouchOutside(false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRefresh()
        loadAgreement()

        setupButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupButtons() {
        requireView().findViewById<TextView>(R.id.viewBtnCancel).setOnClickListener {
            // onCancel returns Unit, so the ?: branch runs only when no listener is set. With a
            // listener, the dialog stays open unless the listener dismisses it.
            listener?.onCancel(this@AgreementDialog) ?: kotlin.run { dismiss() }
        }
        requireView().findViewById<TextView>(R.id.viewBtnOk).setOnClickListener {
            listener?.onOk(this@AgreementDialog) ?: kotlin.run { dismiss() }
        }
    }

    private fun setupRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.viewSwipeLayout).setOnRefreshListener(this)
    }

    private fun loadAgreement() {
        // Removing any old "web" fragment and replacing the container in one transaction makes
        // each refresh start a new WebFragment. commit is asynchronous, so the page appears after
        // this method returns.
        childFragmentManager
            .beginTransaction()
            .let { transaction ->
                //如果已经存在于fragmentmanager中，应当将其移除。然后重新添加创建
                var wFragment: Fragment? =
                    childFragmentManager.findFragmentByTag("web")
                wFragment?.let {
                    transaction.remove(it)
                }

                WebFragment().also {
                    it.arguments = bundleOf("url" to HttpClient.server("http://203.0.113.10:8001/") + "Agreement.html")
                    transaction.replace(R.id.viewWebContent, it, "web")
                    transaction.show(it)
                    transaction.commit()
                }

                // the view may already be gone when the delayed reset runs
                Handler().postDelayed({
                    // The spinner is cleared after a fixed 500 ms, not when the page finishes
                    // loading.
                    view?.findViewById<SwipeRefreshLayout>(R.id.viewSwipeLayout)?.isRefreshing =
                        false
                }, 500L)
            }
    }

    /**
     * The listener is a plain field, not kept in the arguments, so a recreated dialog starts
     * without one.
     */
    fun setAgreementListener(listener: AgreementListener) {
        this.listener = listener
    }
}
