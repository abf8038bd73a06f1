package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the stand-in server once and points the JVM's proxy at it; waits on the main looper. */
public final class StandIn {
    private static StandInServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = new StandInServer(Paths.get("stubs/server/data"), 0);
        }
        // Outside the null check, so each call re-points the proxy at the single server; port 0
        // let it take a free port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** The requests the server has served, as "path?query". */
    public static java.util.List<String> requests() {
        return server.requests;
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds (fails after 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the looper clock, running due posts; the sleep gives worker threads real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
