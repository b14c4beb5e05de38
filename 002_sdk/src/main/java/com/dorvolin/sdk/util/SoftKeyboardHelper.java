/*
 * Shows and hides the soft keyboard through InputMethodManager. Showing waits 200 ms on a Timer
 * thread and then moves to the Activity's UI thread. The hide variants differ only in which window
 * token they pass and which checks guard the call.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 软键盘辅助工具类
 * 用于控制软键盘的显示和隐藏
 */
public class SoftKeyboardHelper {

    /**
     * 延迟显示软键盘
     *
     * @param context 上下文
     * @param editText 需要获取焦点的EditText
     */
    public static void showKeyboardDelayed(final Context context, final EditText editText) {
        // A Timer runs tasks on its own thread. Cancelling it inside this one-shot task lets that
        // thread end after the single run.
        final Timer timer = new Timer();
        // context must be an Activity: it is cast so the focus and show calls can be posted to the
        // UI thread, where view calls have to run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The EditText is made focusable and given focus before showSoftInput,
                        // since the input method is shown for the focused view.
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.showSoftInput(editText, 0);
                    }
                });
            }
        }, 200);
    }

    /**
     * 隐藏软键盘
     *
     * @param activity Activity实例
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's token, so the keyboard is hidden for the whole window
            // whichever view has focus. HIDE_NOT_ALWAYS leaves it open if it was shown with
            // SHOW_FORCED.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘，带判断
     * 仅当软键盘激活时才隐藏
     *
     * @param activity Activity实例
     */
    public static void hideKeyboardIfActive(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips the call when no input method is active, or when the window is not attached and
        // the decor view has no token yet.
        if (imm.isActive() && activity.getWindow().getDecorView().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 当指定View的输入法激活时隐藏软键盘
     *
     * @param activity Activity实例
     * @param view 用于判断输入法是否激活的View
     */
    public static void hideKeyboardForView(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Same checks as hideKeyboardIfActive, but asks whether the input method is active for the
        // given view.
        if (imm.isActive(view) && activity.getWindow().getDecorView().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘，通过当前获取焦点的View
     *
     * @param activity Activity实例
     */
    public static void hideKeyboardFromFocus(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            // With nothing focused, a new unattached View supplies the token. That token is null,
            // but the call still goes ahead without dereferencing a null currentFocus.
            currentFocus = new View(activity);
        }
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

}
