package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * The platform stand-in on the loopback port that mpg.base.url names, started once, and a wait
 * that lets background requests finish while the main looper runs.
 */
public final class TestPlatform {
    private static PlatformServer server;

    public static synchronized PlatformServer server() {
        if (server == null) {
            try {
                server = PlatformServer.start(URI.create(System.getProperty("mpg.base.url")).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
