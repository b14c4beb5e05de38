/*
 * Turns on JavaScript and DOM storage and installs its own page and chrome clients. Each client
 * forwards its events unchanged to the X5WebViewCallback given at construction. The page client
 * reports start, finish and error; the chrome client reports progress and title.
 */
package com.dorvolin.sdk.widget.x5;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorvolin.sdk.callback.X5WebViewCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The game's web view on a device: Tencent's X5 web view (system web view where X5 is not loaded), with
 * script and storage on, passing its page events to an {@link X5WebViewCallback}.
 */
public class X5WebView extends WebView {

    /**
     * The callback is used in every forwarded event, so it must be given for the whole life of the
     * view.
     */
    public X5WebView(Context context, final X5WebViewCallback callback) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this web view rather than handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                callback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callback.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Progress and title come from the chrome client, not the page client, so both clients are
        // needed for all five events.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                callback.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                callback.onReceivedTitle(view, title);
            }
        });
    }
}
