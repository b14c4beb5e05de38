/*
 * Second step of a login that needs a dynamic password. It takes the first login's response from
 * the "login_response" argument and sends the typed code to LoginManager.verifyDynamicPassword. On
 * success it hands the new response to PageContainerActivity with the first response's user name
 * and an empty password.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

/** 动态密码验证：登录响应要求动态密码时，验证通过后才完成登录 */
public class DynamicLoginFragment extends BaseFragment {

    private LoginResponse loginResponse;
    private EditText dynamicPwdEdit;
    private Button confirmButton;
    private View backView;

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "com_dorvolin_fragment_dynamic_login");
    }

    @Override
    protected void initData() {
        // The caller must supply a bundle with a LoginResponse under this key. The success
        // callback reads its user name.
        loginResponse = (LoginResponse) getArguments().getSerializable("login_response");
    }

    @Override
    protected void initViews() {
        dynamicPwdEdit = findView("et_dynamic_pwd");
        confirmButton = findView("btn_confirm");
        backView = findView("tv_back");
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is checked first so it never reaches the empty-code toast. Any other click, which
        // is only the confirm button, goes on to verification.
        if (v == backView) {
            goBack();
            return;
        }
        String key = dynamicPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_pwd_error"));
            return;
        }
        // 登录响应的 token 已由 handleLoginResponse 设为请求公共参数，服务器据此识别账号
        LoginManager.getInstance().verifyDynamicPassword(getContext(), key, new LoginCallback() {
            @Override
            public void onLoginSuccess(BaseResponse response) {
                // No password is typed on this page, so an empty string goes along with the user
                // name from the first response.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((PageContainerActivity) getActivity()).handleLoginResponse((LoginResponse) response,
                            loginResponse.getUserName(), "", false);
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(getContext(), message);
            }
        });
    }

    @Override
    public String getTitle() {
        return "动态密码";
    }
}
