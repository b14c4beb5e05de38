package com.dorvolin.sdk.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.net.request.WebPayRequest;
import com.dorvolin.sdk.net.http.HttpTask;
import com.dorvolin.sdk.thirdsdk.PayHelper;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.template.SSWLSdkApi;

/**
 * Opens the pay page of an order ({@link PayActivity}). The payment SDK's answer ({@link PayHelper})
 * goes to the game ({@link SSWLSdkApi} onPaySuccess / onPayFail): when the pay page closes, also to
 * the caller's callback; when the game page pays through the JS bridge, as PayHelper gets it.
 */
public class PayManager {

    private static final PayManager instance = new PayManager();

    /**
     * Only one order is pending at a time: a new openPay replaces the earlier order and callback,
     * and the earlier page's close is then ignored.
     */
    private String orderId;
    private LoginCallback callback;

    public static PayManager getInstance() {
        return instance;
    }

    public void openPay(Context context, String orderId, LoginCallback callback) {
        this.orderId = orderId;
        this.callback = callback;
        // Only the order id and currency "CNY" are filled in; all other fields go empty.
        WebPayRequest page = new WebPayRequest(context, "", "", "", orderId, "", "CNY", "", "", "", "", "");
        // The signed query is joined with "&", so the page URL must already carry a query string.
        Intent intent = new Intent(context, PayActivity.class)
                .putExtra(PayActivity.EXTRA_URL, HttpTask.resolveUrl(page.getUrl()) + "&" + page.buildSignedQuery())
                .putExtra(PayActivity.EXTRA_ORDER_ID, orderId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The name AccountApi calls {@link #openPay} by. */
    public void pay(Context context, String payInfo, LoginCallback callback) {
        openPay(context, payInfo, callback);
    }

    /** The pay page of the order closed: reports the payment SDK's answer for it. */
    public void onPayPageClosed(Context context, String orderId) {
        // A close for a missing or replaced order reports nothing, so the callback of the newer
        // order is not spent.
        if (orderId == null || !orderId.equals(this.orderId)) {
            return;
        }
        LoginCallback cb = callback;
        // Cleared before reporting, so a repeated close of the same order reports only once.
        this.orderId = null;
        callback = null;
        report(context, orderId, cb);
    }

    /** Hands the payment SDK's answer for the order to the callback (when there is one) and to the game. */
    public void report(Context context, String orderId, LoginCallback cb) {
        if (PayHelper.isPaid(orderId)) {
            if (cb != null) {
                // Success carries no response object, only null.
                cb.onLoginSuccess(null);
            }
            SSWLSdkApi.getInstance().onPaySuccess();
        } else {
            String msg = ResUtil.getString(context, "com_dorvolin_pay_unpaid");
            if (cb != null) {
                // Failure always uses code 0 with the unpaid message.
                cb.onError(0, msg);
            }
            SSWLSdkApi.getInstance().onPayFail(msg);
        }
    }
}
