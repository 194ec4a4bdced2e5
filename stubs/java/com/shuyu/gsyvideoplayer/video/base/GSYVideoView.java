package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoView: the player's state; playback is handed to the
 * manager's android.media.MediaPlayer.
 */
public abstract class GSYVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * No buffering (3) or completion (6) state is ever set here, unlike the library, so a video
     * that ends stays PLAYING.
     */
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl, mTitle;
    protected long mSeekOnStart;
    protected float mSpeed = 1f;
    protected GSYSampleCallBack mVideoAllCallBack;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void startPlayLogic() {
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            getGSYVideoManager().prepare(mUrl, this);
        } catch (Exception e) {
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (mSeekOnStart > 0) mp.seekTo((int) mSeekOnStart);
        mSeekOnStart = 0;
        if (mSpeed != 1f) getGSYVideoManager().setSpeed(mSpeed);
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        resolveUIState(state);
    }

    protected void resolveUIState(int state) {
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * soundTouch is ignored here.
     */
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        mSpeed = speed;
        getGSYVideoManager().setSpeed(speed);
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void onVideoPause() {
        if (mCurrentState != CURRENT_STATE_PLAYING) return;
        getGSYVideoManager().getPlayer().pause();
        setStateAndUi(CURRENT_STATE_PAUSE);
    }

    /**
     * seek is ignored here; the library, given true, seeks back to the position saved at pause.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState != CURRENT_STATE_PAUSE) return;
        getGSYVideoManager().getPlayer().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void release() {
        getGSYVideoManager().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }
}
