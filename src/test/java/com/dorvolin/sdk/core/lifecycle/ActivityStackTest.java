package com.dorvolin.sdk.core.lifecycle;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    /** Tracking as the application's start (MyApplication, SSWLSdkApi.initApplication) sets it going. */
    @Test
    public void tracksTheCurrentActivityThroughTheLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(ActivityStack.getCurrentActivity());
        assertSame(app, ActivityStack.getContext());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), ActivityStack.getTopActivity());

        first.pause().stop().destroy();
        assertSame(second.get(), ActivityStack.getActivity());
        second.pause().stop().destroy();
        assertNull(ActivityStack.getCurrentActivity());
        assertSame(app, ActivityStack.getCurrentContext());
    }
}
