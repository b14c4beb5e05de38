package com.dorvolin.sdk.module.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.network.entity.request.AccountLoginRequest;
import com.dorvolin.sdk.net.request.ActivationRequest;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.net.request.BindPhoneRequest;
import com.dorvolin.sdk.network.entity.request.BindStatusRequest;
import com.dorvolin.sdk.network.entity.request.CaptchaRequest;
import com.dorvolin.sdk.net.request.CheckEditPwdSmsRequest;
import com.dorvolin.sdk.net.request.CheckLoginNoticeRequest;
import com.dorvolin.sdk.net.request.CheckOtherPlatformRegRequest;
import com.dorvolin.sdk.net.request.CheckTokenRequest;
import com.dorvolin.sdk.net.request.CheckUpdateRequest;
import com.dorvolin.sdk.net.request.CheckUsernameRequest;
import com.dorvolin.sdk.net.request.GameInitRequest;
import com.dorvolin.sdk.net.request.GetAccountInfoByDeviceRequest;
import com.dorvolin.sdk.net.request.GetAccountInfoRequest;
import com.dorvolin.sdk.net.request.GetGiftByBindPhoneRequest;
import com.dorvolin.sdk.net.request.GetGiftCodeRequest;
import com.dorvolin.sdk.net.request.GetRegexpRequest;
import com.dorvolin.sdk.net.request.GuestLoginRequest;
import com.dorvolin.sdk.net.request.GuestUsernameCreateRequest;
import com.dorvolin.sdk.net.request.HotNoticeRequest;
import com.dorvolin.sdk.net.request.LoginRequest;
import com.dorvolin.sdk.net.request.LoginVerifyRequest;
import com.dorvolin.sdk.net.request.MobileWxLoginRequest;
import com.dorvolin.sdk.net.request.OneClickLoginRequest;
import com.dorvolin.sdk.net.request.OtherPlatformLoginRequest;
import com.dorvolin.sdk.net.request.PhoneLoginRequest;
import com.dorvolin.sdk.network.entity.request.PlayTimeReportRequest;
import com.dorvolin.sdk.net.request.RegRequest;
import com.dorvolin.sdk.net.request.RegVerifyRequest;
import com.dorvolin.sdk.net.request.ResetPasswordRequest;
import com.dorvolin.sdk.net.request.SendEditPwdSmsRequest;
import com.dorvolin.sdk.net.request.SendSmsRequest;
import com.dorvolin.sdk.net.request.SubmitUpdateDataRequest;
import com.dorvolin.sdk.net.request.UserInfoRequest;
import com.dorvolin.sdk.network.entity.request.VerifyCodeRequest;
import com.dorvolin.sdk.net.request.VerifyIdcardRequest;
import com.dorvolin.sdk.network.entity.response.AccountInfoResponse;
import com.dorvolin.sdk.network.entity.response.ActivationResponse;
import com.dorvolin.sdk.network.entity.response.AntiAddictionResponse;
import com.dorvolin.sdk.network.entity.response.BindStatusResponse;
import com.dorvolin.sdk.network.entity.response.CaptchaResponse;
import com.dorvolin.sdk.network.entity.response.ChangePwdResult;
import com.dorvolin.sdk.network.entity.response.EditPwdSmsResponse;
import com.dorvolin.sdk.network.entity.response.FastLoginResponse;
import com.dorvolin.sdk.network.entity.response.GiftClaimResponse;
import com.dorvolin.sdk.network.entity.response.GiftCodeListResponse;
import com.dorvolin.sdk.network.entity.response.GuestUsernameCreateResponse;
import com.dorvolin.sdk.network.entity.response.LoginResponse;
import com.dorvolin.sdk.network.entity.response.PasswordResetResponse;
import com.dorvolin.sdk.network.entity.response.PlayTimeReportResponse;
import com.dorvolin.sdk.network.entity.response.ProtocolResponse;
import com.dorvolin.sdk.network.entity.response.RealNameResponse;
import com.dorvolin.sdk.network.entity.response.ResponseAccount;
import com.dorvolin.sdk.network.entity.response.ResponseAgeInfo;
import com.dorvolin.sdk.network.entity.response.ResponseRealName;
import com.dorvolin.sdk.network.entity.response.ResponseSdkSettings;
import com.dorvolin.sdk.network.entity.response.SendSmsResponse;
import com.dorvolin.sdk.network.entity.response.ServiceInfoResponse;
import com.dorvolin.sdk.network.entity.response.UserInfoResponse;
import com.dorvolin.sdk.network.entity.response.VerifyCodeResponse;
import com.dorvolin.sdk.network.http.HttpCallback;
import com.dorvolin.sdk.network.http.HttpTask;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.module.account.model.LoginResult2;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.account.AccountManager;

