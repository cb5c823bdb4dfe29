package coders.hub.daily_status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import api.model.ApiItem;
import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;
import app.util.AppUtils;
import backend.Backend;
import coders.hub.daily_status.ui.Activities.MainActivity;
import com.google.android.material.navigation.NavigationView;
import daily.status.earn.money.R;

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
        // As on a device, the public Download folder (AppUtils.storageDirectory) lies in the external
        // storage root that the FileProvider's external-path shares (Robolectric keeps the two apart),
        // and every test keeps the first test's folders, as AppUtils and the FileProvider keep them.
        ShadowEnvironment.setExternalStorageDirectory(AppUtils.storageDirectory.getParentFile().toPath());
        return baseUrl;
    }

    /** An address on this machine where nothing listens, so that every call to it fails. */
    public static String unreachableUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /**
     * Serves a file of stubs/server/media from a throwaway server and returns its address; while
     * broken is set, the body breaks off after its first 16 bytes, as when the network drops. For
     * VideoActivityTest and GifActivityTest.
     */
    public static String breakingMedia(String name, AtomicBoolean broken) throws IOException {
        byte[] media = Files.readAllBytes(Paths.get("stubs/server/media", name));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean cut = broken.get();
            exchange.sendResponseHeaders(200, cut ? 0 : media.length);
            exchange.getResponseBody().write(media, 0, cut ? 16 : media.length);
            exchange.getResponseBody().flush();
            if (cut) {
                throw new IOException("connection dropped");
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /** Writes what LoginActivity writes when a user of stubs/server/seed.json signs in. */
    public static void logIn(int id, String token, String name) {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.putString("LOGGED", "TRUE");
        preferences.putString("ID_USER", String.valueOf(id));
        preferences.putString("TOKEN_USER", token);
        preferences.putString("NAME_USER", name);
        // The avatar the server answers for a seed user (MainActivity loads it; Picasso refuses "").
        preferences.putString("IMAGE_USER", baseUrl + "media/avatar.png");
    }

    /**
     * Signs a new user up through the app's ApiService (a unique username, password "secret") and
     * returns the answer's values (id, name, username, token, ...). For the test classes that need a
     * clean account: AccountTest and UploadTest.
     */
    public static Map<String, String> newUser(String name) throws IOException {
        String username = name.toLowerCase().replace(' ', '_') + "_" + UUID.randomUUID().toString().substring(0, 8);
        Map<String, String> values = new HashMap<>();
        for (ApiItem item : ApiClient.getClient().create(ApiService.class)
                .registerUser(name, username, "secret", "email", null).execute().body().getValues()) {
            values.put(item.getName(), item.getValue());
        }
        return values;
    }

    /**
     * Starts the launcher, MainActivity, with the permissions it checks, waits for the statuses of
     * its Latest feed and drops the screens it opened (the language screen of a first start). For
     * StatusAdapterTest, VideoActivityTest, GifActivityTest and QuoteActivityTest; also AccountTest,
     * UploadTest, SearchAndCategoriesTest, DrawerTest and WhatsAppActivityTest.
     */
    public static MainActivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recycler_view_status_fragment);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 3);
        while (shadowOf(main).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    /**
     * Scrolls a list of statuses to its first row of this view type (2 video, 3 image, 4 GIF,
     * 5 quote) and returns the row. For the same test classes as startMain.
     */
    public static View row(RecyclerView list, int viewType) {
        int position = 0;
        while (list.getAdapter().getItemViewType(position) != viewType) {
            position++;
        }
        int found = position;
        list.scrollToPosition(found);
        waitFor(() -> list.findViewHolderForAdapterPosition(found) != null);
        return list.findViewHolderForAdapterPosition(found).itemView;
    }

    /**
     * Taps a drawer item of the main screen and builds the screen it started from the started intent.
     * For AccountTest, UploadTest, DrawerTest and WhatsAppActivityTest.
     */
    public static <T extends Activity> T openFromDrawer(MainActivity main, int item, Class<T> screen) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started == null || !screen.getName().equals(started.getComponent().getClassName())) {
            fail("the drawer item did not open " + screen.getSimpleName() + ": " + started);
        }
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Fills a text field of the activity, as the user types it (AccountTest, UploadTest). */
    public static void type(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    /**
     * Checks that every row of a list inside the screen's scroll_view_main is laid out and that the
     * last one comes into sight when the screen is scrolled to its end. For VideoActivityTest and
     * GifActivityTest.
     */
    public static void assertEveryRowReachable(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        ScrollView screen = list.getRootView().findViewById(R.id.scroll_view_main);
        screen.scrollTo(0, screen.getChildAt(0).getHeight());
        assertTrue(list.getChildAt(list.getChildCount() - 1).getGlobalVisibleRect(new Rect()));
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
