/*
 * Checks that SoftKeyboardHelper.showKeyboardDelayed moves focus to the given field only later,
 * not within the call.
 */
package com.dorvolin.sdk.util;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvolin.sdk.testsupport.StubServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardHelperTest {

    /** After the delay the field takes the focus on the UI thread. */
    @Test
    public void showKeyboardDelayedFocusesTheField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText first = new EditText(activity);
        EditText field = new EditText(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(first);
        root.addView(field);
        activity.setContentView(root);
        // Focus starts on the other field, so the field's later focus can only come from the
        // helper.
        first.requestFocus();

        SoftKeyboardHelper.showKeyboardDelayed(activity, field);
        // Right after the call the field is still unfocused, which shows the focus change is
        // deferred.
        assertFalse(field.hasFocus());
        StubServerRule.await(field::hasFocus);
    }
}
