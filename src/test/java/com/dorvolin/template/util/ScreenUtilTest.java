/*
 * Checks ScreenUtil's orientation test and its dp/px conversions under Robolectric resource
 * qualifiers.
 */
package com.dorvolin.template.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilTest {

    /** isPortrait follows the isPortrait bool of the current configuration; dp and px convert by the density, rounded. */
    @Test
    @Config(qualifiers = "port-xhdpi")
    public void orientationFromResourceAndDensityConversions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ScreenUtil.isPortrait(activity));
        // At xhdpi the density is 2.0, so 10 dp gives 20 px, and 33 px gives 16.5 dp, which rounds
        // to 17.
        assertEquals(20, ScreenUtil.dp2px(activity, 10));
        assertEquals(17, ScreenUtil.px2dp(activity, 33));

        // Only the qualifiers change here, so a new activity is built to pick up the landscape
        // configuration.
        RuntimeEnvironment.setQualifiers("land");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(ScreenUtil.isPortrait(activity));
    }
}
