/*
 * Shows a full-screen web page inside the SDK's fragment base class. parseArguments reads the URL,
 * header options and an optional JavaScript interface name from the argument Bundle, and initViews
 * binds the views and applies those options. initListeners wires the page callbacks and only then
 * starts loading. The header title stays hidden until a usable page title arrives, a progress bar
 * tracks loading, and a failure panel appears on load errors and reloads the page when tapped.
 * Reaching a URL that contains "/result/" closes the hosting activity only when that activity is a
 * PayActivity.
 */
package com.dorvolin.sdk.module.common.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.WebViewCallback;
import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.widget.x5.WebwitWebView;

public class WebViewFragment extends BaseFragment {

    private RelativeLayout rlTop;
    private ImageView ivClose;
    private TextView tvTitle;
    private WebwitWebView webView;
    private ProgressBar progressBar;
    private LinearLayout llFailure;

    private String mUrl;
    /**
     * Defaults to true, and parseArguments keeps true when the key is missing, so the header shows
     * unless it is turned off explicitly.
     */
    private boolean showTop = true;
    /**
     * Zero means no color given. Bundle.getInt returns 0 for a missing key, and initViews then
     * keeps the layout's own color. titleTextColor follows the same rule.
     */
    private int titleBgColor;
    private int titleTextColor;
    /**
     * This is the name under which a JsBridge is exposed to page scripts. A null or empty value
     * adds no bridge.
     */
    private String jsInteraction;
    public static String ARG_URL = "url";
    public static String ARG_SHOW_TOP = "show_top";
    public static String ARG_TITLE_BG_COLOR = "title_bg_color";
    public static String ARG_TITLE_TEXT_COLOR = "title_text_color";
    public static String ARG_JS_INTERACTION = "js_interaction";

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "com_dorvolin_fragment_webview");
    }

    @Override
    protected void initViews() {
        // Replaces the root view's layout params so the page fills its container in both
        // directions, whatever the inflated root declared.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(layoutParams);

        tvTitle = findView("tv_title");
        // The title is hidden from the start and made visible only by onReceivedTitle, so pages
        // without a real title show an empty header bar.
        tvTitle.setVisibility(View.GONE);
        ivClose = findView("iv_close");
        progressBar = findView("pb");
        webView = findView("wv");
        llFailure = findView("ll_failure");
        rlTop = findView("rl_top");

        if (titleBgColor != 0) {
            rlTop.setBackgroundColor(titleBgColor);
        }
        if (titleTextColor != 0) {
            tvTitle.setTextColor(titleTextColor);
        }
        if (showTop) {
            rlTop.setVisibility(View.VISIBLE);
        } else {
            rlTop.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(jsInteraction)) {
            // The fragment's context must be an Activity here, or the cast throws
            // ClassCastException. The bridge gets both the activity and this web view.
            webView.addJavascriptInterface(new JsBridge((Activity) getContext(),webView), jsInteraction);
        }
    }

    @Override
    protected void parseArguments() {
        // A null argument Bundle throws a NullPointerException that is caught here. mUrl then
        // stays null, showTop stays true and the colors stay 0, and the null URL is still passed
        // to loadUrl later.
        try {
            Bundle bundle = getArguments();
            mUrl = bundle.getString(ARG_URL);
            showTop = bundle.getBoolean(ARG_SHOW_TOP, true);
            titleBgColor = bundle.getInt(ARG_TITLE_BG_COLOR);
            titleTextColor = bundle.getInt(ARG_TITLE_TEXT_COLOR);
            jsInteraction = bundle.getString(ARG_JS_INTERACTION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        ivClose.setOnClickListener(this);
        llFailure.setOnClickListener(this);
        webView.setCallback(new WebViewCallback() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.log("加载失败");
                // The failure panel is hidden only by the tap handler in onClick, so it stays up
                // even if a later page loads successfully.
                llFailure.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles and the literal text "null" in any letter case are ignored, so the
                // previous title, or the hidden title view, remains.
                if (TextUtils.isEmpty(title) || "null".equalsIgnoreCase(title)) {
                    return;
                }
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            }
        });
        Logger.log("webview : " + mUrl);
        webView.setResultResolve(new WebwitWebView.ResultResolveCallback() {
            @Override
            public void onResult(String url) {
                // 支付结果页出现时关闭支付页面
                if (!TextUtils.isEmpty(url) && url.contains("/result/")) {
                    if (getActivity() != null) {
                        if (getActivity() instanceof PayActivity) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        // Loading starts only after the callbacks and result resolver are attached, so the first
        // page's start, progress and error events reach them.
        webView.loadUrl(mUrl);
    }

    @Override
    public String getPageName() {
        return "H5页面";
    }

    @Override
    public void onClick(View v) {
        if (v == ivClose) {
            goBack();
        } else if (v == llFailure) {
            // The panel is hidden right after the reload starts. If the reload fails again,
            // onReceivedError shows it once more.
            webView.reload();
            llFailure.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.e("=====> onDestroyView");
        // Loading is stopped before the web view is destroyed, and both happen after super. The
        // web view cannot be used after this, so a new view needs a new initViews call.
        webView.stopLoading();
        webView.destroy();
    }
}
