/*
 * Applies a successful login result to SDK-wide state and reports it to the game. The response
 * passed in, or else the one stored in pendingResponse, drives several steps: an analytics event,
 * the child-account flag, the account state and the anti-addiction play-time report. When
 * SdkGlobals.config exists, it also stores the H5 game URL and calls onLoginSuccess, and
 * optionally onLoginFinish. Code that must delay notification, such as PageContainerActivity
 * before opening identity verification, stores the response in pendingResponse and later calls
 * notifyLoginResult with null.
 */
package com.dorvolin.sdk.module.login;

import android.content.Context;

import com.dorvolin.sdk.callback.SdkGlobals;
import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.model.entity.LoginData;
import com.dorvolin.sdk.module.account.AccountManager;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.thirdsdk.AnalyticsHelper;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PreferenceStore;

/**
 * LoginResultHandler - 登录结果处理器
 *
 * 职责：统一处理登录成功后的回调逻辑
 */
public class LoginResultHandler {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly built instance.
     */
    private static volatile LoginResultHandler instance;
    /**
     * This is a public static slot with no locking. PageContainerActivity writes it, and
     * notifyLoginResult clears it after using a response.
     */
    public static LoginResponse pendingResponse;

    private LoginResultHandler() {}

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

    /**
     * 统一的登录成功结果处理
     *
     * @param context 上下文
     * @param response 登录响应，为空时使用 pendingResponse
     */
    public void notifyLoginResult(Context context, LoginResponse response, boolean needShowExperienceRemind) {

        // A null argument falls back to the stored response. If both are null, the call logs and
        // returns without clearing pendingResponse or changing any state.
        if (response == null) {
            response = pendingResponse;
        }

        if (response == null) {
            Logger.e("notifyLoginResult response == null");
            return;
        }

        // 1. 登录/注册 提示
        if (response.getRegisterStatus() == 1) {
            // Only a register status of 1 is counted as a registration; every other value logs the
            // login event.
            AnalyticsHelper.onEvent(context, "注册");
        } else {
            AnalyticsHelper.onEvent(context, "登录");
        }

        // 2. 设置 isChildAccount 标志
        if (response.getIsChild() == 1) {
            // Only an isChild value of 1 marks a child account. Every login resets the static
            // flag, so a previous child login does not carry over.
            AccountManager.isChildAccount = true;
        } else {
            AccountManager.isChildAccount = false;
        }

        // 3. 保存账号状态
        AccountManager.getInstance().setAccountState(response.getAccountState());

        // 启动防沉迷时长上报（所有登录方式都经过这里）
        AntiAddictionManager.getInstance().startPlayTimeReport(context.getApplicationContext(), response.getAge());

        // 4. 通知登录成功
        if (SdkGlobals.config != null) {
            // When SdkGlobals.config is null, the H5 game URL is not stored and no login callback
            // is fired. pendingResponse is still cleared below, so the result is lost.
            LoginData data = new LoginData(
                    response.getLoginKey(),
                    response.getToken(),
                    response.getUserName(),
                    response.getUserId(),
                    response.getExtraInfo(),
                    response.getUnderage(),
                    response.getAge(),
                    response.getVerifyInfo()
            );
            // 游戏地址由门面层（SSWLSdkApi）读取，用于打开 H5 游戏
            PreferenceStore.putSswlString(context, SdkConstants.ResultKeys.H5_GAME_URL, response.getH5GameUrl());
            SdkGlobals.config.onLoginSuccess(data);
            // true sends only onLoginSuccess. false also sends onLoginFinish, which is what
            // finishLoginAndNotify in PageContainerActivity asks for.
            if (!needShowExperienceRemind) {
                SdkGlobals.config.onLoginFinish();
            }
        }

        pendingResponse = null;
    }
}
