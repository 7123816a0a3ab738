/*
 * Stand-in for the download library's Md5Downloader (com.hb.net, not available here): downloads
 * a URL into a folder on a background thread and reports on the main thread.
 */
package com.hb.net.download.md5;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Md5Downloader {

    /** Callbacks, all on the main thread. */
    public interface DownloadListener {
        void onLoad();

        void onLoading(long current, long total);

        void onSuccess(String localPath);

        void onFailed();

        void onAbort();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Raised by pauseDownLoad; a download started under an older value stops. */
    private static volatile int generation;

    /**
     * Downloads url into saveDir/fileName, replacing an older copy. The md5 (always empty in
     * this app) is not checked.
     */
    public static void downFileByMd5(final String fileName, final String saveDir, final String url, String md5,
                                     final DownloadListener listener) {
        final int started = generation;
        new Thread() {
            @Override
            public void run() {
                File dir = new File(saveDir);
                File part = new File(dir, fileName + ".part");
                MAIN.post(listener::onLoad);
                try {
                    dir.mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (conn.getResponseCode() != 200) throw new IOException("HTTP " + conn.getResponseCode());
                    final long total = Math.max(0, conn.getContentLengthLong());
                    long done = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            if (generation != started) {
                                out.close();
                                part.delete();
                                MAIN.post(listener::onAbort);
                                return;
                            }
                            out.write(buf, 0, n);
                            done += n;
                            final long now = done;
                            MAIN.post(() -> listener.onLoading(now, total));
                        }
                    }
                    final File file = new File(dir, fileName);
                    file.delete();
                    if (!part.renameTo(file)) throw new IOException("rename " + part);
                    MAIN.post(() -> listener.onSuccess(file.getAbsolutePath()));
                } catch (Exception e) {
                    part.delete();
                    MAIN.post(listener::onFailed);
                }
            }
        }.start();
    }

    /** Stops the running downloads, which then report onAbort. */
    public static void pauseDownLoad() {
        generation++;
    }
}
