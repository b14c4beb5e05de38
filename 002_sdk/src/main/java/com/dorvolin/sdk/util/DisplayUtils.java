package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.res.Configuration;

/** Device-class checks that choose the float-ball and user-centre pages. */
public class DisplayUtils {

    /** A large or extra-large screen. */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits. LARGE and XLARGE are the values at or above LARGE.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Phones get the new float-ball page; pads keep the user centre. */
    public static boolean useNewSuspendBall(Context context) {
        return !isPad(context);
    }
}
