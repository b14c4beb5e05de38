/*
 * Helps the login pages run a slider-verification step. showSlideVerify opens SlideVerifyFragment
 * as a child of the current page, passing the credentials and scene in its arguments. The other
 * two methods take the resulting slide code and send a register or login request again through
 * LoginManager. Both follow one pattern: an empty code shows a toast and sends nothing, success
 * hands the response to PageContainerActivity.handleLoginResponse as a non-guest login, and an
 * error shows the server message as a toast.
 */
package com.dorvolin.sdk.module.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.login.fragment.SlideVerifyFragment;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

/**
 * 滑块验证相关的登录/注册处理。
 */
public class NcLoginHelper {

    public static final String LOGIN_H5_KEY = "nc_login_h5";
    public static final String NC_REGISTER_H5_TAG = "nc_register_h5";

    /**
     * 显示滑块验证 Fragment。
     *
     * @param fragment 当前登录页面 Fragment，用于弹出子 Fragment
     * @param username 用户名
     * @param password 密码
     * @param scene    场景
     */
    public static void showSlideVerify(BaseFragment fragment, String username, String password, String scene) {
        SlideVerifyFragment slideVerifyFragment = new SlideVerifyFragment();
        Bundle b = new Bundle();
        // The keys are written here as literals, so the fragment that reads them must use the same
        // names: "userName", "pwd" and "scene".
        b.putString("userName", username);
        b.putString("pwd", password);
        b.putString("scene", scene);
        slideVerifyFragment.setArguments(b);
        // The verification page is added as a child of the given fragment under the tag
        // "slide_verify_tag", not as a new page of the activity.
        fragment.showChildFragment(slideVerifyFragment, "slide_verify_tag");
    }

    /**
     * 滑块验证通过后发起注册。
     * slideCode 为空时提示未滑动滑块验证，否则调用 registerWithVerify 注册。
     */
    public static void registerWithSlideCode(Activity activity, String username, String password, String slideCodeString) {
        if (TextUtils.isEmpty(slideCodeString)){
            ToastUtil.show(activity, ResUtil.getString(activity, "com_dorvolin_toast_not_slide_vercode"));
            return;
        }
        // Registration goes through the verify variant with the slide code as the last argument.
        // The success path casts the result to LoginResponse and reuses the login handling.
        LoginManager.getInstance().registerWithVerify(activity, username, password, "", "0", slideCodeString, new LoginCallback() {
            @Override
            public void onLoginSuccess(BaseResponse response) {
                LoginResponse loginResponse = (LoginResponse) response;
                // The response is cast before this check. If the activity is gone or finishing,
                // the result is dropped and nothing is saved or shown.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The caller's activity must be a PageContainerActivity; any other Activity throws
                // ClassCastException here on success.
                PageContainerActivity pdActivity = (PageContainerActivity) activity;
                // Passing the typed password makes handleLoginResponse store a password account
                // and remove any token-only entry for this user.
                pdActivity.handleLoginResponse(loginResponse, username, password, false);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Only the message is shown; errCode is not used, and the slider page is not
                // reopened.
                ToastUtil.show(activity, errMsg);
            }
        });
    }

    /**
     * 滑块验证通过后调用 loginWithVerify 重新发起请求。
     */
    public static void loginWithSlideCode(Activity activity, String username, String password, String slideCodeString) {
        if (TextUtils.isEmpty(slideCodeString)){
            ToastUtil.show(activity, ResUtil.getString(activity, "com_dorvolin_toast_not_slide_vercode"));
            return;
        }
        LoginManager.getInstance().loginWithVerify(activity, username, password, slideCodeString, new LoginCallback() {
            @Override
            public void onLoginSuccess(BaseResponse response) {
                LoginResponse loginResponse = (LoginResponse) response;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                PageContainerActivity pdActivity = (PageContainerActivity) activity;
                // This follows the same path as registration, so a slide-verified login is saved
                // and routed exactly like a normal password login.
                pdActivity.handleLoginResponse(loginResponse, username, password, false);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.show(activity, errMsg);
            }
        });
    }
}
