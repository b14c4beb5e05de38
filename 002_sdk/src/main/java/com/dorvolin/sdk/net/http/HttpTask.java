/*
 * Runs one HTTP exchange for a BaseRequest: execute shows an optional loading dialog, takes the
 * URL, method and signed query from the request, and sends them on a new thread with at most one
 * retry. The result is posted back through a main-looper handler to finish, which dismisses the
 * dialog, turns a failure into a JSON error envelope with an optional toast, and passes the body
 * to the callback. The setters configure one instance and must be called before execute, since the
 * worker thread reads retryEnabled and useCache.
 */
package com.dorvolin.sdk.net.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorvolin.sdk.config.SdkConstants.ResultKeys;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request (its method, its URL, its signed query) off the main thread and hands the body
 * to the callback on the main thread. The system property "sdk.server" (e.g.
 * http://127.0.0.1:8123) replaces the scheme and host of every request URL when it is set.
 */
public class HttpTask<T extends BaseRequest> {

    /**
     * Shared by every task to post results onto the main thread, where the dialog, toast and
     * callback must run.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final T request;
    private final HttpCallback callback;
    private boolean showLoading = true;
    private boolean showErrorToast = true;
    private boolean retryEnabled = true;
    private boolean useCache = true;
    /**
     * Set on the calling thread in execute and dismissed in finish; stays null when no dialog was
     * shown.
     */
    private ProgressDialog loading;

    public HttpTask(Context context, T request, HttpCallback callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    public HttpTask<T> setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public HttpTask<T> setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
        return this;
    }

    /** Whether a failed connection is tried once more before the failure is handed on. */
    public HttpTask<T> setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return this;
    }

    public HttpTask<T> setCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public void execute() {
        // A dialog needs a live Activity window, so other contexts and a finishing Activity get
        // none.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loading = new ProgressDialog(context);
            loading.setMessage(ResUtil.getString(context, "sdk_loading"));
            loading.setCancelable(false);
            loading.show();
        }
        final String url = resolveUrl(request.getUrl());
        final String method = request.getMethod();
        // Signing happens once, on the calling thread; a retry resends the same query.
        final String query = request.buildSignedQuery();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = send(url, method, query);
                } catch (IOException e) {
                    body = null;
                    // One more attempt with the same arguments; e then holds the latest failure
                    // for the log.
                    if (retryEnabled) {
                        try {
                            body = send(url, method, query);
                        } catch (IOException again) {
                            e = again;
                        }
                    }
                    if (body == null) {
                        Logger.e("HttpTask " + url + " failed: " + e);
                    }
                }
                final String result = body;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(result);
                    }
                });
            }
        }, "HttpTask").start();
    }

    private void finish(String body) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // A null body means the send failed; the callback still receives a body, the failure
        // envelope, so it need not handle null.
        if (body == null) {
            String msg = context == null ? "network unavailable" : ResUtil.getString(context, "sdk_network_error");
            if (showErrorToast && context != null) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
            body = failure(msg);
        }
        if (callback != null) {
            callback.onResponse(body);
        }
    }

    private static String failure(String msg) {
        try {
            // Built with state 0, so BaseResponse parsing it reports failure with the
            // NETWORK_UNAVAILABLE code and the message shown in the toast.
            return new JSONObject().put(ResultKeys.STATE, 0).put(ResultKeys.CODE, ResultKeys.NETWORK_UNAVAILABLE)
                    .put(ResultKeys.MSG, msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request URL, on the host that "sdk.server" names when it is set. */
    public static String resolveUrl(String url) {
        String server = System.getProperty("sdk.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        try {
            // Trailing slashes are stripped from the server and the URL's path and query are
            // appended: server "S/" with a URL whose file is "/a/b?x=1" gives "S/a/b?x=1". A
            // malformed URL is returned unchanged.
            return server.replaceAll("/+$", "") + new URL(url).getFile();
        } catch (IOException e) {
            return url;
        }
    }

    private String send(String url, String method, String query) throws IOException {
        boolean post = "POST".equalsIgnoreCase(method);
        // Only non-POST requests carry the query in the URL, joined with "&" if the URL already
        // has a query.
        if (!post && query != null && !query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setUseCaches(useCache);
            conn.setRequestMethod(post ? "POST" : method);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(String.valueOf(query).getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws here for error statuses, so they count as failed
            // connections and get the retry too.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buf.write(chunk, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
