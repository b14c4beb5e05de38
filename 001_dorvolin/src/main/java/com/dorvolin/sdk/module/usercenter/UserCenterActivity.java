/*
 * Builds its layout in code: a WebwitWebView fills the screen, with the JS bridge attached under
 * the name "Android". An optional close label is laid over the web view. The page is loaded only
 * after the content view is set.
 */
package com.dorvolin.sdk.module.usercenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvolin.sdk.callback.WebViewCallback;
import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.sdk.widget.x5.WebwitWebView;

/**
 * A portrait web page opened by the game page (JS jumpToPortraitWebpage): extra "url" is loaded with the
 * JS bridge as "Android"; "show_close_icon" adds a close button, at the top right when "show_at_right",
 * else at the top left.
 */
public class UserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The cast picks the constructor overload that takes a WebViewCallback, passing no
        // callback.
        WebwitWebView webView = new WebwitWebView(this, (WebViewCallback) null);
        webView.addJavascriptInterface(new JsBridge(this, webView), "Android");
        // The web view is added first. A FrameLayout draws its children in order, so the close
        // label, added after it, stays on top.
        root.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (getIntent().getBooleanExtra("show_close_icon", false)) {
            TextView close = new TextView(this);
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            // Padding is in pixels, not dp, so the label's size changes with screen density.
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Without "show_at_right" the label sits at the top left; the extra only matters when
            // the close icon is shown.
            boolean atRight = getIntent().getBooleanExtra("show_at_right", false);
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | (atRight ? Gravity.RIGHT : Gravity.LEFT)));
        }
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
