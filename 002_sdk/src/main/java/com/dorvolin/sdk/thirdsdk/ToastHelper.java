package com.dorvolin.sdk.thirdsdk;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.stub.analytics.EventAgent;

/** The SDK's wrapper of the analytics SDK (an event reporter, not a toast; a stand-in in stubs/). */
public class ToastHelper {

    public static void show(Context context, String event) {
        EventAgent.onEvent(event);
    }

    public static void onEvent(Context context, String event) {
        EventAgent.onEvent(event);
    }

    public static void trackEvent(Context context, String event) {
        EventAgent.onEvent(event);
    }

    public static void onPageStart(Activity activity, String page) {
        EventAgent.onPageStart(page);
    }

    public static void onPageEnd(Activity activity, String page) {
        EventAgent.onPageEnd(page);
    }
}
