/*
 * Robolectric tests that drive the account screens against a local test server and then check both
 * the views and the server's own answers, fetched through an ApiService client. setUp starts the
 * server before each test and builds fresh preferences and a client, so the tests read the same
 * stored keys the screens write. Small helpers read view text, click views, check drawer item
 * visibility and flatten an ApiResponse's name/value items into a map. Screens are chained by
 * taking the next intent a shadowed activity started and building the target activity from it, so
 * extras pass along unchanged.
 */
package coders.hub.daily_status;

import static coders.hub.daily_status.TestServer.openFromDrawer;
import static coders.hub.daily_status.TestServer.startMain;
import static coders.hub.daily_status.TestServer.type;
import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import api.model.ApiItem;
import api.model.ApiResponse;
import api.model.FeedItem;
import api.model.SuggestedUser;
import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;
import backend.Backend;
import coders.hub.daily_status.ui.Activities.EarningActivity;
import coders.hub.daily_status.ui.Activities.EditActivity;
import coders.hub.daily_status.ui.Activities.LoginActivity;
import coders.hub.daily_status.ui.Activities.MainActivity;
import coders.hub.daily_status.ui.Activities.ReferAndEarn;
import coders.hub.daily_status.ui.Activities.SearchActivity;
import coders.hub.daily_status.ui.Activities.SupportActivity;
import coders.hub.daily_status.ui.Activities.UserActivity;
import daily.status.earn.money.R;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs: signing up, in and out, the profiles, editing one's own, the earnings and
 * refer-and-earn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

    /**
     * The one application context, used both for the preferences and for looking up string
     * resources in assertions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPreferences prefs;
    private ApiService api;

    @Before
    public void setUp() throws IOException {
        // The server is started first, so the preferences and the client below are created only
        // once it is up.
        TestServer.start();
        prefs = new AppPreferences(app);
        api = ApiClient.getClient().create(ApiService.class);
    }

    /**
     * The cast makes a view of another type throw ClassCastException, and an id absent under
     * parent gives a NullPointerException, which fails the test at the lookup.
     */
    private static String text(View parent, int view) {
        return ((TextView) parent.findViewById(view)).getText().toString();
    }

    private static String text(Activity activity, int view) {
        // Searching from the decor view covers the whole window, not only the content layout.
        return text(activity.getWindow().getDecorView(), view);
    }

    private static void click(Activity activity, int view) {
        activity.findViewById(view).performClick();
    }

    private static boolean shown(MainActivity main, int item) {
        // A menu id missing from the drawer makes findItem return null and the call fail, so only
        // ids the drawer menu declares may be passed.
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item).isVisible();
    }

    /** MainActivity resumed again when the screen it opened closes. */
    private static void returnTo(MainActivity main) {
        // The pause comes first so the resume is a real transition; the drawer and tab checks made
        // after returnTo rely on what this resume refreshes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    }

    private static Map<String, String> values(ApiResponse answer) {
        // HashMap.put keeps the last value when two items share a name; an empty value list gives
        // an empty map, and a null body throws here.
        Map<String, String> values = new HashMap<>();
        for (ApiItem item : answer.getValues()) {
            values.put(item.getName(), item.getValue());
        }
        return values;
    }

    private Map<String, String> earnings(String id, String token) throws IOException {
        // The call runs synchronously on the test thread; a non-numeric id throws
        // NumberFormatException before any request is made.
        return values(api.getEarnings(Integer.parseInt(id), token).execute().body());
    }

    private Map<String, String> earnings(Map<String, String> user) throws IOException {
        // Takes a user map as TestServer.newUser returns it, keyed "id" and "token".
        return earnings(user.get("id"), user.get("token"));
    }

    private static int logIn(Map<String, String> user) {
        // The returned numeric id is what the tests pass as the viewer in calls such as getUser(4,
        // me).
        TestServer.logIn(Integer.parseInt(user.get("id")), user.get("token"), user.get("name"));
        return Integer.parseInt(user.get("id"));
    }

    @Test
    public void signingInFillsTheDrawerAndFollowTabAndLoggingOutEmptiesThem() throws IOException {
        MainActivity main = startMain();
        // Before anyone signs in, the drawer offers the login item.
        assertTrue(shown(main, R.id.login));
        ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(2);
        // The pager is moved to page 2 first; the login button clicked next is the one in that
        // page's follow fragment.
        click(main, R.id.button_login_nav_follow_fragment);
        // LoginActivity is built from the exact intent MainActivity started, so whatever extras it
        // set reach the login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        type(login, R.id.edit_text_name_login_activity, "Chen");
        type(login, R.id.edit_text_username_login_activity, "chen");
        type(login, R.id.edit_text_password_login_activity, "wrong");
        click(login, R.id.button_login_login_activity);
        // The wrong-password result comes from the server, so it is checked through waitFor; the
        // screen must stay open afterwards.
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.edit_text_password_login_activity, "chen123");
        click(login, R.id.button_login_login_activity);
        waitFor(login::isFinishing);
        // The stored id and token are the values the test server gives the account "chen" once the
        // right password is sent.
        assertEquals("3", prefs.getString("ID_USER"));
        assertEquals("tok-chen-91b5f0d2a7e4", prefs.getString("TOKEN_USER"));

        // The drawer and the follow tab are checked only after MainActivity is resumed as if
        // returning from the login screen.
        returnTo(main);
        // The header shows the name held by the server, "Chen Wei", not the "Chen" typed into the
        // name field.
        assertEquals("Chen Wei", text(((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0), R.id.text_view_name_nave_header));
        // Each of the four items that need an account must now be visible.
        for (int item : new int[]{R.id.my_profile, R.id.my_earnings, R.id.refer_and_earn, R.id.logout}) {
            assertTrue(shown(main, item));
        }
        assertFalse(shown(main, R.id.login));
        RecyclerView follow = main.findViewById(R.id.recycle_view_follow_fragment);
        // The same follow feed the app loads for user 3 is fetched directly to know how many rows
        // to expect.
        List<FeedItem> followed = api.getStatusesByFollow(0, "0", 3).execute().body();
        // The adapter holds one row more than the feed: e.g. a feed of 4 statuses gives 5 rows,
        // the first being the suggestions strip.
        waitFor(() -> follow.getAdapter().getItemCount() == 1 + followed.size() && follow.getChildCount() > 0);
        // View type 7 is the type of the suggestions row at position 0.
        assertEquals(7, follow.getAdapter().getItemViewType(0));
        RecyclerView suggestions = follow.getChildAt(0).findViewById(R.id.recycle_view_follow_items);
        // The strip inside that first row lists as many users as the server suggests for user 3.
        assertEquals(api.getSuggestedUsers(3).execute().body().size(), suggestions.getAdapter().getItemCount());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        // The logout result is shown at once, without waiting on the server.
        assertEquals(app.getString(R.string.message_logout), ShadowToast.getTextOfLatestToast());
        // Logging out leaves the token as an empty string in the preferences.
        assertEquals("", prefs.getString("TOKEN_USER"));
        assertTrue(shown(main, R.id.login));
        assertFalse(shown(main, R.id.my_profile));
        // With no account, the follow tab shows its own "me" layout again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_layout_follow_fragment_me).getVisibility());
    }

    @Test
    public void signingUpRedeemsTheReferrersCodeThenEarningsPayOutAndReferAndEarnSharesTheOwnCode() throws IOException {
        // A second account whose code the newcomer redeems, and whose earnings show what the
        // referrer gains.
        Map<String, String> friend = TestServer.newUser("Friend");
        String friendCode = earnings(friend).get("code");
        // The friend's code is stored under refer_code before MainActivity starts; the sign-up
        // below is expected to redeem it and then clear the key.
        prefs.putString("refer_code", friendCode);
        MainActivity main = startMain();

        // While logged out, the earnings item leads to the login screen instead.
        LoginActivity login = openFromDrawer(main, R.id.my_earnings, LoginActivity.class);
        click(login, R.id.button_login_login_activity);
        // Submitting the empty form fails first on the name, checked right after the click without
        // waiting on the server.
        assertEquals(app.getString(R.string.login_name_error), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_text_name_login_activity, "Newcomer");
        // nanoTime makes the username new on each run, so the server creates an account rather
        // than matching an existing one.
        type(login, R.id.edit_text_username_login_activity, "newcomer_" + System.nanoTime());
        type(login, R.id.edit_text_password_login_activity, "pass");
        click(login, R.id.button_login_login_activity);
        // Both parts of the referral are checked: the newcomer's redeem toast here, and below the
        // friend's earning going to 50 as well.
        waitFor(() -> "Code redeemed: you earned 50 points".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isFinishing());
        // The key is emptied once the code has been used.
        assertEquals("", prefs.getString("refer_code"));
        // The newcomer's id and token are the ones the sign-up stored in the preferences.
        Map<String, String> mine = earnings(prefs.getString("ID_USER"), prefs.getString("TOKEN_USER"));
        assertEquals("true", mine.get("redeemed"));
        assertEquals("50", earnings(friend).get("earning"));

        returnTo(main);
        EarningActivity earning = openFromDrawer(main, R.id.my_earnings, EarningActivity.class);
        ViewGroup transactions = earning.findViewById(R.id.linear_layout_transactions_earning_activity);
        // Balance and transaction list fill in from the server, so both are awaited together: 50
        // points and one "Referral bonus" row.
        waitFor(() -> text(earning, R.id.text_view_balance_earning_activity).equals("50") && transactions.getChildCount() == 1);
        assertEquals("50", text(earning, R.id.text_view_earning_earning_activity));
        assertEquals("Referral bonus", text(transactions.getChildAt(0), R.id.text_view_title_item_earning));
        click(earning, R.id.button_withdraw_earning_activity);
        // With method and account empty, the withdrawal is refused locally with withdraw_error,
        // checked without waiting.
        assertEquals(app.getString(R.string.withdraw_error), ShadowToast.getTextOfLatestToast());
        type(earning, R.id.edit_text_method_earning_activity, "PayPal");
        type(earning, R.id.edit_text_account_earning_activity, "newcomer@example.com");
        click(earning, R.id.button_withdraw_earning_activity);
        // A balance of 50 is below the server's minimum of 100, so this attempt is refused.
        waitFor(() -> "You need at least 100 points to withdraw".equals(ShadowToast.getTextOfLatestToast()));
        // The friend now redeems the newcomer's code, adding another 50: 50 + 50 = 100, which
        // meets the minimum.
        api.submitUserCode(Integer.parseInt(friend.get("id")), friend.get("token"), mine.get("code")).execute();
        click(earning, R.id.button_withdraw_earning_activity);
        waitFor(() -> "Withdrawal requested".equals(ShadowToast.getTextOfLatestToast()));
        ViewGroup withdrawals = earning.findViewById(R.id.linear_layout_withdrawals_earning_activity);
        // The whole 100 is withdrawn, so the balance drops to 0 and one withdrawal row appears.
        waitFor(() -> withdrawals.getChildCount() == 1 && text(earning, R.id.text_view_balance_earning_activity).equals("0"));
        // A withdrawal row is titled "method: account".
        assertEquals("PayPal: newcomer@example.com", text(withdrawals.getChildAt(0), R.id.text_view_title_item_earning));

        ReferAndEarn refer = openFromDrawer(main, R.id.refer_and_earn, ReferAndEarn.class);
        // The refer screen shows the newcomer's own code, the same one the friend redeemed above.
        waitFor(() -> text(refer, R.id.text_view_code_refer_activity).equals(mine.get("code")));
        click(refer, R.id.button_share_refer_activity);
        // Sharing starts a chooser, and the chooser intent carries the real share intent under
        // EXTRA_INTENT.
        Intent share = shadowOf(refer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text holds the store link for this package with the newcomer's code as the
        // referrer parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName() + "&referrer=" + mine.get("code")));
        type(refer, R.id.edit_text_code_refer_activity, friendCode);
        click(refer, R.id.button_redeem_refer_activity);
        // An account that already redeemed a code at sign-up is refused a second one by the
        // server.
        waitFor(() -> "You have already redeemed a code".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Searches from the main screen's toolbar and opens the first user of the found users strip. */
    private static UserActivity openProfileFoundBySearch(MainActivity main, String query) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // search_src_text is the text field inside the toolbar's expanded SearchView.
        TextView field = main.findViewById(R.id.search_src_text);
        field.setText(query);
        // The editor action stands for the keyboard's search key and submits the query, which
        // starts SearchActivity.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_view_video_list_fragment);
        // The result list must show a row of view type 9, the found-users strip, at position 0
        // before its first user can be clicked.
        waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getItemViewType(0) == 9);
        ((RecyclerView) list.getChildAt(0).findViewById(R.id.recycle_view_users_items)).getChildAt(0).performClick();
        // The profile screen is built from the intent the click started in SearchActivity.
        return Robolectric.buildActivity(UserActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    /** Opens a list dialog of the profile and returns the names it lists. */
    private static List<String> namesListedBy(UserActivity profile, int layout) {
        // The previous latest dialog is kept so the wait below does not accept an AlertDialog that
        // was already showing.
        Dialog before = ShadowDialog.getLatestDialog();
        click(profile, layout);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before);
        // The rows are expected to be SuggestedUser items; any other item type throws
        // ClassCastException at the cast below.
        ListAdapter rows = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.user_rows)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(((SuggestedUser) rows.getItem(i)).getName());
        }
        // The list is dismissed, so a later call begins with this dialog as its "before".
        ShadowDialog.getLatestDialog().dismiss();
        return names;
    }

    @Test
    public void anotherUsersProfileFollowsListsReportsAndBlocks() throws IOException {
        // A fresh visitor account is logged in so the follow below starts from "not following".
        int me = logIn(TestServer.newUser("Visitor"));
        // The search for "dina" leads to the profile of user 4, whose id the API calls below use.
        UserActivity profile = openProfileFoundBySearch(startMain(), "dina");
        assertEquals("Dina Haddad", text(profile, R.id.text_view_profile_user_activity));

        // The counts are fetched as this visitor sees them; they are compared as text, which holds
        // while they are small enough to show unabbreviated.
        Map<String, String> before = values(api.getUser(4, me).execute().body());
        waitFor(() -> text(profile, R.id.text_view_followers_count_user_activity).equals(before.get("followers")));
        assertEquals(before.get("followings"), text(profile, R.id.text_view_following_count_activity_user));
        assertEquals(before.get("status"), text(profile, R.id.text_view_status_count_activity_user));
        RecyclerView statuses = profile.findViewById(R.id.recycler_view_video_list_fragment);
        int hers = api.getStatusesByUser("created", "0", 4, 0).execute().body().size();
        // The profile's status list holds exactly as many items as the server returns for user 4's
        // created statuses.
        waitFor(() -> statuses.getAdapter().getItemCount() == hers);

        click(profile, R.id.button_follow_user_activity);
        waitFor(() -> text(profile, R.id.button_follow_user_activity).equals("UnFollow"));
        // The follower count rises by one after following, e.g. "5" becomes "6".
        assertEquals(String.valueOf(Integer.parseInt(before.get("followers")) + 1),
                text(profile, R.id.text_view_followers_count_user_activity));
        // The server also records the follow for this viewer.
        assertEquals("true", values(api.getUser(4, me).execute().body()).get("follow"));
        // The followers list now includes the visitor, whose name is "Visitor"; the following list
        // comes from the server's data for user 4.
        assertTrue(namesListedBy(profile, R.id.linear_layout_followers).contains("Visitor"));
        assertTrue(namesListedBy(profile, R.id.linear_layout_following).contains("Asha Rao"));

        // The report menu's first entry opens the support screen filled in with a report of user
        // 4.
        click(profile, R.id.report);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("Report User_4", text(support, R.id.edit_text_message_support_activity));
        click(support, R.id.button_send_support_activity);
        // Sending goes to the server, so the closing of the screen is awaited before the toast is
        // read.
        waitFor(support::isFinishing);
        assertEquals(app.getString(R.string.message_sended), ShadowToast.getTextOfLatestToast());

        click(profile, R.id.report);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The second entry blocks the user: a preference named block_user_ followed by the id is
        // set to true.
        assertTrue(prefs.getBoolean("block_user_4"));
        assertEquals("Dina Haddad has been blocked! Refresh your status list.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProfileOfOverAThousandFollowersCountsFollowsOnFromTheFullNumber() throws Exception {
        // A server of its own, so that the followers stay out of the other tests.
        Backend server = Backend.start(0);
        // The setting is changed before getClient is called, and the client from that call is the
        // one used for the follows.
        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl());
        ApiService own = ApiClient.getClient().create(ApiService.class);
        // 40 threads send 1099 follows in parallel; awaitTermination waits up to a minute for
        // them.
        ExecutorService fans = Executors.newFixedThreadPool(40);
        for (int i = 0; i < 1099; i++) {
            fans.submit(() -> {
                Map<String, String> fan = TestServer.newUser("Fan");
                return own.followUser(4, Integer.parseInt(fan.get("id")), fan.get("token")).execute();
            });
        }
        fans.shutdown();
        fans.awaitTermination(1, TimeUnit.MINUTES);
        logIn(TestServer.newUser("Visitor"));
        // The profile is opened directly with an intent carrying the id, name and an empty image.
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, new Intent(app, UserActivity.class)
                .putExtra("id", 4).putExtra("name", "Dina Haddad").putExtra("image", "")).setup().get();
        // 1099 followers show as "1K", so the label does not round 1.099 up to "1.1K".
        waitFor(() -> text(profile, R.id.text_view_followers_count_user_activity).equals("1K"));
        click(profile, R.id.button_follow_user_activity);
        waitFor(() -> text(profile, R.id.button_follow_user_activity).equals("UnFollow"));
        // Following adds one to the full 1099, giving 1100, which shows as "1.1K"; counting on
        // from the label would give a different number.
        assertEquals("1.1K", text(profile, R.id.text_view_followers_count_user_activity));
        click(profile, R.id.button_follow_user_activity);
        waitFor(() -> text(profile, R.id.button_follow_user_activity).equals("Follow"));
        // Unfollowing returns to 1099 and so to "1K".
        assertEquals("1K", text(profile, R.id.text_view_followers_count_user_activity));
        // The separate server is stopped once this test is done with it.
        server.stop();
    }

    @Test
    public void ownProfileOpensTheEditorWhichSavesNameAndLinks() throws IOException {
        int me = logIn(TestServer.newUser("Editor"));
        UserActivity profile = openFromDrawer(startMain(), R.id.my_profile, UserActivity.class);
        // On one's own profile the follow and report controls are hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.button_follow_user_activity).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.report).getVisibility());
        click(profile, R.id.button_edit_user_activity);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // The form is read only after the loader is gone, once the profile has been loaded into
        // it.
        waitFor(() -> edit.findViewById(R.id.simple_arc_loader_edit_activity).getVisibility() == View.GONE);
        assertEquals("Editor", text(edit, R.id.edit_text_name_edit_activity));

        type(edit, R.id.edit_text_name_edit_activity, "Edith");
        type(edit, R.id.edit_text_email_edit_activity, "edith@example.com");
        type(edit, R.id.edit_text_facebook_edit_activity, "facebook.com/edith");
        click(edit, R.id.button_save_edit_activity);
        // A link without its scheme is refused with link_error right after the click, before
        // anything is sent.
        assertEquals(app.getString(R.string.link_error), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_text_facebook_edit_activity, "https://facebook.com/edith");
        click(edit, R.id.button_save_edit_activity);
        // With a full https link the save goes through and the editor closes.
        waitFor(edit::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        // The new name is stored locally as well as on the server.
        assertEquals("Edith", prefs.getString("NAME_USER"));
        Map<String, String> saved = values(api.getUser(me, me).execute().body());
        assertEquals("edith@example.com", saved.get("email"));
        assertEquals("https://facebook.com/edith", saved.get("facebook"));
    }
}
