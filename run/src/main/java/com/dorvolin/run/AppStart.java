package com.dorvolin.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.stub.server.SdkStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's start (README), not a test: Robolectric plays Android's part. It starts the platform-server
 * stand-in on 127.0.0.1 and points the SDK at it (sdk.server), creates MyApplication and MainActivity as
 * Android does, starts each activity the app asks for (allowing the permissions it asks), runs the main looper for run.seconds (default 8),
 * prints the app's log and saves a PNG of each shown window to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Port 0 lets the system pick a free port; baseUrl() reports the one chosen.
        SdkStubServer server = new SdkStubServer(new HashMap<String, String>()).start(0);
        System.setProperty("sdk.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> shown = new ArrayList<>();
        shown.add(Robolectric.buildActivity(MainActivity.class).setup().get());
        // run.seconds 8 gives 8 * 1000 = 8000 ms of real time.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("run.seconds", 8);
        while (System.currentTimeMillis() < end) {
            // Advances the main looper by 50 ms of simulated time, running posted and delayed
            // tasks that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only explicit intents are built. Intents without a component are dropped.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity started = Robolectric.buildActivity(type, next).setup().get();
                shown.add(started);
                ShadowActivity.PermissionsRequest asked = shadowOf(started).getLastRequestedPermission();
                if (asked != null) { // the system's permission dialog: the player allows
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    // new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
                    // every permission reads as granted.
                    started.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                }
            } else {
                // Nothing started: wait real time so background network threads can answer.
                Thread.sleep(50);
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        for (Activity activity : shown) {
            if (activity.isFinishing()) continue;
            View window = activity.getWindow().getDecorView();
            // Bitmap.createBitmap rejects a width or height of 0, so an unmeasured window still
            // gives a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // Named by simple class name, so two shown activities of one class share a file and
            // the later one wins.
            File png = new File(dir, activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window saved: " + png.getAbsolutePath());
        }
        server.stop();
    }
}
