package com.dorvolin.stub.analytics;

import android.util.Log;

/**
 * STAND-IN for the third-party analytics SDK behind com.dorvolin.sdk.thirdsdk.AnalyticsHelper. No
 * analytics service is reached: each event and page view is written to the log (tag "EventAgent").
 */
public final class EventAgent {

    private EventAgent() {
    }

    public static void onEvent(String eventId) {
        Log.i("EventAgent", "event: " + eventId);
    }

    public static void onPageStart(String page) {
        Log.i("EventAgent", "page start: " + page);
    }

    public static void onPageEnd(String page) {
        Log.i("EventAgent", "page end: " + page);
    }
}
