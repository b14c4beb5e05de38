package com.dorvolin.sdk.module.login.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.fragment.AccountRegisterFragment;
import com.dorvolin.sdk.module.login.fragment.DynamicLoginFragment;
import com.dorvolin.sdk.module.login.fragment.PhoneLoginFragment;
import com.dorvolin.sdk.module.login.fragment.QuickLoginFragment;
import com.dorvolin.sdk.module.login.fragment.SaveGuestAccountFragment;
import com.dorvolin.sdk.module.login.fragment.WechatLoginFragment;
import com.dorvolin.sdk.thirdsdk.OneKeyLoginManager;
import com.dorvolin.sdk.thirdsdk.ToastHelper;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

import java.util.Map;

/**
 * Holds the login pages and picks which one to show first.
 */
public class PageContainerActivity extends BaseActivity {

    public static boolean isLoggingIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        // When isLoggingIn is true the saved token is skipped and the entry page is shown at once.
        if(isLoggingIn) {
            showLoginEntry();
        } else {
            String token = PreferenceStore.getToken(this);
            if (!TextUtils.isEmpty(token)) {
                // The stored token must be exactly two non-empty parts split by a comma; any other
                // form falls back to the entry page.
                String[] strings = token.split(",");
                if (strings.length == 2 && !TextUtils.isEmpty(strings[0]) && !TextUtils.isEmpty(strings[1])) {
                    LoginManager.getInstance().bindPhone(this, strings[0], strings[1], new LoginCallback() {
                        @Override
                        public void onLoginSuccess(BaseResponse response) {
                            final LoginResponse loginResponse = (LoginResponse) response;
                            handleLoginResponse(loginResponse, loginResponse.getUserName(), loginResponse.getPassword(), false);
                        }

                        @Override
                        public void onError(int code, String msg) {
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

    private void showLoginEntry() {
        final Map<String, String> userMap = AccountStore.getAccounts(this, false);
        final Map<String, String> guestMap = AccountStore.getGuestAccounts(this);
        SharedPreferences sp = PreferenceStore.getSswlPreferences(this);
        // The WeChat switch wins over saved accounts; saved accounts win over one-key login.
        if(sp.getBoolean("is_show_wechat_login", false)) {
            showWechatLogin();
        } else if (userMap.size() > 0 || guestMap.size() > 0) {
            addFragment(new QuickLoginFragment(), "quick_login_tag");
        } else {
            if (OneKeyLoginManager.getInstance().isAvailable()) {
                OneKeyLoginManager.getInstance().login(this, new OneKeyLoginManager.OneKeyCallback() {
                    @Override
                    public void onTokenReceived(String token) {
                        LoginManager.getInstance().loginByGuest(PageContainerActivity.this, token, new LoginCallback() {
                            @Override
                            public void onLoginSuccess(BaseResponse response) {
                                ToastHelper.show(PageContainerActivity.this, "授权登录");
                                final LoginResponse loginResponse = (LoginResponse) response;
                                handleLoginResponse(loginResponse, loginResponse.getUserName(), loginResponse.getPassword(), false);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                ToastHelper.show(PageContainerActivity.this, "授权登录");
                                showAccountOrPhoneLogin();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Code 700000 closes the container with no other login shown; 700001 skips
                        // the failure toast, and all other codes show it.
                        if ("700000".equals(code)) {
                            PageContainerActivity.this.finish();
                        } else {
                            if (!"700001".equals(code)) {
                                ToastUtil.show(PageContainerActivity.this, ResUtil.getString(PageContainerActivity.this, "com_dorvolin_toast_onekey_login_fail"));
                            }
                            ToastHelper.show(PageContainerActivity.this, "其他登录");
                            showAccountOrPhoneLogin();
                        }
                    }
                });
            } else {
                showAccountOrPhoneLogin();
            }

        }
    }

    private void showWechatLogin() {
        addFragment(new WechatLoginFragment(), "wechat_login_tag");
    }

    private void showAccountOrPhoneLogin() {
        SharedPreferences sp = PreferenceStore.getSswlPreferences(this);
        if(sp.getBoolean("is_show_phone_login", false)) {
            PhoneLoginFragment loginFragment = new PhoneLoginFragment();
            // Mode 8 is passed to both pages so they behave the same after one-key login is
            // unavailable or fails.
            loginFragment.setLoginMode(8);
            addFragment(loginFragment, "phone_login_tag");
        } else {
            AccountRegisterFragment accountRegisterFragment = new AccountRegisterFragment();
            accountRegisterFragment.setLoginMode(8);
            addFragment(accountRegisterFragment, "account_register_tag");
        }
    }


    public void handleLoginResponse(final LoginResponse loginResponse, final String userName, final String pwd, final boolean isGuest) {
        // Cleared first so a later onCreate tries the saved token again.
        PageContainerActivity.isLoggingIn = false;
        BaseRequest.token = loginResponse.getToken();

        SharedPreferences sp = PreferenceStore.getSswlPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("bind_phone", loginResponse.getIsBindPhone()==1);
        editor.apply();

        //保存用户实名状态
        PreferenceStore.saveVerificationInfo(PageContainerActivity.this,
                loginResponse.getAge(), loginResponse.getUnderage(),
                loginResponse.getIsVerified(), loginResponse.getCertifyStatus());

        if (!TextUtils.isEmpty(BaseRequest.token) && !TextUtils.isEmpty(userName)) {
            // Saved only when both token and user name exist; onCreate later reads it back as two
            // comma-split parts.
            PreferenceStore.saveToken(this, userName, BaseRequest.token);
        }
        
        // pwd 为空时保存用户名+token，否则移除该账号
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(loginResponse.getToken())) {
            // An empty password marks a third-party login saved as name plus token; otherwise the
            // entry is removed and re-saved below with the password.
            if (TextUtils.isEmpty(pwd)) {
                //第三方账号保存用户名+token
                AccountStore.saveThirdPartyAccount(this, userName, loginResponse.getToken());
            } else {
                AccountStore.removeAccount(this, userName);
            }
        }
        if (!TextUtils.isEmpty(loginResponse.getUserId())) {
            PreferenceStore.saveUserId(this, loginResponse.getUserId());
        }
        if(isGuest) {
            // A guest with name and password stops here at the save-account page, so the flag and
            // certification checks below do not run.
            if(!TextUtils.isEmpty(loginResponse.getUserName()) && !TextUtils.isEmpty(loginResponse.getPassword())){
                AccountStore.saveAccount(this, loginResponse.getUserName(), loginResponse.getPassword());
                SaveGuestAccountFragment saveGuestAccountFragment = new SaveGuestAccountFragment();
                Bundle args = new Bundle();
                args.putSerializable(SaveGuestAccountFragment.ARG_LOGIN_RESPONSE, loginResponse);
                saveGuestAccountFragment.setArguments(args);
                saveGuestAccountFragment.setAutoFinish(false);
                // False is passed to addFragment here, unlike the other calls, together with
                // setAutoFinish(false).
                addFragment(saveGuestAccountFragment, "save_guest_account_tag", false);
                return;
            }
        } else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            //普通账号保存用户名+密码
            AccountStore.saveAccount(this, userName, pwd);
        }
        String flag = loginResponse.getFlag();
        if(SdkConstants.DEFAULT_FLAG.equals(flag)) {
            //显示动态是否登录
            DynamicLoginFragment dynamicLoginFragment = new DynamicLoginFragment();
            Bundle args = new Bundle();
            args.putSerializable("login_response", loginResponse);
            dynamicLoginFragment.setArguments(args);

            try {
                // This sleep blocks the calling thread for 500 ms before the page is added.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            addFragment(dynamicLoginFragment, "dynamic_login_tag");
            return;
        }
        // Only unverified users are sent to certification, and only when login_need_verified is
        // set; the result is parked in pendingResponse so notifyLoginResult can use it later.
        if(loginResponse.getIsVerified() == 0) {
            SharedPreferences verifyPreferences = PreferenceStore.getSswlPreferences(this);
            boolean isPromptTitle = verifyPreferences.getBoolean("login_need_verified", false);
            boolean isForce = verifyPreferences.getBoolean("login_force_verified", false);
            boolean showGameExperienceRemind = sp.getBoolean("show_game_experience_remind", false);
            if(isPromptTitle) {
                com.dorvolin.sdk.module.login.LoginResultHandler.pendingResponse = loginResponse;
                AntiAddictionManager.getInstance().openCertification(this, isForce, true, showGameExperienceRemind, loginResponse.getCertifyStatus(), null);
                finish();
                return;
            }
        }
        finishLoginAndNotify(loginResponse);
    }


    private void finishLoginAndNotify(LoginResponse loginResponse) {
        // The application context is taken before finish so the callback still has a live context.
        final Application app = getApplication();
        
        // 1. 关闭登录界面容器
        finish();
        
        // 2. 统一登录成功回调
        com.dorvolin.sdk.module.login.LoginResultHandler.getInstance()
                .notifyLoginResult(app, loginResponse, false);
    }
}
