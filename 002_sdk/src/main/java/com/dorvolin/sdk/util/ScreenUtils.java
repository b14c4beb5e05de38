/*
 * hasCutout() reads the decor view's root window insets and checks for a DisplayCutout. hasNotch()
 * answers the same way.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/** Screen shape checks. */
public class ScreenUtils {

    /** Whether the activity's window reports a display cutout (Android 9+). */
    public static boolean hasCutout(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Returns null until the decor view is attached, so a call made before the window is shown
        // gives false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static boolean hasNotch(Activity activity) {
        return hasCutout(activity);
    }
}
