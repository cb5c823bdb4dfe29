package coders.hub.daily_status;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.network.ApiClient;
import backend.Backend;

/**
 * Starts the backend replacement once for the test run and points the app's setting at it.
 */
public final class TestServer {

    private static String baseUrl;

    private TestServer() {
    }

    public static synchronized String start() throws IOException {
        if (baseUrl == null) {
            baseUrl = Backend.start(0).baseUrl();
        }
        System.setProperty(ApiClient.BASE_URL_SETTING, baseUrl);
        return baseUrl;
    }

    /** Runs the main looper, where Retrofit answers, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for the app");
    }
}
