package com.dorvolin.stub.onekey;

import java.util.UUID;

/**
 * STAND-IN for the carrier one-key login SDK behind com.dorvolin.sdk.thirdsdk.OneKeyLoginManager.
 * No carrier is reached. It is unavailable unless a run sets -Dstub.onekey=true or a test calls
 * {@link #setEnabled}; then each authorisation hands out a new access token.
 */
public final class CarrierAuth {

    private static volatile boolean enabled = Boolean.getBoolean("stub.onekey");

    private CarrierAuth() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** For runs and tests. */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** A new access token, or null when one-key login is unavailable. */
    public static String authorize() {
        return enabled ? "onekey-" + UUID.randomUUID() : null;
    }
}
