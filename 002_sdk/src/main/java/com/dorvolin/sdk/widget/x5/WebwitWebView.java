/*
 * The attrs constructor turns on the settings and installs one WebViewClient and one
 * WebChromeClient. Both read the callback and resultResolve fields at event time, so either can be
 * set or replaced after construction. A page's file request stores its ValueCallback and starts a
 * chooser activity on the host activity. That request finishes only when the host passes its
 * result to onActivityResult. setOnCloseListener adds the JS bridge under the name "Android".
 */
package com.dorvolin.sdk.widget.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvolin.sdk.callback.WebViewCallback;
import com.dorvolin.sdk.jsbridge.JsBridge;

/**
 * The SDK's system web view: JavaScript and DOM storage on, page events to its
 * {@link WebViewCallback}, each loaded URL to its result callback, and the page's file chooser
 * answered through {@link #onActivityResult}.
 */
public class WebwitWebView extends WebView {

    /** Gets every URL the view starts to load (a pay page closes on its result URL). */
    public interface ResultResolveCallback {
        void onResult(String url);
    }

    /**
     * The host activity must pass this request code back unchanged, or onActivityResult ignores
     * the result.
     */
    public static final int REQUEST_FILE_CHOOSER = 0x5A1;

    private WebViewCallback callback;
    private ResultResolveCallback resultResolve;
    /**
     * The page's pending file request; there is at most one, and it is null when none is waiting.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public WebwitWebView(Context context, WebViewCallback callback) {
        // The clients are installed before callback is set; since they read the field when events
        // fire, it is in place before any page loads.
        this(context, (AttributeSet) null);
        this.callback = callback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebwitWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page is laid out at the width its viewport meta tag asks for, then zoomed out to fit
        // the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The result callback sees the URL before the page callback does.
                if (resultResolve != null) {
                    resultResolve.onResult(url);
                }
                if (callback != null) {
                    callback.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of sub-resources such as images are not reported, only those of the
                // main page. The system calls this overload on Android 6.0 and later.
                if (callback != null && request.isForMainFrame()) {
                    callback.onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                            request.getUrl().toString());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (callback != null) {
                    callback.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callback != null) {
                    callback.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> paths, FileChooserParams params) {
                // startActivityForResult needs an Activity context; returning false tells the web
                // view the request was not handled.
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                // An earlier request still waiting is answered with null (cancelled), so the page
                // is not left waiting for it.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = paths;
                try {
                    ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the chooser intent, the stored callback is dropped so
                    // that nothing stays pending after returning false.
                    filePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    /** Gives the page the JS bridge ("Android"), whose close calls reach this listener. */
    public void setOnCloseListener(JsBridge.CloseListener listener) {
        // The cast throws ClassCastException if the view was made with a non-Activity context.
        // Each call adds a new bridge under the same name. An injected object only reaches
        // JavaScript after the next page load.
        JsBridge bridge = new JsBridge((Activity) getContext(), this);
        bridge.setOnCloseListener(listener);
        addJavascriptInterface(bridge, "Android");
    }

    public void setResultResolve(ResultResolveCallback resultResolve) {
        this.resultResolve = resultResolve;
    }

    /** Hands the host activity's result of the page's file chooser to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so the host can pass on all of its
        // results.
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            // parseResult gives null when the user cancels, which tells the page that no file was
            // chosen.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so that a later result cannot answer the same request twice.
            filePathCallback = null;
        }
    }
}
