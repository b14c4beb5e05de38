/*
 * The same five page events as X5WebViewCallback, but typed on the system android.webkit.WebView,
 * so a listener for one type is not accepted for the other.
 */
package com.dorvolin.sdk.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

/** What a {@link com.dorvolin.sdk.widget.x5.WebwitWebView} reports while it loads a page. */
public interface WebViewCallback {

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    /**
     * newProgress follows the platform's scale of 0 to 100.
     */
    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);
}
