package com.dorvolin.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardHelperTest {

    /** After the delay the field takes the focus on the UI thread. */
    @Test
    public void showKeyboardDelayedFocusesTheField() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText first = new EditText(activity);
        EditText field = new EditText(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(first);
        root.addView(field);
        activity.setContentView(root);
        first.requestFocus();

        SoftKeyboardHelper.showKeyboardDelayed(activity, field);
        assertFalse(field.hasFocus());
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field.hasFocus());
    }
}
