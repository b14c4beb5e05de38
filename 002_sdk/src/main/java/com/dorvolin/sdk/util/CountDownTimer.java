package com.dorvolin.sdk.util;

import android.content.Context;

import com.dorvolin.sdk.callback.CountDownCallback;

/** A countdown that reports its start, each tick and its end, and tells the time left. */
public class CountDownTimer {

    private final CountDownCallback callback;
    private final android.os.CountDownTimer timer;
    private long leftTime;

    /**
     * intervalMs is the spacing between ticks. getLeftTime returns millisInFuture until the first
     * tick.
     */
    public CountDownTimer(Context context, long millisInFuture, long intervalMs, CountDownCallback callback) {
        this.callback = callback;
        this.leftTime = millisInFuture;
        this.timer = new android.os.CountDownTimer(millisInFuture, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Kept so getLeftTime gives the time at the last tick, not the live clock.
                leftTime = millisUntilFinished;
                CountDownTimer.this.callback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                leftTime = 0;
                CountDownTimer.this.callback.onFinish();
            }
        };
    }

    public void start() {
        // onStart is reported before the platform timer starts, so it always comes before any
        // tick.
        callback.onStart();
        timer.start();
    }

    /** Stops the ticks; onFinish is not called. */
    public void cancel() {
        timer.cancel();
    }

    /** Milliseconds left until the end. */
    public long getLeftTime() {
        return leftTime;
    }
}
