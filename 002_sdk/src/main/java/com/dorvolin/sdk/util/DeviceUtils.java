package com.dorvolin.sdk.util;

import android.os.Build;

/** Which user-centre page the system can show. */
public class DeviceUtils {

    /** The newer user centre needs Android 5.0 or later. */
    public static boolean isNewUserCenter() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
