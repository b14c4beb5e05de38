/*
 * WeChat login page. The button starts WechatAuth.authorize with the hosting activity, and the
 * returned code goes to LoginManager.loginByWechat. A successful response goes to
 * PageContainerActivity with the user name and password it carries. A failed authorization shows a
 * fixed resource toast, while a server error shows the server's own message. The account-login
 * link replaces this page with AccountLoginFragment.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.thirdsdk.WechatAuth;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

/** 微信登录：微信授权得到 code，交给服务器换取登录结果 */
public class WechatLoginFragment extends BaseFragment {

    private Button wechatButton;
    private TextView accountLoginView;

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "com_dorvolin_fragment_wechat_login");
    }

    @Override
    protected void initViews() {
        wechatButton = findView("btn_wechat_login");
        accountLoginView = findView("tv_go_account_login");
    }

    @Override
    protected void initListeners() {
        wechatButton.setOnClickListener(this);
        accountLoginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == accountLoginView) {
            showFragment(new AccountLoginFragment(), "account_login_tag");
        } else if (v == wechatButton) {
            // getActivity() is passed as is, so the page must be attached when the button is
            // tapped.
            WechatAuth.authorize(getActivity(), new WechatAuth.AuthCallback() {
                @Override
                public void onSuccess(String code) {
                    loginByCode(code);
                }

                @Override
                public void onFailure(String message) {
                    // The message from WechatAuth is not shown; every authorization failure gets
                    // the same resource text.
                    ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_wechat_login_fail"));
                }
            });
        }
    }

    private void loginByCode(String code) {
        // The code is passed on unchecked; whether it is valid is decided by the server's
        // response.
        LoginManager.getInstance().loginByWechat(getContext(), code, new LoginCallback() {
            @Override
            public void onLoginSuccess(BaseResponse response) {
                LoginResponse loginResponse = (LoginResponse) response;
                // Skips the hand-off when the player has already left, because the response can
                // arrive after the activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((PageContainerActivity) getActivity()).handleLoginResponse(loginResponse,
                            loginResponse.getUserName(), loginResponse.getPassword(), false);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Server and network errors show their message as given, unlike the fixed text
                // used for authorization failures.
                ToastUtil.show(getContext(), message);
            }
        });
    }

    @Override
    public String getTitle() {
        return "微信登录";
    }
}
