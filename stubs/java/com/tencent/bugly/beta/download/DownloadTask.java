package com.tencent.bugly.beta.download;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Bugly's upgrade download: fetches the upgrade's file from its address on a
 * background thread, resuming from what is saved; progress and the end are reported on the main
 * thread to the listener that Beta holds.
 */
public class DownloadTask {
    public static final int INIT = 0;
    public static final int DOWNLOADING = 1;
    public static final int PAUSED = 2;
    public static final int COMPLETE = 3;
    public static final int FAILED = 4;
    public static final int DELETED = 5;

    private final String url;
    private final File file;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int status = INIT;
    private volatile long savedLength;
    private volatile long totalLength;
    /** The thread of the latest start: an earlier one, still reading after a pause, saves nothing more. */
    private volatile Thread worker;
    private final DownloadListenerHolder listener;

    /** Where Beta keeps the registered listener. */
    public interface DownloadListenerHolder {
        DownloadListener get();
    }

    public DownloadTask(String url, File file, long totalLength, DownloadListenerHolder listener) {
        this.url = url;
        this.file = file;
        this.totalLength = totalLength;
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public long getSavedLength() {
        return savedLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public File getSaveFile() {
        return file;
    }

    /** Starts or resumes the download; while downloading, pauses it. */
    public synchronized void download() {
        if (status == DOWNLOADING) {
            status = PAUSED;
            return;
        }
        if (status == COMPLETE) return;
        if (status != PAUSED) savedLength = 0;
        status = DOWNLOADING;
        worker = new Thread(this::run, "upgrade-download");
        worker.start();
    }

    /** Stops the download and deletes what was saved. */
    public synchronized void delete() {
        status = DELETED;
        savedLength = 0;
        file.delete();
    }

    private void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (savedLength > 0) connection.setRequestProperty("Range", "bytes=" + savedLength + "-");
            int code = connection.getResponseCode();
            if (code != 200 && code != 206) {
                fail(code, "HTTP " + code);
                return;
            }
            if (code == 200) savedLength = 0;
            if (connection.getContentLengthLong() > 0) totalLength = savedLength + connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(file, savedLength > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while (current() && (read = in.read(buffer)) != -1) {
                    synchronized (this) {
                        if (!current()) break;
                        out.write(buffer, 0, read);
                        savedLength += read;
                    }
                    report(false);
                }
            }
            if (current()) {
                status = COMPLETE;
                report(true);
            } else {
                report(false);
            }
        } catch (Exception e) {
            if (current()) fail(-1, String.valueOf(e.getMessage()));
        }
    }

    private boolean current() {
        return status == DOWNLOADING && worker == Thread.currentThread();
    }

    private void report(boolean completed) {
        main.post(() -> {
            DownloadListener l = listener.get();
            if (l == null) return;
            if (completed) l.onCompleted(this);
            else l.onReceive(this);
        });
    }

    private void fail(int code, String message) {
        status = FAILED;
        main.post(() -> {
            DownloadListener l = listener.get();
            if (l != null) l.onFailed(this, code, message);
        });
    }
}
