/*
 * Exposes methods that JavaScript in a WebView or X5WebView page calls through
 * @JavascriptInterface. The activity and the view are held by weak references, so each method
 * checks the activity before acting and does nothing if it is gone. The close paths in backToGame,
 * goBack and switchAccount hand control to the OnCloseListener when one is set, and otherwise
 * finish the activity. getKey signs a key-sorted query string that buildQueryString builds from
 * the page's JSON. Download progress is sent back into the page by loading javascript: URLs that
 * call onProgress. Interface calls arrive off the main thread, so the UI work in some methods is
 * posted to the main looper.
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
import com.dorvolin.sdk.module.antiaddction.floatview.GameExperienceFloat;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.ClipboardUtil;
import com.dorvolin.sdk.util.ConfigUtil;
import com.dorvolin.sdk.util.Downloader;
import com.dorvolin.sdk.util.IntentUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.SignUtils;
import com.dorvolin.sdk.util.ToastUtil;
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

/**
 * 给H5调用的桥
 */

public class JsBridge2 {

    private static final int FLAG_PRIMARY = 0x01;
    private static final int FLAG_SECONDARY = 0X02;
    // 使用弱引用，避免造成内存泄露
    private WeakReference<Activity> activityRef;
    /**
     * Only one of the two view references is set, depending on the constructor used, and the other
     * stays null. That is why the download callbacks check the reference itself before calling
     * get().
     */
    private WeakReference<WebView> webViewRef;
    private WeakReference<X5WebView> x5WebViewRef;
    /**
     * Scratch storage for buildQueryString, cleared at the start of every call.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Starts at 0, so the first goBack always falls outside the two-second window and only shows
     * the toast.
     */
    private long lastBackTime = 0;// 上次点击返回的时间
    private OnCloseListener closeListener;

    /**
     * isPassValid is true from the back and close paths and false from switchAccount.
     */
    public interface OnCloseListener {
        void onClose(boolean isPassValid);
    }

    public JsBridge2(Activity activity, WebView webView) {
        activityRef = new WeakReference<>(activity);
        webViewRef = new WeakReference<>(webView);
    }

    public JsBridge2(Activity activity, X5WebView x5WebView) {
        activityRef = new WeakReference<>(activity);
        x5WebViewRef = new WeakReference<>(x5WebView);
    }

