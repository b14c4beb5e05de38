/*
 * Shows a draggable floating ball in its own WindowManager window over the top activity, together
 * with a pointing-finger guide or a tip bubble driven by server data, and opens a web panel in a
 * popup when the ball is tapped. showBall inflates the ball, sizes it to one eighth of the shorter
 * screen side, restores its saved position and installs the touch listener; after three idle
 * seconds the ball docks half off its edge. A drag snaps the ball to the nearest edge on release
 * and saves its coordinates. A tap opens the panel, either directly on release or, for a docked
 * ball, when the reveal animation ends. The panel hides the ball until the popup is dismissed,
 * then re-adds it and refreshes its data through applyUserCenterData. The methods share the
 * singleton's fields (ballLayoutParams, ballEdge, the screen size, mWindowManager, activityRef),
 * so showBall must run before the guide, tip or panel code uses them.
 */
package com.dorvolin.sdk.module.usercenter.floatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolin.glide.l;
import com.dorvolin.sdk.core.lifecycle.ActivityStack;
import com.dorvolin.sdk.callback.FloatBallInfoCallback;
import com.dorvolin.sdk.callback.WebViewCallback;
import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.sdk.module.event.EventManager;
import com.dorvolin.sdk.module.usercenter.UserCenterManager;
import com.dorvolin.sdk.util.DeviceUtils;
import com.dorvolin.sdk.util.DisplayUtils;
import com.dorvolin.sdk.util.H5UrlBuilder;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ResUtil;
import com.dorvolin.template.util.ScreenUtil;
import com.dorvolin.sdk.util.ScreenUtils;
import com.dorvolin.sdk.util.ViewUtils;
import com.dorvolin.sdk.util.WebViewHelper;
import com.dorvolin.sdk.widget.popup.FloatPopupWindow;
import com.dorvolin.sdk.widget.x5.WebwitWebView;

import java.lang.ref.WeakReference;

/**
 * Singleton that owns every view, window parameter and animator of the ball, guide, tip and panel.
 * Its view and WindowManager calls must run on the thread that created those views, as Android
 * requires.
 */
public class FloatBallManager {

    /**
     * Number of characters per tip line that fillTip measures to fix the tip width, so longer text
     * wraps at roughly this many characters.
     */
    private static final int TIP_MAX_LENGTH = 10;
    /**
     * Edge codes. showLocation holds the configured edge and ballEdge the edge the ball currently
     * hugs; switches on either one treat any other value as unknown.
     */
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_RIGHT = 1;
    public static final int POSITION_TOP = 2;
    public static final int POSITION_BOTTOM = 3;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FloatBallManager instance;
    private ViewGroup floatBallView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams ballLayoutParams;
    private Application application;
    private Handler mHandler;

    private int screenHeight;
    private Runnable mRunnable;
    private int screenWidth;
    /**
     * Decides whether dismissing the panel puts the ball back. showBall resets it to true and the
     * page's close callback overwrites it with its flag.
     */
    private boolean restoreBallOnDismiss = true;
    private WebwitWebView webView;
    /**
     * When this is 1, showFinger shows the guide without being forced. When type and id are also
     * non-empty, the panel URL gets jump parameters.
     */
    private int jumpFlag;
    private String jumpType;
    private String jumpId;
    /**
     * True from the moment a dock animation starts until a reveal starts; ACTION_DOWN uses it to
     * choose between revealing and a direct click.
     */
    private boolean ballDocked = false;
    private ImageView logoView;
    /**
     * Fraction of the free length along the configured edge at which a ball with no usable saved
     * position is placed. It is static, so it is shared and survives destroy.
     */
    private static float mRate = 0.3f;
    private String logoUrl;
    /**
     * Configured edge from setLocation. It also selects whether a drag snaps to the left or right
     * pair of edges or to the top or bottom pair.
     */
    private static int showLocation = POSITION_LEFT;
    /**
     * Set by showWebPanel from the screen aspect; it picks the popup's enter animation.
     */
    private boolean landscape = true;
    /**
     * Edge the ball actually sits on. Tip, finger, dock and reveal placement all depend on it, and
     * a drag release changes it.
     */
    private int ballEdge = POSITION_LEFT;
    /**
     * True when the touch began on an undocked ball, so a tap on release opens the panel at once.
     */
    private boolean pendingClick;
    /**
     * True when the last touch ended within 5 px of where it began. revealBall's end listener
     * opens the panel when it is set.
     */
    private boolean panelRequested;
    /**
     * Held weakly so the long-lived singleton does not keep the activity alive; get() returns null
     * once the activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    private String tipText;
    private String clickUrl;
    private FloatPopupWindow popupWindow;
    private String tipLogoUrl;
    private ImageView fingerView;
    private WindowManager.LayoutParams guideLayoutParams;
    private AnimatorSet guideAnimator;
    private LinearLayout tipView;
    private WindowManager.LayoutParams tipLayoutParams;
    /**
     * Set once the ball is touched while the finger or tip is attached. After that showFinger and
     * showTip do nothing until destroy resets it.
     */
    private boolean guideDismissed = false;
    private ImageView redPoint;
    private TextView tipTextView;
    /**
     * When true, a ball with no red points still gets the finger guide until PreferenceStore
     * records a click on the ball.
     */
    private boolean guideEnabled = false;
    /**
     * Read once per showBall; used only to shift the tablet landscape panel away from a notch.
     */
    private int statusBarHeight;
    /**
     * Static and read when window parameters are built, so a change applies to windows created
     * afterwards, not to ones already shown.
     */
    private static boolean cutoutAdapted = false;

    private FloatBallManager() {}

    /**
     * Lazy double-checked creation: the unlocked check skips the lock after the first call, and
     * the locked check stops two threads from both creating an instance.
     */
    public static FloatBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both values are static and are used by the next restoreBallPosition. For example,
     * POSITION_LEFT with rate 0.3, a 1080 px high screen and a 135 px ball gives y = (1080 - 135)
     * * 0.3 = 283.
     */
    public void setLocation(int location, float rate) {
        showLocation = location;
        mRate = rate;
    }

    /**
     * Only consulted by applyUserCenterData and by ACTION_DOWN, which persists the click flag when
     * this is on.
     */
    public void setGuideEnabled(boolean enable) {
        guideEnabled = enable;
    }

    /**
     * 设置是否兼容刘海屏
     */
    public void setCutoutAdapted(boolean isCutoutAdapt) {
        Logger.d("setGameAdapteCutout ："+isCutoutAdapt);
        cutoutAdapted = isCutoutAdapt;
    }

    /**
     * inflateBall reads this, so it must be set before showBall for the custom logo to load.
     */
    public void setLogoUrl(String url) {
        logoUrl = url;
    }

    public boolean isCutoutAdapted() {
        return cutoutAdapted;
    }

