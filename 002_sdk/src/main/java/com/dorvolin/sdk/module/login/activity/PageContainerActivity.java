/*
 * Hosts the SDK's login and registration pages and decides which one to show. On creation it
 * either goes straight to the login entry, when isLoggingIn is set, or tries a silent token login
 * with the saved "username,token" pair, falling back to the entry on any failure. showLoginEntry
 * chooses among WeChat login, quick login for saved accounts, and one-key login with an account or
 * phone fallback. handleLoginResponse handles every successful login: it stores the token,
 * verification and account data, then routes to the guest save page, the dynamic login page,
 * identity verification or final notification through LoginResultHandler.
 */
package com.dorvolin.sdk.module.login.activity;

import android.app.Application;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.config.SdkConstants2;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.LoginResultHandler;
import com.dorvolin.sdk.module.login.fragment.AccountRegisterFragment;
import com.dorvolin.sdk.module.login.fragment.DynamicLoginFragment;
import com.dorvolin.sdk.module.login.fragment.PhoneLoginFragment;
import com.dorvolin.sdk.module.login.fragment.QuickLoginFragment;
import com.dorvolin.sdk.module.login.fragment.SaveGuestAccountFragment;
import com.dorvolin.sdk.module.login.fragment.WechatLoginFragment;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.thirdsdk.OneKeyLoginManager;
import com.dorvolin.sdk.thirdsdk.AnalyticsHelper;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

import java.util.Map;

/**
 * 页面容器 Activity
 * <p>
 * 职责：
 * 1. 作为 SDK 登录/注册相关页面的容器
 * 2. 根据本地账号和配置决定显示的登录页面
 * 3. 处理登录成功后的跳转和数据保存
 */
public class PageContainerActivity extends BaseActivity {

    /**
     * This flag is static, so it outlives the activity. When it is true, onCreate skips token
     * auto-login, and handleLoginResponse resets it to false on every successful login.
     */
    public static boolean isLoggingIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touches outside the window do not close it, so the flow ends only through its own pages
        // or callbacks.
        setFinishOnTouchOutside(false);

