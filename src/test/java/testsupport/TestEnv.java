package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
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

    /** Like await, and moves the clock on 100 ms a turn, so that the SDK's delayed work runs. */
    public static void waitFor(BooleanSupplier done) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** A finger down and up on the view, then what that posted on the main looper. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of that id name in the dialog; fails the test when it is missing. */
    public static <T extends View> T find(Dialog dialog, String name) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        T view = dialog.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
        Assert.assertNotNull(name, view);
        return view;
    }
}
