package com.dorvolin.sdk.thirdsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the WeChat login SDK: the hand-over to the WeChat app that returns an auth code.
 * WeChat cannot run here, so an auth code comes back only when a run or test has set one with
 * setAuthCode (each code is handed out once); otherwise authorisation fails as it does when
 * WeChat is not installed. The code then goes to the server's mobileWxLogin like a real one.
 */
public class WechatAuth {

    public interface AuthCallback {
        void onSuccess(String code);

        void onFailure(String message);
    }

    private static String authCode;

    public static void setAuthCode(String code) {
        authCode = code;
    }

    public static void authorize(Activity activity, final AuthCallback callback) {
        final String code = authCode;
        authCode = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == null) {
                    callback.onFailure("WeChat is not installed");
                } else {
                    callback.onSuccess(code);
                }
            }
        });
    }
}