public class LoginManager {

    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_CANCEL = "cancel";

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile LoginManager instance;
    /**
     * Holds the code from the last successful fetchGiftCode, and redeemGiftCode reads it. It is
     * shared by every caller of the singleton, and each successful fetch overwrites it. It starts
     * empty, so a redeem before any fetch stops at the empty check.
     */
    private String giftCode = "";

    private LoginManager() {}

    /**
     * Lazily creates the single shared instance. The field is volatile and is checked again inside
     * the lock, so two threads racing here cannot each build their own manager, and no thread can
     * see a half-built one.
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
     * 执行游戏激活
     */
    public void checkActivation(final Context context) {
        int state = PreferenceStore.getSswlInt(context, "active_state");
        // A stored 1 means the device is already activated, so no request is sent.
        if (state != 1) {
            // 为空时按开关决定是否延迟两秒再进行激活
            if (TextUtils.isEmpty(BaseRequest.oaid)) {
                // With no oaid yet and the switch on, activation waits 2000 ms on the main looper,
                // presumably to give the oaid a chance to arrive first. With the switch off, or
                // with an oaid already present, it runs at once.
                if (BaseRequest.defaultEnabled) {
                    // The handler is bound to the main looper, so the delayed activate always runs
                    // on the main thread, whatever thread called checkActivation.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activate(context);
                        }
                    }, 2000);
                } else {
                    activate(context);
                }
            } else {
                activate(context);
            }
        }
    }

    /**
     * Sends the activation request without a loading indicator. Whatever state the server returns
     * is saved as-is, and only a saved 1 stops checkActivation from trying again.
     */
    private void activate(Context context) {
        ActivationRequest request = new ActivationRequest(context);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                ActivationResponse response = new ActivationResponse(data);
                // 保存激活状态
                PreferenceStore.putSswlInt(context, "active_state", response.getState());
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 获取SDK配置
     */
    public void fetchSdkConfig(final Context context, final LoginCallback callback) {
        GameInitRequest request = new GameInitRequest(context);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                ResponseSdkSettings response = new ResponseSdkSettings(data);
                if (1 == response.getState()) {
                    // SDK 配置信息保存到本地，后续使用
                    SharedPreferences.Editor editor = PreferenceStore.getSswlPreferences(context).edit();
                    editor.putString("cs_tel", response.getCsTel());
                    editor.putString("online_cs_url", response.getOnlineCsUrl());
                    editor.putString("sdk_h5_url", response.getSdkH5Url());
                    editor.putBoolean("login_need_verified", response.isLoginNeedVerified());
                    editor.putBoolean("login_force_verified", response.isLoginForceVerified());
                    editor.putBoolean("pay_need_verified", response.isPayNeedVerified());
                    editor.putBoolean("pay_force_verified", response.isPayForceVerified());
                    editor.putBoolean("pop_perfect_userinfo", response.isPopPerfectUserinfo());
                    editor.putBoolean("one_click_login_status", response.isOneClickLoginStatus());
                    // "report_interval" is filled from getPlayTime, so the two names differ on
                    // purpose and must be kept paired.
                    editor.putInt("report_interval", response.getPlayTime());
                    editor.putBoolean("is_report", response.isReport());
                    editor.putBoolean("not_read_exist_account", response.isNotReadExistAccount());
                    editor.putBoolean("show_game_experience_remind", response.isShowGameExperienceRemind());
                    editor.putBoolean("show_game_experience_countdown", response.isShowGameExperienceCountdown());
                    editor.putString("game_experience_msg", response.getGameExperienceMsg());
                    editor.putBoolean("is_check_protocol", response.isCheckProtocol());
                    editor.putBoolean("live_status", response.isLiveStatus());
                    editor.putInt("live_online_report_interval", response.getLiveOnlineReportInterval());
                    editor.putBoolean("is_show_phone_login", response.isShowPhoneLogin());
                    editor.putBoolean("is_show_wechat_login", response.isShowWechatLogin());
                    // apply() writes to disk in the background. The in-memory values are visible
                    // straight away, so the callback below can read them right after this line.
                    editor.apply();

                    // Settings are saved before the callback fires, so a listener reading the
                    // preferences in onLoginSuccess already sees the new values.
                    if (null != callback) {
                        callback.onLoginSuccess(response);
                    }
                } else {
                    if (null != callback) {
                        callback.onError(response.getErrorCode(), response.getErrorMessage());
                    }
                }
            }
        }).setShowLoading(true).execute();
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo(final Context context, final LoginCallback callback) {
        UserInfoRequest request = new UserInfoRequest(context);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                UserInfoResponse response = new UserInfoResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 获取热门公告
     */
    public void fetchNotice(final Context context, final LoginCallback callback) {
        HotNoticeRequest request = new HotNoticeRequest(context);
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
                        callback.onError(response.getErrorCode(), response.getErrorMessage());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 使用账号登录 - 按账号登录
     */
    public void loginByAccount(Context context, String name, String pwd, final LoginCallback callback) {
        AccountLoginRequest request = new AccountLoginRequest(context, name, pwd);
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
                        callback.onError(response.getErrorCode(), response.getErrorMessage());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 获取合规提示
     */
    public void fetchAgeInfo(Context context, final LoginCallback callback) {
        CheckLoginNoticeRequest request = new CheckLoginNoticeRequest(context);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                ResponseAgeInfo response = new ResponseAgeInfo(data);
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
     * 检查其他平台注册信息
     */
    public void checkOtherPlatformReg(Context context, final LoginCallback callback) {
        CheckOtherPlatformRegRequest request = new CheckOtherPlatformRegRequest(context);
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
     * 获取短信验证码
     */
    public void fetchSmsCode(Context context, String phone, final LoginCallback callback) {
        SendSmsRequest request = new SendSmsRequest(context, phone);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                // Parsing happens only when someone is listening.
                if (null != callback) {
                    SendSmsResponse response = new SendSmsResponse(data);
                    if (1 == response.getState()) {
                        callback.onLoginSuccess(response);
                    } else {
                        callback.onError(response.getErrorCode(), response.getErrorMessage());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 检查用户名
     */
    public void registerAccount(Context context, String name, String pwd, final LoginCallback callback) {
        CheckUsernameRequest request = new CheckUsernameRequest(context, name, pwd);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                if (null != callback) {
                    FastLoginResponse response = new FastLoginResponse(data);
                    if (1 == response.getState()) {
                        callback.onLoginSuccess(response);
                    } else {
                        callback.onError(response.getErrorCode(), response.getErrorMessage());
                    }
                }
            }
        }).execute();
    }

    /**
     * 手机号或普通注册
     */
    public void loginByPhoneWithCode(Context context, String name, String pwd, String pwd2, final String type, String ext, final LoginCallback callback) {
        RegVerifyRequest request = new RegVerifyRequest(context, name, pwd, pwd2, type, ext);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                LoginResponse response = new LoginResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
                // This runs after both branches, so failed attempts are recorded too, marked
                // unsuccessful.
                String loginType;
                // "1".equals(type) is null-safe, so a null type falls through to a normal account.
                if ("1".equals(type)) {
                    loginType = "手机账号";
                } else {
                    loginType = "普通账号";
                }
                AccountManager.getInstance().recordLogin(new LoginResult2(loginType, response.getState() == 1, response.getUserId(), name));
            }
        }).execute();
    }

    /**
     * 手机号或普通注册
     */
    public void loginByPhone(Context context, String name, String pwd, String pwd2, final String type, final LoginCallback callback) {
        RegRequest request = new RegRequest(context, name, pwd, pwd2, type);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                LoginResponse response = new LoginResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
                String loginType;
                if ("1".equals(type)) {
                    loginType = "手机账号";
                } else {
                    loginType = "普通账号";
                }
                AccountManager.getInstance().recordLogin(new LoginResult2(loginType, response.getState() == 1, response.getUserId(), name));
            }
        }).execute();
    }

    /**
     * 用户名登录
     */
    public void loginByUsername(Context context, String name, String pwd, String extra, final LoginCallback callback) {
        LoginVerifyRequest request = new LoginVerifyRequest(context, name, pwd, extra);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                LoginResponse response = new LoginResponse(data);
                if (1 == response.getState()) {
                    // The record is written before onLoginSuccess, so the listener already sees
                    // it.
                    if (response.getNewUserFlag() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResult2("普通账号", true, response.getUserId(), name));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 普通账号登录
     */
    public void loginByTokenCode(Context context, String name, String token, final LoginCallback callback) {
        LoginRequest request = new LoginRequest(context, name, token);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                LoginResponse response = new LoginResponse(data);
                if (1 == response.getState()) {
                    if (response.getNewUserFlag() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResult2("普通账号", true, response.getUserId(), name));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 一键登录
     */
    public void loginByGuest(Context context, String token, final LoginCallback callback) {
        OneClickLoginRequest request = new OneClickLoginRequest(context, token);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                LoginResponse response = new LoginResponse(data);
                if (1 == response.getState()) {
                    if (response.getNewUserFlag() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResult2("手机账号", true, response.getUserId(), response.getUserName()));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 使用第三方登录 - 微信授权登录
     */
    public void loginByThirdParty(Context context, String mobileToken, final LoginCallback callback) {
        MobileWxLoginRequest request = new MobileWxLoginRequest(context, mobileToken);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                LoginResponse response = new LoginResponse(data);
                if (1 == response.getState()) {
                    if (response.getNewUserFlag() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResult2("第三方账号", true, response.getUserId(), response.getUserName()));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 手机号登录
     */
    public void loginByThirdPartyToken(Context context, String accessToken, String openId, final LoginCallback callback) {
        PhoneLoginRequest request = new PhoneLoginRequest(context, accessToken, openId);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                LoginResponse response = new LoginResponse(data);
                if (1 == response.getState()) {
                    if (response.getNewUserFlag() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResult2("手机账号", true, response.getUserId(), response.getUserName()));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 使用第三方登录
     */
    public void loginByWechat(final Context context, String mini, String uid, final LoginCallback callback) {
        OtherPlatformLoginRequest request = new OtherPlatformLoginRequest(context, mini, uid);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                LoginResponse response = new LoginResponse(data);
                if (1 == response.getState()) {
                    // 初始化防沉迷
                    AntiAddictionManager.getInstance().startPlayTimeReport(context.getApplicationContext(), response.getAge());
                    if (response.getNewUserFlag() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResult2("第三方账号", true, response.getUserId(), response.getUserName()));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    // 执行登录失败的回调方法
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * Sends a VerifyCodeRequest built from the app key and device id, and passes the parsed reply
     * through unchanged. The callback must be non-null.
     */
    public void fetchQrLogin(Context context, String appKey, String deviceId, final LoginCallback callback) {
        VerifyCodeRequest request = new VerifyCodeRequest(context, appKey, deviceId);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                VerifyCodeResponse response = new VerifyCodeResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * Caching is off, so each check reaches the server. The reply is parsed as a LoginResponse.
     */
    public void bindPhone(Context context, String phone, String code, final LoginCallback callback) {
        CheckTokenRequest request = new CheckTokenRequest(context, phone, code);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                LoginResponse response = new LoginResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).setCache(false).execute();
    }

    /**
     * Sends a BindPhoneRequest and reads the reply as a RealNameResponse. The callback must be
     * non-null.
     */
    public void fetchBindStatus(Context context, String phone, final LoginCallback callback) {
        BindPhoneRequest request = new BindPhoneRequest(context, phone);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                RealNameResponse response = new RealNameResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 获取实名信息
     */
    public void fetchRealNameInfo(Context context, final LoginCallback callback) {
        CheckUpdateRequest request = new CheckUpdateRequest(context);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                ResponseRealName response = new ResponseRealName(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * Sends a GuestUsernameCreateRequest without a loading indicator. The callback must be
     * non-null.
     */
    public void fetchCpsConfig(Context context, final LoginCallback callback) {
        GuestUsernameCreateRequest guestUsernameCreateRequest = new GuestUsernameCreateRequest(context);
        new HttpTask<>(context, guestUsernameCreateRequest, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                GuestUsernameCreateResponse response = new GuestUsernameCreateResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 修改密码
     */
    public void changePassword(Context context, String name, String oldPwd, String newPwd, final LoginCallback callback) {
        ResetPasswordRequest request = new ResetPasswordRequest(context, name, oldPwd, newPwd);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                ChangePwdResult response = new ChangePwdResult(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * The response is built with the same content that was sent, so it can be parsed against the
     * request.
     */
    public void fetchCustomerService(Context context, final String content, final LoginCallback callback) {
        GetAccountInfoRequest request = new GetAccountInfoRequest(context, content);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                ProtocolResponse response = new ProtocolResponse(data, content);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 上传实名信息
     */
    public void verifyIdCard(final Context context, String name, String id, final LoginCallback callback) {
        VerifyIdcardRequest request = new VerifyIdcardRequest(context, name, id);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                AntiAddictionResponse response = new AntiAddictionResponse(data);
                if (1 == response.getState()) {
                    String message = response.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(context, message);
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 游客方式登录
     */
    public void fetchGuestLogin(Context context, final LoginCallback callback) {
        GuestLoginRequest request = new GuestLoginRequest(context);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                LoginResponse response = new LoginResponse(data);
                if (1 == response.getState()) {
                    if (response.getNewUserFlag() == 1) {
                        AccountManager.getInstance().recordLogin(new LoginResult2("游客账号", true, response.getUserId(), response.getUserName()));
                    }
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * Sends a SubmitUpdateDataRequest and reads the reply as a PasswordResetResponse.
     */
    public void submitFeedback(Context context, String key1, String key2, final LoginCallback callback) {
        SubmitUpdateDataRequest request = new SubmitUpdateDataRequest(context, key1, key2);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                PasswordResetResponse response = new PasswordResetResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 获取短信验证码
     */
    public void fetchPopupConfig(Context context, final String account, final LoginCallback callback) {
        SendEditPwdSmsRequest request = new SendEditPwdSmsRequest(context, account);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                EditPwdSmsResponse response = new EditPwdSmsResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 检查短信验证码
     */
    public void fetchProtocolStatus(Context context, final String account, final String code, final LoginCallback callback) {
        CheckEditPwdSmsRequest request = new CheckEditPwdSmsRequest(context, account, code);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                EditPwdSmsResponse response = new EditPwdSmsResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    public void fetchPlayTimeReport(Context context, String name, String id, final LoginCallback callback) {
        PlayTimeReportRequest request = new PlayTimeReportRequest(context, name, id);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                PlayTimeReportResponse response = new PlayTimeReportResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * 获取玩家信息 by设备id
     */
    public void fetchPlayerInfo(Context context, final LoginCallback callback) {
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
     * 获取临时验证码
     */
    public void fetchBonusCode(Context context, final String account, String code, final LoginCallback callback) {
        CaptchaRequest request = new CaptchaRequest(context, account, code);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                CaptchaResponse response = new CaptchaResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * Sends a BindStatusRequest with a loading indicator shown.
     */
    public void fetchRealNameSwitch(Context context, final LoginCallback callback) {
        BindStatusRequest request = new BindStatusRequest(context);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                BindStatusResponse response = new BindStatusResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).setShowLoading(true).execute();
    }

    /**
     * A successful fetch saves the code into the shared field before the listener runs, so
     * redeemGiftCode works straight from onLoginSuccess. A failed fetch leaves the previous code
     * in place.
     */
    public void fetchGiftCode(Context context, final LoginCallback callback) {
        GetGiftByBindPhoneRequest request = new GetGiftByBindPhoneRequest(context);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                GiftCodeListResponse response = new GiftCodeListResponse(data);
                if (1 == response.getState()) {
                    // 保存礼品码
                    giftCode = response.getGiftCode();
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * Needs a code saved by an earlier successful fetchGiftCode. If the saved code is null or
     * empty, it only shows a toast and returns, and the callback is never invoked.
     */
    public void redeemGiftCode(Context context, final LoginCallback callback) {
        if (TextUtils.isEmpty(giftCode)) {
            ToastUtil.show(context, ResUtil.getString(context, "com_dorvolin_toast_gift_content_empty"));
            return;
        }
        // The field is read here, at request time, so a fetch that lands afterwards does not
        // change this request.
        GetGiftCodeRequest request = new GetGiftCodeRequest(context, giftCode);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                GiftClaimResponse response = new GiftClaimResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * Sends a GetRegexpRequest and reads the reply as a LoginResponse. The callback must be
     * non-null.
     */
    public void fetchAnnouncement(final Context context, final LoginCallback callback) {
        GetRegexpRequest request = new GetRegexpRequest(context);
        new HttpTask<>(context, request, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                LoginResponse response = new LoginResponse(data);
                if (1 == response.getState()) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).execute();
    }
}
