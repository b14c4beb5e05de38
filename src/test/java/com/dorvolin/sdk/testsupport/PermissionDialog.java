package com.dorvolin.sdk.testsupport;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorvolin.sdk.module.common.activity.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Plays the system's permission dialog over the SDK's permission page: the player allows or refuses all it asks. */
public final class PermissionDialog {

    /** Opens the page the app started, answers its request and gives the permissions it asked for. */
    public static String[] answer(Intent permissionPage, boolean allow) {
        // setup() runs onCreate, where the page asks for its permissions.
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class, permissionPage).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        shadowOf(page).getNextStartedActivity(); // the system's dialog, answered here
        // New int arrays are 0, which is PERMISSION_GRANTED, so allowing needs no fill.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            // Granting in the package shadow lets later permission checks agree with the granted
            // results.
            shadowOf(page.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The shadow only records the request, so the answer is delivered by hand.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }
}
