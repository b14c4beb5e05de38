package com.dorvolin.sdk.widget.x5;

import android.content.Context;

import com.dorvolin.sdk.util.Logger;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Loads Tencent's X5 web core before the first {@link X5WebView} is made; where it does not load, X5 web
 * views fall back to the system web view.
 */
public class X5Helper {

    /**
     * The application context is used, so the init callback holds no activity.
     */
    public static void init(Context context) {
        QbSdk.initX5Environment(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                // When isX5 is false the system web view is used; that is only logged here.
                Logger.info("X5 core loaded: " + isX5);
            }
        });
    }
}
