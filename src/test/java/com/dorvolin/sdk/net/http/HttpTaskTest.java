/*
 * Checks HttpTask against the local server that StubServerRule starts. A GameInitRequest is sent
 * while a progress dialog covers the activity, and the reply body reaches the callback on the main
 * thread, where ResponseSdkSettings parses it. The rule's h5 URL and report interval must come
 * back in that reply. With the server address pointed at a port nothing listens on, the callback
 * still fires, but with a failure body carrying NETWORK_UNAVAILABLE.
 */
package com.dorvolin.sdk.net.http;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.net.api.response.ResponseSdkSettings;
import com.dorvolin.sdk.net.request.GameInitRequest;
import com.dorvolin.sdk.testsupport.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    /**
     * Settings the server echoes: report_interval 60 is read back as play time 60, with reporting
     * on.
     */
    @Rule
    public StubServerRule stub = new StubServerRule()
            .option("sdk_h5_url", "http://127.0.0.1/h5/index.html").option("report_interval", "60");

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sendsSignedRequestToTheServerAndHandsTheReplyOnTheMainThreadWhileLoadingShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-slot arrays let the callback lambda write results the test reads after await.
        final String[] reply = new String[1];
        final boolean[] onMain = new boolean[1];
        new HttpTask<>(activity, new GameInitRequest(activity), body -> {
            reply[0] = body;
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
        }).execute();
        // The loading dialog shows as soon as execute is called, before any reply.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        StubServerRule.await(() -> reply[0] != null);
        // It is dismissed by the time the reply has been handed over.
        assertFalse(loading.isShowing());

        ResponseSdkSettings settings = new ResponseSdkSettings(reply[0]);
        // The reply text is the failure message, so a bad state shows the whole body.
        assertEquals(reply[0], 1, settings.getState());
        assertEquals("http://127.0.0.1/h5/index.html", settings.getSdkH5Url());
        assertEquals(60, settings.getPlayTime());
        assertTrue(settings.isReport());
        assertTrue(onMain[0]);
    }

    @Test
    public void failedConnectionHandsOnNetworkUnavailable() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port; closing the socket leaves it unused, so the connection
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Overrides the rule's address for this test only; the rule's after() clears the property.
        System.setProperty("sdk.server", "http://127.0.0.1:" + closedPort);
        final String[] reply = new String[1];
        new HttpTask<>(app, new GameInitRequest(app), body -> reply[0] = body).execute();
        StubServerRule.await(() -> reply[0] != null);

        ResponseSdkSettings response = new ResponseSdkSettings(reply[0]);
        // State 0 marks failure, with the network error code set.
        assertEquals(0, response.getState());
        assertEquals(SdkConstants.ResultKeys.NETWORK_UNAVAILABLE, response.getErrorCode());
    }
}
