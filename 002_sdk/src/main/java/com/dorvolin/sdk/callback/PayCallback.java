package com.dorvolin.sdk.callback;

/**
 * Receives payment outcomes; money is passed as a string, not a number.
 */
public interface PayCallback {

    void onPayResult(int status, int payType, String tradeSn, String cpTradeSn, String money, String goodsId, String goodsName);

    void onError(int status, String msg);
}
