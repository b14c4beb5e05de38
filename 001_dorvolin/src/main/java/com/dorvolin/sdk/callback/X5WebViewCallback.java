/*
 * The events an X5WebView passes on from its page and chrome clients: load start, finish and
 * error, progress, and title. Each event carries the Tencent WebView that raised it.
 */
package com.dorvolin.sdk.callback;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

/**
 * Page events of an {@link com.dorvolin.sdk.widget.x5.X5WebView}.
 */
public interface X5WebViewCallback {

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    void onProgressChanged(WebView webView, int progress);

    void onReceivedTitle(WebView webView, String title);
}
