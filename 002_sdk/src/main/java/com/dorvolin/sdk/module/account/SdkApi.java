/*
 * Wraps the SDK's server calls behind one lazily created shared instance. Each networked method
 * builds a request object and runs it through an HttpTask. It then parses the response string into
 * a typed result and reports through a LoginCallback, where a state of 1 means success and
 * anything else goes to onError with the server's code and message. Login also updates shared
 * state before reporting: the static BaseRequest.token, the stored token, user id and account, an
 * account record and the play-time report. openPay makes no request and hands off to PayManager.
 */
package com.dorvolin.sdk.module.account;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.http.HttpCallback;
import com.dorvolin.sdk.net.http.HttpTask;
import com.dorvolin.sdk.module.pay.PayManager;
import com.dorvolin.sdk.module.account.model.LoginResultData;
import com.dorvolin.sdk.net.request.AuthLoginRequest;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.net.request.GetOnlineRequest;
import com.dorvolin.sdk.net.request.NotifyAppStatusRequest;
import com.dorvolin.sdk.net.request.OrderConfirmRequest;
import com.dorvolin.sdk.net.request.PartnerPayOrderRequest;
import com.dorvolin.sdk.net.request.PayLevelRequest;
import com.dorvolin.sdk.net.api.response.AgeResult;
import com.dorvolin.sdk.net.api.response.BindResult;
import com.dorvolin.sdk.net.api.response.CodeResponse;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.net.api.response.PayResponse;
import com.dorvolin.sdk.net.api.response.QueryResponse;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.PreferenceStore;

import java.util.Map;
import java.util.TreeMap;

public class SdkApi {

    /**
     * volatile makes the fully constructed instance visible to other threads once the
     * double-checked lock in getInstance publishes it.
     */
    private static volatile SdkApi instance;

    private SdkApi() {
    }

