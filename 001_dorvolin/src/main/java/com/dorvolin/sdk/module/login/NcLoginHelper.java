package com.dorvolin.sdk.module.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.login.fragment.SlideVerifyFragment;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

/**
 * Starts the slide check and then logs in or registers with the code it returns.
 */
public class NcLoginHelper {

    public static final String NC_REGISTER_H5_TAG = "nc_register_h5";

    public static final String LOGIN_H5_KEY = "nc_login_h5";

    public static void showSlideVerify(BaseFragment parent, String username, String password, String scene) {
        SlideVerifyFragment slideVerifyFragment = new SlideVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userName", username);
        bundle.putString("pwd", password);
        bundle.putString("scene", scene);
        slideVerifyFragment.setArguments(bundle);
        // Argument keys userName, pwd and scene must match what SlideVerifyFragment reads.
        parent.addFragment(slideVerifyFragment, "slide_verify_tag");
    }

    public static void loginWithSlideCode(final Activity activity, final String userName, final String pwd, String code) {
        // An empty code shows a toast and sends no request.
        if(TextUtils.isEmpty(code)) {
            ToastUtil.show(activity, ResUtil.getString(activity, "com_dorvolin_toast_not_slide_vercode"));
            return;
        }

        // The activity must be a PageContainerActivity or the cast throws; errors are silently
        // dropped.
        LoginManager.getInstance().loginByPhoneWithCode(activity, userName, pwd, "", "0", code, new LoginCallback() {
            @Override
            public void onLoginSuccess(BaseResponse response) {
                final LoginResponse loginResponse = (LoginResponse) response;
                if (activity != null && !activity.isFinishing()) {
                    ((PageContainerActivity) activity).handleLoginResponse(loginResponse, userName, pwd, false);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    public static void registerWithSlideCode(final Activity activity, final String userName, final String pwd, String code) {
        if(TextUtils.isEmpty(code)) {
            ToastUtil.show(activity, ResUtil.getString(activity, "com_dorvolin_toast_not_slide_vercode"));
            return;
        }
        // Despite the method name, this calls loginByUsername with the slide code as its last
        // argument.
        LoginManager.getInstance().loginByUsername(activity, userName, pwd, code, new LoginCallback() {
            @Override
            public void onLoginSuccess(BaseResponse response) {
                final LoginResponse loginResponse = (LoginResponse) response;
                // Results are dropped once the activity is finishing, which avoids adding
                // fragments to a closing screen.
                if (activity != null && !activity.isFinishing()) {
                    ((PageContainerActivity) activity).handleLoginResponse(loginResponse, userName, pwd, false);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }


}
