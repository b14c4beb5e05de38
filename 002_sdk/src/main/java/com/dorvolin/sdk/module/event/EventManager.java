package com.dorvolin.sdk.module.event;

import android.content.Context;

import com.dorvolin.sdk.net.http.HttpCallback;
import com.dorvolin.sdk.net.http.HttpTask;
import com.dorvolin.sdk.net.request.SdkLogRequest;
import com.dorvolin.sdk.util.Logger;

/** Reports the player's clicks on SDK controls to the platform's SDK log. */
public class EventManager {

    private static volatile EventManager instance;

    private EventManager() {}

    /**
     * Double-checked locking: the field is volatile so another thread never sees a partly built
     * instance.
     */
    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    /** Sends one addSdkLog entry with log_type = the clicked control (e.g. "float_ball"). */
    public void reportClick(Context context, final String logType) {
        // Runs silently, with no loading view and no error toast, so a failed report never reaches
        // the player; the answer is only logged.
        new HttpTask<>(context, new SdkLogRequest(context, logType), new HttpCallback() {
            @Override
            public void onResponse(String response) {
                Logger.d("reportClick " + logType + ": " + response);
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }
}
