/*
 * Account-and-password login page. It can take a preset user name from its arguments to prefill
 * the account field. It then requires both fields to be non-empty and passes them to
 * LoginManager's password login. A success hands the response, with the typed name and password,
 * to the hosting PageContainerActivity. Error code ERROR_CODE_1010 opens the slide check with the
 * login key instead of a toast. The register, phone-login and forgotten-password links replace
 * this page through showFragment, each with its own tag.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.NcLoginHelper;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

/** 账号密码登录 */
public class AccountLoginFragment extends BaseFragment {

    private EditText accountEdit, pwdEdit;
    private Button loginButton;
    private TextView registerView, phoneLoginView, forgetPwdView;
    private View backView;
    /**
     * Read once in initViews, so a setter call only shows on screen if it comes before the view is
     * built. The default shows the back control.
     */
    private int backVisibility = View.VISIBLE;
    private String userName;

    /** View.GONE hides the back control when this page is the first one shown. */
    public void setBackButtonVisibility(int visibility) {
        backVisibility = visibility;
    }

    /**
     * Writes the same field as setBackButtonVisibility. False maps to View.GONE, so the control
     * also takes no space in the layout.
     */
    public void setBackButtonEnabled(boolean enabled) {
        backVisibility = enabled ? View.VISIBLE : View.GONE;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "com_dorvolin_fragment_account_login");
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // The other login pages create this page with no arguments. In that case userName stays
        // null and the account field starts empty.
        if (args != null) {
            userName = args.getString("user_name");
        }
    }

    @Override
    protected void initViews() {
        accountEdit = findView("et_account");
        pwdEdit = findView("et_pwd");
        loginButton = findView("btn_login");
        registerView = findView("tv_go_account_register");
        phoneLoginView = findView("tv_go_phone_login");
        forgetPwdView = findView("tv_forget_pwd");
        backView = findView("tv_back");
        backView.setVisibility(backVisibility);
        if (!TextUtils.isEmpty(userName)) {
            accountEdit.setText(userName);
        }
    }

    @Override
    protected void initListeners() {
        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            login();
        } else if (v == registerView) {
            showFragment(new AccountRegisterFragment(), "account_register_tag");
        } else if (v == phoneLoginView) {
            showFragment(new PhoneLoginFragment(), "phone_login_tag");
        } else if (v == forgetPwdView) {
            showFragment(new RetrievePwdFragment(), "retrieve_pwd_tag");
        } else if (v == backView) {
            goBack();
        }
    }

    private void login() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        final String name = accountEdit.getText().toString().trim();
        final String pwd = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_account_error"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_pwd_error"));
            return;
        }
        LoginManager.getInstance().loginByPassword(getContext(), name, pwd, new LoginCallback() {
            @Override
            public void onLoginSuccess(BaseResponse response) {
                // The callback can arrive after the player has left the page, so the hand-off is
                // skipped when the activity is gone or finishing. The cast requires that this page
                // is hosted by PageContainerActivity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((PageContainerActivity) getActivity()).handleLoginResponse((LoginResponse) response, name, pwd, false);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The server asks for a slide check on this code. The same name and password go to
                // the check page, which replays the login with the slide result.
                if (code == SdkConstants.ResultKeys.ERROR_CODE_1010) {
                    NcLoginHelper.showSlideVerify(AccountLoginFragment.this, name, pwd, NcLoginHelper.LOGIN_H5_KEY);
                } else {
                    ToastUtil.show(getContext(), message);
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return "账号登录";
    }
}
