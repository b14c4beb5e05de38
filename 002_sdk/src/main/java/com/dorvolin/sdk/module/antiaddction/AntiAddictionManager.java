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

import com.dorvolin.sdk.core.lifecycle.ActivityStack;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.PlayTimeResponse;
import com.dorvolin.sdk.net.http.HttpCallback;
import com.dorvolin.sdk.net.http.HttpTask;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.module.antiaddction.dialog.TimeLimitDialog;
import com.dorvolin.sdk.net.request.PlayTimeRequest;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class AntiAddictionManager {

    private static volatile AntiAddictionManager instance;
    private Timer reportTimer;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LIMIT = 1;
    public static final int TYPE_LIMITED = 2;
    public static final int TYPE_FORCE = 9;

    private boolean overTipShown = false;
    private boolean overForceShown;
    private boolean limitDialogShown = false;
    private boolean limitActivityShown;
    private boolean showExperienceRemind; // 是否显示游戏体验提示

    private WeakReference<Dialog> dialogRef;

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
     * 开始游戏时长上报
     */
    public void startPlayTimeReport(final Context context, final int age) {
        // The shown-once flags are cleared on every start, so each login can show each reminder
        // again.
        resetFlags();
        SharedPreferences sp = PreferenceStore.getPreferences(context);
        // 游戏体验提示
        showExperienceRemind = sp.getBoolean("show_game_experience_remind", false);
        boolean reportPlayTime = sp.getBoolean("is_report", false);
        // Reporting is enabled only by the stored "is_report" flag; when it is false, no query is
        // made and no timer is started.
        if (reportPlayTime) {
            // 延迟1秒查询游戏时长
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AntiAddictionManager.this.queryPlayTime(context, age, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(BaseResponse response) {
                            // Casts without a check; this relies on queryPlayTime always passing a
                            // PlayTimeResponse.
                            PlayTimeResponse result = (PlayTimeResponse) response;
                            //处理游戏时长上报的结果。
                            handlePlayTimeResult(result);
                            // 开启定时上报
                            scheduleReport(age, result.getReportInterval());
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
     * 开启定时上报
     *
     * @param time 上报间隔（分钟）
     */
    private void scheduleReport(final int age, int time) {
        // The interval is in minutes. A value of 0 or less leaves any earlier timer running and
        // starts no new one.
        if (time > 0) {
            if (reportTimer != null) {
                // Cancels the earlier timer first, so repeated logins never stack two report
                // timers.
                reportTimer.cancel();
            }
            // A daemon timer, so it does not keep the process alive. The first run waits a full
            // interval, for example 5 minutes gives 300000 ms.
            reportTimer = new Timer(true);
            reportTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Activity activity = ActivityStack.getCurrentActivity();
                    // Timer ticks run off the main thread and skip the query when no live activity
                    // is available.
                    if (activity != null && !activity.isFinishing()) {
                        queryPlayTime(activity, age, new LoginCallback() {
                            @Override
                            public void onLoginSuccess(BaseResponse response) {
                                //处理游戏时长上报的结果。
                                handlePlayTimeResult((PlayTimeResponse) response);
                            }

                            @Override
                            public void onError(int code, String msg) {
                            }
                        });
                    }
                }
            }, time * 1000 * 60, time * 1000 * 60);
        } else {
            Logger.debug("不开启时长上报");
        }
    }

    /**
     * 处理游戏时长上报的结果。
     */
    private void handlePlayTimeResult(PlayTimeResponse response) {
        Activity curActivity = ActivityStack.getCurrentActivity();
        if (curActivity != null) {
            // playTime 为 -1 时不做时长提醒
            if (response.getPlayTime() == -1) {
                com.dorvolin.sdk.module.antiaddction.tracker.PlayTimeTracker.getInstance()
                        .clear();
                return;
            }
            com.dorvolin.sdk.module.antiaddction.tracker.PlayTimeTracker.getInstance()
                    .update(response.getPlayTime(), response.getType());
            // 0 means the time is used up. Types 2 and 9 open the certification screen; any other
            // type shows a dialog. Each is shown at most once until resetFlags.
            if (response.getPlayTime() == 0) {
                // 时间到
                if (response.getType() == TYPE_LIMITED
                        || response.getType() == TYPE_FORCE) {
                    // 弹Activity
                    if (!limitActivityShown) {
                        openCertification(curActivity, true, false, showExperienceRemind, response.getPlayTime(), response.getMessage());
                        limitActivityShown = true;
                    }
                } else {
                    // 弹dialog
                    if (!limitDialogShown) {
                        showRemindDialog(curActivity, response.getMessage(), true);
                        limitDialogShown = true;
                    }
                }
            } else if (response.getPlayTime() != -1
                    && response.getPlayTime() <= response.getRemindTime()) {
                // 剩余时长不超过提醒时长
                if (response.getType() == TYPE_LIMITED
                        || response.getType() == TYPE_FORCE) {
                    // 弹Activity
                    if (!overForceShown) {
                        openCertification(curActivity, false, false, showExperienceRemind, response.getPlayTime(), response.getMessage());
                        overForceShown = true;
                    }
                } else {
                    // 弹dialog
                    if (!overTipShown) {
                        showRemindDialog(curActivity, response.getMessage(), false);
                        overTipShown = true;
                    }
                }
            }
        } else {
            Logger.e("handleReportPlayTimeResult curActivity = null");
        }
    }

    /**
     * 上报游戏时长并返回结果
     */
    public void queryPlayTime(Context context, int type, final LoginCallback callback) {
        PlayTimeRequest playTimeRequest = new PlayTimeRequest(context, type);
        new HttpTask(context, playTimeRequest, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                PlayTimeResponse loginResponse = new PlayTimeResponse(result);
                if (1 == loginResponse.getState()) {
                    callback.onLoginSuccess(loginResponse);
                } else {
                    callback.onError(loginResponse.getErrorCode(), loginResponse.getErrorMessage());
                }
            }
        }).setShowLoading(false).setShowErrorTip(false).execute();
    }

    /**
     * 游戏时长提醒
     */
    public void showRemindDialog(Activity activity, String message, boolean isTimeUp) {
        if (activity == null || activity.isFinishing()) {
            activity = ActivityStack.getCurrentActivity();
        }
        // Only one time dialog is kept: a visible earlier one is dismissed before anything else
        // happens.
        if (dialogRef != null && dialogRef.get() != null
                && dialogRef.get().isShowing()) {
            dialogRef.get().dismiss();
            dialogRef.clear();
        }
        // An empty message still dismisses the old dialog but shows no new one.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final TimeLimitDialog dialog = new TimeLimitDialog(activity, message, isTimeUp);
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
        dialogRef = new WeakReference<Dialog>(dialog);
    }

    /**
     * 开启游戏认证
     */
    public void openCertification(Activity activity, boolean isTimeUp, boolean isBanAddiction, boolean isShowExperience, int playTime, String message) {
        // The intent is not started for a finishing or destroyed activity, and no other activity
        // is tried in that case.
        if (activity != null && !activity.isFinishing()
                && !activity.isDestroyed()) {
            Intent intent = new Intent(activity, CertificationActivity.class);
            intent.putExtra("is_force", isTimeUp);
            intent.putExtra("is_login", isBanAddiction);
            // 游戏体验提示
            intent.putExtra("is_show_experience", isShowExperience);
            intent.putExtra("play_time", playTime);
            intent.putExtra("game_experience_msg", message);
            activity.startActivity(intent);
        }
    }

    /**
     * 重置状态
     */
    public void resetFlags() {
        limitDialogShown = false;
        overTipShown = false;
        overForceShown = false;
        limitActivityShown = false;
    }

    /**
     * 取消游戏时长上报定时器
     */
    public void cancelReportTimer() {
        if (reportTimer != null) {
            Logger.debug("取消游戏时长上报定时器");
            reportTimer.cancel();
            reportTimer = null;
        }
    }
}
