package com.dorvolin.sdk.thirdsdk;

import android.app.Activity;

import com.dorvolin.sdk.module.pay.PayManager;
import com.dorvolin.stub.pay.PayChannel;

/** The SDK's wrapper of the outside payment SDK (a stand-in in stubs/: it leaves every order unpaid). */
public class PayHelper {

    /** Whether the cloud-pay ("ssyun") channel is on; requests then carry ssyun=1. */
    public static boolean isSsyunEnabled() {
        return PayChannel.isCloudPayEnabled();
    }

    /** Hands the page's pay info to the payment SDK; its answer goes on to the game. */
    public static void pay(Activity activity, String payInfo) {
        PayChannel.pay(activity, payInfo);
        // The report runs on the calling thread once pay returns.
        PayManager.getInstance().report(activity, payInfo, null);
    }

    /** Whether the payment SDK has the order paid. */
    public static boolean isPaid(String orderId) {
        return PayChannel.isPaid(orderId);
    }
}
