package com.dorvolin.sdk.module.usercenter;

import android.content.Context;

import com.dorvolin.sdk.callback.FloatBallInfoCallback;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.http.HttpCallback;
import com.dorvolin.sdk.net.http.HttpTask;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.net.request.GetSdkUnreadInfoRequest;

/** The user centre's server calls: the float ball's data and the pings of server-given URLs. */
public class UserCenterManager {

    private static volatile UserCenterManager instance;

    private UserCenterManager() {}

    /**
     * Double-checked locking: the volatile field makes the unlocked first read see a fully built
     * instance, and the lock ensures only one instance is created.
     */
    public static UserCenterManager getInstance() {
        if (instance == null) {
            synchronized (UserCenterManager.class) {
                if (instance == null) {
                    instance = new UserCenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the ball's unread info and hands it to the callback in onFloatBallInfo's seven slots:
     * red-dot count, jump flag, jump type, jump id, tip text, click URL, tip icon URL.
     */
    public void requestFloatBallInfo(Context context, final FloatBallInfoCallback callback) {
        new HttpTask<>(context, new GetSdkUnreadInfoRequest(context), new HttpCallback() {
            @Override
            public void onResponse(String response) {
                FloatBallInfo info = new FloatBallInfo(response);
                // Only a state of 1 delivers the data. Any other state goes to onError with the
                // response's own code and message.
                if (info.getState() == 1) {
                    info.deliver(callback);
                } else {
                    callback.onError(info.getErrorCode(), info.getErrorMessage());
                }
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }

    /** Calls a URL the server handed out (e.g. the tip's click URL), with the SDK's signed parameters. */
    public void requestUrl(Context context, final String url, HttpCallback callback) {
        // Only getUrl is overridden, so the request keeps every other behaviour of BaseRequest and
        // only its target changes.
        BaseRequest request = new BaseRequest(context) {
            @Override
            public String getUrl() {
                return url;
            }
        };
        new HttpTask<>(context, request, callback).setShowLoading(false).setShowErrorToast(false).execute();
    }

    private static class FloatBallInfo extends BaseResponse {

        FloatBallInfo(String json) {
            super(json);
        }

        void deliver(FloatBallInfoCallback callback) {
            callback.onFloatBallInfo(data.optInt("red_dot_num"), data.optInt("jump_flag"), data.optString("jump_type"),
                    data.optString("jump_id"), data.optString("tip_text"), data.optString("click_url"),
                    data.optString("tip_logo"));
        }
    }
}