    /**
     * The outer null check avoids locking after the first call; the inner one stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static SdkApi getInstance() {
        if (instance == null) {
            synchronized (SdkApi.class) {
                if (instance == null) {
                    instance = new SdkApi();
                }
            }
        }
        return instance;
    }

    /**
     * params is passed unchanged to AuthLoginRequest; the callback is not null-checked here,
     * unlike most methods below, so it is called directly on either outcome.
     */
    public void login(final Context context, TreeMap<String, String> params, final LoginCallback callback) {
        AuthLoginRequest authLoginRequest = new AuthLoginRequest(context, params);
        new HttpTask(context, authLoginRequest, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse loginResponse = new LoginResponse(result);
                if (1 == loginResponse.getState()) {
                    String accountName = loginResponse.getUserName();
                    // The token goes into a static field on BaseRequest, so every successful login
                    // sets it for the whole process, even when it is empty and is therefore not
                    // persisted below.
                    BaseRequest.token = loginResponse.getToken();
                    // The token is only persisted when both it and the account name are non-empty,
                    // so a missing user name leaves no stored token.
                    if (!TextUtils.isEmpty(BaseRequest.token) && !TextUtils.isEmpty(accountName)) {
                        PreferenceStore.saveToken(context, accountName, BaseRequest.token);
                    }
                    if (!TextUtils.isEmpty(loginResponse.getUserId())) {
                        PreferenceStore.saveUserId(context, loginResponse.getUserId());
                    }
                    String clientToken = loginResponse.getGameToken();
                    // The client token from getGameToken is saved per account name, separately
                    // from the server token saved above.
                    if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(clientToken)) {
                        AccountStore.saveAccount(context, accountName, clientToken);
                    }
                    // A login type of 1 adds an account record; any other value skips it.
                    if (1 == loginResponse.getLoginType()) {
                        AccountManager.getInstance()
                                .recordLogin(new LoginResultData("应用宝", true, loginResponse.getUserId(), accountName));
                    }
                    //上报游戏时长
                    com.dorvolin.sdk.module.antiaddction.AntiAddictionManager.getInstance()
                            .startPlayTimeReport(context.getApplicationContext(), loginResponse.getAge());
                    // The callback runs only after the stored state and the play-time report have
                    // been set up, so a listener already sees the new session saved.
                    callback.onLoginSuccess(loginResponse);
                } else {
                    // Any state other than 1 stores nothing and leaves BaseRequest.token as it
                    // was.
                    callback.onError(loginResponse.getErrorCode(), loginResponse.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 合作方支付
     */
    public void pay(Context context, Map<String, String> params, String amount, String subject, String body,
                    String cpOrderId, String cpCallBackUrl, String goodsExt, String extra, String extra2, String extra3,
                    String extra4, String extra5, final LoginCallback callback) {
        // 金额格式不合法时抛出 NumberFormatException
        if (!TextUtils.isEmpty(amount)) {
            // The check only validates. A dot picks float parsing, so "6.5" passes while "6.5.1"
            // throws. A dotless value must fit an int, so "6" passes but "6a" or anything past
            // 2147483647 throws. The parsed numbers are discarded, and an empty or null amount
            // skips the check entirely.
            if (amount.indexOf(".") != -1) {
                Float.valueOf(amount).floatValue();
            } else {
                Integer.valueOf(amount).intValue();
            }
        }
        PartnerPayOrderRequest partnerPayOrderRequest = new PartnerPayOrderRequest(context, params, amount, subject,
                body, cpOrderId, cpCallBackUrl, goodsExt, extra, extra2, extra3, extra4, extra5);
        new HttpTask(context, partnerPayOrderRequest, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                PayResponse registResult = new PayResponse(result);
                // A state of 1 hands the parsed PayResponse to onLoginSuccess, the single success
                // entry point that every method here shares.
                if (1 == registResult.getState()) {
                    callback.onLoginSuccess(registResult);
                } else {
                    callback.onError(registResult.getErrorCode(), registResult.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * params is both sent with the confirmation request and passed on to AccountManager once the
     * server confirms, together with the returned amount.
     */
    public void certify(final Context context, final String params, final LoginCallback callback) {
        OrderConfirmRequest request = new OrderConfirmRequest(context, params);
        HttpTask httpTask = new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                BindResult bindResult = new BindResult(result);
                if (1 == bindResult.getState()) {
                    // AccountManager is notified before the callback, and even when no callback
                    // was given; the amount is narrowed to int by the cast.
                    AccountManager.getInstance()
                            .onOrderConfirmed(context, params, (int) bindResult.getAmount());
                    if (null != callback) {
                        callback.onLoginSuccess(bindResult);
                    }
                } else {
                    if (null != callback) {
                        callback.onError(bindResult.getErrorCode(), bindResult.getErrorMessage());
                    }
                }
            }
        });
        // setShowLoading(false) is chained before execute, so this request runs with loading
        // display turned off.
        httpTask.setShowLoading(false).execute();
    }

    /**
     * Sends a request built from the context alone; with a null callback the response is parsed
     * but goes unreported.
     */
    public void checkAuth(final Context context, final LoginCallback callback) {
        GetOnlineRequest request = new GetOnlineRequest(context);
        HttpTask httpTask = new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                AgeResult ageResult = new AgeResult(result);
                if (1 == ageResult.getState()) {
                    if (null != callback) {
                        callback.onLoginSuccess(ageResult);
                    }
                } else {
                    if (null != callback) {
                        callback.onError(ageResult.getErrorCode(), ageResult.getErrorMessage());
                    }
                }
            }
        });
        httpTask.setShowLoading(false).execute();
    }

    /**
     * phone and code are the only values sent; unlike certify and checkAuth, this call leaves
     * HttpTask's loading setting as it is by default.
     */
    public void verifyCode(final Context context, String phone, String code, final LoginCallback callback) {
        PayLevelRequest request = new PayLevelRequest(context, phone, code);
        HttpTask httpTask = new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                CodeResponse codeResponse = new CodeResponse(result);
                if (1 == codeResponse.getState()) {
                    if (null != callback) {
                        callback.onLoginSuccess(codeResponse);
                    }
                } else {
                    if (null != callback) {
                        callback.onError(codeResponse.getErrorCode(), codeResponse.getErrorMessage());
                    }
                }
            }
        });
        httpTask.execute();
    }

    /**
     * No request is made here; PayManager receives the order id and callback as given.
     */
    public void openPay(Context context, String orderId, LoginCallback callback) {
        PayManager.getInstance().openPay(context, orderId, callback);
    }

    public void queryInfo(final Context context, final LoginCallback callback) {
        NotifyAppStatusRequest request = new NotifyAppStatusRequest(context);
        HttpTask httpTask = new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                // Same state-1 split as the other calls, with the parsed QueryResponse passed to
                // the callback unchanged.
                QueryResponse queryInfoResult = new QueryResponse(result);
                if (1 == queryInfoResult.getState()) {
                    if (null != callback) {
                        callback.onLoginSuccess(queryInfoResult);
                    }
                } else {
                    if (null != callback) {
                        callback.onError(queryInfoResult.getErrorCode(), queryInfoResult.getErrorMessage());
                    }
                }
            }
        });
        httpTask.execute();
    }
}
