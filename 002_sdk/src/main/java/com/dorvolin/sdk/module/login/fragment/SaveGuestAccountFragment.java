/*
 * Shows a freshly created guest account's user name and password, each filled into a format string
 * from the resources. The enter button passes the same response on to PageContainerActivity as a
 * normal account login.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.api.response.LoginResponse;
import com.dorvolin.sdk.util.ResUtil;

/** 游客账号创建后，展示账号和密码供玩家保存，然后进入游戏 */
public class SaveGuestAccountFragment extends BaseFragment {

    public static final String ARG_RESPONSE = "login_response";

    private LoginResponse response;
    private TextView accountView, pwdView;
    private Button enterButton;
    /**
     * Only stored here and read back through isBackEnabled; this page has no back control of its
     * own.
     */
    private boolean backEnabled = true;

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "com_dorvolin_fragment_save_guest_account");
    }

    @Override
    protected void initData() {
        // Requires a bundle holding a LoginResponse under ARG_RESPONSE. initViews reads its user
        // name and password straight away.
        response = (LoginResponse) getArguments().getSerializable(ARG_RESPONSE);
    }

    @Override
    protected void initViews() {
        accountView = findView("tv_account");
        pwdView = findView("tv_pwd");
        enterButton = findView("btn_enter_game");
        // Each resource string is a format pattern with one placeholder: the account here, the
        // password on the next line.
        accountView.setText(String.format(ResUtil.getString(getContext(), "com_dorvolin_save_guest_account"), response.getUserName()));
        pwdView.setText(String.format(ResUtil.getString(getContext(), "com_dorvolin_save_guest_pwd"), response.getPassword()));
    }

    @Override
    protected void initListeners() {
        enterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity check means a tap during closing does nothing.
        if (v == enterButton && getActivity() != null && !getActivity().isFinishing()) {
            // 账号已保存，按普通账号继续登录后的流程（动态密码、实名、通知游戏）
            ((PageContainerActivity) getActivity()).handleLoginResponse(response, response.getUserName(), response.getPassword(), false);
        }
    }

    @Override
    public String getTitle() {
        return "保存游客账号";
    }
}
