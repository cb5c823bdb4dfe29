/*
 * Robolectric tests of the main screen's drawer actions, run against the local test server: setUp
 * opens MainActivity, and each test taps menu items through the NavigationView's menu, then
 * inspects the resulting dialog, toast, preference or started intent. Dialogs are read as
 * ShadowDialog's latest dialog, and items that open another screen are followed with
 * TestServer.openFromDrawer. Results of server calls are checked through waitFor, while checks
 * that need no server follow the click directly.
 */
package coders.hub.daily_status;

import static coders.hub.daily_status.TestServer.openFromDrawer;
import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;
import coders.hub.daily_status.ui.Activities.LanguageActivity;
import coders.hub.daily_status.ui.Activities.MainActivity;
import coders.hub.daily_status.ui.Activities.PolicyActivity;
import coders.hub.daily_status.ui.Activities.SettingsActivity;
import coders.hub.daily_status.ui.Activities.SupportActivity;
import coders.hub.daily_status.ui.Activities.WebviewActivity;
import daily.status.earn.money.R;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's items: share the app, rating, "go pro", "reduce ads", settings, support and the web
 * pages (FAQ, privacy policy); and the push token that the main screen registers with the server.
 * MainActivityTest covers the permission screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppPreferences prefs;
    /**
     * A fresh main screen for each test, created in setUp.
     */
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        // The server starts before the main screen, so the requests the screen makes as it starts
        // have a server to answer them.
        TestServer.start();
        prefs = new AppPreferences(app);
        main = TestServer.startMain();
    }

    private Dialog tap(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The latest dialog is returned whatever the item does, so callers use it only after items
        // that open one.
        return ShadowDialog.getLatestDialog();
    }

    /** Moves the rating bar by a step to the right, as the user's key press does. */
    private static void rateUp(Dialog rating) {
        // A DPAD_RIGHT press moves the focused rating bar up by one step.
        rating.findViewById(R.id.AppCompatRatingBar_dialog_rating_app)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    private static void type(Dialog dialog, int field, String text) {
        ((TextView) dialog.findViewById(field)).setText(text);
    }

    @Test
    public void sharingTheAppAndRatingItLowSendsFeedbackAndHighOpensTheStore() {
        tap(R.id.nav_share);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share chooser wraps the real intent, whose text ends with the app's store page link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://play.google.com/store/apps/details?id=" + app.getPackageName()));

        Dialog rating = tap(R.id.nav_rate);
        rateUp(rating);
        // Two presses on a fresh dialog give a low rating, which swaps the rate panel for the
        // feedback form.
        rateUp(rating);
        assertEquals(View.VISIBLE, rating.findViewById(R.id.linear_layout_feedback).getVisibility());
        assertEquals(View.GONE, rating.findViewById(R.id.linear_layout_rate).getVisibility());
        type(rating, R.id.edit_text_feed_back, "bad");
        rating.findViewById(R.id.buttun_send_feedback).performClick();
        // A too-short message such as "bad" is refused and the dialog stays open.
        assertEquals("Please enter proper details", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isShowing());
        type(rating, R.id.edit_text_feed_back, "The videos stop after a few seconds.");
        rating.findViewById(R.id.buttun_send_feedback).performClick();
        // The waiting toast shows right away; the sent message replaces it only once the server
        // has answered and the dialog has closed.
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !rating.isShowing());
        assertEquals(app.getString(R.string.message_sended), ShadowToast.getTextOfLatestToast());
        // After feedback the preference records "TRUE" under NOT_RATE_APP.
        assertEquals("TRUE", prefs.getString("NOT_RATE_APP"));
        assertFalse(main.isFinishing());

        Dialog again = tap(R.id.nav_rate);
        for (int star = 0; star < 4; star++) {
            // Four presses on a new dialog give a high rating, which opens the store instead of
            // the form.
            rateUp(again);
        }
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store is opened through a market: link for this package, and the dialog closes.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(again.isShowing());
    }

    @Test
    public void goProStaysUnpaidAndReduceAdsSwitchesEarningAndAds() {
        Dialog subscribe = tap(R.id.premium_user);
        // The price "$0.99" is formatted into the subscription description.
        assertEquals(app.getString(R.string.description_subsribte5, "$0.99"),
                ((TextView) subscribe.findViewById(R.id.iap_price)).getText().toString());
        subscribe.findViewById(R.id.text_view_go_pro).performClick();
        waitFor(() -> true);
        assertFalse(subscribe.isShowing());
        // Going pro leaves the premium, trusted and subscribed preferences unset.
        assertFalse(prefs.getBoolean("premium"));
        assertFalse(prefs.getBoolean("trusted"));
        assertEquals("", prefs.getString("SUBSCRIBED"));

        Dialog reduce = tap(R.id.buy_now);
        assertEquals(app.getString(R.string.reduce_ads), ((TextView) reduce.findViewById(R.id.title)).getText().toString());
        // The "never" button turns reduce_ads on and "later" turns it off again, each with its own
        // toast.
        reduce.findViewById(R.id.button_never).performClick();
        assertTrue(prefs.getBoolean("reduce_ads"));
        assertEquals("Earning and Ads have been reduced!", ShadowToast.getTextOfLatestToast());
        tap(R.id.buy_now).findViewById(R.id.button_later).performClick();
        assertFalse(prefs.getBoolean("reduce_ads"));
        assertEquals("Earning and Ads have been enabled.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePushTokenIsRegisteredOnce() throws IOException {
        // The token the messaging library gives is what the main screen is expected to register
        // and then store under "token".
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor(() -> prefs.getString("token").equals(token));

        // A different stored value is set before a second start; the value still being there at
        // the end shows the start did not register again.
        prefs.putString("token", "registered-before");
        TestServer.startMain();
        // The app's requests at start, sent before this one, have been answered by now.
        ApiClient.getClient().create(ApiService.class).checkVersion(1).execute();
        waitFor(() -> true);
        assertEquals("registered-before", prefs.getString("token"));
    }

    @Test
    public void settingsCheckTheVersionWithTheServerKeepReduceAdsAndOpenLanguages() {
        SettingsActivity settings = openFromDrawer(main, R.id.nav_settings, SettingsActivity.class);
        // The version label reads 1.0, and the status waits until the server's answer replaces the
        // loading text.
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.text_view_version_settings_activity)).getText().toString());
        TextView status = settings.findViewById(R.id.text_view_version_status_settings_activity);
        waitFor(() -> !status.getText().toString().equals(app.getString(R.string.loading)));
        assertEquals("A new version is available", status.getText().toString());

        CompoundButton reduceAds = settings.findViewById(R.id.switch_reduce_ads_settings_activity);
        // The switch starts off with fresh preferences, and one click stores reduce_ads as true.
        assertFalse(reduceAds.isChecked());
        reduceAds.performClick();
        assertTrue(prefs.getBoolean("reduce_ads"));

        settings.findViewById(R.id.linear_layout_language_settings_activity).performClick();
        // The language row starts LanguageActivity.
        assertEquals(LanguageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void supportSendsAProperMessageOnly() {
        SupportActivity support = openFromDrawer(main, R.id.nav_help, SupportActivity.class);
        ((TextView) support.findViewById(R.id.edit_text_email_support_activity)).setText("reader@example.com");
        ((TextView) support.findViewById(R.id.edit_text_message_support_activity)).setText(" hi ");
        // A message of just "hi" padded with spaces is refused with enter_proper_details and the
        // screen stays open.
        support.findViewById(R.id.button_send_support_activity).performClick();
        assertEquals(app.getString(R.string.enter_proper_details), ShadowToast.getTextOfLatestToast());
        assertFalse(support.isFinishing());

        ((TextView) support.findViewById(R.id.edit_text_message_support_activity)).setText("The app is great");
        support.findViewById(R.id.button_send_support_activity).performClick();
        // A proper message is sent to the server, and the screen closes once it answers.
        waitFor(support::isFinishing);
        assertEquals(app.getString(R.string.message_sended), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqAndPolicyPagesLoadInTheWebScreen() throws IOException {
        // The pages come from the server that the setting names, on whatever port it runs.
        WebviewActivity faq = openFromDrawer(main, R.id.nav_faq, WebviewActivity.class);
        WebView page = faq.findViewById(R.id.web_view_webview_activity);
        // The expected URL is the value TestServer.start returns with "page/faq/" added.
        assertEquals(TestServer.start() + "page/faq/", shadowOf(page).getLastLoadedUrl());
        // A real HTTP request to the loaded URL must get status 200, so the server actually serves
        // the page.
        assertEquals(200, ((HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection()).getResponseCode());
        // The FAQ page is loaded with JavaScript enabled.
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // A touch goes through the gesture detector that the screen gives its CustomWebView.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

        PolicyActivity policy = openFromDrawer(main, R.id.nav_policy, PolicyActivity.class);
        // The policy page opens in a web view of the same id, at "page/privacy/" on the same
        // server.
        assertEquals(TestServer.start() + "page/privacy/",
                shadowOf((WebView) policy.findViewById(R.id.web_view_webview_activity)).getLastLoadedUrl());
    }
}
