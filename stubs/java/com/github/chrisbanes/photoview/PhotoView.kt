package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * Stand-in for PhotoView (not served here): an ImageView that reports a tap outside the shown
 * image to its OnOutsidePhotoTapListener.
 */
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun interface OnOutsidePhotoTapListener {
        fun onOutsidePhotoTap(imageView: ImageView)
    }

    private var outsideListener: OnOutsidePhotoTapListener? = null

    fun setOnOutsidePhotoTapListener(listener: OnOutsidePhotoTapListener) {
        outsideListener = listener
    }

    /**
     * Unlike PhotoView, no zoom, pan or double-tap scaling happens here; only the finger lift is
     * read.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val shown = RectF(drawable?.bounds ?: Rect())
            imageMatrix.mapRect(shown)
            shown.offset(paddingLeft.toFloat(), paddingTop.toFloat())
            if (shown.contains(event.x, event.y)) performClick() else outsideListener?.onOutsidePhotoTap(this)
        }
        return true
    }
}
