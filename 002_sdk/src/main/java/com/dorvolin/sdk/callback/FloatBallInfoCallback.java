package com.dorvolin.sdk.callback;

/**
 * Receives the float ball's unread data: red-dot count, jump flag, jump type, jump id, tip text,
 * click URL and tip icon URL.
 */
public interface FloatBallInfoCallback {

    void onFloatBallInfo(int redPointCount, int jumpFlag, String jumpType, String jumpId, String tipText, String clickUrl, String tipLogoUrl);

    void onError(int status, String msg);
}
