package com.dorvolin.sdk.module.antiaddction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.core.lifecycle.ActivityStack;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.module.antiaddction.dialog.AntiAddictionDialog;
import com.dorvolin.sdk.module.antiaddction.floatview.GameExperienceFloat;
import com.dorvolin.sdk.net.request.PlayTimeRequest;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.PlayTimeResponse;
import com.dorvolin.sdk.net.http.HttpCallback;
import com.dorvolin.sdk.net.http.HttpTask;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls the server for remaining play time, shows a reminder dialog or certification page once per
 * threshold, and keeps the play time countdown float in step with each answer.
 */
public class AntiAddictionManager {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_LIMIT = 1;
    public static final int TYPE_LIMITED = 2;
    public static final int TYPE_FORCE = 9;

    private Timer reportTimer;
    private boolean overTipShown = false;
    private boolean limitDialogShown = false;

    private boolean overForceShown;
    private boolean limitActivityShown;
    private WeakReference<Dialog> dialogRef;
    private boolean showExperienceRemind;

    private static volatile AntiAddictionManager instance;

    private AntiAddictionManager() {

    }

    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionManager.class) {
                if (instance == null) {
                    instance = new AntiAddictionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the once-only flags, then waits one second and queries once; the repeating poll is
     * scheduled only after that first query succeeds, so a failed first query means no periodic
     * reporting.
     */
    public void startPlayTimeReport(final Context context, final int type) {
        resetFlags();
        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);
        showExperienceRemind = preferences.getBoolean("show_game_experience_remind", false);
        if (preferences.getBoolean("is_report", false)) {
            // 延迟一秒后查询一次可玩时长
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryPlayTime(context, type, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(BaseResponse response) {
                            PlayTimeResponse playTimeResponse = (PlayTimeResponse) response;
                            handlePlayTimeResult(playTimeResponse);

                            // The interval from the server is in minutes; zero or negative turns
                            // off periodic reporting.
                            scheduleReport(type, playTimeResponse.getReportInterval());
                        }

                        @Override
                        public void onError(int code, String msg) {
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Replaces any earlier timer so repeated starts never stack pollers. The first run comes after
     * one full interval, e.g. 5 gives 5 * 1000 * 60 = 300000 ms for both the delay and the period.
     */
    private void scheduleReport(final int type, int reportDuration) {
        if (reportDuration > 0) {
            if (reportTimer != null) {
                reportTimer.cancel();
            }
            // A daemon timer, so it never keeps the process alive; its task runs off the main
            // thread.
            reportTimer = new Timer(true);
            reportTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The poll is skipped rather than queued when no live activity is in front.
                    final Activity curActivity = ActivityStack.getCurrentActivity();
                    if (curActivity == null || curActivity.isFinishing()) {
                        return;
                    }
                    queryPlayTime(curActivity, type, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(BaseResponse response) {
                            PlayTimeResponse playTimeResponse = (PlayTimeResponse) response;
                            handlePlayTimeResult(playTimeResponse);
                        }

                        @Override
                        public void onError(int code, String msg) {
                        }
                    });
                }
            }, reportDuration * 1000 * 60, reportDuration * 1000 * 60);
        } else {
            Logger.d("不开启时长上报");
        }
    }

    /**
     * A play time of -1 removes the countdown float and ends handling. A play time of 0 is the
     * limit, and a value at or below the remind time is a warning. Verify types 2 and 9 open the
     * certification page; other types show a dialog. Each case shows at most once until
     * resetFlags.
     */
    private void handlePlayTimeResult(PlayTimeResponse playTimeResponse) {
        final Activity curActivity = ActivityStack.getCurrentActivity();
        if (curActivity != null) {
            if (playTimeResponse.getPlayTime() == -1) {
                GameExperienceFloat.getInstance().dismissFloat();
                return;
            }
            GameExperienceFloat.getInstance().startCountdown(playTimeResponse.getPlayTime(), playTimeResponse.getVerifyType());

            // The float countdown is started or refreshed before the limit checks, so it shows
            // even when a dialog or page follows.
            if (playTimeResponse.getPlayTime() == 0) {
                // 可玩时长=0

                if (2 == playTimeResponse.getVerifyType() || 9 == playTimeResponse.getVerifyType()) {

                    // 弹出强制验证页
                    if (!limitActivityShown) {
                        // At the limit the certification page is forced, meaning back is disabled
                        // there.
                        openCertification(curActivity, true, false, showExperienceRemind, playTimeResponse.getPlayTime(), playTimeResponse.getMessage());
                        limitActivityShown = true;
                    }
                } else {

                    if (!limitDialogShown) {
                        // The true argument makes the dialog log the user out when it is closed.
                        showRemindDialog(curActivity, playTimeResponse.getMessage(), true);
                        limitDialogShown = true;
                    }
                }

            } else if (!(playTimeResponse.getPlayTime() == -1) && playTimeResponse.getPlayTime() <= playTimeResponse.getRemindTime()) {
                // 剩余可玩时长不超过提醒时长

                if (2 == playTimeResponse.getVerifyType() || 9 == playTimeResponse.getVerifyType()) {

                    if (!overForceShown) {
                        openCertification(curActivity, false, false, showExperienceRemind, playTimeResponse.getPlayTime(), playTimeResponse.getMessage());
                        overForceShown = true;
                    }
                } else {

                    if (!overTipShown) {
                        showRemindDialog(curActivity, playTimeResponse.getMessage(), false);
                        overTipShown = true;
                    }
                }
            }
        } else {
            Logger.e("handleReportPlayTimeResult curActivity = null");
        }
    }

    /**
     * Loading and error toasts are turned off because this runs quietly in the background. Only
     * state 1 counts as success; a network failure is not passed to the callback.
     */
    public void queryPlayTime(Context context, int reportType, final LoginCallback callback) {
        PlayTimeRequest playTimeRequest = new PlayTimeRequest(context, reportType);
        new HttpTask(context, playTimeRequest, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                PlayTimeResponse playTimeResponse = new PlayTimeResponse(data);
                if (1 == playTimeResponse.getState()) {

                    callback.onLoginSuccess(playTimeResponse);
                } else {
                    callback.onError(playTimeResponse.getErrorCode(), playTimeResponse.getErrorMsg());
                }
            }

        }).setShowLoading(false).setShowErrorToast(false).execute();
    }

    /**
     * A finishing activity is swapped for the current one. Any showing reminder is closed first,
     * so at most one stays on screen; an empty message closes the old dialog without opening a new
     * one.
     */
    public void showRemindDialog(Activity activity, String message, final boolean isLimit) {
        if (activity == null || activity.isFinishing()) {
            activity = ActivityStack.getCurrentActivity();
        }

        if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowing()) {
            dialogRef.get().dismiss();
            dialogRef.clear();
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The dismiss listener is set after show() but still fires on the later dismiss, and it
        // drops the reference.
        AntiAddictionDialog dialog = new AntiAddictionDialog(activity, message, isLimit);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogRef != null && dialogRef.get() != null) {
                    dialogRef.clear();
                    dialogRef = null;
                }
            }
        });
        dialogRef = new WeakReference<>(dialog);
    }

    public void openCertification(Activity activity, boolean isForce, boolean isLogin, boolean showExperienceRemind, int playTime, String gameExperienceMsg) {
        // The page is not started when there is no live activity.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Intent intent = new Intent(activity, CertificationActivity.class);
            intent.putExtra(CertificationActivity.EXTRA_IS_FORCE, isForce);
            intent.putExtra(CertificationActivity.EXTRA_IS_LOGIN, isLogin);
            intent.putExtra(CertificationActivity.EXTRA_IS_SHOW_EXPERIENCE, showExperienceRemind);
            intent.putExtra(CertificationActivity.EXTRA_PLAY_TIME, playTime);
            intent.putExtra(CertificationActivity.EXTRA_GAME_EXPERIENCE_MSG, gameExperienceMsg);
            activity.startActivity(intent);
        }
    }

    /**
     * Lets the limit and warning prompts appear again; this runs at each start of reporting.
     */
    public void resetFlags() {
        limitDialogShown = false;
        overTipShown = false;
        overForceShown = false;
        limitActivityShown = false;

    }

    public void cancelReportTimer() {
        if (reportTimer != null) {
            Logger.d("取消游戏时长上报定时器");
            reportTimer.cancel();
            reportTimer = null;
        }
    }
}
