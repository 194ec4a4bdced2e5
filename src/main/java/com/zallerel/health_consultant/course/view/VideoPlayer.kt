/*
 * Extends the GSY standard player with a custom layout. That layout adds a speed button that
 * cycles through playback rates and is hidden in portrait. The player also reports whether
 * playback is active to one optional listener, and the top bar can be pushed below the status bar.
 * The base class's init inflates getLayoutId, so the synthetic views exist once super.init
 * returns.
 */
package com.zallerel.health_consultant.course.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import com.zallerel.health_consultant.course.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import kotlinx.android.synthetic.main.course_video_player.view.*

class VideoPlayer : StandardGSYVideoPlayer {

    private var playingListener : ((Boolean) -> Unit)? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, isFullScreen: Boolean?) : super(context, isFullScreen)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private fun setSpeedChange(speed : Float) {
        setSpeedPlaying(speed, true)
        // The label shows the float as Kotlin prints it, so 1f reads "1.0X" and 1.5f reads "1.5X".
        viewTvSpeed.text = "${speed}X"
    }

    override fun getLayoutId() = R.layout.course_video_player

    override fun init(context: Context?) {
        super.init(context)
        viewTvSpeed.setOnClickListener {
            val currentSpeed = speed
            // The cycle is 0.5, 1, 1.5, 2, then back to 0.5; any other rate, such as 1.25, resets
            // to 1. Exact float comparison matches because the values set here are these same
            // literals.
            if (currentSpeed == 0.5f) {
                setSpeedChange(1f)
            } else if (currentSpeed == 1f) {
                setSpeedChange(1.5f)
            } else if (currentSpeed == 1.5f) {
                setSpeedChange(2f)
            } else if (currentSpeed == 2f) {
                setSpeedChange(0.5f)
            } else {
                setSpeedChange(1f)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewTvSpeed.visibility = View.GONE
        } else {
            viewTvSpeed.visibility = View.VISIBLE
        }

    }

    override fun resolveUIState(state: Int) {
        super.resolveUIState(state)
        when (state) {
            // Preparing counts as playing, so the listener gets true as soon as loading begins;
            // every other state, including pause and error, gets false.
            GSYVideoView.CURRENT_STATE_PREPAREING,
            GSYVideoView.CURRENT_STATE_PLAYING -> playingListener?.invoke(true)
            else -> playingListener?.invoke(false)
        }
    }

    fun setPlayingListener(listener : (Boolean) -> Unit) {
        playingListener = listener
    }

    fun setStatusBarHeight(height : Int) {
        layout_top.setPadding(
                layout_top.paddingLeft,
                height,
                layout_top.paddingRight,
                layout_top.paddingBottom
        )
        // The height grows by the same amount as the top padding, so the bar's content keeps its
        // size; each call adds the inset again.
        layout_top.layoutParams.height = layout_top.layoutParams.height + height
    }
}
