/*
 * download() starts a new thread named "Downloader" for each call and runs fetch() on it. fetch()
 * needs an HTTP 200 reply and streams the body in 8 KB chunks to a file named after the URL's last
 * path segment. It writes to the external downloads folder, or to an internal one when there is
 * none. Progress, success and failure all go through one main-looper Handler, so the listener only
 * ever runs on the main thread. Calls are not queued: two downloads that share a file name write
 * the same file.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into the app's download folder on a background thread and reports progress
 * (0..1), the saved path or the failure on the main thread.
 */
public class Downloader {

    public interface DownloadListener {
        void onSuccess(String savedPath);

        void onFail(String msg);

        void onProgress(float progress);
    }

    private final Context context;
    /**
     * Bound to the main looper, so every listener callback is posted to the main thread, whichever
     * worker thread produced it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Downloader(Context context) {
        // The application context outlives any activity, so a long download does not hold the
        // caller's activity; the given context is kept only when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void download(final String url, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = fetch(url, listener);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(path);
                        }
                    });
                } catch (final Exception e) {
                    Logger.e("download failed: " + url + " " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns an exception without a message into the text
                            // "null" rather than passing null.
                            listener.onFail(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "Downloader").start();
    }

    private String fetch(String url, final DownloadListener listener) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // If the server takes more than 15 s to connect or stalls 30 s between reads, an exception
        // is thrown and ends in onFail.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Any other status becomes the failure message, e.g. a 404 reply gives "HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length; then no progress is posted at all.
            long total = connection.getContentLengthLong();
            // getExternalFilesDir returns null when external storage is not available; the
            // fallback is a Download folder under the internal files directory.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            }
            String name = Uri.parse(url).getLastPathSegment();
            File file = new File(dir, TextUtils.isEmpty(name) ? "download" : name);
            dir.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // With a total of 8192 bytes and 4096 read so far, 4096 / 8192 posts 0.5.
                        final float progress = (float) done / total;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
            }
            // Returned only after try-with-resources has closed both streams, so the file is
            // complete when onSuccess gets the path.
            return file.getAbsolutePath();
        } finally {
            connection.disconnect();
        }
    }
}
