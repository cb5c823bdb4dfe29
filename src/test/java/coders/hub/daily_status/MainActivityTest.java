/*
 * Runs MainActivity under Robolectric against the local server that TestServer starts before each
 * test. Preferences and granted permissions written before setup decide which start path the
 * activity takes. Each test then checks the intents the activity started, its toasts and dialogs,
 * or the RecyclerViews of a tab reached by tapping the NavigationTabBar. Expected lists come from
 * calling the same ApiService directly. Failures are produced by pointing the system property
 * ApiClient.BASE_URL_SETTING elsewhere before a load, and waitFor polls until background loads
 * reach the views.
 */
package coders.hub.daily_status;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import api.model.Category;
import api.model.FeedItem;
import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;
import app.storage.DownloadStore;
import app.storage.FavoriteStatusStore;
import coders.hub.daily_status.ui.Activities.LanguageActivity;
import coders.hub.daily_status.ui.Activities.LoginActivity;
import coders.hub.daily_status.ui.Activities.MainActivity;
import coders.hub.daily_status.ui.Activities.PermissionActivity;
import daily.status.earn.money.R;
import devlight.io.library.ntb.NavigationTabBar;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * MainActivity's first start (permissions, language, FAQ, signature) and the tabs of its main screen
 * against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    /**
     * Robolectric's application, whose shadow holds the granted permissions and installed package
     * info that the activities see.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPreferences prefs;
    private ApiService api;
    private String baseUrl;

    @Before
    public void setUp() throws IOException {
        // Kept so that tests which point the base URL elsewhere can point it back at the server
        // afterwards.
        baseUrl = TestServer.start();
        // The same preference store the activity reads, so flags written here steer its start.
        prefs = new AppPreferences(app);
        // Built from ApiClient like the app's own calls, so the test asks the same server for the
        // lists the screens should show.
        api = ApiClient.getClient().create(ApiService.class);
    }

    /**
     * Grants the three permissions PermissionActivity asks for; without them MainActivity forwards
     * to PermissionActivity and finishes, as the first test shows.
     */
    private void grantPermissions() {
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, POST_NOTIFICATIONS);
    }

    /** A returning user: permissions granted, language chosen, FAQ seen. */
    private MainActivity startReturning() {
        return returning().get();
    }

    /** The main screen of a returning user, as a controller that can pause, resume and recreate it. */
    private ActivityController<MainActivity> returning() {
        grantPermissions();
        // The string "true" under these two keys marks the language as chosen and the FAQ as seen,
        // so an online start opens neither LanguageActivity nor the FAQ dialog.
        prefs.putString("first_lang_set", "true");
        prefs.putString("first_learn_faq", "true");
        // setup() takes the activity through create, start and resume, so its fragments have begun
        // their first loads.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Assumes the bar is split into six equal tabs and touches the middle of the wanted one. For
     * example, with a bar 600 px wide, index 2 gives x = 2.5 * 600 / 6 = 250. Idling the main
     * looper lets the page change settle, and the final check makes a missed tap fail here rather
     * than in a later lookup.
     */
    private static void tapTab(MainActivity activity, int index) {
        NavigationTabBar bar = activity.findViewById(R.id.ntb_horizontal);
        float x = (index + 0.5f) * bar.getWidth() / 6;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, ((ViewPager) activity.findViewById(R.id.vp_horizontal_ntb)).getCurrentItem());
    }

    /**
     * Maps a status kind to the adapter view type the lists use: video 2, image 3, gif 4, quote 5.
     */
    private static int viewType(FeedItem status) {
        return Arrays.asList("video", "image", "gif", "quote").indexOf(status.getKind()) + 2;
    }

    @Test
    public void missingPermissionsGoThroughPermissionActivityBackToMain() {
        // No permissions are granted here, so the activity's only started intent should be
        // PermissionActivity and it finishes itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = startedBy(main).get(0);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        permission.findViewById(R.id.button_allow_permission_activity).performClick();
        // The permissions requested by the allow button are read back from the shadow, so the
        // result can be replayed with the same request code.
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        String[] asked = {READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, POST_NOTIFICATIONS};
        assertArrayEquals(asked, request.requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // An all-denied result keeps PermissionActivity open and shows the denial text instead of
        // moving on.
        permission.onRequestPermissionsResult(request.requestCode, asked, denied);
        assertEquals(app.getString(R.string.permission_denied),
                ((TextView) permission.findViewById(R.id.text_view_permission_activity)).getText().toString());
        assertFalse(permission.isFinishing());

        // The permissions are granted in the application shadow as well as in the replayed result,
        // so the reported result and the app's permission state agree.
        grantPermissions();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        permission.onRequestPermissionsResult(request.requestCode, asked, granted);
        assertEquals(MainActivity.class.getName(), shadowOf(permission).getNextStartedActivity().getComponent().getClassName());
        assertTrue(permission.isFinishing());
    }

    @Test
    public void firstOnlineStartOpensLanguagesThenTheFaqOnce() {
        grantPermissions();
        // The current network info is kept so it can be restored; setting null makes the app see
        // no connection.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, the start shows the network error toast and opens nothing, not even
        // LanguageActivity.
        assertEquals(app.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Online without "first_lang_set", the first start opens LanguageActivity and does not yet
        // show the FAQ dialog.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LanguageActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        // The second start opens no LanguageActivity, so the first start must have recorded the
        // language flag; the FAQ dialog appears because "first_learn_faq" is still unset.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
        Dialog faq = ShadowDialog.getLatestDialog();
        assertTrue(faq.isShowing());
        assertEquals(app.getString(R.string.faq_tutorials), ((TextView) faq.findViewById(R.id.title)).getText().toString());
        // The "never" button dismisses the dialog and, as the third start shows, keeps it from
        // coming back.
        faq.findViewById(R.id.button_never).performClick();
        assertFalse(faq.isShowing());

        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(third).getNextStartedActivity());
        // assertSame proves the third start created no new dialog, since the latest one is still
        // the dismissed FAQ.
        assertSame(faq, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongCertificateSendsTheUserToTheStoreListing() throws Exception {
        // The package is reinstalled with a certificate that differs from the expected one, which
        // makes the start check fail.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature("0123456789abcdef")};
        shadowOf(app.getPackageManager()).installPackage(info);

        MainActivity main = startReturning();

        // On a mismatch the activity opens the store page for its own package, shows the update
        // toast and finishes.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals("Please update the app.", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    /** Messaging whose token request fails, as while its service is briefly unavailable. */
    @Implements(FirebaseMessaging.class)
    public static class ShadowUnavailableMessaging {
        /**
         * Marks the method whose body Robolectric substitutes for the real getToken.
         */
        @Implementation
        protected Task<String> getToken() {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
    }

    @Test
    @Config(shadows = ShadowUnavailableMessaging.class, instrumentedPackages = "com.google.firebase.messaging")
    public void aFailedTokenRequestLeavesTheTokenToTheNextStart() {
        MainActivity main = startReturning();
        // Idling runs the listeners of the failed token task.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        // The activity carries on, and the token preference reads as an empty string, so no token
        // was stored by this start.
        assertEquals("", prefs.getString("token"));
    }

    @Test
    public void popularAndCategoriesTabsLoadFromTheServer() throws IOException {
        MainActivity main = startReturning();

        tapTab(main, 1);
        assertEquals("Popular", main.getSupportActionBar().getTitle());
        RecyclerView popular = main.findViewById(R.id.recycler_view_popular_fragment);
        // The list counts more than one row before it is compared, because row 0 is a header of
        // view type 0 and the statuses follow it.
        waitFor(() -> popular.getVisibility() == View.VISIBLE && popular.getAdapter().getItemCount() > 1);
        // The expected order is the server's list sorted by downloads in the app's default
        // language; each status sits one row below its index.
        List<FeedItem> byDownloads = api.getStatuses(0, "downloads", prefs.getString("LANGUAGE_DEFAULT")).execute().body();
        assertEquals(byDownloads.size() + 1, popular.getAdapter().getItemCount());
        assertEquals(0, popular.getAdapter().getItemViewType(0));
        for (int i = 0; i < byDownloads.size(); i++) {
            assertEquals(viewType(byDownloads.get(i)), popular.getAdapter().getItemViewType(i + 1));
        }

        tapTab(main, 3);
        assertEquals("Categories", main.getSupportActionBar().getTitle());
        RecyclerView categories = main.findViewById(R.id.recycler_view_categroies_fragment);
        // The wait includes getChildCount() so that the first row is laid out before its title is
        // read.
        waitFor(() -> categories.getVisibility() == View.VISIBLE && categories.getChildCount() > 0);
        List<Category> all = api.getAllCategories().execute().body();
        assertEquals(all.size(), categories.getAdapter().getItemCount());
        assertEquals(all.get(0).getTitle(),
                ((TextView) categories.getChildAt(0).findViewById(R.id.text_view_item_category_title)).getText().toString());
    }

    @Test
    public void theLatestFeedShowsTheErrorWhenItCannotLoadAndLoadsOnTryAgain() throws IOException {
        // The property is set before start so that the Latest tab's first load fails.
        System.setProperty(ApiClient.BASE_URL_SETTING, TestServer.unreachableUrl());
        MainActivity main = startReturning();
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_refreshl_status_fragment);
        // The error layout is a sibling of the refresh layout inside the same parent, so it is
        // looked up there.
        View error = ((View) refresh.getParent()).findViewById(R.id.linear_layout_page_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(refresh.isRefreshing());

        System.setProperty(ApiClient.BASE_URL_SETTING, baseUrl);
        error.findViewById(R.id.button_try_again).performClick();
        // Try again hides the error at once, before the new answer arrives; the reload then fills
        // the feed and stops the spinner.
        assertEquals(View.GONE, error.getVisibility());
        RecyclerView feed = main.findViewById(R.id.recycler_view_status_fragment);
        waitFor(() -> feed.getAdapter().getItemCount() > 3 && !refresh.isRefreshing());
    }

    @Test
    public void turningTheScreenWhileTheFeedLoadsLoadsItAgain() {
        ActivityController<MainActivity> controller = returning();
        // Recreating right after setup drops the instance whose first load is still running, so
        // the new instance must load the feed itself.
        controller.recreate();
        RecyclerView feed = controller.get().findViewById(R.id.recycler_view_status_fragment);
        waitFor(() -> feed.getAdapter().getItemCount() > 3);
    }

    @Test
    public void followTabReloadsOnReturnAndShowsTheErrorWhenRefused() {
        // With a user logged in through TestServer, the Follow tab shows its list instead of the
        // login prompt seen in the next test.
        TestServer.logIn(3, "token", "Chen Wei");
        ActivityController<MainActivity> controller = returning();
        MainActivity main = controller.get();
        tapTab(main, 2);
        RecyclerView list = main.findViewById(R.id.recycle_view_follow_fragment);
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_refreshl_follow_fragment);
        waitFor(() -> list.getAdapter().getItemCount() > 3 && !refresh.isRefreshing());

        // Back from another screen the list is reloaded; a scroll before the answer binds no old row.
        main.setPendingRefresh();
        // setPendingRefresh followed by pause and resume stands for coming back from another
        // screen, which reloads the list.
        controller.pause().resume();
        list.scrollBy(0, 2000);
        waitFor(() -> list.getAdapter().getItemCount() > 3 && !refresh.isRefreshing());

        // A path the server does not serve makes the next Follow load fail.
        System.setProperty(ApiClient.BASE_URL_SETTING, baseUrl + "missing/");
        main.setPendingRefresh();
        controller.pause().resume();
        // The error layout is looked up inside the Follow fragment's layout, because the other
        // tabs hold views with the same id and a lookup on the activity could find theirs.
        View error = main.findViewById(R.id.relative_layout_follow_fragment).findViewById(R.id.linear_layout_page_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void followTabAsksALoggedOutUserToLogIn() {
        MainActivity main = startReturning();

        tapTab(main, 2);
        assertEquals("Follow", main.getSupportActionBar().getTitle());
        // Logged out, the Follow tab shows the login prompt and hides its list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_layout_follow_fragment_me).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.relative_layout_follow_fragment).getVisibility());
        main.findViewById(R.id.button_login_nav_follow_fragment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoritesAndDownloadsTabsShowWhatIsStored() throws IOException {
        // An empty language is passed to fetch the newest statuses, which are used to fill the two
        // local stores.
        List<FeedItem> latest = api.getStatuses(0, "created", "").execute().body();
        File kept = new File(app.getFilesDir(), "kept.jpg");
        assertTrue(kept.createNewFile());
        FeedItem download = latest.get(0);
        // Only the first status points at a file that exists; the second points at a path where no
        // file was created.
        download.setLocal(kept.getPath());
        FeedItem gone = latest.get(1);
        gone.setLocal(new File(app.getFilesDir(), "deleted.jpg").getPath());
        new DownloadStore(app).saveStatuses(new ArrayList<>(Arrays.asList(download, gone)));
        MainActivity main = startReturning();

        // No favorites are stored yet, so the tab shows the empty image and hides its list.
        tapTab(main, 4);
        assertEquals("Favorites", main.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView_empty_favorites).getVisibility());
        RecyclerView favorites = main.findViewById(R.id.recycle_view_home_favorites);
        assertEquals(View.GONE, favorites.getVisibility());

        FeedItem favourite = latest.get(2);
        // The favorite is saved after start, so it only appears if the Favorites tab reads its
        // store again when selected later.
        new FavoriteStatusStore(app).saveStatuses(Collections.singletonList(favourite));
        tapTab(main, 5);
        assertEquals("Downloads", main.getSupportActionBar().getTitle());
        RecyclerView downloads = main.findViewById(R.id.recycle_view_home_download);
        assertEquals(View.VISIBLE, downloads.getVisibility());
        // Two rows are one header plus the one download whose file exists.
        assertEquals(2, downloads.getAdapter().getItemCount());
        assertEquals(viewType(download), downloads.getAdapter().getItemViewType(1));
        // The store itself now holds only the kept download, so the entry whose file is gone was
        // removed from it.
        assertEquals(Collections.singletonList(download.getId()), idsOf(new DownloadStore(app).loadStatuses()));

        tapTab(main, 4);
        assertEquals(View.VISIBLE, favorites.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imageView_empty_favorites).getVisibility());
        // Coming back to Favorites shows the list with a header and the favorite saved after
        // start.
        assertEquals(2, favorites.getAdapter().getItemCount());
        assertEquals(viewType(favourite), favorites.getAdapter().getItemViewType(1));
    }

    /** The activities started so far, first started first. */
    private static List<Intent> startedBy(Activity activity) {
        // The shadow returns the most recently started intent first, so each one is inserted at
        // the front to restore start order. The loop drains the queue, so later
        // getNextStartedActivity calls return null.
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        return started;
    }

    private static List<Integer> idsOf(List<FeedItem> statuses) {
        // Ids in list order, so stored lists can be compared by content.
        List<Integer> ids = new ArrayList<>();
        for (FeedItem status : statuses) {
            ids.add(status.getId());
        }
        return ids;
    }
}
