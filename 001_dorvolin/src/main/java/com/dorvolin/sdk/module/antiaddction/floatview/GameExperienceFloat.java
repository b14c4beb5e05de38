/*
 * Shows a draggable countdown overlay of remaining play minutes on the current activity's window.
 * AntiAddictionManager passes each play-time result to startCountdown. That method builds and adds
 * the view only when the countdown preference is on, time is positive and no view exists;
 * otherwise it only stores the values, and the text follows on the next tick. A one-minute timer
 * lowers playTime on the UI thread and, at zero, queries the server again, opens forced
 * certification if the server also says zero, and removes the overlay. Drag positions are saved
 * and restored on the next creation.
 */
package com.dorvolin.sdk.module.antiaddction.floatview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.core.lifecycle.ActivityStack;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.net.api.response.BaseResponse;
import com.dorvolin.sdk.net.api.response.PlayTimeResponse;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.template.util.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GameExperienceFloat {

    /**
     * Remaining minutes; lowered by one on each timer tick.
     */
    private int playTime;

    private ViewGroup floatView;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams layoutParams;
    private Timer countdownTimer;

    private static volatile GameExperienceFloat instance;

    private TextView timeView;
    private TextView verifyView;

    private Application application;

    /**
     * Screen size taken when the view is created and used to clamp dragging.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * null means not read yet; read from preferences once, then kept for the singleton's lifetime,
     * so a later preference change has no effect.
     */
    private Boolean countdownEnabled;

    private int verifyType;

    private GameExperienceFloat() {
    }

    public static GameExperienceFloat getInstance() {
        if (instance == null) {
            synchronized (GameExperienceFloat.class) {
                if (instance == null) {
                    instance = new GameExperienceFloat();
                }
            }
        }
        return instance;
    }

    /**
     * Values are stored before any check, so a call that shows nothing still changes what the next
     * tick counts down from.
     */
    public void startCountdown(int playTime, int verifyType) {

        Logger.d("可试玩时长：" + playTime);

        this.playTime = playTime;

        this.verifyType = verifyType;

        Activity ctx = ActivityStack.getCurrentActivity();

        if (ctx != null && !ctx.isFinishing()) {

            if (countdownEnabled == null) {
                countdownEnabled = PreferenceStore.getSswlPreferences(ctx).getBoolean("show_game_experience_countdown", false);
            }

            if (countdownEnabled && this.playTime > 0) {
                if (floatView == null) {
                    createFloatView(ctx);

                    initLayoutParams(ctx);

                    Logger.d("显示倒计时：" + ctx.getComponentName().getClassName());
                    // The overlay is added to this activity's WindowManager; the field is kept for
                    // drag updates and removal.
                    mWindowManager = ctx.getWindowManager();
                    mWindowManager.addView(floatView, layoutParams);
                    setupDrag();

                    scheduleCountdown();
                }
            }
        }
    }

    /**
     * First tick after one minute, then every minute. Example with playTime 3: ticks give 2, then
     * 1, then 0, and at 0 the server is queried. The label still reads 1 at that point, since only
     * positive values are drawn.
     */
    private void scheduleCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer callbacks run off the UI thread, so the change and view updates are posted
                // to the view.
                floatView.post(new Runnable() {
                    @Override
                    public void run() {
                        playTime--;

                        if (playTime > 0) {

                            updateCountdown(playTime, verifyType);
                        } else {
                            final Activity ctx = ActivityStack.getCurrentActivity();
                            if (ctx != null && !ctx.isFinishing()) {
                                // Report type -1 marks this query as coming from the countdown
                                // rather than from the manager's schedule.
                                AntiAddictionManager.getInstance().queryPlayTime(ctx, -1, new LoginCallback() {
                                    @Override
                                    public void onLoginSuccess(BaseResponse baseResponse) {
                                        PlayTimeResponse playTimeResponse = (PlayTimeResponse) baseResponse;
                                        if (playTimeResponse.getPlayTime() == 0) {
                                            boolean showExperienceRemind = PreferenceStore.getSswlPreferences(ctx).getBoolean("show_game_experience_remind", false);
                                            AntiAddictionManager.getInstance().openCertification(ctx, true, false, showExperienceRemind, playTimeResponse.getPlayTime(), playTimeResponse.getMessage());
                                        } else {
                                            Logger.i("客户端倒计时结束，服务端倒计时剩余：" + playTimeResponse.getPlayTime());
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String msg) {

                                    }
                                });
                            }

                            // The float is removed right after the query is sent, not when it
                            // answers; the callback uses the captured ctx.
                            dismissFloat();
                        }
                    }
                });
            }
        }, 60 * 1000, 60 * 1000);
    }

    /**
     * Removes the view only if it is attached, then drops the window manager and timer; it can be
     * called when nothing is showing.
     */
    public void dismissFloat() {
        if (floatView != null && floatView.getParent() != null) {
            mWindowManager.removeViewImmediate(floatView);
            floatView = null;
        }
        mWindowManager = null;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void createFloatView(final Activity ctx) {
        floatView = (ViewGroup) LayoutInflater.from(ctx).inflate(ResUtil.getLayout(ctx, "com_dorvolin_float_game_experience"), null);

        timeView = floatView.findViewById(ResUtil.getId(ctx, "tv_time"));
        verifyView = floatView.findViewById(ResUtil.getId(ctx, "tv_verify"));

        // Measuring up front makes getMeasuredWidth and getMeasuredHeight valid for the drag
        // limits before the first layout pass.
        floatView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // floatView is already assigned, so this call sets the initial text and link visibility.
        updateCountdown(playTime, verifyType);

        Spanned spanned = Html.fromHtml("<u>" + ResUtil.getString(ctx, "com_dorvolin_verify_idcard") + "</u>");
        verifyView.setText(spanned);

        verifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens certification as an in-game, non-experience screen, with force taken from
                // the "login_force_verified" preference and the current countdown value as play
                // time.
                Intent intent = new Intent(ctx, CertificationActivity.class);
                intent.putExtra(CertificationActivity.EXTRA_IS_FORCE, PreferenceStore.getSswlPreferences(ctx).getBoolean("login_force_verified", false));
                intent.putExtra(CertificationActivity.EXTRA_IS_LOGIN, false);
                intent.putExtra(CertificationActivity.EXTRA_IS_SHOW_EXPERIENCE, false);
                intent.putExtra(CertificationActivity.EXTRA_PLAY_TIME, playTime);
                ctx.startActivity(intent);
            }
        });
    }

    /**
     * Does nothing before the view exists. -1 removes the overlay. 0 keeps the old text. The
     * verify link shows only for TYPE_FORCE or TYPE_LIMITED.
     */
    public void updateCountdown(int playTime, int verifyType) {
        if (floatView != null) {
            this.playTime = playTime;

            this.verifyType = verifyType;

            if (playTime == -1) {
                dismissFloat();
                return;
            }

            if (playTime > 0) {
                String countdownText = "可玩时长：<font color='red'><b>" + playTime + "</b></font>分钟";
                timeView.setText(Html.fromHtml(countdownText));
            }

            if (verifyType == AntiAddictionManager.TYPE_FORCE || verifyType == AntiAddictionManager.TYPE_LIMITED) {
                verifyView.setVisibility(View.VISIBLE);
            } else {
                verifyView.setVisibility(View.GONE);
            }
        }
    }

    private void initLayoutParams(Activity activity) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = 1999;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the game window below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        application = activity.getApplication();
        // The saved position comes back as a SparseArray keyed by x with y as its value; a first
        // key of -1 means nothing was saved, and the overlay starts at the top-left.
        SparseArray<Integer> position = PreferenceStore.getCountdownPosition(application);
        if (position.keyAt(0) != -1) {
            layoutParams.x = position.keyAt(0);
            layoutParams.y = position.get(layoutParams.x);
        } else {
            layoutParams.x = 0;
            layoutParams.y = 0;
        }
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        screenWidth = ScreenUtil.getScreenWidth(activity);
        screenHeight = ScreenUtil.getScreenHeight(activity);

        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getGlobalVisibleRect(outRect);
    }

    /**
     * Each move adds the raw-coordinate change since the last event and then clamps. Example:
     * width 1080 and float width 300; x 700 dragged by +200 gives 900, clamped to 780. The
     * position is saved on every move.
     */
    private void setupDrag() {
        floatView.setOnTouchListener(new View.OnTouchListener() {
            private int x, y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        layoutParams.x += (int) event.getRawX() - x;
                        layoutParams.y += (int) event.getRawY() - y;
                        // The right and bottom limits keep the whole float on screen.
                        layoutParams.x = (layoutParams.x < 0 ? 0 : layoutParams.x);
                        layoutParams.x = layoutParams.x > (screenWidth - floatView.getMeasuredWidth()) ? (screenWidth - floatView.getMeasuredWidth()) : layoutParams.x;
                        layoutParams.y = (layoutParams.y >= 0 ? layoutParams.y : 0);
                        layoutParams.y = (layoutParams.y > (screenHeight - floatView.getMeasuredHeight()) ? (screenHeight - floatView.getMeasuredHeight()) : layoutParams.y);
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        mWindowManager.updateViewLayout(floatView, layoutParams);

                        // 保存拖动位置
                        PreferenceStore.saveCountdownPosition(application, layoutParams.x, layoutParams.y);
                        break;
                    case MotionEvent.ACTION_UP:
                        int lastX = (int) event.getRawX();
                        int lastY = (int) event.getRawY();

                        break;
                    default:
                        break;
                }

                // Consuming ACTION_DOWN is what keeps the MOVE events of the same gesture coming
                // to this listener.
                return true;
            }
        });
    }
}
