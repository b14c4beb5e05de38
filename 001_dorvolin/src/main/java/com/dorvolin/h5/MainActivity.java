/*
 * Shows a login background, starts the video-ad and channel SDKs, and after a successful login
 * loads the returned game URL into a full-screen web view. The web view is the system-based
 * WebwitWebView on emulators and X5WebView otherwise. The chosen view is created once, attached
 * hidden to the content root, and revealed only when a page finishes, while a shared loading
 * dialog covers the load. Logout hides the view, restores the login background and starts login
 * again. Activity results, new intents, permission results and restarts are forwarded to
 * SSWLSdkApi.
 */
package com.dorvolin.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.callback.WebViewCallback;
import com.dorvolin.sdk.callback.X5WebViewCallback;
import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.sdk.util.DeviceUtils;
import com.dorvolin.sdk.widget.x5.WebwitWebView;
import com.dorvolin.sdk.widget.x5.X5WebView;
import com.dorvolin.sdk.widget.x5.X5Helper;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.SSWLVideoAdApi;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.template.util.LogUtil;
import com.dorvolin.template.util.ResourceUtil;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class MainActivity extends BaseActivity {

    /**
     * Built lazily by whichever load method runs first and reused afterwards; shown when a page
     * starts and dismissed when it finishes.
     */
    private LoadingDialog loadingDialog;
    // 普通WebView
    private WebwitWebView webwitView;
    // X5WebView 真机使用
    private X5WebView x5WebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防止手机锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The drawable is looked up by resource name, so renaming the resource breaks this lookup;
        // the background stays visible until a web view is made visible over it.
        getWindow().setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getResourceId(this,"com_dorvolin_h5_login_page")));
        X5Helper.init(this);
        initSdk();
    }

    /**
     * 初始化SDK
     */
    private void initSdk() {

        // 激励视频 初始化
        SSWLVideoAdApi.getInstance().init(this);
        // Callbacks chain the startup flow: init success calls login, login success loads the game
        // URL, and logout calls login again, so a new login reloads the page.
        SSWLSdkApi.getInstance().init(this, new ISSWLCallback() {
            @Override
            public void onInitSuccess() {
                // 渠道SDK初始化成功
                SSWLSdkApi.getInstance().login(MainActivity.this);

            }

            @Override
            public void onInitFail(String error) {
                LogUtil.error("初始化失败：" + error);
            }

            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                // The emulator check picks the view type, for example an emulator goes to the
                // system WebView path and a phone goes to the X5 path.
                if (DeviceUtils.isEmulator()) {
                    loadSystemWebView(loginResult.getGameUrl());
                } else {
                    loadX5WebView(loginResult.getGameUrl());
                }
            }

            @Override
            public void onLoginFail(String error) {
            }

            @Override
            public void onLogout(boolean autoShowLogin) {
                LogUtil.info("登出成功");
                // Posting to the main looper keeps the view and window changes on the UI thread
                // whatever thread delivers the logout.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only one view is hidden; if an X5 view exists, the system view is not
                        // touched.
                        if (x5WebView != null) {
                            x5WebView.setVisibility(View.INVISIBLE);
                        } else if (webwitView != null) {
                            webwitView.setVisibility(View.INVISIBLE);
                        }
                        getWindow().setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getResourceId(MainActivity.this,"com_dorvolin_h5_login_page")));
                        // A successful login here reaches onLoginSuccess again, which reloads the
                        // game URL into the view that already exists.
                        SSWLSdkApi.getInstance().login(MainActivity.this);
                    }
                });

            }

            @Override
            public void onChannelExit() {
                LogUtil.info("渠道退出");
            }

            @Override
            public void onGameExit() {
                LogUtil.info("游戏退出");
                // Game exit hands control to the SDK's exit flow instead of finishing the activity
                // directly.
                SSWLSdkApi.getInstance().exit(MainActivity.this);
            }

            @Override
            public void onPaySuccess() {
                LogUtil.info("支付成功");
            }

            @Override
            public void onPayFail(String error) {
                LogUtil.error("支付失败：" + error);
            }
        });
    }

    /**
     * 加载x5 webview
     * 适用：真机
     *
     * @param gameUrl 游戏链接地址
     */
    private void loadX5WebView(String gameUrl) {
        LogUtil.info("真机运行X5Webview");
        // Assigned before the web view is created, so the page callbacks below never see a null
        // dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this)
                    .build();
        }
        // Replaces the login background with the loading background while the web view is still
        // hidden.
        getWindow().setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getResourceId(this,"com_dorvolin_h5_loading_page")));

        // The first login creates, configures and attaches the view; later logins reuse it, so it
        // is only hidden again before the new load.
        if (x5WebView == null) {
            x5WebView = new X5WebView(MainActivity.this, new X5WebViewCallback() {

                @Override
                public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
                }

                @Override
                public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String url, Bitmap favicon) {
                    loadingDialog.show();
                }

                @Override
                public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                    loadingDialog.dismiss();
                    // The view is revealed only after the page finishes, so the loading background
                    // shows until then.
                    x5WebView.setVisibility(View.VISIBLE);
                    LogUtil.info("X5加载完毕：" + url);
                }

                @Override
                public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int progress) {

                }

                @Override
                public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {

                }

            });
            // 注入供JS调用的接口
            x5WebView.addJavascriptInterface(new JsBridge(this, x5WebView), "Android");
            // When the extension is null, the same scroll bar settings are applied through the
            // plain view methods instead.
            IX5WebViewExtension ix5 = x5WebView.getX5WebViewExtension();
            LogUtil.info("IX5WebViewExtension ix5 = " + ix5);
            if (ix5 != null) {
                ix5.setScrollBarFadingEnabled(false);
                ix5.setHorizontalScrollBarEnabled(false);
                ix5.setVerticalScrollBarEnabled(false);
            } else {
                x5WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                x5WebView.setHorizontalScrollBarEnabled(false);
                x5WebView.setVerticalScrollBarEnabled(false);
                x5WebView.setScrollBarSize(0);
            }

            // The content FrameLayout fills the window, so a MATCH_PARENT child covers the window
            // background.
            FrameLayout root = findViewById(android.R.id.content);
            FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            root.addView(x5WebView, webViewLayoutParams);

            // The view stays hidden until onPageFinished makes it visible.
            x5WebView.setVisibility(View.INVISIBLE);
        } else {
            x5WebView.setVisibility(View.INVISIBLE);
        }
        // Runs on every login, for both a new view and a reused one.
        x5WebView.loadUrl(gameUrl);
    }

    /**
     * 加载系统原生webview
     * 适用：模拟器
     *
     * @param gameUrl 游戏链接地址
     */
    private void loadSystemWebView(String gameUrl) {
        LogUtil.info("模拟器运行普通WebView");
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this)
                    .build();
        }
        getWindow().setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getResourceId(this,"com_dorvolin_h5_loading_page")));
        // Same create-once, hide-then-reload pattern as the X5 path, using the platform WebView
        // callbacks.
        if (webwitView == null) {
            webwitView = new WebwitWebView(MainActivity.this, new WebViewCallback() {

                @Override
                public void onPageStarted(android.webkit.WebView webView, String url, Bitmap favicon) {
                    loadingDialog.show();
                }

                @Override
                public void onPageFinished(android.webkit.WebView webView, String url) {
                    loadingDialog.dismiss();
                    webwitView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgressChanged(android.webkit.WebView webView, int newProgress) {

                }

                @Override
                public void onReceivedTitle(android.webkit.WebView webView, String title) {

                }

                @Override
                public void onReceivedError(android.webkit.WebView webView, int errorCode, String description, String failingUrl) {

                }
            });
            // Exposes the same bridge under the same name as the X5 path, so page scripts work
            // with either view.
            webwitView.addJavascriptInterface(new JsBridge(this, webwitView), "Android");
            webwitView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webwitView.setHorizontalScrollBarEnabled(false);
            webwitView.setVerticalScrollBarEnabled(false);

            FrameLayout root = findViewById(android.R.id.content);
            FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            root.addView(webwitView, webViewLayoutParams);

            // The view stays hidden until onPageFinished makes it visible.
            webwitView.setVisibility(View.INVISIBLE);
        } else {
            webwitView.setVisibility(View.INVISIBLE);
        }

        webwitView.loadUrl(gameUrl);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the SDK exit flow; returning true stops the
        // default handling, which would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SSWLSdkApi.getInstance().exit(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    //region 生命周期

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.info("MainActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives the result after the activity's own handling.
        SSWLSdkApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SSWLSdkApi.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SSWLSdkApi.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restart is the only lifecycle step here that is forwarded to the SDK; the other
        // overrides only call super.
        SSWLSdkApi.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Destroys whichever web views were created before the activity itself is torn down.
        if (x5WebView != null) {
            x5WebView.destroy();
        }
        if (webwitView != null) {
            webwitView.destroy();
        }
        super.onDestroy();
    }

    //endregion
}
