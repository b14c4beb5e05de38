/*
 * Wraps the SDK's login, registration, account, verification and gift endpoints in methods that
 * build a request object, send it through an HttpTask and parse the reply string into a response
 * type. Most methods pass a reply whose state is 1 to the LoginCallback's onLoginSuccess, and any
 * other state to onError with the reply's error code and message. Some also cache server settings
 * in the sswl preferences, show a toast, or hand a LoginResultData record to AccountManager. One
 * shared object is reached through getInstance, and its giftCode field links two calls:
 * fetchGiftCode must succeed before redeemGiftCode will send a request.
 */
package com.dorvolin.sdk.module.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.http.HttpCallback;
import com.dorvolin.sdk.net.http.HttpTask;
import com.dorvolin.sdk.net.api.response.ResponseActive;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.net.api.response.ChangePwdResult;
import com.dorvolin.sdk.net.api.response.EditPwdSmsResponse;
import com.dorvolin.sdk.net.api.response.PhoneBindResponse;
import com.dorvolin.sdk.net.api.response.ResponseAccount;
import com.dorvolin.sdk.net.api.response.ResponseRealName;
import com.dorvolin.sdk.net.api.response.AntiAddictionResponse;
import com.dorvolin.sdk.net.api.response.AccountRecoverResponse;
import com.dorvolin.sdk.net.api.response.PasswordResetResponse;
import com.dorvolin.sdk.net.api.response.CaptchaResponse;
import com.dorvolin.sdk.net.api.response.VerifyCodeResponse;
import com.dorvolin.sdk.net.api.response.ResponseAgeInfo;
import com.dorvolin.sdk.net.api.response.CheckUsernameResponse;
import com.dorvolin.sdk.net.api.response.UserInfoResponse;
import com.dorvolin.sdk.net.api.response.ResponseSdkSettings;
import com.dorvolin.sdk.net.api.response.ServiceInfoResponse;
import com.dorvolin.sdk.net.api.response.ProtocolResponse;
import com.dorvolin.sdk.net.api.response.RegexpResponse;
import com.dorvolin.sdk.net.api.response.GiftCodeListResponse;
import com.dorvolin.sdk.net.api.response.GiftClaimResponse;
import com.dorvolin.sdk.net.api.response.OnlineKefuUrlResponse;
import com.dorvolin.sdk.net.api.response.RealNameResponse;
import com.dorvolin.sdk.net.api.response.BindStatusResponse;
import com.dorvolin.sdk.net.api.response.AccountInfoResponse;
import com.dorvolin.sdk.net.api.response.GuestUsernameCreateResponse;
import com.dorvolin.sdk.net.api.response.SendSmsResponse;
import com.dorvolin.sdk.net.request.ActiveRequest;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.net.request.BindPhoneRequest;
import com.dorvolin.sdk.net.request.CheckEditPwdSmsRequest;
import com.dorvolin.sdk.net.request.CheckLoginNoticeRequest;
import com.dorvolin.sdk.net.request.CheckOtherPlatformRegRequest;
import com.dorvolin.sdk.net.request.CheckSmsRequest;
import com.dorvolin.sdk.net.request.CheckTokenRequest;
import com.dorvolin.sdk.net.request.CheckUpdateRequest;
import com.dorvolin.sdk.net.request.CheckUsernameRequest;
import com.dorvolin.sdk.net.request.GameInitRequest;
import com.dorvolin.sdk.net.request.GetAccountInfoByDeviceRequest;
import com.dorvolin.sdk.net.request.GetAccountInfoRequest;
import com.dorvolin.sdk.net.request.GetGiftByBindPhoneRequest;
import com.dorvolin.sdk.net.request.GetGiftCodeRequest;
import com.dorvolin.sdk.net.request.GetOnlineKefuUrlRequest;
import com.dorvolin.sdk.net.request.GetRegexpRequest;
import com.dorvolin.sdk.net.request.GuestLoginRequest;
import com.dorvolin.sdk.net.request.GuestUsernameCreateRequest;
import com.dorvolin.sdk.net.request.HotNoticeRequest;
import com.dorvolin.sdk.net.request.LoginRequest;
import com.dorvolin.sdk.net.request.LoginVerifyRequest;
import com.dorvolin.sdk.net.request.MiniProgramLoginRequest;
import com.dorvolin.sdk.net.request.MobileWxLoginRequest;
import com.dorvolin.sdk.net.request.OneClickLoginRequest;
import com.dorvolin.sdk.net.request.OtherPlatformLoginRequest;
import com.dorvolin.sdk.net.request.PhoneLoginRequest;
import com.dorvolin.sdk.net.request.RegRequest;
import com.dorvolin.sdk.net.request.RegVerifyRequest;
import com.dorvolin.sdk.net.request.ResetPasswordRequest;
import com.dorvolin.sdk.net.request.SendEditPwdSmsRequest;
import com.dorvolin.sdk.net.request.SendSmsRequest;
import com.dorvolin.sdk.net.request.SetDeviceIdRequest;
import com.dorvolin.sdk.net.request.SubmitUpdateDataRequest;
import com.dorvolin.sdk.net.request.UserInfoRequest;
import com.dorvolin.sdk.net.request.VerifyDynamicPasswordRequest;
import com.dorvolin.sdk.net.request.VerifyIdcardRequest;
import com.dorvolin.sdk.module.account.model.LoginResultData;
import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.module.account.AccountManager;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

