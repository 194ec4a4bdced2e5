package tv.danmaku.ijk.media.player;

/** Stand-in for ijkplayer's IjkMediaPlayer: only its option category constant (playback is MediaPlayer's). */
public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
}
