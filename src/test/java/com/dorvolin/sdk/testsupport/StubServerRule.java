package com.dorvolin.sdk.testsupport;

import com.dorvolin.stub.server.SdkStubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * Starts the stand-in platform server on a free loopback port and points the SDK at it
 * ("sdk.server") for one test; stops it and clears the setting afterwards.
 *
 * <pre>
 * &#64;Rule public StubServerRule server = new StubServerRule().option("report_interval", "60");
 * ...
 * new HttpTask(context, request, body -&gt; reply[0] = body).execute();
 * StubServerRule.await(() -&gt; reply[0] != null);   // runs the paused main looper until then
 * </pre>
 * {@link #server()} gives the running server (register extra endpoints, serve files).
 */
public class StubServerRule extends ExternalResource {

    private final Map<String, String> options = new HashMap<>();
    private SdkStubServer server;

    /** A start option of the server (e.g. a settings value); set before the test starts. */
    public StubServerRule option(String key, String value) {
        // Options are read once, in before(). Changes during a test go through server().setOption.
        options.put(key, value);
        return this;
    }

    /**
     * This is null until before() has run.
     */
    public SdkStubServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the server take any free port.
        server = new SdkStubServer(options).start(0);
        // The property is set after start() so that baseUrl() carries the real port.
        System.setProperty("sdk.server", server.baseUrl());
    }

    @Override
    protected void after() {
        // The property is cleared so a later test never reaches a stopped server.
        System.clearProperty("sdk.server");
        server.stop();
    }

    /** Runs the main looper, with short sleeps, until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked first, so one that already holds returns without running the
        // looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            // This runs work posted to the paused main looper, such as replies handed over from
            // network threads.
            ShadowLooper.idleMainLooper();
            try {
                // The sleep gives background threads time to finish their work.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is kept, and the wait ends without failing.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
