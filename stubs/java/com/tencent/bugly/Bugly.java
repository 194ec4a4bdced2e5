package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly (crash reports and upgrades come from Tencent's servers, which can't
 * be had here): init only keeps the application context; nothing is reported.
 */
public class Bugly {
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean debug) {
        applicationContext = context.getApplicationContext();
    }
}
