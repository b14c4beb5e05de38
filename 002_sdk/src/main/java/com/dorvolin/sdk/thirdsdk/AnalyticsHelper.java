/*
 * Forwards events and page start and end marks to EventAgent; onEvent and trackEvent make the same
 * call, and only the event or page name is passed on.
 */
package com.dorvolin.sdk.thirdsdk;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.stub.analytics.EventAgent;

/** The SDK's wrapper of the analytics SDK (its stand-in is in stubs/). */
public class AnalyticsHelper {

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
