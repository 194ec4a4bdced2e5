package com.tencent.bugly.beta;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import java.io.File;

/**
 * Stand-in for Bugly's upgrade module. The strategy Tencent's server would send is held in
 * {@link #strategy} (none unless a run or test gives one); checkUpgrade reports it to
 * upgradeListener after initDelay; the download is a {@link DownloadTask} of its apkUrl.
 */
public class Beta {
    public static long initDelay;
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static UpgradeListener upgradeListener;
    public static UpgradeInfo strategy;

    private static DownloadTask task;
    private static UpgradeInfo taskInfo;
    private static DownloadListener downloadListener;

    public static void checkUpgrade() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (strategy != null && upgradeListener != null) upgradeListener.onUpgrade(0, strategy, false, false);
        }, initDelay);
    }

    public static UpgradeInfo getUpgradeInfo() {
        return strategy;
    }

    public static DownloadTask getStrategyTask() {
        if (task == null || taskInfo != strategy) {
            taskInfo = strategy;
            File file = new File(Bugly.applicationContext.getCacheDir(), "upgrade.apk");
            task = new DownloadTask(strategy == null ? "" : strategy.apkUrl, file,
                    strategy == null ? 0 : strategy.fileSize, () -> downloadListener);
        }
        return task;
    }

    /** Starts, pauses or resumes the download; once complete, opens the package to install it. */
    public static DownloadTask startDownload() {
        DownloadTask current = getStrategyTask();
        if (current.getStatus() == DownloadTask.COMPLETE) {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(current.getSaveFile()), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bugly.applicationContext.startActivity(intent);
        } else {
            current.download();
        }
        return current;
    }

    public static void cancelDownload() {
        getStrategyTask().delete();
    }

    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        downloadListener = null;
    }
}
