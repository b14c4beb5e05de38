package com.dorvolin.template.util;

import android.content.Context;

import com.dorvolin.sdk.util.ResUtil;

/**
 * The game layer's name for the SDK's one resource lookup ({@link ResUtil}).
 */
public class ResourceUtil {

    /** A drawable's id by name. */
    public static int getResourceId(Context context, String name) {
        return ResUtil.getDrawableId(context, name);
    }

    /** A bool resource's id by name. */
    public static int getResId(Context context, String name) {
        // Only the bool type is searched; drawables go through getResourceId.
        return ResUtil.getResId(context, name, "bool");
    }
}
