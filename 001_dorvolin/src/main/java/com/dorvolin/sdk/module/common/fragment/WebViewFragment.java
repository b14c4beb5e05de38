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

/**
 * Shows a web page with an optional title bar; arguments are read in parseArguments before
 * initViews uses them.
 */
public class WebViewFragment extends BaseFragment {

    public static String ARG_URL = "url";
    public static String ARG_SHOW_TOP = "show_top";
    public static String ARG_TITLE_BG_COLOR = "title_bg_color";
    public static String ARG_TITLE_TEXT_COLOR = "title_text_color";
    public static String ARG_JS_INTERACTION = "js_interaction";

    private String mUrl;
    private boolean showTop = true;
    private int titleBgColor, titleTextColor;
    private String jsInteraction;

    private TextView tvTitle;
    private ImageView ivClose;
    private ProgressBar progressBar;
    private RelativeLayout rlTop;
    private WebwitWebView webView;
    private LinearLayout llFailure;

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout(getContext(), "com_dorvolin_fragment_webview");
    }

    @Override
    protected void initViews() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);

        tvTitle = (TextView) findView("tv_title");
        tvTitle.setVisibility(View.GONE);
        ivClose = (ImageView) findView("iv_close");
        progressBar = (ProgressBar) findView("pb");
        webView = (WebwitWebView) findView("wv");
        llFailure = (LinearLayout) findView("ll_failure");
        rlTop = (RelativeLayout) findView("rl_top");

        // Zero counts as not set, so a fully transparent black color value cannot be applied this
        // way.
        if(titleBgColor != 0){
            rlTop.setBackgroundColor(titleBgColor);
        }

        if(titleTextColor != 0){
            tvTitle.setTextColor(titleTextColor);
        }

        if(showTop){
            rlTop.setVisibility(View.VISIBLE);
        } else {
            rlTop.setVisibility(View.GONE);
        }

        // The bridge is added only when an interface name is given; the context must be an
        // Activity or the cast throws.
        if(!TextUtils.isEmpty(jsInteraction)) {
            webView.addJavascriptInterface(new JsBridge((Activity) getContext(),webView), jsInteraction);
        }
    }

    @Override
    protected void parseArguments() {
        // If there are no arguments, the exception is caught and the defaults stay: showTop true,
        // colors 0, URL null.
        try {
            Bundle args = getArguments();
            mUrl = args.getString(ARG_URL);
            showTop = args.getBoolean(ARG_SHOW_TOP,true);
            titleBgColor = args.getInt(ARG_TITLE_BG_COLOR);
            titleTextColor = args.getInt(ARG_TITLE_TEXT_COLOR);
            jsInteraction = args.getString(ARG_JS_INTERACTION);
        } catch (Exception e){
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
                // A page title of the literal text "null" is skipped, so the bar keeps its earlier
                // text.
                if(!TextUtils.isEmpty(title) && !"null".equalsIgnoreCase(title)){
                    tvTitle.setText(title);
                    tvTitle.setVisibility(View.VISIBLE);
                }
            }
        });

        Logger.log("webview : "+mUrl);
        webView.setResultResolve(new WebwitWebView.ResolveCallback() {
            @Override
            public void onResult(String url) {
                // A URL containing "/result/" closes the host only when it is a PayActivity; other
                // hosts stay open.
                if(!TextUtils.isEmpty(url) && url.contains("/result/")) {
                    if(getActivity() != null) {
                        if(getActivity() instanceof PayActivity) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        // Loading starts only after the callbacks above are set, so the first page's progress and
        // errors are caught.
        webView.loadUrl(mUrl);
    }
    @Override
    public String getPageName() {
        return "H5页面";
    }

    @Override
    public void onClick(View v) {
        if(v == ivClose){
            close();
        }else if(v == llFailure){
            // The failure view is hidden after reload; a new error will show it again through
            // onReceivedError.
            webView.reload();
            llFailure.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.error("=====> onDestroyView");
    }
}
