/*
 * Builds a plain dialog in code: an icon circle, a progress spinner, a title, the content text and
 * a cancel/confirm button row. The alert type decides which of the icon, spinner and confirm
 * button are visible, and the icon's colour. Setters return the dialog so calls can be chained.
 * Each button calls its listener if one is set and otherwise dismisses the dialog.
 */
package cn.torlaro.SweetAlertDialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 提示框：类型图标（错误、成功、警告、进度）、标题、内容、确定与取消按钮
 */
class SweetAlertDialog(context: Context, private var alertType: Int = NORMAL_TYPE) : Dialog(context) {

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnSweetClickListener {
        fun onClick(dialog: SweetAlertDialog)
    }

    private val iconView = View(context)
    private val progressView = ProgressBar(context)
    private val titleView = TextView(context)
    private val contentView = TextView(context)
    private val confirmButton = Button(context)
    private val cancelButton = Button(context)
    /**
     * While a listener is set, its button no longer dismisses the dialog by itself; the listener
     * must call dismiss to close it.
     */
    private var confirmListener: OnSweetClickListener? = null
    private var cancelListener: OnSweetClickListener? = null

    var contentText: String?
        get() = contentView.text?.toString()
        set(value) {
            contentView.text = value
        }

    init {
        // This is 48 dp in pixels, e.g. 96 at density 2.0; the icon is size by size and the
        // padding is half of that.
        val size = (48 * context.resources.displayMetrics.density).toInt()
        val buttons = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            // Cancel is added first, so it sits to the left of confirm.
            addView(cancelButton)
            addView(confirmButton)
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.WHITE)
            setPadding(size / 2, size / 2, size / 2, size / 2)
            addView(iconView, LinearLayout.LayoutParams(size, size))
            addView(progressView)
            addView(titleView)
            addView(contentView)
            addView(buttons)
        })
        titleView.textSize = 18f
        titleView.setTextColor(Color.BLACK)
        contentView.setTextColor(Color.DKGRAY)
        confirmButton.text = "确定"
        // Standard dialog button ids let the buttons be looked up by id.
        confirmButton.id = android.R.id.button1
        cancelButton.id = android.R.id.button2
        cancelButton.text = "取消"
        cancelButton.visibility = View.GONE
        confirmButton.setOnClickListener { confirmListener?.onClick(this) ?: dismissWithAnimation() }
        cancelButton.setOnClickListener { cancelListener?.onClick(this) ?: dismissWithAnimation() }
        // Runs last, so the type's visibility choices override the defaults set above.
        changeAlertType(alertType)
    }

    fun getAlertType() = alertType

    /**
     * 切换类型：更换图标颜色，进度类型显示转圈并隐藏确定按钮，其他类型显示确定按钮
     */
    fun changeAlertType(type: Int) {
        alertType = type
        iconView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // Types without a COLORS entry get gray. NORMAL and PROGRESS hide the icon anyway, but
            // an unlisted value such as 9 shows a gray circle.
            setColor(COLORS[type] ?: Color.GRAY)
        }
        iconView.visibility = if (type == NORMAL_TYPE || type == PROGRESS_TYPE) View.GONE else View.VISIBLE
        progressView.visibility = if (type == PROGRESS_TYPE) View.VISIBLE else View.GONE
        // Every type change resets the confirm button, so leaving PROGRESS_TYPE shows it again
        // even after hideConfirmButton.
        confirmButton.visibility = if (type == PROGRESS_TYPE) View.GONE else View.VISIBLE
    }

    fun setTitleText(text: String?) = apply { titleView.text = text }

    fun setConfirmText(text: String?) = apply {
        confirmButton.text = text
        // Shows the button even in PROGRESS_TYPE; a later changeAlertType call decides again.
        confirmButton.visibility = View.VISIBLE
    }

    fun setCancelText(text: String?) = apply { cancelButton.text = text }

    fun showCancelButton(show: Boolean) = apply { cancelButton.visibility = if (show) View.VISIBLE else View.GONE }

    fun hideConfirmButton() = apply { confirmButton.visibility = View.GONE }

    fun setConfirmClickListener(listener: OnSweetClickListener?) = apply { confirmListener = listener }

    fun setCancelClickListener(listener: OnSweetClickListener?) = apply { cancelListener = listener }

    /**
     * Dismisses at once, with no animation.
     */
    fun dismissWithAnimation() = dismiss()

    companion object {
        const val NORMAL_TYPE = 0
        const val ERROR_TYPE = 1
        const val SUCCESS_TYPE = 2
        const val WARNING_TYPE = 3
        const val PROGRESS_TYPE = 5
        private val COLORS = mapOf(ERROR_TYPE to Color.RED, SUCCESS_TYPE to Color.rgb(0x2E, 0x7D, 0x32), WARNING_TYPE to Color.rgb(0xFF, 0x8F, 0x00))
    }
}
