package com.dorvolin.sdk.thirdsdk;

import android.app.Activity;

import com.dorvolin.stub.pay.PayChannel;

/** The SDK's wrapper of the outside payment SDK (a stand-in in stubs/: it leaves every order unpaid). */
public class PayHelper {

    /** Whether the cloud-pay ("ssyun") channel is on; requests then carry ssyun=1. */
    public static boolean isSsyunEnabled() {
        return PayChannel.isCloudPayEnabled();
    }

    /** Hands the page's pay info to the payment SDK. */
    public static void pay(Activity activity, String payInfo) {
        PayChannel.pay(activity, payInfo);
    }
}
