package com.dorvolin.sdk.thirdsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dorvolin.stub.onekey.CarrierAuth;

/** The SDK's wrapper of the carrier one-key login SDK (a stand-in in stubs/). */
public class OneKeyLoginManager {

    /** The carrier's answer: an access token, or a failure code ("700000" = the user closed it). */
    public interface OneKeyLoginCallback {
        void onSuccess(String accessToken);

        void onFailure(String code, String message);
    }

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return CarrierAuth.isEnabled();
    }

    /** Asks the carrier for an access token; answers on the main thread. */
    public void login(Activity activity, final OneKeyLoginCallback callback) {
        // authorize runs on the calling thread. Only the answer is posted to the main thread.
        final String token = CarrierAuth.authorize();
        // Posting defers the callback until after login returns, even when login is called on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    callback.onSuccess(token);
                } else {
                    // A null token fails with code "-1", which differs from the code for the user
                    // closing the page.
                    callback.onFailure("-1", "one-key login unavailable");
                }
            }
        });
    }
}
