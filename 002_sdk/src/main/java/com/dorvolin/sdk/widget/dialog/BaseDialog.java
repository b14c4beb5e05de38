package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

/**
 * A dialog of an activity. Its views are built in onCreate (initView, then initListener), so a
 * subclass's fields set in its constructor are there when they are used.
 */
public abstract class BaseDialog extends Dialog {

    protected Activity mActivity;

    public BaseDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any content is set, because requestWindowFeature must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView runs first so that initListener finds the views it wires up.
        initView();
        initListener();
    }
}
