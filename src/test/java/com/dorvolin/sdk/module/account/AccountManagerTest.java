package com.dorvolin.sdk.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.dorvolin.sdk.callback.SdkGlobals;
import com.dorvolin.sdk.core.config.SdkConfig;
import com.dorvolin.sdk.model.entity.LoginData;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void logoutClearsTheLoginAndTellsTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        final int[] logouts = {0};
        SdkGlobals.config = new SdkConfig() {
            public void onLoginSuccess(LoginData data) { }
            public void onLoginFinish() { }
            public void onLogout() { logouts[0]++; }
            public void onExit() { }
        };
        BaseRequest.token = "t1";
        PreferenceStore.saveToken(app, "alice", "t1");

        AccountManager.getInstance().logout(Robolectric.buildActivity(Activity.class).setup().get());

        assertNull(BaseRequest.token);
        assertEquals("", PreferenceStore.getToken(app));
        assertEquals(1, logouts[0]);
        SdkGlobals.config = null;
    }
}
