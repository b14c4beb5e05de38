/*
 * Checks the form on the device first: the name must not be blank and RegexValidator must accept
 * the ID number. It then sends both through LoginManager.verifyIdCard. When the server accepts
 * them, it tells the static callback in CertificationActivity and closes the host activity. When
 * the server refuses them, it shows the server's message and the form stays open for another try.
 * Views and layout are looked up by resource name, so the layout must hold et_name, et_idcard and
 * btn_submit.
 */
package com.dorvolin.sdk.module.antiaddction.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.core.listener.CertificationCallback;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.LoginResultHandler;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.sdk.util.ToastUtil;

/**
 * The real-name form: name and ID number, checked here and sent to the server. Its arguments are
 * is_force, is_recharge and is_login; a form opened at login hands the parked login result on
 * once the server accepts it.
 */
public class CertificationFragement extends BaseFragment {

    private EditText nameEdit;
    private EditText idcardEdit;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(), "com_dorvolin_fragment_certification");
    }

    @Override
    protected void initViews() {
        nameEdit = findView("et_name");
        idcardEdit = findView("et_idcard");
        submitButton = findView("btn_submit");
    }

    @Override
    protected void initListeners() {
        // Only the submit button is registered, so onClick does not check which view was clicked.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        String idcard = idcardEdit.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces counts as empty and stops here.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_name_empty"));
            return;
        }
        if (!RegexValidator.isValidIdCard(getContext(), idcard)) {
            ToastUtil.show(getContext(), ResUtil.getString(getContext(), "com_dorvolin_toast_idcard_error"));
            return;
        }
        // The flag is read before the request and kept final, so the answer handler sees the value
        // the form had when it was submitted. Missing arguments count as not at login.
        final boolean isLogin = getArguments() != null && getArguments().getBoolean(CertificationActivity.EXTRA_IS_LOGIN);
        LoginManager.getInstance().verifyIdCard(getContext(), name, idcard, new LoginCallback() {
            @Override
            public void onLoginSuccess(BaseResponse response) {
                // The callback is static and optional; when none is set, acceptance still closes
                // the form.
                CertificationCallback callback = CertificationActivity.getCallback();
                if (callback != null) {
                    callback.onCertificationSuccess();
                }
                // By the time the server answers, the fragment may be detached and getActivity
                // returns null. In that case nothing is closed and no login result is passed on.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // finished first, so that what follows the login (the float ball) goes to the game's activity
                activity.finish();
                // The cast assumes the host is CertificationActivity. The login result goes out
                // with the application as context, because the activity is already finishing.
                if (isLogin) {
                    ((CertificationActivity) activity).setKeepAlive(true);
                    LoginResultHandler.getInstance().notifyLoginResult(activity.getApplication(), null, false);
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(getContext(), message);
            }
        });
    }
}