        // 根据登录状态决定显示的页面
        if (isLoggingIn) {
            showLoginEntry();
        } else {
            // The saved value is split on commas. For example, "alice,abc123" gives ["alice",
            // "abc123"] and tries auto-login, while a value with an empty half or a third part
            // goes to the login entry.
            String token = PreferenceStore.getToken(this);
            if (!TextUtils.isEmpty(token)) {
                String[] userInfo = token.split(",");
                // 游戏页关闭了该账号的自动登录（JsBridge.changeAutoLoginState("0")）时，显示登录入口
                if(userInfo.length == 2 && !TextUtils.isEmpty(userInfo[0]) && !TextUtils.isEmpty(userInfo[1])
                        && !"0".equals(getSharedPreferences("autoLoginInfo", MODE_PRIVATE).getString(userInfo[0], ""))){
                    // On success the username and password come from the server response, not from
                    // the saved pair, and handleLoginResponse saves them again.
                    LoginManager.getInstance().loginByToken(this, userInfo[0], userInfo[1], new LoginCallback() {
                        @Override
                        public void onLoginSuccess(BaseResponse response) {
                            LoginResponse loginResponse = (LoginResponse) response;
                            handleLoginResponse(loginResponse, loginResponse.getUserName(), loginResponse.getPassword(), false);
                        }
                        @Override
                        public void onError(int errCode, String errMsg) {
                            // Any token-login error falls back to the login entry silently, with
                            // no toast.
                            showLoginEntry();
                        }
                    });
                } else {
                    showLoginEntry();
                }
            } else {
                showLoginEntry();
            }
        }
    }

    /**
     * 显示登录入口
     * <p>
     * 逻辑：
     * 1. 如果 is_show_wechat_login，显示微信登录
     * 2. 有本地账号时显示快速登录
     * 3. 无本地账号时，一键登录可用则尝试一键登录
     * 4. 否则根据是否显示手机号登录决定显示哪个界面
     */
    private void showLoginEntry() {
        // 检查是否有本地账号
        Map<String, String> localAccounts = AccountStore.getAccounts(this, false);
        // Guest accounts count as history too, so a device with only a guest account still gets
        // quick login.
        Map<String, String> guestAccounts = AccountStore.getGuestAccounts(this);

        // The WeChat flag is checked first, so it wins even when saved accounts exist. It defaults
        // to false.
        boolean isShowWechatLogin = PreferenceStore.getSswlPreferences(this)
                .getBoolean("is_show_wechat_login", false);
        if (isShowWechatLogin) {
            showWechatLogin();
        } else if (localAccounts.size() <= 0 && guestAccounts.size() <= 0) {
            // 无历史账号，优先尝试一键登录
            if (OneKeyLoginManager.getInstance().isEnabled()) {
                OneKeyLoginManager.getInstance().login(this, new OneKeyLoginManager.OneKeyLoginCallback() {
                    @Override
                    public void onSuccess(String accessToken) {
                        LoginManager.getInstance().loginByOneClick(PageContainerActivity.this, accessToken, new LoginCallback() {
                            @Override
                            public void onLoginSuccess(BaseResponse response) {
                                // The same analytics event is recorded for both server outcomes,
                                // so it counts attempts rather than successes.
                                AnalyticsHelper.onEvent(PageContainerActivity.this, "授权登录");
                                LoginResponse loginResponse = (LoginResponse) response;
                                handleLoginResponse(loginResponse, loginResponse.getUserName(), loginResponse.getPassword(), false);
                            }
                            @Override
                            public void onError(int errCode, String errMsg) {
                                AnalyticsHelper.onEvent(PageContainerActivity.this, "授权登录");
                                // 登录失败，回退到账户登录
                                showAccountOrPhoneLogin();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // Code "700000" closes the whole container with no fallback page. Code
                        // "700001" skips the failure toast but still falls back like any other
                        // code.
                        if ("700000".equals(code)) {
                            finish();
                            return;
                        }
                        if (!"700001".equals(code)){
                            ToastUtil.show(PageContainerActivity.this, ResUtil.getString(PageContainerActivity.this, "com_dorvolin_toast_onekey_login_fail"));
                        }
                        AnalyticsHelper.onEvent(PageContainerActivity.this, "其他登录");
                        showAccountOrPhoneLogin();
                    }
                });
            } else{
                // 一键登录不可用，回退到账户/手机号登录
                showAccountOrPhoneLogin();
            }
        } else {
            // 有历史账号，显示快速登录
            showFragment(new QuickLoginFragment(), "quick_login_tag");
        }
    }

    /**
     * 显示微信登陆页面
     */
    private void showWechatLogin() {
        showFragment(new WechatLoginFragment(), "wechat_login_tag");
    }

    /**
     * 显示账户或手机号登录页面
     * <p>
     * 根据 is_show_phone_login 标志决定显示 PhoneLoginFragment 还是 AccountRegisterFragment
     */
    private void showAccountOrPhoneLogin() {
        // The flag defaults to false, so the account registration page is the default fallback.
        boolean isShowPhoneLogin = PreferenceStore.getSswlPreferences(this)
                .getBoolean("is_show_phone_login", false);
        if (isShowPhoneLogin) {
            PhoneLoginFragment fragment = new PhoneLoginFragment();
            // The back control is hidden because this page is the first one in the container and
            // has nothing to return to.
            fragment.setBackVisibility(View.GONE);
            showFragment(fragment, "phone_login_tag");
        } else {
            AccountRegisterFragment fragment = new AccountRegisterFragment();
            fragment.setBackVisibility(View.GONE);
            showFragment(fragment, "account_register_tag");
        }
    }

    /**
     * 处理登录响应（公共方法）
     * 供其他 Fragment 调用
     * <p>
     * 功能：
     * 1. 保存登录数据（token、账号信息、年龄认证等）
     * 2. 根据响应状态跳转到相应页面
     * 3. 通知登录结果
     *
     * @param response 登录响应
     * @param username 用户名
     * @param password 密码
     * @param isGuest  是否为游客登录
     */
    public void handleLoginResponse(LoginResponse response, String username, String password, boolean isGuest) {
        isLoggingIn = false;
        // The token is stored in the static BaseRequest.token before anything else, and the local
        // checks below read it back from there.
        BaseRequest.token = response.getToken();
        SharedPreferences sp = PreferenceStore.getSswlPreferences(this);
        SharedPreferences.Editor edit = sp.edit();
        // bind_phone is true only when getBindPhone returns 1.
        edit.putBoolean("bind_phone", response.getBindPhone() == 1);
        edit.apply();

        PreferenceStore.saveVerificationInfo(this, response.getAge(), response.getUnderage(), response.getIsVerified(), response.getVerifyInfo());
        // 保存 username 和 token，供下次启动时自动登录
        if (!TextUtils.isEmpty(BaseRequest.token) && !TextUtils.isEmpty(username)) {
            // onCreate later reads this pair back through PreferenceStore.getToken and splits it
            // on a comma for auto-login.
            PreferenceStore.saveToken(this, username, BaseRequest.token);
        }
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(response.getToken())) {
            // With no password, as in token or one-key login, the user is kept as a token-only
            // account. With a password, that entry is removed, and a non-guest login saves the
            // password account below.
            if (TextUtils.isEmpty(password)) {
                AccountStore.saveTokenAccount(this, username, response.getToken());
            } else {
                AccountStore.removeTokenAccount(this, username);
            }
        }
        if (!TextUtils.isEmpty(response.getUserId())) {
            PreferenceStore.saveUserId(this, response.getUserId());
        }
        // 处理游客注册成功后跳转到保存账号页面
        if (isGuest) {
            // 游客登录 - 保存账号密码后弹出保存游客账号的页面
            if (!TextUtils.isEmpty(response.getUserName()) && !TextUtils.isEmpty(response.getPassword())) {
                // The guest account is saved from the response's own name and password, not the
                // arguments. The early return then skips the status routing, verification and
                // notification. A guest response missing either field falls through to those steps
                // without saving an account.
                AccountStore.saveAccount(this, response.getUserName(), response.getPassword());
                SaveGuestAccountFragment fragment = new SaveGuestAccountFragment();
                Bundle arg = new Bundle();
                arg.putSerializable(SaveGuestAccountFragment.ARG_RESPONSE, response);
                fragment.setArguments(arg);
                // With back disabled, isBackEnabled keeps the back key on this page. The false
                // argument to showFragment is a flag whose meaning is defined in BaseActivity.
                fragment.setBackEnabled(false);
                showFragment(fragment, "save_guest_account_tag", false);
                return;
            }
        } else {
            // 非游客登录 - 保存账号密码
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                AccountStore.saveAccount(this, username, password);
            }
        }
        String status = response.getStatus();
        // When the status equals SdkConstants2.defaultStatus, the dynamic login page is shown and
        // no login result is reported from here.
        if (SdkConstants2.defaultStatus.equals(status)) {
            DynamicLoginFragment fragment = new DynamicLoginFragment();
            Bundle arg = new Bundle();
            arg.putSerializable("login_response", response);
            fragment.setArguments(arg);
            try {
                // Blocks the calling thread for 500 ms before the page is shown. An interrupt only
                // cuts the wait short.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            showFragment(fragment, "dynamic_login_tag");
            return;
        }

        // Only unverified accounts can be sent to identity verification; verified ones are
        // notified immediately.
        if (response.getIsVerified() == 0) {
            SharedPreferences verifySp = PreferenceStore.getSswlPreferences(this);
            boolean loginNeedVerified = verifySp.getBoolean("login_need_verified", false);
            boolean needForceVerified = verifySp.getBoolean("login_force_verified", false);
            // sp and verifySp come from the same PreferenceStore.getSswlPreferences call, so all
            // three flags are read from one preference set.
            boolean needShowExperienceRemind = sp.getBoolean("show_game_experience_remind", false);

            if (loginNeedVerified) {
                // The response is stored for later, and this activity finishes without notifying.
                // The result is reported only when notifyLoginResult is later called with a null
                // response.
                LoginResultHandler.pendingResponse = response;
                AntiAddictionManager.getInstance().openCertification(this, needForceVerified, true, needShowExperienceRemind, response.getVerifyInfo(), null);
                finish();
            } else {
                finishLoginAndNotify(response);
            }
        } else {
            finishLoginAndNotify(response);
        }
    }

    /**
     * 不可返回的页面（如保存游客账号页）显示时，返回键不离开该页
     */
    @Override
    protected boolean isBackEnabled() {
        Fragment page = getFragmentManager().findFragmentById(android.R.id.content);
        // Back is allowed on every page except a SaveGuestAccountFragment whose back flag is off.
        // For example, the guest save page created in handleLoginResponse returns false here.
        return !(page instanceof SaveGuestAccountFragment) || ((SaveGuestAccountFragment) page).isBackEnabled();
    }

    /**
     * 结束登录流程并通知结果
     *
     * @param response 登录响应
     */
    private void finishLoginAndNotify(LoginResponse response) {
        // The Application is captured before finish, so notification and the play-time report run
        // with an application context rather than the closing activity. Passing false also sends
        // onLoginFinish.
        Application application = getApplication();
        finish();
        LoginResultHandler.getInstance().notifyLoginResult(application, response, false);
    }

}
