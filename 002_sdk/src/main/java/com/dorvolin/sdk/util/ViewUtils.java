package com.dorvolin.sdk.util;

import android.view.View;

/** View set-up shared by the SDK's windows. */
public class ViewUtils {

    /** Lets a window's content take focus in touch mode, so key events (back) reach it. */
    public static void setupContentView(View contentView) {
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Requested after both flags are set, because a view that is not focusable refuses focus.
        contentView.requestFocus();
    }
}
