package com.dorvolin.sdk.callback;

/** The steps of a {@link com.dorvolin.sdk.util.CountDownTimer}, on the main thread. */
public interface CountDownCallback {

    void onStart();

    /**
     * millisUntilFinished is the time left when this tick fires.
     */
    void onTick(long millisUntilFinished);

    void onFinish();
}