    /**
     * 显示用户中心悬浮球
     */
    public void showBall() {
        final Activity act = ActivityStack.getTopActivity();
        if (act == null) {
            Logger.e("showUserCenter error : act == null || act.isFinishing()");
            return;
        }
        // Later guide, tip and panel code reads the activity only through this reference.
        activityRef = new WeakReference<>(act);
        application = act.getApplication();
        // A close of a previous panel that asked not to restore the ball does not carry over to
        // this new ball.
        restoreBallOnDismiss = true;
        // Starts from the configured edge; createBallLayoutParams may replace it with the edge
        // nearest a saved position.
        ballEdge = showLocation;
        // 先清除之前的资源
        try {
            // The old timer must go before the ball is replaced, or it would dock the new view
            // three seconds after the old touch.
            if (mHandler != null && mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                mRunnable = null;
            }
            // Removes only a ball still attached to a window, so calling showBall twice does not
            // stack two balls.
            if (mWindowManager != null && floatBallView != null && floatBallView.getParent() != null) {
                if (logoView.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) logoView.getDrawable()).stop();
                }
                mWindowManager.removeView(floatBallView);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        // Order matters: the layout parameters need the inflated view's size and the screen size
        // before addView, and the listeners need mWindowManager.
        try {
            inflateBall(act);
            createBallLayoutParams(act);
            // 获取WindowManager
            mWindowManager = act.getWindowManager();
            // The ball window is added through the activity's own WindowManager, so it lives with
            // that activity's window.
            mWindowManager.addView(floatBallView, ballLayoutParams);
            Logger.d("显示悬浮窗："+act);
            // Starts the three-second idle timer that docks the ball.
            setupBallListeners();
        } catch (Throwable tr) {
            tr.printStackTrace();
            Logger.w("显示悬浮球异常:" + tr.getMessage());
        }
    }

    /**
     * Applies one server reply. The red dot shows only for a positive count. The jump and tip
     * fields are stored for later use by showFinger, showWebPanel and the ACTION_DOWN handler, and
     * then at most one of finger or tip is shown.
     */
    public void applyUserCenterData(int redPointCount, int jumpFlag, String jumpType, String jumpId, String tipText, String clickUrl, String tipLogoUrl) {
        if (redPoint != null) {
            if (redPointCount > 0) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }

        this.jumpFlag = jumpFlag;
        this.jumpType = jumpType;
        this.jumpId = jumpId;
        this.tipText = tipText;
        this.clickUrl = clickUrl;
        this.tipLogoUrl = tipLogoUrl;

        // With red points, a non-empty tip text wins over the finger. For example, count 2 with
        // tip "New gift" shows the bubble, while count 2 with an empty tip shows the finger only
        // if jumpFlag is 1.
        if (redPointCount > 0) {
            if (TextUtils.isEmpty(this.tipText)) {
                showFinger(false);
            } else {
                showTip(this.tipText);
            }
        } else {
            // With no red points, the finger is forced only for the first-run guide, and only
            // until a ball touch has been saved for this app.
            if (guideEnabled && !PreferenceStore.isClickFloat(ActivityStack.getTopActivity())) {
                showFinger(true);
            }
        }
    }

    /**
     * Builds the tip view on first use and adds it beside the ball. The text is filled only when
     * the view is built, so a later call reuses the existing view as it is. Any failure is logged
     * and the ball is left as it was.
     */
    private void showTip(String describe) {
        try {
            if (guideDismissed) {
                return;
            }
            // The tip content and its measured width are fixed here, before createTipLayoutParams
            // measures the whole view.
            if (tipView == null) {
                Activity act = activityRef.get();
                tipView = (LinearLayout) LayoutInflater.from(act).inflate(ResUtil.getLayoutId(act, "com_dorvolin_floatball_tip"), null);
                tipTextView = tipView.findViewById(ResUtil.getId(act, "tv_describe"));
                fillTip(act, describe, tipView.findViewById(ResUtil.getId(act, "iv_describe_logo")));
            }
            // Parameters are created once and keep the position computed against the ball at that
            // moment until destroy clears them.
            if (tipLayoutParams == null) {
                createTipLayoutParams();
            }
            // The parent check keeps a second reply from adding the same view twice, which
            // WindowManager rejects.
            if (tipView.getParent() == null) {
                mWindowManager.addView(tipView, tipLayoutParams);
            }
        } catch (Throwable tr) {
            Logger.e("显示悬浮球提示文案异常");
            tr.printStackTrace();
        }

    }

    /**
     * Fixes the tip text width so the bubble wraps at about TIP_MAX_LENGTH characters. It measures
     * sample slices with UNSPECIFIED specs (measure(0,0)), pins that width, and only then sets the
     * full text.
     */
    private void fillTip(Activity act, String describe, ImageView iconView) {
        // With no logo URL the icon keeps whatever the layout defines.
        if (!TextUtils.isEmpty(tipLogoUrl)) {
            l.c(act).B(tipLogoUrl).r(ResUtil.getDrawableId(act, "com_dorvolin_icon_notify"))
                    .p(ResUtil.getDrawableId(act, "com_dorvolin_icon_notify")).a(iconView);
        }
        // HTML markup is parsed first, so tags do not count toward the length checks and the
        // plain-text newlines drive the split.
        Spanned text = Html.fromHtml(describe);
        if (text.toString().contains("\n")) {
            String[] texts = text.toString().split("\n");
            // Only the first two lines are measured; any further lines wrap within the width
            // chosen from them.
            if(texts.length>=2){
                // If either line is longer than the limit, the first 10 characters of the first
                // long line set the width. For example, lines of 14 and 6 characters measure the
                // first 10 characters of line one.
                if (texts[0].length() > TIP_MAX_LENGTH || texts[1].length() > TIP_MAX_LENGTH) {
                    int width = 0;
                    if (texts[0].length() > TIP_MAX_LENGTH) {
                        tipTextView.setText(texts[0].substring(0,TIP_MAX_LENGTH));
                        tipTextView.measure(0,0);
                        width = tipTextView.getMeasuredWidth();
                        tipTextView.setWidth(width);
                    } else if (texts[1].length() > TIP_MAX_LENGTH) {
                        tipTextView.setText(texts[1].substring(0,TIP_MAX_LENGTH));
                        tipTextView.measure(0,0);
                        width = tipTextView.getMeasuredWidth();
                        tipTextView.setWidth(width);
                    }
                } else {
                    // Both lines fit, so the wider of the two sets the width and neither line
                    // wraps.
                    tipTextView.setText(texts[0]);
                    tipTextView.measure(0,0);
                    int width = tipTextView.getMeasuredWidth();
                    tipTextView.setText(texts[1]);
                    tipTextView.measure(0,0);
                    width = Math.max(width,tipTextView.getMeasuredWidth());
                    tipTextView.setWidth(width);
                }
            }
        } else {
            // A single line longer than 10 characters is measured over its first 10 characters
            // and, if it has at least 20, also over characters 10 to 19. The wider of the two
            // wins. For example, 25 characters measure two 10-character slices, and the text then
            // wraps into three lines.
            if (text.length() > TIP_MAX_LENGTH) {
                tipTextView.setText(text.subSequence(0,TIP_MAX_LENGTH));
                tipTextView.measure(0,0);
                int width = tipTextView.getMeasuredWidth();
                if (text.length() >= TIP_MAX_LENGTH * 2) {
                    tipTextView.setText(text.subSequence(TIP_MAX_LENGTH,TIP_MAX_LENGTH * 2));
                    tipTextView.measure(0,0);
                    width = Math.max(width,tipTextView.getMeasuredWidth());
                }
                tipTextView.setWidth(width);
            }
        }
        // Set last, so the measuring slices never remain on screen; with a width already set,
        // longer text wraps inside it.
        tipTextView.setText(text);
    }

