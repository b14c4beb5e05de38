/*
 * Registration page that also offers guest entry. register() checks, in order, that the account is
 * filled, that the password is filled, the account format and the password format. It stops at the
 * first failure with that check's own toast, then calls LoginManager.register with the typed
 * values. The guest link calls loginAsGuest and uses the user name and password from the server's
 * response instead of the form. Both success paths go through handleLogin to
 * PageContainerActivity. A register error with ERROR_CODE_1010 opens the slide check in the
 * register scene.
 */
package com.dorvolin.sdk.module.login.fragment;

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
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

/** 账号注册，或以游客身份进入 */
public class AccountRegisterFragment extends BaseFragment {

    private EditText accountEdit, pwdEdit;
    private Button registerButton;
    private TextView accountLoginView, guestLoginView;
    private View backView;
    /**
     * Read once in initViews, so setBackVisibility only takes effect when called before the view
     * is built.
     */
    private int backVisibility = View.VISIBLE;

    public void setBackVisibility(int visibility) {
        backVisibility = visibility;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "com_dorvolin_fragment_account_register");
    }

    @Override
    protected void initViews() {
        accountEdit = findView("et_account");
        pwdEdit = findView("et_pwd");
        registerButton = findView("btn_register");
        accountLoginView = findView("tv_go_account_login");
        guestLoginView = findView("tv_guest_login");
        backView = findView("tv_back");
        backView.setVisibility(backVisibility);
    }

    @Override
    protected void initListeners() {
        registerButton.setOnClickListener(this);
        accountLoginView.setOnClickListener(this);
        guestLoginView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            register();
        } else if (v == accountLoginView) {
            showFragment(new AccountLoginFragment(), "account_login_tag");
        } else if (v == guestLoginView) {
            // Guest entry needs no input, so none of the field checks run on this path.
            LoginManager.getInstance().loginAsGuest(getContext(), new LoginCallback() {
                @Override
                public void onLoginSuccess(BaseResponse response) {
                    LoginResponse loginResponse = (LoginResponse) response;
                    // Only this path passes true for isGuest; every other caller shown here passes
                    // false.
                    handleLogin(loginResponse, loginResponse.getUserName(), loginResponse.getPassword(), true);
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtil.show(getContext(), message);
                }
            });
        } else if (v == backView) {
            goBack();
        }
    }

    private void register() {
        final String name = accountEdit.getText().toString().trim();
        final String pwd = pwdEdit.getText().toString().trim();
        // The empty checks come before the format checks, so a blank field gets the missing-value
        // toast rather than the format toast.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_account_error"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_pwd_error"));
            return;
        }
        if (!RegexValidator.isValidUserName(getContext(), name)) {
            ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_account_format_error"));
            return;
        }
        if (!RegexValidator.isValidPassword(getContext(), pwd)) {
            ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_pwd_format_error"));
            return;
        }
        // The empty string and "0" are fixed arguments, the same for every registration from this
        // page.
        LoginManager.getInstance().register(getContext(), name, pwd, "", "0", new LoginCallback() {
            @Override
            public void onLoginSuccess(BaseResponse response) {
                handleLogin((LoginResponse) response, name, pwd, false);
            }

            @Override
            public void onError(int code, String message) {
                if (code == SdkConstants.ResultKeys.ERROR_CODE_1010) {
                    // SlideVerifyFragment compares its scene against NC_REGISTER_H5_TAG to replay
                    // a registration. Any other scene value is replayed as a login.
                    NcLoginHelper.showSlideVerify(AccountRegisterFragment.this, name, pwd, NcLoginHelper.NC_REGISTER_H5_TAG);
                } else {
                    ToastUtil.show(getContext(), message);
                }
            }
        });
    }

    /**
     * Shared by the register and guest paths. When the activity is gone or finishing, a late
     * response is dropped silently.
     */
    private void handleLogin(LoginResponse response, String name, String pwd, boolean isGuest) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((PageContainerActivity) getActivity()).handleLoginResponse(response, name, pwd, isGuest);
        }
    }

    @Override
    public String getTitle() {
        return "账号注册";
    }
}