/**
 * Apart from giftCode, the class keeps no per-call state. Each method builds a new request and a
 * new anonymous HttpCallback, so calls can be repeated, and each reply is handled on its own by
 * the callback created for that call.
 */
public class LoginManager {
    /**
     * volatile makes the unlocked read in getInstance see either null or a fully built object,
     * which the double-checked locking below depends on.
     */
    private static volatile LoginManager instance;
    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_CANCEL = "cancel";
    /**
     * Starts empty, so redeemGiftCode refuses to send until fetchGiftCode has stored a code. Each
     * later successful fetch overwrites it, and the value lives as long as the singleton.
     */
    private String giftCode = "";

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private LoginManager() {
    }

    /**
     * Double-checked locking. The first null test skips the lock once the instance exists. The
     * second test, inside the lock, stops two threads that both saw null from each creating an
     * object.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs activation only while the cached active_state is not 1. Calling it again after a non-1
     * reply sends another activation request, and once the server has answered 1 later calls do
     * nothing.
     */
    public void checkActivation(final Context context) {
        // 检查上次是否激活
        int activeState = PreferenceStore.getSswlInt(context, "active_state");
        // For example, stored 0, an empty BaseRequest.oaid and defaultEnabled true lead to the
        // delayed branch. Stored 0 with a non-empty oaid leads straight to activate. Stored 1
        // skips everything.
        if (activeState != 1) {
            // oaid 为空且开关打开时，延迟 2 秒再激活
            if (TextUtils.isEmpty(BaseRequest.oaid)) {
                if (BaseRequest.defaultEnabled) {
                    // The Runnable is posted to the main looper and runs 2000 ms later. The
                    // context captured here is used at that time, not now.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activate(context); // 激活
                        }
                    }, 2 * 1000);
                } else {
                    // With the switch off, an empty oaid does not delay activation.
                    activate(context);// 激活
                }
            } else {
                activate(context);// 激活
            }
        }
    }

    /**
     * Sends the activation request with the loading flag off. The only side effect is the
     * preference write below; no callback is told of the result.
     */
    private void activate(final Context context) {
        // 发送激活请求
        ActiveRequest activeRequest = new ActiveRequest(context);
        new HttpTask(context, activeRequest, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                ResponseActive actResult = new ResponseActive(response);
                // 缓存激活状态信息
                PreferenceStore.putSswlInt(context, "active_state", actResult.getState());
            }
        }).setShowLoading(false).execute();
    }


    /**
     * 获取SDK配置
     */
    public void fetchSdkConfig(Context context, LoginCallback callback) {
        // Fetches the SDK settings. On state 1 it copies them into the sswl preferences and then
        // reports success. This is one of the few requests here with the loading flag on.
        GameInitRequest request = new GameInitRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                ResponseSdkSettings response = new ResponseSdkSettings(result);
                if (1 == response.getState()) {
                    // The whole group of settings goes through one editor, so all of them are
                    // applied together. On a non-1 state none of them change and earlier cached
                    // values stay.
                    SharedPreferences.Editor editor = PreferenceStore.getSswlPreferences(context).edit();
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so code reading these keys after the callback sees the new
                    // values.
                    editor.putString("cs_tel", response.getCsTel())
                            .putString("online_cs_url", response.getOnlineCsUrl())
                            .putString("sdk_h5_url", response.getSdkH5Url())
                            .putBoolean("login_need_verified", response.isLoginNeedVerified())
                            .putBoolean("login_force_verified", response.isLoginForceVerified())
                            .putBoolean("pay_need_verified", response.isPayNeedVerified())
                            .putBoolean("pay_force_verified", response.isPayForceVerified())
                            .putBoolean("pop_perfect_userinfo", response.isPopPerfectUserinfo())
                            .putBoolean("one_click_login_status", response.isOneClickLoginStatus())
                            .putInt("report_interval", response.getPlayTime())
                            .putBoolean("is_report", response.isReport())
                            .putBoolean("not_read_exist_account", response.isNotReadExistAccount())
                            .putBoolean("show_game_experience_remind", response.isShowGameExperienceRemind())
                            .putBoolean("show_game_experience_countdown", response.isShowGameExperienceCountdown())
                            .putString("game_experience_msg", response.getGameExperienceMsg())
                            .putBoolean("is_check_protocol", response.isCheckProtocol())
                            .putBoolean("live_status", response.isLiveStatus())
                            .putInt("live_online_report_interval", response.getLiveOnlineReportInterval())
                            .putBoolean("is_show_phone_login", response.isShowPhoneLogin())
                            .putBoolean("is_show_wechat_login", response.isShowWechatLogin())
                            .apply();
                    // The callback may be null here. The preferences are still written in that
                    // case, because the write happens before this check.
                    if (callback != null) {
                        callback.onLoginSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }
            }
        }).setShowLoading(true).execute();
    }

    /**
     * 获取服务端的校验正则，存入 sswl 偏好（RegexValidator 从中读取）；没有下发的保留默认
     */
    public void fetchRegexp(final Context context) {
        // Caches validation patterns for phone, user name, password and ID card. It runs silently:
        // the loading flag and error toast are off, and there is no callback.
        GetRegexpRequest request = new GetRegexpRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                RegexpResponse response = new RegexpResponse(result);
                // A non-1 state leaves every stored pattern as it was.
                if (1 != response.getState()) {
                    return;
                }
                SharedPreferences.Editor editor = PreferenceStore.getSswlPreferences(context).edit();
                // Each of the four keys is read from the reply separately, so a reply carrying
                // only some patterns updates only those keys.
                for (String key : new String[]{SdkConstants.PrefKeys.PHONE_REG, SdkConstants.PrefKeys.USER_NAME_REG,
                        SdkConstants.PrefKeys.PWD_REG, SdkConstants.PrefKeys.IDCARD_REG}) {
                    String pattern = response.getPattern(key);
                    // An empty or null pattern keeps the earlier or default value. For example, a
                    // reply with only PWD_REG set changes just that key.
                    if (!TextUtils.isEmpty(pattern)) {
                        editor.putString(key, pattern);
                    }
                }
                // One apply covers all the keys written in the loop. If no key was written,
                // nothing changes.
                editor.apply();
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo(Context context, LoginCallback callback) {
        // Sends UserInfoRequest and parses the reply as UserInfoResponse. fetchRealNameInfo and
        // fetchRealNameSwitch send the same request but parse it into other types.
        UserInfoRequest request = new UserInfoRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                UserInfoResponse response = new UserInfoResponse(result);
                if (1 == response.getState()) {
                    // callback is used without a null check, so callers must pass one.
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 获取热门公告
     */
    public void fetchNotice(Context context, LoginCallback callback) {
        // Parses the notice reply as ServiceInfoResponse. A null callback is allowed, in which
        // case the reply is parsed and dropped.
        HotNoticeRequest request = new HotNoticeRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                ServiceInfoResponse response = new ServiceInfoResponse(result);
                if (1 == response.getState()) {
                    if (callback != null) {
                        callback.onLoginSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 使用账号登录 - 按账号登录
     */
    public void loginByAccount(Context context, String name, String pwd, final LoginCallback callback) {
        // Uses the same LoginRequest as loginByPassword but parses the reply as
        // ServiceInfoResponse and keeps no login record. Which method a caller picks decides the
        // type its callback receives.
        LoginRequest request = new LoginRequest(context, name, pwd);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                ServiceInfoResponse response = new ServiceInfoResponse(data);
                if (1 == response.getState()) {
                    if (null != callback) {
                        callback.onLoginSuccess(response);
                    }
                } else {
                    if (null != callback) {
                        // This response type reports its message through getErrorMessage rather
                        // than getErrorMsg.
                        callback.onError(response.getErrorCode(), response.getErrorMessage());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * Sends the update id and type through SubmitUpdateDataRequest and returns the parsed
     * ResponseAgeInfo. The callback may be null.
     */
    public void submitUpdateData(Context context, String updateId, String type, LoginCallback callback) {
        SubmitUpdateDataRequest request = new SubmitUpdateDataRequest(context, updateId, type);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                ResponseAgeInfo response = new ResponseAgeInfo(result);
                if (1 == response.getState()) {
                    if (callback != null) {
                        callback.onLoginSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 修改密码
     */
    public void changePassword(Context context, String phone, String code, String password, final LoginCallback callback) {
        // The arguments go to ResetPasswordRequest in the order phone, code, password.
        // resetPassword takes password before code in its own signature but passes the same order.
        ResetPasswordRequest request = new ResetPasswordRequest(context, phone, code, password);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                ChangePwdResult response = new ChangePwdResult(data);
                if (1 == response.getState()) {
                    // There is no null check, so callback is required. The task uses HttpTask's
                    // default flags because no builder setters are called.
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 获取合规提示
     */
    public void fetchLoginNotice(Context context, LoginCallback callback) {
        CheckLoginNoticeRequest request = new CheckLoginNoticeRequest(context);
        // Retry is turned off as well as the loading flag, so a failed fetch is not repeated here.
        // A null callback is allowed.
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                ResponseAgeInfo response = new ResponseAgeInfo(result);
                if (1 == response.getState()) {
                    if (callback != null) {
                        callback.onLoginSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }
            }
        }).setShowLoading(false).setRetryEnabled(false).execute();
    }

    /**
     * 检查其他平台注册信息
     */
    public void checkOtherPlatformReg(Context context, String openPlatform, String openId, final LoginCallback callback) {
        // Checks whether an open-platform id is already registered, with the cache flag off for
        // this request. The reply is a ResponseAccount, and a null callback is allowed.
        CheckOtherPlatformRegRequest request = new CheckOtherPlatformRegRequest(context, openPlatform, openId);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                ResponseAccount response = new ResponseAccount(data);
                if (1 == response.getState()) {
                    if (null != callback) {
                        callback.onLoginSuccess(response);
                    }
                } else {
                    if (null != callback) {
                        callback.onError(response.getErrorCode(), response.getErrorMessage());
                    }
                }
            }
        }).setShowLoading(false).setCache(false).execute();
    }

    /**
     * 获取实名信息（用户信息中的实名状态与年龄）
     */
    public void fetchRealNameInfo(Context context, LoginCallback callback) {
        // Reuses UserInfoRequest but reads the reply as ResponseRealName, with retry off. A null
        // callback is allowed.
        UserInfoRequest request = new UserInfoRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                ResponseRealName response = new ResponseRealName(result);
                if (1 == response.getState()) {
                    if (callback != null) {
                        callback.onLoginSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }
            }
        }).setShowLoading(false).setRetryEnabled(false).execute();
    }

    /**
     * 获取短信验证码
     */
    public void fetchSmsCode(Context context, String phone, LoginCallback callback) {
        // The SMS type is fixed to the phone-login type, so codes sent here are requested for
        // phone login only.
        SendSmsRequest request = new SendSmsRequest(context, phone, SdkConstants.LoginTypes.PHONE_LOGIN_TYPE);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                // The null check wraps the parsing too, so with no callback the reply is ignored
                // entirely.
                if (callback != null) {
                    SendSmsResponse response = new SendSmsResponse(result);
                    if (1 == response.getState()) {
                        callback.onLoginSuccess(response);
                    } else {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }

    public void checkUsername(Context context, String username, String userType, LoginCallback callback) {
        // Checks a username for the given userType. When callback is null the reply is not parsed.
        CheckUsernameRequest request = new CheckUsernameRequest(context, username, userType);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                if (callback != null) {
                    CheckUsernameResponse response = new CheckUsernameResponse(result);
                    if (1 == response.getState()) {
                        callback.onLoginSuccess(response);
                    } else {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }
                }
            }
        }).execute();
    }

    public void register(Context context, String username, String password, String code, String regType, LoginCallback callback) {
        RegRequest request = new RegRequest(context, username, password, code, regType);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                // The reply is parsed once, and that object feeds both the callback branch and the
                // login record after it. callback must be non-null.
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
                // The record label depends only on regType: the string "1" gives the phone account
                // label, and any other value, including null, gives the normal account label.
                String loginMethod = "1".equals(regType) ? "手机账号" : "普通账号";
                // This record is added after the callback returns and whether or not the login
                // succeeded; the success flag is stored as state == 1 and the identifier stored is
                // the username passed in.
                AccountManager.getInstance().recordLogin(new LoginResultData(loginMethod,
                        response.getState() == 1, response.getUserId(), username));
            }
        }).execute();
    }

    /**
     * Works like register but also sends verifyJson through RegVerifyRequest. It handles the reply
     * and writes the record the same way.
     */
    public void registerWithVerify(Context context, String username, String password, String code, String regType, String verifyJson, LoginCallback callback) {
        RegVerifyRequest request = new RegVerifyRequest(context, username, password, code, regType, verifyJson);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
                // Same as register: the label follows regType, and a record is kept for failed
                // logins too, with the success flag false.
                String loginMethod = "1".equals(regType) ? "手机账号" : "普通账号";
                AccountManager.getInstance().recordLogin(new LoginResultData(loginMethod,
                        response.getState() == 1, response.getUserId(), username));
            }
        }).execute();
    }

    /**
     * Password login whose reply is a LoginResponse. A login record is added only on state 1 and
     * only when register status is 1, and the record is written before the callback runs.
     */
    public void loginByPassword(Context context, String username, String password, LoginCallback callback) {
        LoginRequest request = new LoginRequest(context, username, password);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    // For example, state 1 with register status 0 skips the record but still calls
                    // onLoginSuccess.
                    if (response.getRegisterStatus() == 1) {
                        // The username passed in is stored as the record's identifier here, not a
                        // name from the response.
                        AccountManager.getInstance().recordLogin(new LoginResultData("普通账号", true, response.getUserId(), username));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Same flow as loginByPassword, with verifyJson sent through LoginVerifyRequest. The record
     * uses the username argument as its identifier.
     */
    public void loginWithVerify(Context context, String username, String password, String verifyJson, LoginCallback callback) {
        LoginVerifyRequest request = new LoginVerifyRequest(context, username, password, verifyJson);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    if (response.getRegisterStatus() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResultData("普通账号", true, response.getUserId(), username));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * One-click login with an access token. Unlike the password logins, its record takes the user
     * name from the reply, not from an argument.
     */
    public void loginByOneClick(Context context, String accessToken, LoginCallback callback) {
        OneClickLoginRequest request = new OneClickLoginRequest(context, accessToken);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    if (response.getRegisterStatus() == 1) {
                        // The record is written before onLoginSuccess, so AccountManager already
                        // holds it when the callback runs.
                        AccountManager.getInstance().recordLogin(new LoginResultData("手机账号", true, response.getUserId(), response.getUserName()));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Sends the code through MobileWxLoginRequest. The record label is the third-party one, and
     * the name comes from the reply.
     */
    public void loginByWechat(Context context, String code, LoginCallback callback) {
        MobileWxLoginRequest request = new MobileWxLoginRequest(context, code);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    if (response.getRegisterStatus() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResultData("第三方账号", true, response.getUserId(), response.getUserName()));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Sends localId and random through CheckOtherPlatformRegRequest, the same request class
     * checkOtherPlatformReg uses, and reads the reply as VerifyCodeResponse.
     */
    public void fetchQrLogin(Context context, String localId, String random, LoginCallback callback) {
        // localId and random fill the two arguments that checkOtherPlatformReg gives as
        // openPlatform and openId.
        CheckOtherPlatformRegRequest request = new CheckOtherPlatformRegRequest(context, localId, random);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                VerifyCodeResponse response = new VerifyCodeResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Open-platform login whose reply is a LoginResponse. On success the callback always runs,
     * whether or not a record was added.
     */
    public void loginByOtherPlatform(Context context, String openPlatform, String openId, LoginCallback callback) {
        OtherPlatformLoginRequest request = new OtherPlatformLoginRequest(context, openPlatform, openId);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    // A record is added only when register status is 1.
                    if (response.getRegisterStatus() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResultData("第三方账号", true, response.getUserId(), response.getUserName()));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Phone and SMS code login. Pair it with fetchSmsCode, which requests codes of the phone-login
     * type. The record is labelled as a phone account, with the name from the reply.
     */
    public void loginByPhoneCode(Context context, String phone, String code, LoginCallback callback) {
        PhoneLoginRequest request = new PhoneLoginRequest(context, phone, code);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    if (response.getRegisterStatus() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResultData("手机账号", true, response.getUserId(), response.getUserName()));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    public void loginByToken(Context context, String username, String token, LoginCallback callback) {
        CheckTokenRequest request = new CheckTokenRequest(context, username, token);
        // Retry is off for token checks, so one failure goes straight to onError. No login record
        // is written on success.
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).setRetryEnabled(false).execute();
    }

    /**
     * 验证动态密码：key 为玩家输入的动态密码，账号由登录返回的 token（请求公共参数）确定；成功时返回完整的登录结果
     */
    public void verifyDynamicPassword(Context context, String key, LoginCallback callback) {
        // Only the entered key is passed in; no record is written, and the full LoginResponse goes
        // to the callback.
        VerifyDynamicPasswordRequest request = new VerifyDynamicPasswordRequest(context, key);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Guest login with no user input. A record with the guest label is added only when register
     * status is 1, using the reply's user name.
     */
    public void loginAsGuest(Context context, LoginCallback callback) {
        GuestLoginRequest request = new GuestLoginRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    if (response.getRegisterStatus() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResultData("游客账号", true, response.getUserId(), response.getUserName()));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * 上传实名信息
     */
    public void verifyIdCard(final Context context, String name, String id, final LoginCallback callback) {
        // Submits a real name and ID number. On state 1 any message in the reply is shown as a
        // toast before onLoginSuccess.
        VerifyIdcardRequest request = new VerifyIdcardRequest(context, name, id);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                AntiAddictionResponse response = new AntiAddictionResponse(data);
                if (1 == response.getState()) {
                    // An empty or null message means no toast is shown. Success is still reported.
                    String message = response.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(context, message);
                    }
                    callback.onLoginSuccess(response);
                } else {
                    // This response type uses getErrorMessage for the failure text.
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * Resets the password with an account and SMS code. Note the argument order change: the
     * request receives account, code, password.
     */
    public void resetPassword(Context context, String account, String password, String code, LoginCallback callback) {
        ResetPasswordRequest request = new ResetPasswordRequest(context, account, code, password);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                ChangePwdResult response = new ChangePwdResult(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * The uid goes both into the request and into the ProtocolResponse constructor, so the parsed
     * result is tied to the uid the caller asked about.
     */
    public void fetchAccountInfo(Context context, String uid, LoginCallback callback) {
        GetAccountInfoRequest request = new GetAccountInfoRequest(context, uid);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                ProtocolResponse response = new ProtocolResponse(result, uid);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * 获取玩家信息 by设备id
     */
    public void fetchPlayerInfo(Context context, final LoginCallback callback) {
        // Looks up account info using only the context, with no user argument. The reply is an
        // AccountInfoResponse and failures use getErrorMessage.
        GetAccountInfoByDeviceRequest request = new GetAccountInfoByDeviceRequest(context);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                AccountInfoResponse response = new AccountInfoResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * Sends GetGiftByBindPhoneRequest and returns the reply as ServiceInfoResponse. fetchGiftCode
     * sends the same request but parses it as a gift-code list.
     */
    public void fetchBindPhoneGift(Context context, LoginCallback callback) {
        GetGiftByBindPhoneRequest request = new GetGiftByBindPhoneRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                ServiceInfoResponse response = new ServiceInfoResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Checks a phone and SMS code pair and returns an AccountRecoverResponse. callback is
     * required.
     */
    public void checkSms(Context context, String phone, String code, LoginCallback callback) {
        CheckSmsRequest request = new CheckSmsRequest(context, phone, code);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                AccountRecoverResponse response = new AccountRecoverResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Requests a password-change SMS. checkEditPwdSms then checks the code, and both parse replies
     * as EditPwdSmsResponse.
     */
    public void sendEditPwdSms(Context context, String phone, LoginCallback callback) {
        SendEditPwdSmsRequest request = new SendEditPwdSmsRequest(context, phone);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                EditPwdSmsResponse response = new EditPwdSmsResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Asks the server for a guest username, with the loading flag off. Nothing is cached here; the
     * name reaches the caller only through the callback.
     */
    public void createGuestUsername(Context context, LoginCallback callback) {
        GuestUsernameCreateRequest request = new GuestUsernameCreateRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                GuestUsernameCreateResponse response = new GuestUsernameCreateResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * Checks the SMS code that sendEditPwdSms requested, for the same phone.
     */
    public void checkEditPwdSms(Context context, String phone, String code, LoginCallback callback) {
        CheckEditPwdSmsRequest request = new CheckEditPwdSmsRequest(context, phone, code);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                EditPwdSmsResponse response = new EditPwdSmsResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Fetches the online service URL silently. Unlike fetchSdkConfig, it does not write the URL to
     * preferences.
     */
    public void fetchOnlineServiceUrl(Context context, LoginCallback callback) {
        GetOnlineKefuUrlRequest request = new GetOnlineKefuUrlRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                OnlineKefuUrlResponse response = new OnlineKefuUrlResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * Sends realName and pid through the same VerifyIdcardRequest as verifyIdCard and handles the
     * reply the same way, except for the toast call and error getter it uses.
     */
    public void fetchPlayTimeReport(Context context, String realName, String pid, LoginCallback callback) {
        VerifyIdcardRequest request = new VerifyIdcardRequest(context, realName, pid);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                AntiAddictionResponse response = new AntiAddictionResponse(result);
                if (1 == response.getState()) {
                    String message = response.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        // The toast goes through ToastUtil.showToast, while verifyIdCard uses
                        // ToastUtil.show. An empty message shows nothing.
                        ToastUtil.showToast(context, message);
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Binds a phone with an SMS code and parses the reply as PasswordResetResponse. callback is
     * required.
     */
    public void bindPhone(Context context, String phone, String code, LoginCallback callback) {
        BindPhoneRequest request = new BindPhoneRequest(context, phone, code);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                PasswordResetResponse response = new PasswordResetResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Third method built on UserInfoRequest; this one reads a BindStatusResponse and runs with the
     * loading flag on.
     */
    public void fetchRealNameSwitch(Context context, LoginCallback callback) {
        UserInfoRequest request = new UserInfoRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                BindStatusResponse response = new BindStatusResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).setShowLoading(true).execute();
    }

    /**
     * Must run before redeemGiftCode, since only its success fills giftCode.
     */
    public void fetchGiftCode(Context context, LoginCallback callback) {
        GetGiftByBindPhoneRequest request = new GetGiftByBindPhoneRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                GiftCodeListResponse response = new GiftCodeListResponse(result);
                if (1 == response.getState()) {
                    // The field is set before the callback, so a redeemGiftCode call made from
                    // inside onLoginSuccess already sees the new code.
                    giftCode = response.getGiftCode();
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Claims the code saved by fetchGiftCode. It takes no code argument, so the field is the only
     * source.
     */
    public void redeemGiftCode(Context context, LoginCallback callback) {
        // Applies both before any fetch, when the field is still the initial empty string, and if
        // a fetch stored null. In either case a toast is shown, no request is sent and the
        // callback is never called.
        if (TextUtils.isEmpty(giftCode)) {
            ToastUtil.showToast(context, ResUtil.getString(context, "com_dorvolin_toast_gift_content_empty"));
            return;
        }

        // The current giftCode is read when the request is built, so a fetch finishing after this
        // point does not change this claim.
        GetGiftCodeRequest request = new GetGiftCodeRequest(context, giftCode);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                GiftClaimResponse response = new GiftClaimResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }

    /**
     * Mini-program login sends only the context. On success it calls back without adding a login
     * record, unlike the other login methods that check register status.
     */
    public void loginByMiniProgram(Context context, LoginCallback callback) {
        MiniProgramLoginRequest request = new MiniProgramLoginRequest(context);
        new HttpTask(context, request, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse response = new LoginResponse(result);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }).execute();
    }
}