    /**
     * Places the tip window beside the ball on the side away from ballEdge and centres it
     * vertically on the ball. It needs tipView already filled and ballLayoutParams already
     * positioned.
     */
    private void createTipLayoutParams() {
        tipLayoutParams = new WindowManager.LayoutParams();
        tipLayoutParams.type = 1998;
        tipLayoutParams.format = PixelFormat.RGBA_8888;
        tipLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 适配刘海屏时铺满整个屏幕
        if (cutoutAdapted) {
            tipLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS // 充满整个屏幕，不管是否有遮挡
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL  // 允许用户在没有处理完窗口的情况下与该窗口的外部的窗口操作，目的是保证外部可以触发 Touch 事件
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
        } else {
            tipLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL  // 允许用户在没有处理完窗口的情况下与该窗口的外部的窗口操作，目的是保证外部可以触发 Touch 事件
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
        }

        // Measures the whole bubble so the window is exactly its natural size.
        tipView.measure(0, 0);

        tipLayoutParams.width = tipView.getMeasuredWidth();
        tipLayoutParams.height = tipView.getMeasuredHeight();
        switch (ballEdge) {
            case POSITION_LEFT:
                // On the left edge the tip sits 10 dp right of the ball. For example, a ball at y
                // 283, 135 high, with a 61 px high tip gives y = 283 + (135 - 61) / 2 = 320.
                tipLayoutParams.x = ballLayoutParams.x + ballLayoutParams.width
                        + ScreenUtil.dp2px(activityRef.get(), 10);
                tipLayoutParams.y = ballLayoutParams.y + (ballLayoutParams.height - tipLayoutParams.height) / 2;
                break;
            case POSITION_RIGHT:
                tipLayoutParams.x = ballLayoutParams.x - tipLayoutParams.width
                        - ScreenUtil.dp2px(activityRef.get(), 10);
                tipLayoutParams.y = ballLayoutParams.y + (ballLayoutParams.height - tipLayoutParams.height) / 2;
                break;
            case POSITION_TOP:
            case POSITION_BOTTOM:
                // On the top or bottom edge the tip goes to the ball's right. If that would run
                // past screenWidth it switches to the left. For example, a ball at x 2200 width
                // 135 on a 2340 screen with a 300 px tip gives tipX = 1900.
                int tipX = ballLayoutParams.x + ballLayoutParams.width;
                if (tipX >= (screenWidth - tipLayoutParams.width)) {
                    tipX = ballLayoutParams.x - tipLayoutParams.width;
                }
                tipLayoutParams.x = tipX;
                tipLayoutParams.y = ballLayoutParams.y + (ballLayoutParams.height - tipLayoutParams.height) / 2;
                break;
            default:
                Logger.e("无法识别mShowLocation = " + showLocation);
                break;
        }
    }

