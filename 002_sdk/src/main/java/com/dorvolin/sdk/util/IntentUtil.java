package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.Intent;

/** Intents to other apps. */
public class IntentUtil {

    /** The launch intent of an installed app, or null when it is not installed. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        // Also null when the package has no launchable activity or is not visible to this app.
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
