package com.dorvolin.sdk.module.login;

import android.content.Context;

import com.dorvolin.sdk.bean.login.LoginData;
import com.dorvolin.sdk.callback.GlobalListener;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.module.account.AccountManager;
import com.dorvolin.sdk.thirdsdk.ToastHelper;
import com.dorvolin.sdk.util.Logger;

/**
 * 登录结果处理器
 * 统一处理登录/注册成功后的回调
 */
public class LoginResultHandler {
    /**
     * Volatile is needed for the double-checked locking in getInstance to publish a fully built
     * object.
     */
    private static volatile LoginResultHandler instance;

    private LoginResultHandler() {
    }

    public static LoginResultHandler getInstance() {
        if (instance == null) {
            synchronized (LoginResultHandler.class) {
                if (instance == null) {
                    instance = new LoginResultHandler();
                }
            }
        }
        return instance;
    }

    // 暂存待处理的登录结果（用于需要实名认证的情况）
    public static LoginResponse pendingResponse;

    /**
     * 处理登录成功逻辑
     * @param context 上下文
     * @param response 登录响应，为null时使用 pendingResponse
     * @param isVerificationFailed 为true时不回调 onLoginFinished
     */
    public void notifyLoginResult(Context context, LoginResponse response, boolean isVerificationFailed) {
        // 如果 response 为空，使用 pendingResponse
        LoginResponse res = response;
        // A null response falls back to the stored pending one, the path used after real-name
        // certification.
        if (res == null) {
            res = pendingResponse;
        }
        // With neither response present nothing is reported and pendingResponse keeps its value.
        if (res == null) {
            Logger.error("notifyLoginResult response == null");
            return;
        }

        // 1. 注册/登录上报
        if (res.getLoginType() == 1) {
             ToastHelper.show(context, "注册");
        } else {
             ToastHelper.show(context, "登录");
        }

        // 2. 认证状态标记
        AccountManager.isRealNameVerified = res.getRealNameFlag() == 1;

        // 3. UID 存储
        AccountManager.getInstance().setUid(res.getUid());

        // 4. 回调触发
        if (GlobalListener.loginListener != null) {
            // onLoginSuccess always fires, but onLoginFinished is skipped when verification
            // failed.
            LoginData loginData = new LoginData(res.getAccountType(),res.getToken(),res.getUserName(),res.getUserId(),res.getPhoneNumber(),res.getUnderage(),res.getAge(),res.getCertifyStatus());
            GlobalListener.loginListener.onLoginSuccess(loginData);
            if (!isVerificationFailed) {
                 GlobalListener.loginListener.onLoginFinished();
            }
        }
        // 清空 pendingResponse
        pendingResponse = null;
    }

}