    /**
     * Shows the animated finger next to the ball when jumpFlag is 1 or the caller forces it. The
     * view and its parameters are reused across calls, and errors are logged instead of thrown.
     */
    private void showFinger(boolean forceShow) {
        try {
            if (guideDismissed) {
                return;
            }
            if (jumpFlag == 1 || forceShow) {
                if (fingerView == null) {
                    fingerView = new ImageView(activityRef.get());
                }
                String fingerRes = "com_dorvolin_icon_finger";
                // Right and bottom balls use the mirrored image so the finger points back at the
                // ball.
                if (ballEdge == POSITION_RIGHT || ballEdge == POSITION_BOTTOM) {
                    fingerRes = "com_dorvolin_icon_finger_right";
                }
                fingerView.setImageResource(ResUtil.getDrawableId(activityRef.get(), fingerRes));
                // fingerView must exist before this call, because createFingerLayoutParams rotates
                // it for top and bottom edges.
                if (guideLayoutParams == null) {
                    createFingerLayoutParams(activityRef.get());
                }

                // Adding and starting the pulse only when detached avoids a second window and a
                // second animator for one view.
                if (fingerView.getParent() == null) {
                    mWindowManager.addView(fingerView, guideLayoutParams);
                    pulseFinger(fingerView);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            Logger.e("显示悬浮窗指引异常:" + tr.getMessage());
        }
    }

    /**
     * Inflates the ball and keeps its logo and red-dot children for later calls.
     */
    private void inflateBall(Activity act) {
        floatBallView = (ViewGroup) LayoutInflater.from(act).inflate(ResUtil.getLayoutId(act, "com_dorvolin_float_ball"), null);
        logoView = floatBallView.findViewById(ResUtil.getId(act, "iv_logo"));
        redPoint = floatBallView.findViewById(ResUtil.getId(act, "iv_red_point"));
        // This early measure gives dockBall a measured width and height to compute half-off-screen
        // offsets.
        floatBallView.measure(0, 0);

        if (!TextUtils.isEmpty(logoUrl)) {
            l.c(act).B(logoUrl).r(ResUtil.getDrawableId(act, "com_dorvolin_float_icon_logo"))
                    .p(ResUtil.getDrawableId(act, "com_dorvolin_float_icon_logo")).a(logoView);
        }

    }

    /**
     * Builds the ball's window parameters: non-focusable, top-left gravity and a square size from
     * the visible decor rect. The position comes from the saved coordinates when they fall on
     * screen, otherwise from restoreBallPosition, and ballEdge is reset to match it.
     */
    private void createBallLayoutParams(final Activity act) {
        // 初始化WindowManager.LayoutParams
        ballLayoutParams = new WindowManager.LayoutParams();
        ballLayoutParams.type = 1999;
        ballLayoutParams.format = PixelFormat.RGBA_8888;
        // 适配刘海屏时铺满整个屏幕
        if (cutoutAdapted) {
            ballLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不获取焦点
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; // 将悬浮窗的坐标系从应用程序的内容区移到整个屏幕
        } else {
            ballLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
        }

        ballLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Screen size is taken from the decor view's visible rect, so it reflects the activity
        // window, not the physical display.
        Rect outRect = new Rect();
        act.getWindow().getDecorView().getGlobalVisibleRect(outRect);
        screenWidth = (outRect.right - outRect.left);
        screenHeight = (outRect.bottom - outRect.top);
        Logger.d("floatball" + " w = " + (outRect.right - outRect.left) + " ,h =  "
                + (outRect.bottom - outRect.top));
        // The ball is one eighth of the shorter side; for example, 2340 x 1080 gives a 135 px
        // square.
        if (screenWidth < screenHeight) {
            ballLayoutParams.width = screenWidth / 8;
            ballLayoutParams.height = screenWidth / 8;
        } else {
            ballLayoutParams.width = screenHeight / 8;
            ballLayoutParams.height = screenHeight / 8;
        }
        // Read here so showWebPanel can shift the tablet landscape panel.
        statusBarHeight = getStatusBarHeight(act);
        SparseArray<Integer> floatBallPosition = PreferenceStore.getFloatBallPosition(application);
        // The first saved key is the x coordinate and its value the y. 0xFFFFFFFF is -1 as an int,
        // so only a key other than -1 is treated as a stored x.
        if (floatBallPosition.keyAt(0) != 0xFFFFFFFF) {
            ballLayoutParams.x = floatBallPosition.keyAt(0);
            ballLayoutParams.y = floatBallPosition.get(ballLayoutParams.x);
            // Coordinates saved on a larger screen or in another orientation that fall outside
            // this one are discarded, and the default placement is used instead.
            if (ballLayoutParams.x >= 0 &&
                    ballLayoutParams.x <= screenWidth &&
                    ballLayoutParams.y >= 0 &&
                    ballLayoutParams.y <= screenHeight) {
                // The ball stays on the configured axis: a left or right configuration picks the
                // nearer vertical edge by x. For example, x 2205 on a 2340 wide screen is past
                // 1170, so the edge is right.
                if (showLocation == POSITION_LEFT || showLocation == POSITION_RIGHT) {
                    if (ballLayoutParams.x < screenWidth / 2) {
                        ballEdge = POSITION_LEFT;
                    } else {
                        ballEdge = POSITION_RIGHT;
                    }
                } else {
                    if (ballLayoutParams.y < screenHeight / 2) {
                        ballEdge = POSITION_TOP;
                    } else {
                        ballEdge = POSITION_BOTTOM;
                    }
                }
            } else {
                restoreBallPosition();
            }
        } else {
            restoreBallPosition();
        }

    }

    /**
     * Default placement: flush against the configured edge at mRate along the free length. For
     * example, POSITION_BOTTOM with 2340 x 1080, a 135 px ball and rate 0.3 gives x = 2205 * 0.3 =
     * 661 and y = 945.
     */
    private void restoreBallPosition() {
        int yRange = screenHeight - ballLayoutParams.height;
        int xRange = screenWidth - ballLayoutParams.width;
        switch (showLocation) {
            case POSITION_LEFT:
                ballLayoutParams.x = 0;
                ballLayoutParams.y = (int) (yRange * mRate);
                break;
            case POSITION_RIGHT:
                ballLayoutParams.x = screenWidth - ballLayoutParams.width;
                ballLayoutParams.y = (int) (yRange * mRate);
                break;
            case POSITION_TOP:
                ballLayoutParams.x = (int) (xRange * mRate);
                ballLayoutParams.y = 0;
                break;
            case POSITION_BOTTOM:
                ballLayoutParams.x = (int) (xRange * mRate);
                ballLayoutParams.y = screenHeight - ballLayoutParams.height;
                break;
            default:
                Logger.e("无法识别mShowLocation = " + showLocation);
                break;
        }
    }

    /**
     * Sizes the finger to one seventh of the shorter side and sets it against the ball on the side
     * facing the screen centre. It uses the ball's position at call time.
     */
    private void createFingerLayoutParams(Activity act) {
        guideLayoutParams = new WindowManager.LayoutParams();
        guideLayoutParams.type = 1998;
        guideLayoutParams.format = PixelFormat.RGBA_8888;
        guideLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 适配刘海屏时铺满整个屏幕
        if (cutoutAdapted) {
            guideLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS // 充满整个屏幕，不管是否有遮挡
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL  // 允许用户在没有处理完窗口的情况下与该窗口的外部的窗口操作，目的是保证外部可以触发 Touch 事件
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
        } else {
            guideLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL  // 允许用户在没有处理完窗口的情况下与该窗口的外部的窗口操作，目的是保证外部可以触发 Touch 事件
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
        }

        // For example, 2340 x 1080 gives a 154 px square, slightly larger than the 135 px ball.
        if (screenWidth < screenHeight) {
            guideLayoutParams.width = screenWidth / 7;
            guideLayoutParams.height = screenWidth / 7;
        } else {
            guideLayoutParams.width = screenHeight / 7;
            guideLayoutParams.height = screenHeight / 7;
        }
        // Left puts the finger at the ball's right side; right puts it at the ball's left; top and
        // bottom put it below or above with the image rotated 90 degrees.
        switch (ballEdge) {
            case POSITION_LEFT:
                guideLayoutParams.x = ballLayoutParams.x + ballLayoutParams.width;
                guideLayoutParams.y = ballLayoutParams.y;
                break;
            case POSITION_RIGHT:
                guideLayoutParams.x = ballLayoutParams.x - guideLayoutParams.width;
                guideLayoutParams.y = ballLayoutParams.y;
                break;
            case POSITION_TOP:
                // The rotation stays on the reused fingerView, because nothing here resets it.
                fingerView.setRotation(90);
                guideLayoutParams.x = ballLayoutParams.x;
                guideLayoutParams.y = ballLayoutParams.y + ballLayoutParams.height;
                break;
            case POSITION_BOTTOM:
                fingerView.setRotation(90);
                guideLayoutParams.x = ballLayoutParams.x;
                guideLayoutParams.y = ballLayoutParams.y - ballLayoutParams.height;
                break;
            default:
                Logger.e("无法识别mShowLocation = " + showLocation);
                break;
        }

    }

    /**
     * Starts the idle dock timer and installs the touch handler that handles drags, taps, docking
     * and guide dismissal. It depends on floatBallView, ballLayoutParams and mWindowManager set by
     * showBall.
     */
    private void setupBallListeners() {
        // A Handler built without a looper uses the calling thread's looper, so showBall has to
        // run on a thread with one.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // The ball stays undocked while a finger or tip is attached, so the guide keeps
                // pointing at a fully visible ball.
                if (fingerView != null && fingerView.getParent() != null) {
                    return;
                }
                if (tipView != null && tipView.getParent() != null) {
                    return;
                }
                dockBall(floatBallView);
            }
        };
        mHandler.postDelayed(mRunnable, 3 * 1000L);
        floatBallView.setOnTouchListener(new View.OnTouchListener() {
            // x and y track the last raw pointer position for move deltas; downX and downY keep
            // the press point for tap detection.
            private int x;
            private int y;
            private int downX;
            private int downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Any press removes an attached finger or tip for good, opens clickUrl if one
                    // is set, and snaps the ball flush to its edge before revealing or arming a
                    // click.
                    case MotionEvent.ACTION_DOWN:
                        // The pulse is cancelled before the view is removed, so its update
                        // listener stops calling updateViewLayout on the detached view.
                        if (fingerView != null && fingerView.getParent() != null) {
                            if (guideAnimator != null && guideAnimator.isRunning()) {
                                guideAnimator.cancel();
                            }
                            mWindowManager.removeView(fingerView);
                            // From here on no finger or tip appears until destroy, even if new
                            // server data asks for one.
                            guideDismissed = true;
                            if (guideEnabled) {
                                PreferenceStore.setClickFloat(floatBallView.getContext(), true);
                            }
                        }
                        // tipView is cleared so a later showTip, after destroy, builds and fills a
                        // fresh bubble.
                        if (tipView != null && tipView.getParent() != null) {
                            mWindowManager.removeView(tipView);
                            guideDismissed = true;
                            tipView = null;
                        }
                        // clickUrl is not cleared here, so every press requests it again until new
                        // data replaces it.
                        if (!TextUtils.isEmpty(clickUrl)) {
                            UserCenterManager.getInstance().requestUrl(ActivityStack.getCurrentContext(), clickUrl, null);
                        }
                        // Cleared on each press so a stale tap result from an earlier touch cannot
                        // open the panel when this press's reveal ends.
                        panelRequested = false;
                        // Only the window's alpha is reset here; the view alpha set by the dock
                        // animator is restored by revealBall.
                        ballLayoutParams.alpha = 1f;
                        // Snapping to the edge undoes the half-off-screen dock offset at once. For
                        // example, a left ball at x -67 jumps to x 0 before revealBall runs.
                        switch (ballEdge) {
                            case POSITION_LEFT:
                                ballLayoutParams.x = 0;
                                break;
                            case POSITION_RIGHT:
                                ballLayoutParams.x = screenWidth - ballLayoutParams.width;
                                break;
                            case POSITION_TOP:
                                ballLayoutParams.y = 0;
                                break;
                            case POSITION_BOTTOM:
                                ballLayoutParams.y = screenHeight - ballLayoutParams.height;
                                break;
                            default:
                                break;
                        }

                        // 获取初始位置
                        x = downX = (int) event.getRawX();
                        // Saved before updateBallLayout so both the move deltas and the tap check
                        // start from the press point.
                        y = downY = (int) event.getRawY();
                        updateBallLayout(floatBallView, ballLayoutParams);
                        // A docked ball is revealed, and the panel opens only when the reveal ends
                        // after a tap. An undocked ball arms pendingClick so release opens it
                        // directly.
                        if (ballDocked) {
                            revealBall(floatBallView);
                            pendingClick = false;
                        } else {
                            pendingClick = true;
                        }

                        // 取消超时未操作事件回调
                        mHandler.removeCallbacks(mRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Set before handleTouchUp, so a reveal still running at release sees the
                        // tap. For example, moving 3 px right and 2 px down counts as a tap, and 5
                        // px does not.
                        panelRequested = Math.abs((int) event.getRawX() - downX) < 5 && Math.abs((int) event.getRawY() - downY) < 5;
                        handleTouchUp(event, (int) event.getRawX(), (int) event.getRawY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 更新浮动窗口位置参数
                        ballLayoutParams.x += (int) event.getRawX() - x;
                        ballLayoutParams.y += (int) event.getRawY() - y;
                        // Clamps the ball fully inside the screen, between 0 and screenWidth -
                        // width horizontally and between 0 and screenHeight - height vertically.
                        ballLayoutParams.x = ballLayoutParams.x < 0 ? 0 : ballLayoutParams.x;
                        ballLayoutParams.x = ballLayoutParams.x > screenWidth - ballLayoutParams.width ? screenWidth - ballLayoutParams.width : ballLayoutParams.x;
                        ballLayoutParams.y = ballLayoutParams.y >= 0 ? ballLayoutParams.y : 0;
                        ballLayoutParams.y = ballLayoutParams.y > screenHeight - ballLayoutParams.height ? screenHeight - ballLayoutParams.height : ballLayoutParams.y;
                        updateBallLayout(floatBallView, ballLayoutParams);

                        // 重新获取初始位置
                        x = (int) event.getRawX();
                        // Storing the current point makes the next move a delta from here, not
                        // from the press.
                        y = (int) event.getRawY();
                        break;
                }
                return true;
            }

            // Ends a touch: a tap is reported and may open the panel, and a drag snaps the ball to
            // the nearer edge on the configured axis and updates ballEdge. It then re-arms the
            // dock timer.
            private void handleTouchUp(MotionEvent event, int currentX, int currentY) {
                // Same 5 px tolerance as panelRequested, so both agree on whether this was a tap.
                if (Math.abs(currentX - downX) < 5 && Math.abs(currentY - downY) < 5) {
                    EventManager.getInstance().reportClick(application, "float_ball");
                    if (pendingClick) {
                        showWebPanel();
                    }
                } else if (showLocation == POSITION_TOP || showLocation == POSITION_BOTTOM) {
                    // For a top or bottom configuration, the release height picks the edge. For
                    // example, raw y 700 on a 1080 high screen is below 540, so the ball snaps to
                    // y 945 on the bottom.
                    if (event.getRawY() < screenHeight / 2) {
                        ballLayoutParams.y = 0;
                        ballEdge = POSITION_TOP;
                    } else {
                        ballLayoutParams.y = screenHeight - ballLayoutParams.height;
                        ballEdge = POSITION_BOTTOM;
                    }
                    if (ballLayoutParams.x < 0) {
                        ballLayoutParams.x = 0;
                    } else if (ballLayoutParams.x > screenWidth - ballLayoutParams.width) {
                        ballLayoutParams.x = screenWidth - ballLayoutParams.width;
                    }
                    updateBallLayout(floatBallView, ballLayoutParams);
                } else {
                    // For a left or right configuration, the release x picks the edge. For
                    // example, raw x 1500 on a 2340 wide screen snaps to x 2205 on the right.
                    if (event.getRawX() < screenWidth / 2) {
                        ballLayoutParams.x = 0;
                        ballEdge = POSITION_LEFT;
                    } else {
                        ballLayoutParams.x = screenWidth - ballLayoutParams.width;
                        ballEdge = POSITION_RIGHT;
                    }
                    if (ballLayoutParams.y < 0) {
                        ballLayoutParams.y = 0;
                    } else if (ballLayoutParams.y > screenHeight - ballLayoutParams.height) {
                        ballLayoutParams.y = screenHeight - ballLayoutParams.height;
                    }
                    updateBallLayout(floatBallView, ballLayoutParams);
                }

                // showWebPanel sets the ball GONE, so a tap that opened the panel does not restart
                // the dock timer.
                if (floatBallView.getVisibility() == View.VISIBLE) {
                    mHandler.postDelayed(mRunnable, 3 * 1000L);
                }
            }
        });
    }

