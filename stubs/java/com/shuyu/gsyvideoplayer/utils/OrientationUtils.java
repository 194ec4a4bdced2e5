package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils: turns the screen to landscape and back, by a click
 * or, while enabled, by the device's orientation.
 */
public class OrientationUtils {
    private final Activity mActivity;
    private final OrientationEventListener mListener;
    private boolean mLand;

    public OrientationUtils(Activity activity, View player) {
        mActivity = activity;
        mListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                boolean land = degrees >= 60 && degrees <= 120 || degrees >= 240 && degrees <= 300;
                if (degrees >= 0 && land != mLand) resolveByClick();
            }
        };
    }

    public void setEnable(boolean enable) {
        if (enable) mListener.enable();
        else mListener.disable();
    }

    public void resolveByClick() {
        mLand = !mLand;
        mActivity.setRequestedOrientation(mLand ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Back to portrait; returns the delay to wait for it, 0 when already there. */
    public int backToProtVideo() {
        if (!mLand) return 0;
        resolveByClick();
        return 500;
    }

    public void releaseListener() {
        mListener.disable();
    }
}
