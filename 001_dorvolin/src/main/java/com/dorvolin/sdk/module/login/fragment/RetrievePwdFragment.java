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
import com.dorvolin.sdk.network.bean.response.BaseResponse;
import com.dorvolin.sdk.network.bean.response.ChangePwdResult;
import com.dorvolin.sdk.network.bean.response.GiftResponse;
import com.dorvolin.sdk.network.bean.response.RealNameStatusResponse;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.login.AccountManager;
import com.dorvolin.sdk.util.AccountStore;
import com.dorvolin.sdk.util.CountDownTimer;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

/**
 * 找回密码页面
 */
public class RetrievePwdFragment extends BaseFragment {
  /**
   * Reset-password page using a phone verification code. The code resend countdown survives
   * leaving and reopening the page.
   */
  private TextView sendCodeView;
  private EditText vercodeEdit;
  private EditText newPwdEdit;
  private TextView onlineServiceText;
  private EditText phoneEdit;
  private Button resetButton;
  private CountDownTimer countDownTimer;
  private View backView;
  private String userName;
  /**
   * leftTimeMillis and saveTimeMillis are the countdown's remaining time and the wall-clock time
   * it was saved. Together they give the time still left on reopen.
   */
  private Long leftTimeMillis;
  private Long saveTimeMillis;
  private String savedPhone;

  @Override
  protected int getLayoutId() {
    return ResUtil.getLayoutRes(getContext(), "com_dorvolin_fragment_retrieve_pwd");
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
    if (!TextUtils.isEmpty(savedPhone)) {
      phoneEdit.setText(savedPhone);
    }
  }

  @Override
  protected void initData() {
    leftTimeMillis = PreferenceStore.getSswlLong(getContext(), "vercode_left_time");
    saveTimeMillis = PreferenceStore.getSswlLong(getContext(), "vercode_save_time");
    // Example: 40000 ms were saved 15000 ms ago, so 25000 ms remain and the saved phone and user
    // name are restored. At 1000 ms or less the saved values are cleared instead.
    long offset = System.currentTimeMillis() - saveTimeMillis;
    if (leftTimeMillis - offset > 1000) {
      savedPhone = PreferenceStore.getSswlString(getContext(), "vercode_phone_num");
      userName = PreferenceStore.getSswlString(getContext(), "vercode_user_name");
    } else {
      PreferenceStore.putSswlString(getContext(), "vercode_phone_num", "");
      PreferenceStore.putSswlString(getContext(), "vercode_user_name", "");
    }
  }

  @Override
  protected void initListeners() {
    resetButton.setOnClickListener(this);
    sendCodeView.setOnClickListener(this);
    onlineServiceText.setOnClickListener(this);
    backView.setOnClickListener(this);

    // The offset is measured again here, so it can be slightly later than the one used in
    // initData. The same 1000 ms threshold applies.
    long offset = System.currentTimeMillis() - saveTimeMillis;
    if (leftTimeMillis - offset > 1000) {
      long remainingMillis = leftTimeMillis - offset;
      countDownTimer = new CountDownTimer(getContext(), remainingMillis, 1000, new CountDownCallback() {
        @Override
        public void onStart() {
          sendCodeView.setEnabled(false);
          // Shows whole seconds rounded down. For example, 25400 ms shows "25s".
          sendCodeView.setText(remainingMillis / 1000 + "s");
        }

        @Override
        public void onTick(long millisUntilFinished) {
          sendCodeView.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
          sendCodeView.setEnabled(true);
          sendCodeView.setText(ResUtil.getStringRes(getContext(), "com_dorvolin_btn_vercode"));
          // Clears the saved phone once the countdown ends, so a later visit does not prefill it.
          PreferenceStore.putSswlString(getContext(), "vercode_phone_num", "");
        }
      });
      countDownTimer.start();
    } else {
      PreferenceStore.putSswlString(getContext(), "vercode_phone_num", "");
    }
  }

  @Override
  public String getTitle() {
    return "找回密码-手机号验证码";
  }

