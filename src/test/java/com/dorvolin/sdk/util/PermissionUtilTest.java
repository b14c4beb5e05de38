/*
 * Checks PermissionUtil together with the PermissionActivity it starts. The host activity asks,
 * and the test builds the started page from the recorded intent. It answers the request directly,
 * and calls records each callback in order. When all is granted, the callback comes at once and
 * the page closes. When a forced permission is refused while the system would show a rationale, a
 * dialog holds every callback back until the player picks a button.
 */
package com.dorvolin.sdk.util;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dorvolin.sdk.callback.PermissionCallback;
import com.dorvolin.sdk.module.common.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    /**
     * Callback calls in order, with their permissions and results, so a test can compare the whole
     * sequence.
     */
    private final List<String> calls = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override public void onPermissionsGranted(String[] p, int[] r) { calls.add("granted " + Arrays.toString(p) + Arrays.toString(r)); }
        @Override public void onPermissionsDenied(String[] p, int[] r) { calls.add("denied " + Arrays.toString(p) + Arrays.toString(r)); }
        @Override public void onFinish() { calls.add("finish"); }
    };
    /**
     * Built anew with each test instance, so grants and started intents never carry over.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** Asks through PermissionActivity, started as the app starts it. */
    private PermissionActivity ask(String[] permissions, String[] force) {
        PermissionUtil.requestPermissionsAndCallback(host, permissions, force, callback);
        // The page the util started is built from the intent recorded on the host.
        return Robolectric.buildActivity(PermissionActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Everything already granted: the callback comes at once and the screen closes. */
    @Test
    public void allGrantedCallsBackAtOnceAndCloses() {
        // Granted before asking, so the page needs no system request.
        shadowOf(host.getApplication()).grantPermissions(READ_PHONE_STATE);
        PermissionActivity screen = ask(new String[]{READ_PHONE_STATE}, null);
        // Result 0 is PERMISSION_GRANTED.
        assertEquals(Arrays.asList("granted [" + READ_PHONE_STATE + "][0]"), calls);
        assertTrue(screen.isFinishing());
    }

    /** A forced permission denied while another is granted: the dialog offers to ask again; "退出" reports the denial and closes. */
    @Test
    public void deniedForcedPermissionShowsDialog() {
        String[] asked = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        // Both permissions go in one request, but only storage is forced.
        PermissionActivity screen = ask(asked, new String[]{WRITE_EXTERNAL_STORAGE});
        assertArrayEquals(asked, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // No callback before the request is answered.
        assertTrue(calls.isEmpty());

        shadowOf(host.getApplication()).grantPermissions(READ_PHONE_STATE);
        // The rationale flag keeps the refusal from counting as permanent, so the dialog offers to
        // ask again.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // Answers the request directly, standing in for the system dialog: phone state granted,
        // storage denied.
        screen.onRequestPermissionsResult(5, asked, results);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        assertEquals("继续授权", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The dialog holds the callback until a button is pressed.
        assertTrue(calls.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the button posts before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // Both permissions are reported in one denied call, with results 0 (granted) and −1
        // (denied).
        assertEquals(Arrays.asList("denied " + Arrays.toString(asked) + "[0, -1]"), calls);
        assertTrue(screen.isFinishing());
    }
}
