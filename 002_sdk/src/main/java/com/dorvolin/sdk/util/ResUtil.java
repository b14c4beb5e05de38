/*
 * Every lookup goes through getResId, which calls Resources.getIdentifier with the app's own
 * package name. The resources must therefore be merged into the host app under those names.
 * getIdentifier returns 0 for a name it cannot find.
 */
package com.dorvolin.sdk.util;

import android.content.Context;

/** The SDK's one resource lookup: resources are found by name in the app's package. */
public class ResUtil {

    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Each helper below only fixes the type string, e.g. getId(ctx, "btn_ok") looks up "btn_ok" of
     * type "id".
     */
    public static int getId(Context context, String name) { return getResId(context, name, "id"); }

    public static int getLayout(Context context, String name) { return getResId(context, name, "layout"); }

    /**
     * Same as getLayout.
     */
    public static int getLayoutId(Context context, String name) { return getLayout(context, name); }

    public static int getDrawableId(Context context, String name) { return getResId(context, name, "drawable"); }

    public static int getColorId(Context context, String name) { return getResId(context, name, "color"); }

    public static int getStyleId(Context context, String name) { return getResId(context, name, "style"); }

    public static int getStringRes(Context context, String name) { return getResId(context, name, "string"); }

    /**
     * When the name is not found, the id is 0 and context.getString throws
     * Resources.NotFoundException.
     */
    public static String getString(Context context, String name) {
        return context.getString(getStringRes(context, name));
    }
}
