package com.tencent.bugly.crashreport;

/**
 * Stand-in for Bugly's crash reporting: no crash is sent anywhere.
 */
public class CrashReport {
    public static void setHandleNativeCrashInJava(boolean handle) {
    }
}
