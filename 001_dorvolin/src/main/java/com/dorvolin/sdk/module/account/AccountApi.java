/*
 * Wraps the SDK's account and payment HTTP calls behind one lazily created singleton. Most methods
 * follow one pattern: build a request object from the arguments, run it with HttpTask, parse the
 * raw response string into a typed result, and send that result to LoginCallback.onLoginSuccess
 * when its state is 1, or its error code and message to onError otherwise. Only login writes
 * shared state: the static BaseRequest.token, PreferenceStore, AccountStore, AccountManager and
 * AntiAddictionManager. bindPhone also reports to AccountManager, and startPayment hands off to
 * PayManager without making a request here.
 */
package com.dorvolin.sdk.module.account;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.module.account.model.LoginResultData;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.pay.PayManager;
import com.dorvolin.sdk.net.request.AuthLoginRequest;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.net.request.GetOnlineRequest;
import com.dorvolin.sdk.net.request.NotifyAppStatusRequest;
import com.dorvolin.sdk.net.request.OrderConfirmRequest;
import com.dorvolin.sdk.net.request.PartnerPayOrderRequest;
import com.dorvolin.sdk.net.request.PayLevelRequest;
import com.dorvolin.sdk.net.http.HttpTask;
import com.dorvolin.sdk.net.http.HttpCallback;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.net.api.response.QueryResponse;
import com.dorvolin.sdk.net.api.response.AgeResult;
import com.dorvolin.sdk.net.api.response.BindResult;
import com.dorvolin.sdk.net.api.response.PayResponse;
import com.dorvolin.sdk.net.api.response.CodeResponse;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.PreferenceStore;

import java.util.Map;
import java.util.TreeMap;

public class AccountApi {

    /**
     * Volatile so that a thread which sees a non-null value in the unlocked check of getInstance
     * also sees a fully constructed object.
     */
    private volatile static AccountApi instance;


    private AccountApi() {

    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check, under the class lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static AccountApi getInstance() {
        if (instance == null) {
            synchronized (AccountApi.class) {
                if (instance == null) {
                    instance = new AccountApi();
                }
            }
        }
        return instance;
    }

    /**
     * The callback is used without a null check here, so it must be non-null. A response state
     * other than 1 touches no stored data and goes straight to onError.
     */
    public void login(final Context context, TreeMap<String, String> params, final LoginCallback callback) {
        AuthLoginRequest request = new AuthLoginRequest(context, params);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                LoginResponse result = new LoginResponse(response);
                if (1 == result.getState()) {
                    String userName = result.getUserName();
                    // The token is assigned before any emptiness check. A successful response with
                    // an empty token therefore still replaces whatever value BaseRequest.token
                    // held before.
                    BaseRequest.token = result.getToken();
                    // BaseRequest.token is stored only when both it and the user name are present.
                    if (!TextUtils.isEmpty(BaseRequest.token) && !TextUtils.isEmpty(userName)) {
                        PreferenceStore.saveToken(context, userName, BaseRequest.token);
                    }
                    // Saved on its own, so a response with a user id but no user name still stores
                    // the id.
                    if (!TextUtils.isEmpty(result.getUserId())) {
                        PreferenceStore.saveUserId(context, result.getUserId());
                    }
                    String gameToken = result.getGameToken();
                    // The account is stored as a pair, and only when both the user name and the
                    // game token are non-empty.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(gameToken)) {
                        AccountStore.saveAccount(context, userName, gameToken);
                    }
                    // Only loginType 1 records a LoginResultData in AccountManager; other login
                    // types skip it.
                    if (1 == result.getLoginType()) {
                        AccountManager.getInstance().saveLoginResult(new LoginResultData("应用宝", true, result.getUserId(), userName));
                    }
                    // Runs for every successful login whatever the loginType. It receives the
                    // application context rather than the caller's context, together with the age
                    // taken from the response.
                    AntiAddictionManager.getInstance().startPlayTimeReport(context.getApplicationContext(), result.getAge());
                    callback.onLoginSuccess(result);
                } else {
                    callback.onError(result.getErrorCode(), result.getErrorMsg());
                }
            }
        }).execute();
    }


    /**
     * Forwards every order field unchanged to PartnerPayOrderRequest and hands the parsed
     * PayResponse to onLoginSuccess. As in login, the callback is not null-checked and must be
     * supplied.
     */
    public void pay(Context context, Map<String, String> params, String goodsPrice, String goodsName, String goodsDetail, String productKey, String productSecret, String goodsCount, String gameName, String serverName, String serverid, String goodsId,
                    final String extra, final LoginCallback callback) {
        if (!TextUtils.isEmpty(goodsPrice)) {
            if (goodsPrice.indexOf(".") != -1) {
                float price = Float.valueOf(goodsPrice);
            } else {
                int price = Integer.valueOf(goodsPrice);
            }
        }
        PartnerPayOrderRequest request = new PartnerPayOrderRequest(context, params, goodsPrice, goodsName, goodsDetail, productKey, productSecret, goodsCount, gameName, serverName, serverid, goodsId,
                extra);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                PayResponse result = new PayResponse(response);
                if (1 == result.getState()) {
                    callback.onLoginSuccess(result);
                } else {
                    callback.onError(result.getErrorCode(), result.getErrorMsg());
                }
            }
        }).execute();
    }


    /**
     * Sends the phone through OrderConfirmRequest with the loading indicator turned off. On state
     * 1, AccountManager is told of the phone and the bind time narrowed to int before the callback
     * runs. The callback may be null.
     */
    public void bindPhone(final Context context, final String phone, final LoginCallback callback) {
        OrderConfirmRequest request = new OrderConfirmRequest(context, phone);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                BindResult result = new BindResult(response);
                if (1 == result.getState()) {
                    AccountManager.getInstance().onOrderConfirmed(context, phone, (int) result.getBindTime());
                    if (callback != null) {
                        callback.onLoginSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(result.getErrorCode(), result.getErrorMsg());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * Read-only query with no loading indicator. The AgeResult goes to the callback as is, and
     * nothing is stored here.
     */
    public void fetchAge(final Context context, final LoginCallback callback) {
        GetOnlineRequest request = new GetOnlineRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                AgeResult result = new AgeResult(response);
                if (1 == result.getState()) {
                    if (callback != null) {
                        callback.onLoginSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(result.getErrorCode(), result.getErrorMsg());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }


    /**
     * Unlike bindPhone and fetchAge, this call keeps HttpTask's default loading behaviour because
     * setShowLoading is not called.
     */
    public void verifyCode(Context context, String code, String model, final LoginCallback callback) {
        final PayLevelRequest request = new PayLevelRequest(context, code, model);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                CodeResponse result = new CodeResponse(response);
                if (1 == result.getState()) {
                    if (callback != null) {
                        callback.onLoginSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(result.getErrorCode(), result.getErrorMsg());
                    }
                }
            }
        }).execute();
    }


    /**
     * No request is built here. The pay_info string and callback go to PayManager unchanged.
     */
    public void startPayment(Context context, String  pay_info, LoginCallback callback) {
        PayManager.getInstance().pay(context,   pay_info, callback);
    }


    /**
     * Parses the reply as a QueryResponse and stores nothing. The callback may be null.
     */
    public void fetchUserInfo(Context context, final LoginCallback callback) {
        final NotifyAppStatusRequest request = new NotifyAppStatusRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                QueryResponse result = new QueryResponse(response);
                if (1 == result.getState()) {
                    if (callback != null) {
                        callback.onLoginSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(result.getErrorCode(), result.getErrorMsg());
                    }
                }
            }
        }).execute();
    }
}
