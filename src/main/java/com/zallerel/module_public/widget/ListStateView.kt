/*
 * A TextView that turns into a centered gray message. Its padding is in raw pixels, so the 96 px
 * gaps vary with screen density.
 */
package com.zallerel.module_public.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 列表状态视图：空列表时显示提示
 */
class ListStateView(context: Context) : AppCompatTextView(context) {

    fun showEmptyState(message: String) {
        text = message
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
        setPadding(0, 96, 0, 96)
    }
}
