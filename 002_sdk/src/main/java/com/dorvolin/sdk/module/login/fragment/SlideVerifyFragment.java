/*
 * Slide-check page. It loads the slide page into a WebView with JavaScript enabled and registers
 * itself under JS_NAME. When the page calls onSlideResult, the stored user name and password are
 * replayed together with the page's result. The scene argument picks the call: NC_REGISTER_H5_TAG
 * means registration, and any other value means login.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.module.login.NcLoginHelper;
import com.dorvolin.sdk.net.http.HttpTask;
import com.dorvolin.sdk.util.ResUtil;

/**
 * 滑块验证页：加载滑块 H5 页面，页面验证通过后经 JS 对象 "ncBridge" 交回验证结果，
 * 再带着结果重新发起登录（loginVerify）或注册（regVerify）。
 */
public class SlideVerifyFragment extends BaseFragment {

    public static final String JS_NAME = "ncBridge";

    /**
     * Set from the arguments in initData and kept only to be replayed together with the slide
     * result.
     */
    private String userName, pwd, scene;
    private WebView webView;
    private View backView;

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "com_dorvolin_fragment_slide_verify");
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // Arguments must be present; a null bundle throws here.
        userName = args.getString("userName");
        pwd = args.getString("pwd");
        scene = args.getString("scene");
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initViews() {
        webView = findView("wv");
        backView = findView("tv_back");
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the bridge already exists when the page first loads.
        webView.addJavascriptInterface(this, JS_NAME);
        // 与请求相同：设置了 sdk.server 时页面也从该服务器加载
        webView.loadUrl(HttpTask.resolveUrl(SdkConstants.ApiUrls.SLIDE_VERIFY_URL));
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
    }

    /** 滑块页面验证完成时调用，verifyJson 为页面给出的验证结果。 */
    @JavascriptInterface
    public void onSlideResult(final String verifyJson) {
        // JavaScript interface methods are called on a WebView thread, not the main thread. The
        // work is posted to the main looper before it touches the activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The page may have closed between the JavaScript call and this run. With no
                // activity there is nothing to retry into.
                if (getActivity() == null) {
                    return;
                }
                if (NcLoginHelper.NC_REGISTER_H5_TAG.equals(scene)) {
                    NcLoginHelper.registerWithSlideCode(getActivity(), userName, pwd, verifyJson);
                } else {
                    NcLoginHelper.loginWithSlideCode(getActivity(), userName, pwd, verifyJson);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            goBack();
        }
    }

    @Override
    public String getTitle() {
        return "滑块验证";
    }
}
