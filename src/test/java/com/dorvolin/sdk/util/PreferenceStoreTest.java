/*
 * Checks that PreferenceStore's writes reach the "sswl" preferences and read back in the expected
 * form: a requested-permission set that is read, grown and saved again, and a numeric state.
 */
package com.dorvolin.sdk.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void requestedPermissionsAddedToTheReadSetReachTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.saveRequestedPermissions(app, Collections.singleton("android.permission.CAMERA"));
        Set<String> requested = PreferenceStore.getRequestedPermissions(app);
        // The set returned by getRequestedPermissions is changed in place and then saved again, so
        // the save must persist that same set object.
        requested.add("android.permission.RECORD_AUDIO");
        PreferenceStore.saveRequestedPermissions(app, requested);

        // Reads the XML file itself rather than calling the store again, so a value held only in
        // memory would not pass.
        String file = new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/sswl.xml").toPath()));
        assertTrue(file, file.contains("android.permission.RECORD_AUDIO"));
    }

    @Test
    public void stateSavedAsNumberReadsBackAsText() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any save the state reads as the empty string; saveState(2) then reads back as
        // "2".
        assertEquals("", PreferenceStore.getState(app));
        PreferenceStore.saveState(app, 2);
        assertEquals("2", PreferenceStore.getState(app));
    }
}