    /**
     * Every layout change, including each move event, is written to PreferenceStore so the next
     * showBall restores the latest spot.
     */
    private void updateBallLayout(View view, WindowManager.LayoutParams layoutParams) {
        mWindowManager.updateViewLayout(view, layoutParams);
        PreferenceStore.saveFloatBallPosition(application, layoutParams.x, layoutParams.y);
    }

    /**
     * Replaces the ball with a popup hosting the user-centre page. It sizes the popup by
     * orientation and device class, adds jump parameters, wires back and close to the page, and
     * restores the ball and refreshes its data on dismiss.
     */
    private void showWebPanel() {
        // Any earlier popup is dismissed first; its dismiss listener may re-add the ball before
        // this call removes it again.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // If the activity is gone or finishing, the ball is left untouched and no panel is built.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        if (logoView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) logoView.getDrawable()).stop();
        }
        // The ball is detached and marked GONE together: onDismiss checks the parent to re-add it,
        // and handleTouchUp checks visibility for the timer.
        mWindowManager.removeView(floatBallView);
        floatBallView.setVisibility(View.GONE);

        ViewGroup webFrame = (ViewGroup) LayoutInflater.from(activityRef.get())
                .inflate(ResUtil.getLayoutId(activityRef.get(), "com_dorvolin_float_webview"), null);
        LinearLayout webViewContainer = webFrame.findViewById(ResUtil.getId(activityRef.get(), "ll_wv"));
        ProgressBar progressBar = webFrame.findViewById(ResUtil.getId(activityRef.get(), "pb"));
        webView = webFrame.findViewById(ResUtil.getId(activityRef.get(), "wv"));
        webView.setCallback(new WebViewCallback() {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {

            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }

            @Override
            public void onPageFinished(WebView webView, String s) {

            }

            @Override
            public void onProgressChanged(WebView webView, int i) {

            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {

            }
        });
        // Close requests from the page set whether the ball comes back and then dismiss the popup.
        webView.setOnCloseListener(new JsBridge.CloseListener() {


            @Override
            public void onClose(boolean isBackGame) {
                restoreBallOnDismiss = isBackGame;
                // Posting to the main looper runs the dismiss on the UI thread, whatever thread
                // calls onClose.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });

            }
        });

        // The landscape URL is the default and is replaced by the portrait URL in the portrait
        // branch.
        String url = H5UrlBuilder.getInstance().getLandscapeUserCenterUrl(activityRef.get());
        int width = 0;
        int height = 0;
        boolean isPad = DisplayUtils.isPad(application);
        int posX = 0;
        int posY = 0;
        // Landscape panels use the full height and a computed width at the left; portrait panels
        // use the full width and a computed height anchored at the bottom.
        if (screenWidth > screenHeight) {
            landscape = true;
            height = screenHeight;
            if (isPad) {
                // A landscape tablet panel is 0.74 of the height wide. For example, 1600 high
                // gives 1184 wide.
                width = (int) (screenHeight * 0.74);
                if (isCutoutAdapted() && ScreenUtils.hasNotch(activityRef.get())){
                    // With a notch and cutout mode, the panel moves right by the status bar height
                    // minus 20 px, and only when that is positive.
                    if (statusBarHeight -20>0){
                        posX = statusBarHeight -20;
                    }
                }

            } else {
                if (DeviceUtils.isSpecialDevice()) {
                    width = (int) (screenHeight * 900.0 / 1080.0);
                } else {
                    // The phone width is five sixths of the screen but at least 1700 and never
                    // wider than the screen. For example, 2340 gives 1950, 1920 gives 1700, and
                    // 1600 gives 1600.
                    width = Math.min(Math.max(screenWidth * 5 / 6, 1700), screenWidth);
                }
            }
        } else {
            landscape = false;
            width = screenWidth;
            if (isPad) {
                // A portrait tablet panel's height is the width divided by 0.970. For example,
                // 1600 wide gives 1649 high.
                height = (int) (screenWidth / 0.970);
            } else {
                if (DeviceUtils.isSpecialDevice()) {
                    height = screenHeight;
                } else {
                    // Same bounds as landscape. For example, 2340 high gives 1950, so posY = 390
                    // and the panel sits on the bottom.
                    height = Math.min(Math.max(screenHeight * 5 / 6, 1700), screenHeight);
                }
            }
            posY = screenHeight - height;
            url = H5UrlBuilder.getInstance().getPortraitUserCenterUrl(activityRef.get());

        }


        // The jump parameters are appended with '&' only when all three jump fields are present.
        if (jumpFlag == 1 && !TextUtils.isEmpty(jumpType) && !TextUtils.isEmpty(jumpId)) {
            url = url + "&jump_type=" + jumpType + "&jump_id=" + jumpId;
        }
        webView.loadUrl(url);

        Logger.d("width = " + width + " ,height =" + height);

        // The popup is built non-focusable; setFocusable is turned on after showing, further down.
        popupWindow = new FloatPopupWindow(webFrame, width, height, false);
        webFrame.setBackground(null);
        // Back presses are passed to the page's android_back function instead of closing the
        // popup.
        popupWindow.setBackListener(new FloatPopupWindow.BackListener() {
            @Override
            public void onBack() {


                webView.loadUrl("javascript:android_back()");


            }
        });


        if (landscape) {
            //设置显示动画
            popupWindow.setAnimationStyle(ResUtil.getStyleId(activityRef.get(), "com_dorvolin_left_anim"));
        } else {
            popupWindow.setAnimationStyle(ResUtil.getStyleId(activityRef.get(), "com_dorvolin_bottom_anim"));
        }
        // With cutout mode the popup may extend into the notch area; otherwise it is clipped to
        // the screen.
        if(cutoutAdapted){
            Logger.d("悬浮窗显示到刘海屏区域");
            popupWindow.setClippingEnabled(false);
        } else {
            Logger.d("悬浮窗不显示到刘海屏区域");
            popupWindow.setClippingEnabled(true);
        }

        // The container gets the computed size explicitly, so the web view fills the popup instead
        // of wrapping its content.
        webViewContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        // posX and posY are offsets from the decor view's top-left, which is how the portrait
        // panel ends up at the bottom.
        popupWindow.showAtLocation(activityRef.get().getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, posX, posY);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The ball is re-added only if it is detached, a close did not ask to keep it
                // hidden, and destroy has not run.
                if (floatBallView.getParent() == null && restoreBallOnDismiss && mWindowManager != null) {
                    floatBallView.setVisibility(View.VISIBLE);
                    mWindowManager.addView(floatBallView, ballLayoutParams);

                    // Posting waits until the view is attached before restarting the logo
                    // animation and making it loop.
                    logoView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (logoView.getDrawable() instanceof AnimationDrawable) {
                                AnimationDrawable drawable = (AnimationDrawable) logoView.getDrawable();
                                drawable.start();
                                drawable.setOneShot(false);
                            }
                        }
                    });
                }
                // Runs on every dismiss, so the red dot, tip and finger reflect whatever changed
                // while the panel was open.
                refreshBallInfo();
            }
        });
        // A PopupWindow applies focusability changes only on its next show or update(), so
        // update() follows.
        popupWindow.setFocusable(true);
        popupWindow.update();
        ViewUtils.setupContentView(popupWindow.getContentView());
        // The focus handling is adjusted only for phones that are not on the special-device list.
        boolean needFocusFix = !(isPad || DeviceUtils.isSpecialDevice());
        WebViewHelper.observeFocus(activityRef.get(), webViewContainer, true, needFocusFix, new WebViewHelper.WebViewFocusListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onBlur() {
                // Losing focus is forwarded to the page's OnBlur function.
                webView.loadUrl("javascript:OnBlur()");
            }
        });
    }

    /** Fetches the ball's red dot, tip and guide data from the server and shows them. */
    public void refreshBallInfo() {
        // Needs activityRef from showBall. Errors are ignored, so the ball keeps its previous dot,
        // tip and finger.
        UserCenterManager.getInstance().requestFloatBallInfo(activityRef.get(), new FloatBallInfoCallback() {
            @Override
            public void onFloatBallInfo(int redPointCount, int jumpFlag, String jumpType, String jumpId, String tipText, String clickUrl, String tipLogoUrl) {

                applyUserCenterData(redPointCount, jumpFlag, jumpType, jumpId, tipText, clickUrl, tipLogoUrl);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Forwards results to the most recent panel web view; before any panel is opened it does
     * nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null)
            webView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Slides the ball half past its edge with a rotation and fades it to half opacity over 300 ms
     * with a bounce. ballDocked is set as soon as the animation starts.
     */
    private void dockBall(final View floatView) {
        ValueAnimator animator = null;
        ObjectAnimator rotateAnimator = null;
        ObjectAnimator alphaAnimator = null;
        switch (ballEdge) {
            case POSITION_LEFT:
                // Half the measured width goes off the left edge. For example, a 135 px view ends
                // at x = -67.
                int left = -floatView.getMeasuredWidth() / 2;
                animator = ValueAnimator.ofInt(ballLayoutParams.x, left);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ballLayoutParams.x = (int) valueAnimator.getAnimatedValue();
                        if (floatView.getParent() != null) {
                            mWindowManager.updateViewLayout(floatView, ballLayoutParams);
                        }
                    }
                });
                rotateAnimator = ObjectAnimator.ofFloat(floatView, "rotation", 0, 90);
                alphaAnimator = ObjectAnimator.ofFloat(floatView, "alpha", 1f, 0.5f);
                break;
            case POSITION_RIGHT:
                // On the right the ball's left side stops half a width before the screen edge. For
                // example, 2340 - 67 = 2273.
                int innerX = screenWidth - ballLayoutParams.width / 2;
                animator = ValueAnimator.ofInt(ballLayoutParams.x, innerX);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ballLayoutParams.x = (int) valueAnimator.getAnimatedValue();
                        if (floatView.getParent() != null) {
                            mWindowManager.updateViewLayout(floatView, ballLayoutParams);
                        }

                    }
                });
                rotateAnimator = ObjectAnimator.ofFloat(floatView, "rotation", 0, -90);
                alphaAnimator = ObjectAnimator.ofFloat(floatView, "alpha", 1f, 0.5f);
                break;
            case POSITION_TOP:
                int top = -floatView.getMeasuredHeight() / 2;
                animator = ValueAnimator.ofInt(ballLayoutParams.y, top);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ballLayoutParams.y = (int) valueAnimator.getAnimatedValue();
                        if (floatView.getParent() != null) {
                            mWindowManager.updateViewLayout(floatView, ballLayoutParams);
                        }

                    }
                });
                rotateAnimator = ObjectAnimator.ofFloat(floatView, "rotation", 0, 180);
                alphaAnimator = ObjectAnimator.ofFloat(floatView, "alpha", 1f, 0.5f);
                break;
            case POSITION_BOTTOM:
                // On the bottom the top of the ball stops half a height above the screen bottom.
                // For example, 1080 - 67 = 1013.
                int bottomY = screenHeight - ballLayoutParams.height / 2;
                animator = ValueAnimator.ofInt(ballLayoutParams.y, bottomY);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ballLayoutParams.y = (int) valueAnimator.getAnimatedValue();
                        if (floatView.getParent() != null) {
                            mWindowManager.updateViewLayout(floatView, ballLayoutParams);
                        }
                    }
                });
                rotateAnimator = ObjectAnimator.ofFloat(floatView, "rotation", 0, -90);
                alphaAnimator = ObjectAnimator.ofFloat(floatView, "alpha", 1f, 0.5f);
                break;
        }

        // animator stays null only for an unknown edge, and then nothing animates and the ball
        // does not count as docked.
        if (animator != null) {
            final AnimatorSet dockAnimatorSet = new AnimatorSet();
            dockAnimatorSet.play(animator).with(rotateAnimator).with(alphaAnimator);
            dockAnimatorSet.setDuration(300);
            dockAnimatorSet.setInterpolator(new BounceInterpolator());
            dockAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    Logger.d("开始动画");
                    // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen. It takes
                    // effect on the next updateViewLayout from the update listener, before the
                    // ball moves far out.
                    ballLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Logger.d("结束动画");
                }
            });

            dockAnimatorSet.start();

            // Set at start, not at the end, so a press during the slide already takes the reveal
            // path.
            ballDocked = true;
        }
    }

    /**
     * Reverses a dock over 300 ms: back to the flush edge position, a full turn and full opacity.
     * When it ends, the panel opens if the touch was a tap.
     */
    private void revealBall(final View floatView) {
        ValueAnimator animator = null;
        ObjectAnimator rotateAnimator = null;
        ObjectAnimator alphaAnimator = null;
        switch (ballEdge) {
            case POSITION_LEFT:
                // ACTION_DOWN has already snapped x to the edge, so on left, right and top this
                // slide starts where it ends and only rotation and alpha visibly change.
                animator = ValueAnimator.ofInt(ballLayoutParams.x, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ballLayoutParams.x = (int) valueAnimator.getAnimatedValue();
                        if (floatView.getParent() != null) {
                            mWindowManager.updateViewLayout(floatView, ballLayoutParams);
                        }
                    }
                });
                rotateAnimator = ObjectAnimator.ofFloat(floatView, "rotation", 0, 360);
                alphaAnimator = ObjectAnimator.ofFloat(floatView, "alpha", 0.5f, 1);
                break;
            case POSITION_RIGHT:
                animator = ValueAnimator.ofInt(ballLayoutParams.x, screenWidth - ballLayoutParams.width);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ballLayoutParams.x = (int) valueAnimator.getAnimatedValue();
                        if (floatView.getParent() != null) {
                            mWindowManager.updateViewLayout(floatView, ballLayoutParams);
                        }
                    }
                });
                rotateAnimator = ObjectAnimator.ofFloat(floatView, "rotation", 0, 360);
                alphaAnimator = ObjectAnimator.ofFloat(floatView, "alpha", 0.5f, 1);
                break;
            case POSITION_TOP:
                animator = ValueAnimator.ofInt(ballLayoutParams.y, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ballLayoutParams.y = (int) valueAnimator.getAnimatedValue();
                        if (floatView.getParent() != null) {
                            mWindowManager.updateViewLayout(floatView, ballLayoutParams);
                        }
                    }
                });
                rotateAnimator = ObjectAnimator.ofFloat(floatView, "rotation", 0, 360);
                alphaAnimator = ObjectAnimator.ofFloat(floatView, "alpha", 0.5f, 1);
                break;
            case POSITION_BOTTOM:
                ValueAnimator.ofInt(ballLayoutParams.y, screenHeight - ballLayoutParams.height).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ballLayoutParams.y = (int) valueAnimator.getAnimatedValue();
                        if (floatView.getParent() != null) {
                            mWindowManager.updateViewLayout(floatView, ballLayoutParams);
                        }
                    }
                });
                // The bottom case animates the view's translation instead of the window position.
                animator = ObjectAnimator.ofFloat(floatView, "translationY", floatView.getTranslationY(), 0);
                rotateAnimator = ObjectAnimator.ofFloat(floatView, "rotation", 0, 360);
                alphaAnimator = ObjectAnimator.ofFloat(floatView, "alpha", 0.5f, 1);
                break;
        }

        // The three animators start together and share the duration and a linear interpolator.
        final AnimatorSet revealAnimatorSet = new AnimatorSet();
        revealAnimatorSet.play(animator).with(alphaAnimator).with(rotateAnimator);
        revealAnimatorSet.setDuration(300);
        revealAnimatorSet.setInterpolator(new LinearInterpolator());
        revealAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // panelRequested is set on ACTION_UP, so the panel opens only if the tap was
                // released before this point.
                if (panelRequested) {
                    showWebPanel();
                }
            }
        });
        revealAnimatorSet.start();

        // Cleared immediately so the dock timer re-armed on release can dock the ball again.
        ballDocked = false;
    }

    // 手指动画
    private void pulseFinger(final View view) {
        // Pulses the finger toward the screen centre and back by half its size, forever, with 800
        // ms per cycle. For example, a 154 px finger on the left moves from x to x + 77 and back.
        ValueAnimator animator = null;
        switch (ballEdge) {
            case POSITION_LEFT:
                // The start and end values are equal, so each repeat restarts from the resting
                // spot without a jump.
                animator = ValueAnimator.ofInt(
                        guideLayoutParams.x,
                        (int) (guideLayoutParams.x + guideLayoutParams.width * 0.5),
                        guideLayoutParams.x);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        try {
                            guideLayoutParams.x = (int) valueAnimator.getAnimatedValue();
                            if (view.getParent() != null) {
                                mWindowManager.updateViewLayout(view, guideLayoutParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case POSITION_RIGHT:
                animator = ValueAnimator.ofInt(
                        guideLayoutParams.x,
                        (int) (guideLayoutParams.x - guideLayoutParams.width * 0.5),
                        guideLayoutParams.x);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        try {
                            guideLayoutParams.x = (int) valueAnimator.getAnimatedValue();
                            if (view.getParent() != null) {
                                mWindowManager.updateViewLayout(view, guideLayoutParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case POSITION_TOP:
                animator = ValueAnimator.ofInt(
                        guideLayoutParams.y,
                        (int) (guideLayoutParams.y + guideLayoutParams.height * 0.5),
                        guideLayoutParams.y);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        try {
                            guideLayoutParams.y = (int) valueAnimator.getAnimatedValue();
                            if (view.getParent() != null) {
                                mWindowManager.updateViewLayout(view, guideLayoutParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case POSITION_BOTTOM:
                animator = ValueAnimator.ofInt(
                        guideLayoutParams.y,
                        (int) (guideLayoutParams.y - guideLayoutParams.height * 0.5),
                        guideLayoutParams.y);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        try {
                            guideLayoutParams.y = (int) valueAnimator.getAnimatedValue();
                            if (view.getParent() != null) {
                                mWindowManager.updateViewLayout(view, guideLayoutParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }

        // INFINITE is set on the inner animator, so guideAnimator never ends by itself and stops
        // only through cancel on a touch or in destroy.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        guideAnimator = new AnimatorSet();
        guideAnimator.play(animator);
        guideAnimator.setDuration(800);
        guideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        guideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        guideAnimator.start();

    }

    /**
     * Reads the platform's status bar height dimension in pixels through the android package's
     * resources.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Logger.d("getStatusBarHeight height:" + height);
        return height;
    }

    /**
     * Tears everything down in order: the timer, the panel, the ball, the finger and the tip. It
     * clears the guide and tip parameters so the next showBall places them against the new ball,
     * and re-enables the guide.
     */
    public void destroy() {
        Logger.e("devlog", "onDestroyFloatView...");
        // The timer goes first so no dock can fire against views being removed.
        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mHandler = null;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            // Closing the panel here neither brings the ball back nor fetches its data.
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (mWindowManager != null && floatBallView != null && floatBallView.getParent() != null) {
            if (logoView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) logoView.getDrawable()).stop();
            }
            // removeViewImmediate detaches the views synchronously, so they are gone before
            // destroy returns.
            mWindowManager.removeViewImmediate(floatBallView);
        }
        if (fingerView != null && fingerView.getParent() != null) {
            if (guideAnimator != null) {
                guideAnimator.cancel();
                guideAnimator = null;
            }
            mWindowManager.removeViewImmediate(fingerView);
        }
        // Cleared whether or not the finger was attached, so the next showFinger recomputes its
        // position.
        guideLayoutParams = null;
        if (tipView != null && tipView.getParent() != null) {
            mWindowManager.removeViewImmediate(tipView);
        }
        tipLayoutParams = null;
        // Lets the finger or tip appear again after the next showBall even if a previous ball was
        // touched.
        guideDismissed = false;

        // Nulling this stops an onDismiss posted afterwards from re-adding the ball.
        mWindowManager = null;
    }

    /**
     * Lays out the view's current text at the given width minus the compound paddings and returns
     * the line count, capped at getMaxLines. For example, text needing 5 lines with maxLines 3
     * returns 3.
     */
    public static int countLines(TextView textView, int width) {
        int padding = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
        final int textWidth = width - padding;
        StaticLayout rLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rLayout = buildLayoutApi23(textView, textWidth);
        } else {
            rLayout = buildLayoutLegacy(textView, textWidth);
        }
        int lineNumber = rLayout.getLineCount();
        int maxLine = textView.getMaxLines();
        return maxLine > lineNumber ? lineNumber : maxLine;
    }

    /**
     * Copies the view's alignment, spacing, padding, break, hyphenation and max-line settings into
     * a StaticLayout.Builder so the line count matches the view. A max-lines value of -1 is mapped
     * to Integer.MAX_VALUE.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static StaticLayout buildLayoutApi23(TextView textView, int textWidth) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode exists only from API 26, so it is copied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        // Ellipsizing is copied only when the view ellipsizes and has no key listener.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize()).setEllipsizedWidth(textWidth);
        }
        return builder.build();
    }

    /**
     * Path below API 23: the old StaticLayout constructor takes the multiplier before the extra
     * spacing, and uses the text width as the ellipsize width.
     */
    private static StaticLayout buildLayoutLegacy(TextView textView, int textWidth) {
        StaticLayout rLayout;
        rLayout = new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(), textWidth, Layout.Alignment
                .ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding(), textView.getEllipsize(), textWidth);
        return rLayout;
    }

}
