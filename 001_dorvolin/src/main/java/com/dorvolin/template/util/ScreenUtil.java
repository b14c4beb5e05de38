/*
 * Android screen helpers that read size and density from the context's DisplayMetrics, convert
 * between dp, sp and pixels, look up the status bar height and capture the activity's decor view
 * as a bitmap. Every size and conversion method goes through getDisplayMetrics. Both screenshot
 * methods crop the decor view's drawing cache to the pixel size it reports.
 */
package com.dorvolin.template.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕相关
 */

public class ScreenUtil {

    /**
     * 当前屏幕方向
     *
     * @return true表示为竖屏
     */
    public static boolean isPortrait(Activity activity) {
        // The answer comes from a boolean resource named isPortrait, found through
        // ResourceUtil.getResId, not from comparing screen width and height.
        return activity.getResources().getBoolean(ResourceUtil.getResId(activity, "isPortrait"));
    }

    /**
     * 获取显示屏宽度,单位像素
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 获取屏幕的高度,单位像素
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 返回屏幕密度(显示密度)
     */
    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * scaledDensity 表示字体的缩放因子，如1，1。5，2等数
     */
    public static float getScaledDensity(Context context) {
        return getDisplayMetrics(context).scaledDensity;
    }

    /**
     * dp转像素（pixel）
     */
    public static int dp2px(Context context, int dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    /**
     * 像素px转成dp
     */
    public static int px2dp(Context context, int pxValue) {
        // At density 2.75, 28 px gives 10.18 + 0.5 = 10.68, which truncates to 10 dp.
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static int sp2px(Context context, int spValue) {
        // scaledDensity also carries the user's font-size setting, so sp values scale with it,
        // unlike dp.
        return (int) (spValue * getScaledDensity(context) + 0.5f);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     */
    public static int px2sp(Context context, int pxValue) {
        return (int) (pxValue / getScaledDensity(context) + 0.5f);
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        // The result stays -1 if the platform's internal resource cannot be read. Otherwise the
        // status_bar_height id is read by reflection from the internal R.dimen class and converted
        // to pixels with the app's resources.
        int statusBarHeight = -1;
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int resId = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 截屏
     *
     * @return Bitmap 需要自行释放
     */
    public static Bitmap getScreenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The crop starts at the top-left corner and is taken before destroyDrawingCache, so the
        // returned bitmap outlives the cache.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(),
                0,
                0,
                getScreenWidth(activity),
                getScreenHeight(activity));
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 全屏截屏（去掉状态栏）
     */
    public static Bitmap getScreenshotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame serves as the status bar height. For example, with
        // a 1920-pixel-high screen and frame.top of 72, the bitmap starts at row 72 and is 1848
        // rows high.
        int statusBarHeight = frame.top;
        Bitmap bmp = Bitmap.createBitmap(bitmap,
                0,
                statusBarHeight,
                getScreenWidth(activity),
                getScreenHeight(activity) - statusBarHeight);
        view.destroyDrawingCache();
        return bmp;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
