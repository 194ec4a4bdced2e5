package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.zallerel.health_consultant.R;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: the player's controls in the layout of
 * getLayoutId (ids thumb, title, back, fullscreen); window fullscreen stretches the player to its
 * window.
 */
public abstract class StandardGSYVideoPlayer extends GSYVideoView {
    private int mNormalHeight;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
        return super.setUp(url, cacheWithPlay, title);
    }

    public void setThumbImageView(View view) {
        ViewGroup thumb = findViewById(R.id.thumb);
        thumb.removeAllViews();
        thumb.addView(view);
    }

    public ImageView getBackButton() {
        return findViewById(R.id.back);
    }

    public ImageView getFullscreenButton() {
        return findViewById(R.id.fullscreen);
    }

    public GSYVideoView getCurrentPlayer() {
        // Always this player, since window fullscreen here reuses it; the library returns the
        // fullscreen copy while one is shown.
        return this;
    }

    /**
     * The library builds a second player in the window's content view and returns that one; this
     * stretches the player itself to its parent's height and returns this.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (GSYVideoManager.instance().getFullPlayer() != this) {
            mNormalHeight = getLayoutParams().height;
            getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            requestLayout();
            GSYVideoManager.instance().setFullPlayer(this);
        }
        return this;
    }

    public void quitWindowFullscreen() {
        GSYVideoManager.instance().setFullPlayer(null);
        getLayoutParams().height = mNormalHeight;
        requestLayout();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    /** Window fullscreen in landscape, back in portrait. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }

    @Override
    protected void resolveUIState(int state) {
        boolean shown = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        findViewById(R.id.thumb).setVisibility(shown ? View.GONE : View.VISIBLE);
    }
}