    @JavascriptInterface
    public void copyTheCode(final String st) {
        if (activityRef.get() != null) {
            ClipboardUtil.copy(activityRef.get(), st);
            Toast.makeText(activityRef.get(), st + "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A listener, when set, takes over entirely. If this activity is the task root, finishing it
     * would leave the task empty, so the app's launch intent is started first. When no launch
     * intent exists, nothing is finished.
     */
    @JavascriptInterface
    public void backToGame() {
        try {
            if (closeListener != null) {
                closeListener.onClose(true);
                return;
            }

            if (activityRef.get() != null) {
                if (activityRef.get().isTaskRoot()) {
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
     * Unlike the no-argument overload, this one never checks for the task root, and data is only
     * logged.
     */
    @JavascriptInterface
    public void backToGame(String data) {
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
     * Only the exact text "{}" is signed with an empty string. Any other JSON is flattened by
     * buildQueryString first, and both paths use the signing key from ConfigUtil.
     */
    @JavascriptInterface
    public String getKey(String st) {
        String key;
        if (st.equals("{}")){
            key = SignUtils.sign(ActivityStack.getContext(), ConfigUtil.getSignKey(ActivityStack.getContext()), "");
        }else {
            key = SignUtils.sign(ActivityStack.getContext(), ConfigUtil.getSignKey(ActivityStack.getContext()), buildQueryString(st));
        }
        return key;
    }

    @JavascriptInterface
    public void statistics(String st) {
        Logger.d("js statistics:" + st);
        if (activityRef.get() != null) {
            AnalyticsHelper.trackEvent(activityRef.get(), st);
        }
    }

    /**
     * The state is stored in the "autoLoginInfo" preferences under a key equal to the current
     * account name. commit writes synchronously.
     */
    @JavascriptInterface
    public void changeAutoLoginState(String state) {
        if (activityRef.get() != null) {
            SharedPreferences sp = activityRef.get().getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(AccountStore.getAccount(activityRef.get()), state);
            editor.commit();
        }
    }

    @JavascriptInterface
    public void doBack() {
        goBack();
    }

    /**
     * H5向SDK保存实名信息
     */
    @JavascriptInterface
    public void saveIdCardInfo(int age, int underage, int isVerified, final int playTime) {
        // The values are persisted first, then the countdown update is posted to the main looper
        // because the float view is UI and this call arrives on another thread. playTime is final
        // so the Runnable can capture it.
        Logger.log("js saveIdCardInfo: age = " + age + ", underage = " + underage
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
    public void showToast(final String msg) {
        if (activityRef.get() != null) {
            ToastUtil.show(activityRef.get(), msg);
        } else {
            Logger.e("mActivityRef.get() == null");
        }
    }

    @JavascriptInterface
    public void switchAccount() {
        if (activityRef.get() != null) {
            // Logout and the listener run later on the main thread, with the listener given false.
            // activityRef is read again inside run, so it may be null by then.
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

    @JavascriptInterface
    public void boundPhoneSuccess(final String phoneNumberSt) {
        if (activityRef.get() != null) {
            // The number is written to two stores. "AccountInfo" is written with a synchronous
            // commit and the SDK preferences with an asynchronous apply. bind_phone becomes true
            // only for a non-empty number.
            SharedPreferences sp = activityRef.get().getSharedPreferences("AccountInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("phone", phoneNumberSt);
            editor.commit();
            Logger.e("js boundPhoneSuccess：" + phoneNumberSt);

            // 同步更新用户信息中的手机号与绑定状态
            SharedPreferences.Editor editor2 = PreferenceStore.getSswlPreferences(activityRef.get()).edit();
            editor2.putString("userinfo_phone", phoneNumberSt);
            editor2.putBoolean("bind_phone", !TextUtils.isEmpty(phoneNumberSt));
            editor2.apply();
        }
    }

    @JavascriptInterface
    public void boundPhoneError() {
        Logger.e("js boundPhoneError");
    }

    @JavascriptInterface
    public void download(String downloadUrl) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        // The Downloader receives the Application context rather than the activity.
        Downloader downloader = new Downloader(activityRef.get().getApplication());
        // Results reach the page as onProgress: '1' on success, '-1' on failure, and otherwise the
        // float progress as text, e.g. 0.5 becomes onProgress('0.5'). Every view that is still
        // present is notified.
        downloader.download(downloadUrl, new Downloader.DownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                if (webViewRef != null && webViewRef.get() != null)
                    webViewRef.get().loadUrl("javascript:onProgress('1')");
                if (x5WebViewRef != null && x5WebViewRef.get() != null)
                    x5WebViewRef.get().loadUrl("javascript:onProgress('1')");
            }

            @Override
            public void onFail(String error) {
                if (webViewRef != null && webViewRef.get() != null)
                    webViewRef.get().loadUrl("javascript:onProgress('-1')");
                if (x5WebViewRef != null && x5WebViewRef.get() != null)
                    x5WebViewRef.get().loadUrl("javascript:onProgress('-1')");
            }

            @Override
            public void onProgress(float progress) {
                if (webViewRef != null && webViewRef.get() != null)
                    webViewRef.get().loadUrl("javascript:onProgress('" + progress + "')");
                if (x5WebViewRef != null && x5WebViewRef.get() != null)
                    x5WebViewRef.get().loadUrl("javascript:onProgress('" + progress + "')");

            }
        });
    }

    @JavascriptInterface
    public void openWxOfficalAccounts(String officalAccountsName) {
        Logger.log("微信公众号: " + officalAccountsName);
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        // The name is copied only if it is non-empty, but the launch of the fixed package is tried
        // either way, with a toast when no launch intent exists.
        if (!TextUtils.isEmpty(officalAccountsName)) {
            ClipboardUtil.copy(activityRef.get(), officalAccountsName);
            ToastUtil.show(activityRef.get(), "微信公众号名称已复制到剪切板，请打开微信粘贴搜索即可");
        }
        Intent intent = IntentUtil.getLaunchIntent(activityRef.get(), "com.tencent.mm");
        if (intent != null) {
            activityRef.get().startActivity(intent);
        } else {
            ToastUtil.show(activityRef.get(), "打开微信失败，您的手机还没有安装微信哦~");
        }
    }

    @JavascriptInterface
    public void shareGame(int shareTo, String gameUrl) {
        Logger.log("分享游戏: " + gameUrl + " , 分享类型：" + shareTo);
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        if (!TextUtils.isEmpty(gameUrl)) {
            ClipboardUtil.copy(activityRef.get(), gameUrl);
            ToastUtil.show(activityRef.get(), "游戏链接已复制到剪切板，快去粘贴发给你的好友吧~");
        }
        // shareTo 1 picks the first package and any other positive value picks the second. Zero or
        // a negative value only copies the link.
        if (shareTo > 0) {
            String packageName;
            if (shareTo == 1) {
                packageName = "com.tencent.mobileqq";
            } else {
                packageName = "com.tencent.mm";
            }

            Intent intent = IntentUtil.getLaunchIntent(activityRef.get(), packageName);
            if (intent != null) {
                activityRef.get().startActivity(intent);
            } else {
                ToastUtil.show(activityRef.get(), "打开应用失败，您的手机没有安装对应的应用哦~");
            }
        }
    }

    @JavascriptInterface
    public void joinQQGroup(String qqGroupUrl) {
        Logger.log("群链接: " + qqGroupUrl);
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(qqGroupUrl)) {
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(qqGroupUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断是否能成功跳转qq客户端
        if (activityRef.get().getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL) != null) {
            //成功跳转
            activityRef.get().startActivity(intent);
        } else {
            ToastUtil.show(activityRef.get(), "没有安装QQ或者无法打开群链接：" + intent.getData().toString());
            Logger.e("没有安装QQ或者无法打开群链接：" + intent.getData().toString());
        }
    }

    @JavascriptInterface
    public void openBrower(String url) {
        if (activityRef.get() != null && !activityRef.get().isFinishing() && !TextUtils.isEmpty(url)) {
            Logger.log("openBrower: " + url);
            // ACTION_VIEW with the parsed URL lets the system choose which app opens it. This runs
            // only for a non-empty url and a live activity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityRef.get().startActivity(intent);
        }
    }

    @JavascriptInterface
    public void jumpToPortraitWebpage(String url) {
        if (activityRef.get() != null && !activityRef.get().isFinishing() && !TextUtils.isEmpty(url)) {
            Logger.log("jumpToPortraitWebpage: " + url);
            // Opens the SDK's own UserCenterActivity with the url as an extra.
            Intent intent = new Intent(activityRef.get(), UserCenterActivity.class);
            intent.putExtra("url", url);
            activityRef.get().startActivity(intent);
        }
    }

    @JavascriptInterface
    public void jumpToPortraitWebpage(String url, boolean isShowCloseIcon, boolean showAtRight) {
        if (activityRef.get() != null && !activityRef.get().isFinishing() && !TextUtils.isEmpty(url)) {
            Logger.log("jumpToPortraitWebpage2: " + url + ", isShowCloseIcon = " + isShowCloseIcon);
            // Same as the one-argument overload, plus two display flags passed as extras.
            Intent intent = new Intent(activityRef.get(), UserCenterActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("show_close_icon", isShowCloseIcon);
            intent.putExtra("show_at_right", showAtRight);
            activityRef.get().startActivity(intent);
        }
    }

    @JavascriptInterface
    public void callPhoneNum(String phoneNum) {
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            Intent intent=new Intent();
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call. The number is appended after "tel:" as given.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+phoneNum));
            activityRef.get().startActivity(intent);
        }
    }

    @JavascriptInterface
    public void realPhonePay(final String data) {
        // Uses the activity that ActivityStack reports, not activityRef.
        PayHelper.pay(ActivityStack.getActivity(), data);
    }

    /**
     * Each JSON key is copied with optString, so non-string values become their text form. The
     * entries are sorted by key in natural String order and joined as key=value pairs separated by
     * '&'. For example, {"b":"2","a":"1"} gives "a=1&b=2". Invalid JSON is printed and yields "",
     * and so does an empty object.
     */
    public String buildQueryString(String params){
        map.clear();
        String rs = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String jsonKey = iterator.next();
                map.put(jsonKey, jsonObject.optString(jsonKey));
            }
            List<Map.Entry<String, String>> listMap = new ArrayList<>(map.entrySet());
            Collections.sort(listMap, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {
                    return compareEntries((Map.Entry<String, String>) o1, (Map.Entry<String, String>) o2);
                }

                public int compareEntries(Map.Entry<String, String> left, Map.Entry<String, String> right) {
                    return left.getKey().compareTo(right.getKey());
                }
            });

            for (Map.Entry<String, String> entry : listMap) {
                System.out.println(entry.getKey() + ":" + entry.getValue());
                rs += entry.getKey() + "=" + entry.getValue() + "&";
            }
            // Drops the trailing '&' added after the last pair. The length guard covers the case
            // where there were no pairs.
            if (rs.length() > 0) {
                rs = rs.substring(0,rs.length()-1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 再按一次返回退出界面
     */
    public void goBack() {
        // Two-second double-press. A press at 10,000 ms shows the toast; a press at 11,500 ms (gap
        // 1,500) closes. A press at 12,500 ms (gap 2,500) would instead show the toast again and
        // restart the window. A gap of exactly 2000 ms counts as inside the window.
        if (activityRef.get() != null) {
            //点返回
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackTime > 2000) {
                Toast.makeText(activityRef.get(), "再按一次返回", Toast.LENGTH_SHORT).show();
                lastBackTime = currentTime;
            } else {
                if (closeListener != null) {
                    closeListener.onClose(true);
                    return;
                }

                activityRef.get().finish();
            }
        }
    }

    public OnCloseListener getOnCloseListener() {
        return closeListener;
    }

    /**
     * Setting a listener changes what backToGame, goBack and switchAccount do when closing;
     * passing null restores finishing the activity.
     */
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }
}
