/*
 * Resets a password with an SMS code. The send link requests a code for the entered phone, stores
 * the returned user name, and starts a 60-second countdown that disables the link. The reset
 * button submits phone, code and new password, stores the new credentials and switches to account
 * login. The countdown carries across view recreation: onDestroyView writes the remaining time,
 * the moment of writing, the phone and the user name to PreferenceStore. initData and
 * initListeners read these back and resume the countdown when more than one second is left,
 * clearing the stored phone otherwise. initViews prefills the phone only from savedPhone, which
 * only initData sets.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.CountDownCallback;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.ChangePwdResult;
import com.dorvolin.sdk.net.api.response.OnlineKefuUrlResponse;
import com.dorvolin.sdk.net.api.response.EditPwdSmsResponse;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.CountDownTimer;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

/** 找回密码页面 */
public class RetrievePwdFragment extends BaseFragment {

    private EditText phoneEdit;
    private EditText vercodeEdit;
    private EditText newPwdEdit;
    private TextView sendCodeView, onlineServiceText;
    private Button resetButton;
    /**
     * User name returned by the SMS request, or restored from preferences while a countdown is
     * still running. onDestroyView saves it along with the countdown.
     */
    private String userName;
    private View backView;
    /**
     * The countdown currently driving the send link. onDestroyView reads its remaining time, then
     * cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Remaining countdown milliseconds, as written by onDestroyView.
     */
    private Long leftTimeMillis;
    /**
     * Wall-clock milliseconds at which that remaining time was written, used to subtract the time
     * spent away.
     */
    private Long saveTimeMillis;
    /**
     * Phone restored by initData, set only while a saved countdown still has over a second left.
     */
    private String savedPhone;

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(),
                "com_dorvolin_fragment_retrieve_pwd");
    }

    @Override
    protected void initViews() {
        phoneEdit = findView("et_phone");
        vercodeEdit = findView("et_vercode");
        newPwdEdit = findView("et_new_pwd");
        sendCodeView = findView("tv_send_vercode");
        resetButton = findView("btn_reset_pwd");
        onlineServiceText = findView("tv_online_service");
        backView = findView("tv_back");
        // Prefills the phone for a resumed countdown, so the code already sent matches the number
        // shown.
        if (!TextUtils.isEmpty(savedPhone)) {
            phoneEdit.setText(savedPhone);
        }
    }

    @Override
    protected void initData() {
        leftTimeMillis = PreferenceStore.getSswlLong(getContext(),
                "vercode_left_time");
        saveTimeMillis = PreferenceStore.getSswlLong(getContext(),
                "vercode_save_time");
        // Elapsed time since the save. For example, 45000 ms left, saved 20000 ms ago, gives
        // 25000, which is above 1000, so the phone and user name are restored.
        long diff = System.currentTimeMillis() - saveTimeMillis;
        if (leftTimeMillis - diff > 1000) {
            savedPhone = PreferenceStore.getSswlString(getContext(),
                    "vercode_phone_num");
            userName = PreferenceStore.getSswlString(getContext(),
                    "vercode_user_name");
        } else {
            PreferenceStore.putSswlString(getContext(),
                    "vercode_phone_num", "");
            PreferenceStore.putSswlString(getContext(),
                    "vercode_user_name", "");
        }
    }

    @Override
    protected void initListeners() {
        resetButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        onlineServiceText.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Recomputed with a fresh clock reading rather than reused from initData, so the resumed
        // timer starts from the time left at this moment.
        long diff = System.currentTimeMillis() - saveTimeMillis;
        if (leftTimeMillis - diff > 1000) {
            long initialLeftTime = leftTimeMillis - diff;
            countDownTimer = new CountDownTimer(getContext(),
                    initialLeftTime, 1000, new CountDownCallback() {
                @Override
                public void onStart() {
                    sendCodeView.setEnabled(false);
                    // Whole seconds by integer division, so 24999 ms shows "24s".
                    sendCodeView.setText(initialLeftTime / 1000 + "s");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    sendCodeView.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    sendCodeView.setEnabled(true);
                    sendCodeView.setText(ResUtil.getString(sendCodeView.getContext(),
                            "com_dorvolin_btn_vercode"));
                    // Clears the stored phone once the countdown ends, so a later visit does not
                    // prefill a number whose code has run out.
                    PreferenceStore.putSswlString(sendCodeView.getContext(),
                            "vercode_phone_num", "");
                }
            });
            countDownTimer.start();
        } else {
            // Same clearing as in initData, applied when this clock reading finds no usable time
            // left.
            PreferenceStore.putSswlString(getContext(),
                    "vercode_phone_num", "");
        }
    }

    @Override
    public String getTitle() {
        return "找回密码-手机号验证码";
    }

    @Override
    public void onClick(View v) {
        if (v == sendCodeView) {
            final String phone = phoneEdit.getText().toString().trim();
            // Validates the phone before any request is sent.
            if (!RegexValidator.isValidPhone(getContext(), phone)) {
                ToastUtil.show(getContext(),
                        ResUtil.getString(getContext(),
                                "com_dorvolin_toast_phone_error"));
                return;
            }
            LoginManager.getInstance().sendEditPwdSms(getContext(), phone,
                    new LoginCallback() {
                        @Override
                        public void onLoginSuccess(BaseResponse response) {
                            EditPwdSmsResponse editPwdSmsResponse =
                                    (EditPwdSmsResponse) response;
                            // Kept so onDestroyView can persist it if the page closes
                            // mid-countdown.
                            userName = editPwdSmsResponse.getUserName();
                            ToastUtil.show(getContext(),
                                    ResUtil.getString(getContext(),
                                            "com_dorvolin_toast_send_vercdoe"));
                            // A fresh 60000 ms timer ticking every 1000 ms, assigned to the field
                            // that onDestroyView reads.
                            countDownTimer = new CountDownTimer(getContext(),
                                    60 * 1000, 1000, new CountDownCallback() {
                                        @Override
                                        public void onStart() {
                                            sendCodeView.setEnabled(false);
                                            sendCodeView.setText("60s");
                                        }

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            Logger.e("验证码：" + millisUntilFinished);
                                            sendCodeView.setText(millisUntilFinished / 1000 + "s");
                                        }

                                        @Override
                                        public void onFinish() {
                                            sendCodeView.setEnabled(true);
                                            sendCodeView.setText(ResUtil.getString(sendCodeView.getContext(),
                                                    "com_dorvolin_btn_vercode"));
                                        }
                                    });
                            countDownTimer.start();
                        }

                        @Override
                        public void onError(int code, String message) {
                            ToastUtil.show(getContext(), message);
                        }
                    });
        } else if (v == resetButton) {
            final String phone = phoneEdit.getText().toString().trim();
            if (!RegexValidator.isValidPhone(getContext(), phone)) {
                ToastUtil.show(getContext(),
                        ResUtil.getString(getContext(),
                                "com_dorvolin_toast_phone_error"));
                return;
            }
            // The code is only checked for being non-empty here.
            String vercode = vercodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(vercode)) {
                ToastUtil.show(getContext(),
                        ResUtil.getString(getContext(),
                                "com_dorvolin_toast_vercode_error"));
                return;
            }
            final String newPassword = newPwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(newPassword)) {
                ToastUtil.show(getContext(),
                        ResUtil.getString(getContext(),
                                "com_dorvolin_toast_pwd_error"));
                return;
            }
            LoginManager.getInstance().changePassword(getContext(), phone,
                    vercode, newPassword, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(BaseResponse response) {
                            ChangePwdResult changePwdResult =
                                    (ChangePwdResult) response;
                            // Saves the new password under the returned user name only when the
                            // server supplies one.
                            if (!TextUtils.isEmpty(changePwdResult.getUserName()) &&
                                    !TextUtils.isEmpty(newPassword)) {
                                AccountStore.saveAccount(getContext(),
                                        changePwdResult.getUserName(), newPassword);
                            }
                            ToastUtil.show(getContext(),
                                    ResUtil.getString(getContext(),
                                            "com_dorvolin_change_pwd_success"));
                            AccountLoginFragment accountLoginFragment =
                                    new AccountLoginFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("user_name",
                                    changePwdResult.getUserName());
                            // The login page opens with its back button disabled, and
                            // switchFragment is called with false.
                            accountLoginFragment.setBackButtonEnabled(false);
                            accountLoginFragment.setArguments(bundle);
                            switchFragment(accountLoginFragment,
                                    "account_login_tag", false);
                        }

                        @Override
                        public void onError(int code, String message) {
                            ToastUtil.show(getContext(), message);
                        }
                    });
        } else if (v == onlineServiceText) {
            LoginManager.getInstance().fetchOnlineServiceUrl(getContext(),
                    new LoginCallback() {
                        @Override
                        public void onLoginSuccess(BaseResponse baseResponse) {
                            OnlineKefuUrlResponse kefuUrlResponse =
                                    (OnlineKefuUrlResponse) baseResponse;
                            // An empty URL is only logged, so the tap then has no visible effect.
                            if (!TextUtils.isEmpty(kefuUrlResponse.getUrl())) {
                                WebViewFragment webViewFragment =
                                        new WebViewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(WebViewFragment.ARG_URL,
                                        kefuUrlResponse.getUrl());
                                webViewFragment.setArguments(bundle);
                                showFragment(webViewFragment, "webview_tag");
                            } else {
                                Logger.e("在线客服链接为空");
                            }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves state only when more than one second remains, the same threshold initData uses.
        // For example, with 800 ms left nothing is written, so the next visit treats the countdown
        // as over.
        if (countDownTimer != null && countDownTimer.getLeftTime() > 1000) {
            PreferenceStore.putSswlLong(getContext(),
                    "vercode_left_time", countDownTimer.getLeftTime());
            PreferenceStore.putSswlLong(getContext(),
                    "vercode_save_time", System.currentTimeMillis());
            // Saved only when non-empty, so a blank field does not overwrite an earlier stored
            // phone.
            String phone = phoneEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                PreferenceStore.putSswlString(getContext(),
                        "vercode_phone_num", phone);
            }
            if (!TextUtils.isEmpty(userName)) {
                PreferenceStore.putSswlString(getContext(),
                        "vercode_user_name", userName);
            }
        }
        // the time left is saved above; the page's next view goes on counting from it
        if (countDownTimer != null) {
            // Stops ticks from updating sendCodeView after its view has been destroyed.
            countDownTimer.cancel();
        }
    }
}
