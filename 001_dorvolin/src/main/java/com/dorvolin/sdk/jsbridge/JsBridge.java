/*
 * Exposes Java methods to script running in a web view, letting the page sign parameters, copy
 * text, store account state, leave the page, open other apps or screens, pay and download files.
 * The bridge holds only weak references to its activity and to whichever of the two web view kinds
 * its constructor received, so most calls first check that the activity still exists. Leaving the
 * page goes through an optional CloseListener when one is set, and finishes the activity
 * otherwise. The system WebView calls script-facing methods off the main thread, which is why the
 * logout and countdown work is posted to the main looper.
 */
package com.dorvolin.sdk.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorvolin.sdk.module.account.AccountManager;
import com.dorvolin.sdk.core.lifecycle.ActivityStack;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.ClipboardUtil;
import com.dorvolin.sdk.util.ConfigUtil;
import com.dorvolin.sdk.util.Downloader;
import com.dorvolin.sdk.util.IntentUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.SignUtils;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.module.antiaddction.floatview.GameExperienceFloat;
import com.dorvolin.sdk.module.usercenter.UserCenterActivity;
import com.dorvolin.sdk.thirdsdk.PayHelper;
import com.dorvolin.sdk.thirdsdk.AnalyticsHelper;
import com.dorvolin.sdk.widget.x5.X5WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    private WeakReference<Activity> activityRef;
    private WeakReference<WebView> webViewRef;
    private WeakReference<X5WebView> x5WebViewRef;
    /**
     * Scratch map reused by sortParams. It is cleared at the start of each call, so it holds only
     * the last parsed object.
     */
    private Map<String, String> map = new HashMap<String, String>();


    private static final int STATE_ACTIVE = 1;
    private static final int STATE_INACTIVE = 2;
    /**
     * Time in milliseconds of the back press that showed the hint. goBack compares the next press
     * against it.
     */
    private long lastBackPressTime = 0;


    /**
     * Only one web view reference is set per instance and the other stays null, which is why the
     * download callbacks check both.
     */
    public JsBridge(Activity activity, WebView webView) {
        this.activityRef = new WeakReference<>(activity);
        this.webViewRef = new WeakReference<>(webView);
    }

    public JsBridge(Activity activity, X5WebView x5WebView) {
        this.activityRef = new WeakReference<>(activity);
        this.x5WebViewRef = new WeakReference<>(x5WebView);
    }


    /**
     * 根据参数生成key
     *
     * @param data
     * @return
     */
    @JavascriptInterface
    public String getKey(String data) {
        // The exact text "{}" signs an empty parameter string. Anything else is first flattened by
        // sortParams, e.g. {"b":"2","a":"1"} is signed as a=1&b=2. The signing key and context
        // come from ActivityStack, not from the bridge's own activity.
        String result;
        if (data.equals("{}")) {
            //json字符串为空时
            result = SignUtils.getSign(ActivityStack.getContext(), ConfigUtil.getSignKey(ActivityStack.getContext())
                    , "");
        } else {
            //json字符串不为空时
            result = SignUtils.getSign(ActivityStack.getContext(), ConfigUtil.getSignKey(ActivityStack.getContext())
                    , sortParams(data));
        }
        return result;

    }


    /**
     * 复制文本
     *
     * @param content
     */
    @JavascriptInterface
    public void copyTheCode(String content) {

        // Copies and toasts only while the activity is still referenced; otherwise the call does
        // nothing.
        if (activityRef.get() != null) {
            ClipboardUtil.copy(activityRef.get(), content);
            Toast.makeText(activityRef.get(), content + "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 打点
     *
     * @param eventNum
     */
    @JavascriptInterface
    public void statistics(String eventNum) {
        Logger.d("js statistics:"+eventNum);
        if (activityRef.get() != null) {
            AnalyticsHelper.onEvent(activityRef.get(), eventNum);
        }
    }

    /**
     * 修改自动登录状态，是否自动登录
     *
     * @param type
     */
    @JavascriptInterface
    public void changeAutoLoginState(String type) {
        if (activityRef.get() != null) {
            // Stores the value as given under the key AccountStore returns for this activity.
            // commit writes synchronously before returning.
            SharedPreferences preferences = activityRef.get().getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(AccountStore.getAccountKey(activityRef.get()), type);
            editor.commit();

        }
    }

    /**
     * 回到游戏
     */
    @JavascriptInterface
    public void backToGame() {
        // A set listener takes over entirely, and the activity is left open. Without one, a
        // task-root activity first starts the app's own launch intent, so that screen appears
        // after this one finishes. If there is no launch intent, the activity stays open.
        // Exceptions are printed and swallowed, so script never sees them.
        try {
            if (closeListener != null) {
                closeListener.onClose(true);
                return;
            }
            if (activityRef.get() != null) {
                if (activityRef.get().isTaskRoot()) {
                    //这个Activity是栈中的第一个
                    Intent launcherIntent = IntentUtil.getLaunchIntent(activityRef.get(), activityRef.get().getPackageName());
                    if (launcherIntent != null) {
                        activityRef.get().startActivity(launcherIntent);
                        activityRef.get().finish();
                    } else {
                        Logger.e("launcherIntent == null");
                    }
                } else {
                    activityRef.get().finish();

                }

                Logger.e("回到游戏");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void doQuery() {
        Logger.e("--------> JavascriptInterface doQuery");
    }

    /**
     * 关闭webView,并把目标页面地址带回去
     */
    @JavascriptInterface
    public void backToGame(String data) {
        // Same close path as backToGame() but without the task-root handling; data is only written
        // to the log.
        if (closeListener != null) {
            closeListener.onClose(true);
            return;
        }
        if (activityRef.get() != null) {
            activityRef.get().finish();
            Logger.e("回到游戏: data = " + data);
        }
    }

    /**
     * 切换账号
     */
    @JavascriptInterface
    public void switchAccount() {
        // Logout and the listener call are posted to the main thread, and the activity is read
        // again inside the runnable, so it may be gone by then. The listener receives false,
        // unlike the other close paths. Without a listener, the activity stays open.
        if (activityRef.get() != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AccountManager.getInstance().logout(activityRef.get());
                    if (closeListener != null) {
                        closeListener.onClose(false);
                    }
                }
            });
        }
    }


    private CloseListener closeListener;

    /**
     * 绑定手机号成功,关联到游戏里面
     */
    @JavascriptInterface
    public void boundPhoneSuccess(String phoneNumberSt) {

        // The number goes to two stores: synchronously to AccountInfo, and asynchronously via
        // apply to the SDK preferences. There, bind_phone becomes true only for a non-empty
        // number.
        if (activityRef.get() != null) {
            SharedPreferences preferences = activityRef.get().getSharedPreferences("AccountInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // 获取手机号
            editor.putString("phone", phoneNumberSt);
            editor.commit();
            Logger.e("js boundPhoneSuccess："+phoneNumberSt);

            SharedPreferences.Editor editorNew = PreferenceStore.getSswlPreferences(activityRef.get()).edit();
            editorNew.putString("userinfo_phone", phoneNumberSt);
            editorNew.putBoolean("bind_phone",!TextUtils.isEmpty(phoneNumberSt));
            editorNew.apply();
        }
    }

    /**
     * 绑定手机号失败
     */
    @JavascriptInterface
    public void boundPhoneError() {
        Logger.e("js boundPhoneError");
    }

    public CloseListener getOnCloseListener() {
        return this.closeListener;
    }

    public void setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * isBackGame is true from the back and close calls and false only from switchAccount.
     */
    public interface CloseListener {
        void onClose(boolean isBackGame);
    }


    /**
     * 关闭webview
     */
    @JavascriptInterface
    public void doBack() {
        // Routes script through goBack, so a single call only shows the hint and a second call
        // within two seconds closes the page.
        goBack();
    }

    @JavascriptInterface
    public void saveIdCardInfo(int age, int underage, int isVerified, int playTime) {
        Logger.info("js saveIdCardInfo: age = " + age + ", underage = " + underage
                + ", isVerified = " + isVerified + ", playTime = " + playTime);
        PreferenceStore.saveVerificationInfo(ActivityStack.getContext(), age, underage, isVerified, playTime);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GameExperienceFloat.getInstance().updateCountdown(playTime, 0);
            }
        });
    }

    @JavascriptInterface
    public void showToast(String msg) {
        if (activityRef.get() != null) {
            ToastUtil.show(activityRef.get(), msg);
        } else {
            Logger.e("mActivityRef.get() == null");
        }
    }

    /**
     * Two presses within 2000 ms close the page. Example: with the last press at 0, a press at
     * 10000 shows the hint and records 10000. A press at 11500 (gap 1500) then closes, while one
     * at 12500 (gap 2500) shows the hint again and resets the time. A gap of exactly 2000 closes,
     * because the test is strictly greater.
     */
    public void goBack() {
        if (activityRef.get() != null) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000) {
                // 如果两次按下返回键的时间间隔大于2秒，则提示再按一次退出的文字信息
                Toast.makeText(activityRef.get(), "再按一次返回", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                // 退出webView
                if (closeListener != null) {
                    closeListener.onClose(true);
                    return;
                }
                activityRef.get().finish();

            }
        }

    }

    /**
     * js拼接参数的方法
     *
     * @param jsValue
     * @return
     */
    public String sortParams(String jsValue) {
        // Builds key=value pairs joined by &, sorted by key in String order, so uppercase keys
        // come before lowercase ones. Values come from optString, so numbers and booleans become
        // their text, and nothing is URL-encoded. Input that fails to parse is printed and yields
        // an empty string.
        map.clear();
        String keyValue = "";
        try {

            JSONObject jsonObject = new JSONObject(jsValue);
            Iterator sIterator = jsonObject.keys();
            while (sIterator.hasNext()) {
                // 获得key
                String key = sIterator.next() + "";
                map.put(key, jsonObject.optString(key));

            }

            // 将map.entrySet()转换成list
            List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());
            // 通过比较器实现比较排序
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareEntries((Map.Entry<String, String>) o1, (Map.Entry<String, String>) o2);
                }

                public int compareEntries(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
                    return entry1.getKey().compareTo(entry2.getKey());
                }
            });
            Iterator iter1 = list.iterator();
            Map.Entry<String, String> mapEntry;
            while (iter1.hasNext()) {
                mapEntry = (Map.Entry<String, String>) iter1.next();
                System.out.println(mapEntry.getKey() + ":" + mapEntry.getValue());
                keyValue = keyValue + mapEntry.getKey() + "=" + mapEntry.getValue() + "&";
            }
            // Removes the trailing &. An empty object leaves the string empty and skips this step.
            if (keyValue.length() > 0) {
                keyValue = keyValue.substring(0, keyValue.length() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyValue;
    }

    /**
     * 打开开微信公众号页面
     *
     * @param wxAccountName 微信公众号名称
     */
    @JavascriptInterface
    public void openWxOfficalAccounts(String wxAccountName) {
        // The name is copied before launching so the user can paste it into a search. When the
        // target app has no launch intent, only the failure toast is shown.
        Logger.info("微信公众号: " + wxAccountName);
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(wxAccountName)) {
            ClipboardUtil.copy(activityRef.get(), wxAccountName);
            ToastUtil.show(activityRef.get(), "微信公众号名称已复制到剪切板，请打开微信粘贴搜索即可");
        }
        Intent intent = IntentUtil.getLaunchIntent(activityRef.get(), "com.tencent.mm");
        if (intent != null) {
            activityRef.get().startActivity(intent);
        } else {
            ToastUtil.show(activityRef.get(), "打开微信失败，您的手机还没有安装微信哦~");
        }
    }

    /**
     * 分享游戏
     *
     * @param type 1,QQ 其他正数,微信
     * @param url  游戏链接
     */
    @JavascriptInterface
    public void shareGame(int type, String url) {
        // The link is copied for any type, and type 0 or below stops there. Type 1 opens the first
        // package name; any other positive type opens the second, e.g. type 2. A missing launch
        // intent shows a toast instead.
        Logger.info("分享游戏: " + url + " , 分享类型：" + type);
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            ClipboardUtil.copy(activityRef.get(), url);
            ToastUtil.show(activityRef.get(), "游戏链接已复制到剪切板，快去粘贴发给你的好友吧~");
        }
        if (type <= 0) {
            return;
        }
        String packageName = (type == 1) ? "com.tencent.mobileqq" : "com.tencent.mm";
        Intent intent = IntentUtil.getLaunchIntent(activityRef.get(), packageName);
        if (intent != null) {
            activityRef.get().startActivity(intent);
        } else {
            ToastUtil.show(activityRef.get(), "打开应用失败，您的手机没有安装对应的应用哦~");
        }
    }

    /**
     * 加入到QQ群
     */
    @JavascriptInterface
    public void joinQQGroup(String url) {
        // resolveActivity is checked first, so a link that no installed app can handle produces a
        // toast and a log line instead of starting an activity. NEW_TASK starts the handler in its
        // own task.
        Logger.info("群链接: " + url);
        if (activityRef.get() == null || activityRef.get().isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (activityRef.get().getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL) != null) {
            activityRef.get().startActivity(intent);
        } else {
            // 未安装手Q或安装的版本不支持
            ToastUtil.show(activityRef.get(), "没有安装QQ或者无法打开群链接：" + intent.getData().toString());
            Logger.e("没有安装QQ或者无法打开群链接：" + intent.getData().toString());
        }

    }

    /**
     * 打开浏览器
     *
     * @param url
     */
    @JavascriptInterface
    public void openBrower(String url) {
        // Hands the URL to whichever app handles ACTION_VIEW for it, in a new task.
        if (activityRef.get() == null || activityRef.get().isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        Logger.info("openBrower: " + url);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityRef.get().startActivity(intent);
    }

    /**
     * app跳转到竖屏网页页面
     *
     * @param url
     */
    @JavascriptInterface
    public void jumpToPortraitWebpage(String url) {
        // Opens UserCenterActivity with the URL in the url extra; the close-icon extras are left
        // unset.
        if (activityRef.get() == null || activityRef.get().isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        Logger.info("jumpToPortraitWebpage: " + url);
        Intent intent = new Intent(activityRef.get(), UserCenterActivity.class);
        intent.putExtra("url", url);
        activityRef.get().startActivity(intent);
    }

    /**
     * app跳转到竖屏网页页面，带关闭按钮
     *
     * @param url
     * @param isShowCloseIcon 是否展示关闭
     * @param isShowAtRight   是否居右
     */
    @JavascriptInterface
    public void jumpToPortraitWebpage(String url, boolean isShowCloseIcon, boolean isShowAtRight) {
        // Same as the single-argument form, adding the close-icon and placement flags as boolean
        // extras.
        if (activityRef.get() == null || activityRef.get().isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        Logger.info("jumpToPortraitWebpage2: " + url + ", isShowCloseIcon = " + isShowCloseIcon);
        Intent intent = new Intent(activityRef.get(), UserCenterActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("show_close_icon", isShowCloseIcon);
        intent.putExtra("show_at_right", isShowAtRight);
        activityRef.get().startActivity(intent);
    }

    /**
     * 拨打电话
     *
     * @param phoneNum 电话号码
     */
    @JavascriptInterface
    public void callPhoneNum(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
        // number is inserted as given after tel:.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        activityRef.get().startActivity(intent);
    }

    @JavascriptInterface
    public void realPhonePay(String payInfo) {
        // Uses the activity that ActivityStack reports, not the bridge's own, and passes payInfo
        // straight through to PayHelper.
        PayHelper.pay(ActivityStack.getActivity(), payInfo);
    }

    /**
     * 下载文件
     * @param url
     */
    @JavascriptInterface
    public void download(String url) {
        // Downloads with the application context and reports back by running the page's onProgress
        // function on whichever web view is set. It passes '1' on success, '-1' on failure, and
        // the progress float's text form in between. The saved path and the failure message are
        // not passed to the page.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        Downloader downloader = new Downloader(activityRef.get().getApplication());
        downloader.download(url, new Downloader.DownloadListener() {
            @Override
            public void onSuccess(String savedPath) {
                if (webViewRef != null && webViewRef.get() != null) {
                    webViewRef.get().loadUrl("javascript:onProgress('1')");
                }
                if (x5WebViewRef != null && x5WebViewRef.get() != null) {
                    x5WebViewRef.get().loadUrl("javascript:onProgress('1')");
                }
            }

            @Override
            public void onFail(String msg) {
                if (webViewRef != null && webViewRef.get() != null) {
                    webViewRef.get().loadUrl("javascript:onProgress('-1')");
                }
                if (x5WebViewRef != null && x5WebViewRef.get() != null) {
                    x5WebViewRef.get().loadUrl("javascript:onProgress('-1')");
                }
            }

            @Override
            public void onProgress(float progress) {
                if (webViewRef != null && webViewRef.get() != null) {
                    webViewRef.get().loadUrl("javascript:onProgress('" + progress + "')");
                }
                if (x5WebViewRef != null && x5WebViewRef.get() != null) {
                    x5WebViewRef.get().loadUrl("javascript:onProgress('" + progress + "')");
                }
            }
        });
    }
}