  @Override
  public void onClick(View v) {
    if (v == sendCodeView) {
      final String phoneNum = phoneEdit.getText().toString().trim();
      if (!RegexValidator.isValidPhone(getContext(), phoneNum)) {
        ToastUtil.showToast(getContext(), ResUtil.getStringRes(getContext(), "com_dorvolin_toast_phone_error"));
        return;
      }
      AccountManager.getInstance().sendVerificationCode(getContext(), phoneNum, new LoginCallback() {
        @Override
        public void onLoginSuccess(BaseResponse baseResponse) {
          RealNameStatusResponse response = (RealNameStatusResponse) baseResponse;
          // The user name comes from the send-code response. It is kept so it can be saved with
          // the countdown in onDestroyView.
          userName = response.getUserName();
          ToastUtil.showToast(getContext(), ResUtil.getStringRes(getContext(), "com_dorvolin_toast_send_vercdoe"));
          // A fresh 60 s countdown at 1 s steps. The send button stays disabled until the
          // countdown finishes.
          countDownTimer = new CountDownTimer(getContext(), 60 * 1000, 1000, new CountDownCallback() {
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
              sendCodeView.setText(ResUtil.getStringRes(getContext(), "com_dorvolin_btn_vercode"));
            }
          });
          countDownTimer.start();
        }

        @Override
        public void onError(int code, String message) {
          ToastUtil.showToast(getContext(), message);
        }
      });
    } else if (v == resetButton) {
      final String phoneNum = phoneEdit.getText().toString().trim();
      if (!RegexValidator.isValidPhone(getContext(), phoneNum)) {
        ToastUtil.showToast(getContext(), ResUtil.getStringRes(getContext(), "com_dorvolin_toast_phone_error"));
        return;
      }
      String vercode = vercodeEdit.getText().toString().trim();
      if (TextUtils.isEmpty(vercode)) {
        ToastUtil.showToast(getContext(), ResUtil.getStringRes(getContext(), "com_dorvolin_toast_vercode_error"));
        return;
      }
      final String newPwd = newPwdEdit.getText().toString().trim();
      if (TextUtils.isEmpty(newPwd)) {
        ToastUtil.showToast(getContext(), ResUtil.getStringRes(getContext(), "com_dorvolin_toast_pwd_error"));
        return;
      }
      AccountManager.getInstance().resetPassword(getContext(), phoneNum, vercode, newPwd, new LoginCallback() {
        @Override
        public void onLoginSuccess(BaseResponse baseResponse) {
          ChangePwdResult changePwdResult = (ChangePwdResult) baseResponse;
          // Saves the new password locally only when the server returns a user name. Quick login
          // can then use this account with the new password.
          if (!TextUtils.isEmpty(changePwdResult.getUserName()) && !TextUtils.isEmpty(newPwd)) {
            AccountStore.saveAccount(getContext(), changePwdResult.getUserName(), newPwd);
          }
          ToastUtil.showToast(getContext(), ResUtil.getStringRes(getContext(), "com_dorvolin_change_pwd_success"));
          AccountLoginFragment fragment = new AccountLoginFragment();
          Bundle bundle = new Bundle();
          bundle.putString("user_name", changePwdResult.getUserName());
          fragment.setFromPasswordReset(false);
          fragment.setArguments(bundle);
          // Opens account login with the returned user name prefilled.
          showFragment(fragment, "account_login_tag", false);
        }

        @Override
        public void onError(int code, String message) {
        }
      });
    } else if (v == onlineServiceText) {
      AccountManager.getInstance().getCustomerServiceInfo(getContext(), new LoginCallback() {
        @Override
        public void onLoginSuccess(BaseResponse baseResponse) {
          GiftResponse response = (GiftResponse) baseResponse;
          if (TextUtils.isEmpty(response.getServiceUrl())) {
            Logger.e("在线客服链接为空");
          } else {
            WebViewFragment fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString(WebViewFragment.ARG_URL, response.getServiceUrl());
            fragment.setArguments(bundle);
            showFragment(fragment, "webview_tag");
          }
        }

        @Override
        public void onError(int code, String message) {

        }
      });
    } else if (v == backView) {
      goBack();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Saves the countdown only when more than 1000 ms remain, the same threshold initData uses to
    // restore it. The phone and user name are saved only when they are non-empty.
    if (countDownTimer != null && countDownTimer.getRemainingTime() > 1000) {
      PreferenceStore.putSswlLong(getContext(), "vercode_left_time", Long.valueOf(countDownTimer.getRemainingTime()));
      PreferenceStore.putSswlLong(getContext(), "vercode_save_time", Long.valueOf(System.currentTimeMillis()));
      String phoneNum = phoneEdit.getText().toString().trim();
      if (!TextUtils.isEmpty(phoneNum)) {
        PreferenceStore.putSswlString(getContext(), "vercode_phone_num", phoneNum);
      }
      if (!TextUtils.isEmpty(userName)) {
        PreferenceStore.putSswlString(getContext(), "vercode_user_name", userName);
      }
    }
  }
}
