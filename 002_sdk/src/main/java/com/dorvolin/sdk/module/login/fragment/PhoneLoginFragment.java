/*
 * Phone-number login by SMS code. Both the send-code link and the login button first check the
 * phone number with RegexValidator. A successful send starts a countdown that disables the link
 * and shows the seconds left. Login with a non-empty code hands the response, with the user name
 * and password it carries, to PageContainerActivity. The timer is kept in a field so onDestroyView
 * can cancel it before its callbacks write to views that no longer exist.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.CountDownCallback;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.util.CountDownTimer;
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

/** 手机号 + 短信验证码登录（未注册的手机号由服务器自动注册） */
public class PhoneLoginFragment extends BaseFragment {

    private EditText phoneEdit, vercodeEdit;
    private TextView sendCodeView, accountLoginView;
    private Button loginButton;
    private View backView;
    /**
     * Holds the latest timer. A new one is made per successful send, and the link stays disabled
     * while a timer runs.
     */
    private CountDownTimer countDownTimer;
    private int backVisibility = View.VISIBLE;

    public void setBackVisibility(int visibility) {
        backVisibility = visibility;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "com_dorvolin_fragment_phone_login");
    }

    @Override
    protected void initViews() {
        phoneEdit = findView("et_phone");
        vercodeEdit = findView("et_vercode");
        sendCodeView = findView("tv_send_vercode");
        loginButton = findView("btn_login");
        accountLoginView = findView("tv_go_account_login");
        backView = findView("tv_back");
        backView.setVisibility(backVisibility);
    }

    @Override
    protected void initListeners() {
        sendCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountLoginView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click but validated only for the two actions that use it, so the back and
        // account-login links work whatever the phone field holds.
        final String phone = phoneEdit.getText().toString().trim();
        if (v == sendCodeView || v == loginButton) {
            if (!RegexValidator.isValidPhone(getContext(), phone)) {
                ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_phone_error"));
                return;
            }
        }
        if (v == sendCodeView) {
            LoginManager.getInstance().fetchSmsCode(getContext(), phone, new LoginCallback() {
                @Override
                public void onLoginSuccess(BaseResponse response) {
                    // The countdown starts only after the server accepts the send, so a failed
                    // request leaves the link enabled for another try.
                    ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_send_vercdoe"));
                    startCountDown();
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtil.show(getContext(), message);
                }
            });
        } else if (v == loginButton) {
            String vercode = vercodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(vercode)) {
                ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_vercode_error"));
                return;
            }
            LoginManager.getInstance().loginByPhoneCode(getContext(), phone, vercode, new LoginCallback() {
                @Override
                public void onLoginSuccess(BaseResponse response) {
                    // This page has no password field, so the user name and password passed on are
                    // the ones in the server's response.
                    LoginResponse loginResponse = (LoginResponse) response;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((PageContainerActivity) getActivity()).handleLoginResponse(loginResponse,
                                loginResponse.getUserName(), loginResponse.getPassword(), false);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtil.show(getContext(), message);
                }
            });
        } else if (v == accountLoginView) {
            showFragment(new AccountLoginFragment(), "account_login_tag");
        } else if (v == backView) {
            goBack();
        }
    }

    private void startCountDown() {
        // 60 * 1000 and 1000 are in milliseconds. onTick turns the time left into whole seconds by
        // integer division: 45 800 ms left gives 45800 / 1000 = 45, shown as "45s".
        countDownTimer = new CountDownTimer(getContext(), 60 * 1000, 1000, new CountDownCallback() {
            @Override
            public void onStart() {
                sendCodeView.setEnabled(false);
                // The first label is set here by hand to match the full sixty seconds, before any
                // tick arrives.
                sendCodeView.setText("60s");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                sendCodeView.setEnabled(true);
                // Uses the view's own context, because getContext() returns null once the fragment
                // is detached.
                sendCodeView.setText(ResUtil.getString(sendCodeView.getContext(), "com_dorvolin_btn_vercode"));
            }
        });
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is null when no code was sent. Cancelling it stops ticks from writing into the
        // destroyed views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public String getTitle() {
        return "手机号登录";
    }
}
