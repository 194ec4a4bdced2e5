/*
 * Lets a collapsing app bar be frozen. While scrollEnabled is false, it refuses both nested
 * scrolls from scrolling children and direct drags on the bar; otherwise it defers to the standard
 * AppBarLayout behavior. Callers can flip scrollEnabled at runtime, and the (Context,
 * AttributeSet) constructor lets it be declared from an XML layout.
 */
package com.zallerel.health_consultant.course.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class VideoAppBarBehavior : AppBarLayout.Behavior{


    var scrollEnabled = true

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onStartNestedScroll(
            parent: CoordinatorLayout,
            child: AppBarLayout,
            directTargetChild: View,
            target: View,
            nestedScrollAxes: Int,
            type: Int
    ): Boolean {
        // Returning false means the later nested-scroll callbacks for this gesture are not
        // delivered, so the bar stays where it is.
        return scrollEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
    }

    // Touch events reach the app bar only while scrolling is enabled
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        return scrollEnabled && super.onInterceptTouchEvent(parent, child, ev)
    }
}
