package com.dorvolin.sdk.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Page extends BaseFragment {
        String steps = "";

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void parseArguments() {
            steps += "args,";
        }

        @Override
        protected void initData() {
            steps += "data,";
        }

        @Override
        protected void initViews() {
            steps += mView != null ? "views," : "no view,";
        }

        @Override
        protected void initListeners() {
            steps += "listeners";
            mView.setOnClickListener(this);
        }
    }

    @Test
    public void showsAPageAndBackClosesIt() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Page first = new Page();
        Page second = new Page();
        activity.showFragment(first, "first");
        activity.showFragment(second, "second");
        ShadowLooper.idleMainLooper();
        assertEquals("args,data,views,listeners", second.steps);
        assertSame(second, activity.getFragmentManager().findFragmentById(android.R.id.content));
        View content = activity.findViewById(android.R.id.content);
        assertTrue(content.findViewById(android.R.id.text1) != null);

        second.goBack();
        ShadowLooper.idleMainLooper();
        assertSame(first, activity.getFragmentManager().findFragmentById(android.R.id.content));
        assertFalse(activity.isFinishing());

        first.goBack();
        assertTrue(activity.isFinishing());
    }
}
