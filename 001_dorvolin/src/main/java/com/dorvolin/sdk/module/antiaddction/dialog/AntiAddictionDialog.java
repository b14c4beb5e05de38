/*
 * Modal play-time remind dialog that renders the message as HTML. Confirm and close both dismiss
 * it and finish the host when it is a PageContainerActivity; with forceLogout set they also log
 * the account out. setCancelable(false) rules out back and outside taps, so the two buttons are
 * the only way out.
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

public class AntiAddictionDialog extends BaseDialog {
    private String message;
    /**
     * Set from showRemindDialog's isLimit, which is true when remaining play time is zero.
     */
    private boolean forceLogout;
    private TextView tipView;
    private View closeView;
    private Button confirmButton;

    public AntiAddictionDialog(Activity context, String message, boolean forceLogout) {
        super(context);
        this.message = message;
        this.forceLogout = forceLogout;
    }

    @Override
    protected void initView() {
        // Layout and view ids are looked up by resource name at runtime; the message is parsed as
        // HTML, so markup sent by the server is rendered.
        View content = LayoutInflater.from(getContext()).inflate(ResUtil.getLayout(getContext(),"com_dorvolin_dialog_anti_addication"), null);
        getWindow().setContentView(content);
        tipView = content.findViewById(ResUtil.getId(getContext(),"tv_remind"));
        confirmButton = content.findViewById(ResUtil.getId(getContext(),"btn_confirm"));
        closeView = content.findViewById(ResUtil.getId(getContext(),"tv_close"));
        tipView.setText(Html.fromHtml(message));
        setCancelable(false);
    }

    @Override
    protected void initListener() {
        // The null checks let a layout leave out either button without a crash.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClose();
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClose();
                }
            });
        }
    }

    /**
     * Order of steps: dismiss, finish the host if it is a PageContainerActivity, and only on the
     * limit path log out through the same activity.
     */
    private void handleClose() {
        if (forceLogout) {
            //直接下线
            Logger.d("到了限制时长");
            dismiss();
            if (mActivity != null && mActivity instanceof PageContainerActivity) {
                mActivity.finish();
            }
            AccountManager.getInstance().logout(mActivity);
        } else {
            Logger.d("没到限制时长");
            dismiss();
            if (mActivity != null && mActivity instanceof PageContainerActivity) {
                mActivity.finish();
            }
        }
    }

    @Override
    public void show() {
        // Size is applied after super.show(): 335 by 280 dp converted to pixels for mActivity's
        // screen.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ScreenUtil.dp2px(mActivity, 335);
        layoutParams.height = ScreenUtil.dp2px(mActivity, 280);
        getWindow().setAttributes(layoutParams);
    }
}
