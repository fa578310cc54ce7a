package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Instant;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test support: the stub server (stubs/server), started once per JVM, and a wait for work that
 * finishes on Robolectric's main looper.
 */
public final class TestEnv {
    /** JVM-wide key: each Robolectric sandbox loads this class anew, and only one server can hold port 443. */
    private static final String STOP_KEY = "testsupport.stubserver.stop";
    private static StubServer server;
    private static Runnable stopper;

    private TestEnv() {
    }

    public static synchronized StubServer server() {
        // A test in another sandbox may have started its own server in the meantime.
        if (server == null || System.getProperties().get(STOP_KEY) != stopper) {
            Object previous = System.getProperties().get(STOP_KEY);
            if (previous instanceof Runnable) {
                ((Runnable) previous).run();
            }
            StubServer started = new StubServer();
            try {
                started.start();
            } catch (IOException e) {
                throw new IllegalStateException("stub server not started: " + e, e);
            }
            stopper = started::stop;
            System.getProperties().put(STOP_KEY, stopper);
            server = started;
        }
        return server;
    }

    /** Idles the main looper until done is true (background threads run meanwhile); fails after 20 s. */
    public static void await(BooleanSupplier done) {
        Instant end = Instant.now().plusSeconds(20);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (Instant.now().isAfter(end)) {
                throw new AssertionError("not done within 20 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted while waiting", e);
            }
        }
    }
}
