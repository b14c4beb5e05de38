/*
 * Shows a reminder dialog that the user cannot cancel, using an HTML message supplied by the
 * caller and a layout looked up by name. The confirm button and the close view both lead to
 * handleConfirm. That method dismisses the dialog and finishes a PageContainerActivity host, and
 * when isForce is set it also logs the account out. show() resizes the window after the base
 * dialog has displayed it.
 */
package com.dorvolin.sdk.module.antiaddction.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.sdk.module.account.AccountManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.template.util.ScreenUtil;
import com.dorvolin.sdk.widget.dialog.BaseDialog;

public class TimeLimitDialog extends BaseDialog {

    private TextView remindText;
    private Button confirmButton;
    private View closeView;
    private String message;
    private boolean isForce;

    /**
     * isForce is fixed at construction and decides, when the user confirms, whether closing also
     * ends the session.
     */
    public TimeLimitDialog(Activity activity, String message, boolean isForce) {
        super(activity);
        this.message = message;
        this.isForce = isForce;
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "com_dorvolin_dialog_anti_addication"), null);
        getWindow().setContentView(view);
        remindText = view.findViewById(ResUtil.getId(getContext(), "tv_remind"));
        confirmButton = view.findViewById(ResUtil.getId(getContext(), "btn_confirm"));
        closeView = view.findViewById(ResUtil.getId(getContext(), "tv_close"));
        // The message is parsed as HTML, so markup in it is rendered rather than shown as text.
        remindText.setText(Html.fromHtml(message));
        // With cancelling off, back presses and outside touches cannot dismiss it; only the two
        // wired views can.
        setCancelable(false);
    }

    @Override
    protected void initListener() {
        // Each view is wired only if the layout contained it, so a missing id leaves that view
        // without a listener instead of crashing.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleConfirm();
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleConfirm();
                }
            });
        }
    }

    private void handleConfirm() {
        // In the forced branch, logout runs after dismissing and finishing, using the same
        // activity reference.
        if (isForce) {
            Logger.debug("到了限制时长");
            dismiss();
            // Only a PageContainerActivity host is finished; any other activity stays open.
            if (mActivity != null && mActivity instanceof PageContainerActivity) {
                mActivity.finish();
            }
            // 退出登录
            AccountManager.getInstance().logout(mActivity);
        } else {
            Logger.debug("没到限制时长");
            dismiss();
            if (mActivity != null && mActivity instanceof PageContainerActivity) {
                mActivity.finish();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Size is applied after super.show(), once the window exists, fixing it at 335 by 280 dp
        // converted to pixels.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ScreenUtil.dp2px(mActivity, 335);
        layoutParams.height = ScreenUtil.dp2px(mActivity, 280);
        getWindow().setAttributes(layoutParams);
    }
}
