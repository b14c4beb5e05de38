/*
 * Checks that H5UrlBuilder joins a base URL, the brand (cm), the page index and a signed query.
 * With nothing saved, it uses the configured https base. Once sdk_h5_url is saved, that URL
 * replaces the base, and since it already has a "?", the builder's parameters follow with "&".
 */
package com.dorvolin.sdk.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class H5UrlBuilderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pageUrlsJoinBaseBrandPageAndSignedQuery() {
        H5UrlBuilder builder = H5UrlBuilder.getInstance();
        String url = builder.getLoginBeforeNoticeUrl(app);
        assertTrue(url, url.startsWith("https://h5.sdk.example/sdkh5/new/sdk/index.html?cm=lcwl&index=login_before_notice&"));
        // Shows the app id sits inside the query, with a 32-character lowercase hex sign at the
        // very end.
        assertTrue(url, url.contains("&app_id=1001&") && url.matches(".*&sign=[0-9a-f]{32}$"));

        // commit writes synchronously, so the next build already sees the saved base.
        PreferenceStore.getSswlPreferences(app).edit().putString("sdk_h5_url", "http://127.0.0.1/h5/?v=2").commit();
        url = builder.getLoginAfterNoticeUrl(app);
        assertTrue(url, url.startsWith("http://127.0.0.1/h5/?v=2&cm=lcwl&index=login_after_notice&"));
        url = builder.getPortraitUserCenterUrl(app);
        // Portrait user centre uses the vertical page index.
        assertTrue(url, url.startsWith("http://127.0.0.1/h5/?v=2&cm=lcwl&index=suspend_ball_new_v&"));
    }
}
