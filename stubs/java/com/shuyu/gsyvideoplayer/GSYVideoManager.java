package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import java.util.List;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager: the one playing android.media.MediaPlayer and the
 * player shown window-fullscreen.
 */
public class GSYVideoManager {
    private static GSYVideoManager sInstance;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private List<VideoOptionModel> mOptionModelList;
    private StandardGSYVideoPlayer mFullPlayer;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) sInstance = new GSYVideoManager();
        return sInstance;
    }

    /** Leaves window fullscreen; true when the player was in it. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer full = instance().mFullPlayer;
        if (full == null) return false;
        full.quitWindowFullscreen();
        return true;
    }

    public void setFullPlayer(StandardGSYVideoPlayer player) {
        mFullPlayer = player;
    }

    public StandardGSYVideoPlayer getFullPlayer() {
        return mFullPlayer;
    }

    public List<VideoOptionModel> getOptionModelList() {
        return mOptionModelList;
    }

    /**
     * The options are only kept here and never applied to the player; the library passes them to
     * its IJK player.
     */
    public void setOptionModelList(List<VideoOptionModel> list) {
        mOptionModelList = list;
    }

    /** Releases the playing video and prepares url; listener hears when it is ready. */
    public void prepare(String url, MediaPlayer.OnPreparedListener listener) throws Exception {
        releaseMediaPlayer();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            listener.onPrepared(mp);
        });
        mPlayer.setDataSource(url);
        mPlayer.prepareAsync();
    }

    public MediaPlayer getPlayer() {
        return mPrepared ? mPlayer : null;
    }

    public void setSpeed(float speed) {
        if (getPlayer() != null) mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public long getDuration() {
        return getPlayer() == null ? 0 : mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return getPlayer() == null ? 0 : mPlayer.getCurrentPosition();
    }

    public void releaseMediaPlayer() {
        if (mPlayer != null) mPlayer.release();
        mPlayer = null;
        mPrepared = false;
    }
}
