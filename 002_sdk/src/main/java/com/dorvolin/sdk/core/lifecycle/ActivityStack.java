package com.dorvolin.sdk.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, tracked through the Application's lifecycle callbacks once
 * {@link #init} has run; the last one resumed is the current one.
 */
public class ActivityStack {

    /**
     * The list runs from oldest to newest creation or resume, each activity once. Entries are held
     * until destroyed.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Application application;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Removing and then adding moves an activity to the end, so the latest one is last and
            // never listed twice.
            ACTIVITIES.remove(activity);
            ACTIVITIES.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A resumed activity is moved to the end, so returning to it makes it current again.
            onActivityCreated(activity, null);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITIES.remove(activity);
        }
    };

    /** Starts tracking the activities of the application. */
    public static void init(Application app) {
        // A second init moves tracking to the new application and forgets every activity tracked
        // before.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        ACTIVITIES.clear();
        application = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /** The current activity (the last one resumed that is not finishing), or null when none is alive. */
    public static Activity getCurrentActivity() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            // Finishing activities are skipped, so after finish() the one below counts as current.
            if (!ACTIVITIES.get(i).isFinishing()) {
                return ACTIVITIES.get(i);
            }
        }
        return null;
    }

    public static Activity getActivity() {
        return getCurrentActivity();
    }

    public static Activity getTopActivity() {
        return getCurrentActivity();
    }

    /** The current activity, or the application when no activity is alive. */
    public static Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        // This is null when no activity is alive and init has never run.
        return activity != null ? activity : application;
    }

    public static Context getContext() {
        return getCurrentContext();
    }
}
