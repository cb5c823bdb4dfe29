package coders.hub.daily_status;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import java.util.function.BooleanSupplier;

import app.network.ApiClient;
import app.storage.AppPreferences;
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

    /** Writes what LoginActivity writes when a user of stubs/server/seed.json signs in. */
    public static void logIn(int id, String token, String name) {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.putString("LOGGED", "TRUE");
        preferences.putString("ID_USER", String.valueOf(id));
        preferences.putString("TOKEN_USER", token);
        preferences.putString("NAME_USER", name);
        preferences.putString("IMAGE_USER", "");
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
