/*
 * Checks the crash handlers with a SecurityManager whose checkExit throws, so System.exit surfaces
 * as a SecurityException instead of stopping the test JVM. The first crash goes to the handler
 * already installed and must end in exit status 1; then a recording handler is set, CrashHandler
 * and CrashHandler2 are installed over it, and a second crash must reach that recorder once. Both
 * stack traces with their causes and the device block must be in sswlLog.log.
 */
package com.dorvolin.sdk.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;
import android.os.Environment;

import com.dorvolin.sdk.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Each handler, once installed (CrashHandler by the application's start), writes the stack trace with its causes
     * and the device lines to sswlLog.log, then hands the crash to the handler installed before it, or with none ends
     * the process.
     */
    @Test
    public void uncaughtExceptionIsLoggedToFileThenProcessExits() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "sswlLog.log");
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Saved so the finally block can restore the security manager and default handler for
        // later tests in the same JVM.
        SecurityManager sm = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            // An empty checkPermission allows every other action, including the restoring calls in
            // finally.
            @Override public void checkPermission(Permission perm) { }
        });
        List<Throwable> handedOn = new ArrayList<>();
        Throwable second = new IllegalStateException("second", new IOException("disk second"));
        try {
            crash("first");
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
            CrashHandler.getInstance().register();
            CrashHandler2.getInstance().init();
            // Goes to whichever handler was installed last, which must pass it down the chain to
            // the recorder.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), second);
        } finally {
            System.setSecurityManager(sm);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Exactly one entry: the crash reaches the recorder once, not once per installed handler.
        assertEquals(Collections.singletonList(second), handedOn);
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        for (String msg : new String[]{"first", "second"}) {
            assertTrue(text, text.contains("java.lang.IllegalStateException: " + msg));
            assertTrue(text, text.contains("Caused by: java.io.IOException: disk " + msg));
        }
        // The device lines must match this exact layout, with their spaces and newlines.
        assertTrue(text, text.contains("version: " + Build.VERSION.RELEASE + "\n cpu: " + DeviceInfo.getCpuAbi()
                + "\n product:" + Build.PRODUCT + "\n model:" + Build.MODEL + "\n"));
    }

    private static void crash(String msg) {
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException(msg, new IOException("disk " + msg)));
            // Reached only if the handler returned without calling System.exit.
            fail("the handler must end the process");
        } catch (SecurityException exit) {
            assertTrue(exit.getMessage().equals("exit 1"));
        }
    }
}
