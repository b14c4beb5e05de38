package com.dorvolin.stub.pay;

import android.app.Activity;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the third-party payment SDK behind com.dorvolin.sdk.thirdsdk.PayHelper. No payment
 * service is reached: every order handed in is recorded and stays unpaid. Only a test's own call
 * to {@link #markPaid} sets an order paid.
 */
public final class PayChannel {

    private static final Map<String, Boolean> ORDERS = new ConcurrentHashMap<>();

    private PayChannel() {
    }

    /** The cloud-pay channel is not part of this stand-in. */
    public static boolean isCloudPayEnabled() {
        return false;
    }

    public static void pay(Activity activity, String payInfo) {
        ORDERS.putIfAbsent(String.valueOf(payInfo), false);
        Log.i("PayChannel", "order left unpaid (payment stand-in): " + payInfo);
    }

    public static boolean isPaid(String payInfo) {
        return Boolean.TRUE.equals(ORDERS.get(String.valueOf(payInfo)));
    }

    /** For tests only. */
    public static void markPaid(String payInfo) {
        ORDERS.put(String.valueOf(payInfo), true);
    }
}
