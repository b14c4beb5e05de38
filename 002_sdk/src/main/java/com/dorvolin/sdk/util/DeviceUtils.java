package com.dorvolin.sdk.util;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/** Which user-centre page the system can show. */
public class DeviceUtils {

    /** The newer user centre needs Android 5.0 or later. */
    public static boolean isNewUserCenter() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * A phone-class device whose screen is at most 4:3 (e.g. an unfolded foldable): the user centre
     * gets its own panel size there and no keyboard resize fix.
     */
    public static boolean isSpecialDevice() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide * 3 <= shortSide * 4;
    }
}
