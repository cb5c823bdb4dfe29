/*
 * Robolectric tests of the quote detail screen. It is reached by tapping the quote row in the main
 * screen's status list and building the activity that the tap started. One test logs in a newly
 * created user and checks the clipboard copy, the text/plain share chooser and its reward toast.
 * It then sets the day's share counter in AppPreferences to the limit and checks the limit toast.
 * The other test favourites the quote and checks that the Favorites tab of the still-running main
 * screen draws the same text and card colour.
 */
package coders.hub.daily_status.ui.Activities;

import static coders.hub.daily_status.TestServer.row;
import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.storage.AppPreferences;
import app.util.AppUtils;
import coders.hub.daily_status.TestServer;
import daily.status.earn.money.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The detail screen of a quote, opened from its row in the Latest feed. */
@RunWith(RobolectricTestRunner.class)
public class QuoteActivityTest {

    /**
     * Set by openQuote and kept so a test can later switch tabs on the same main screen the quote
     * was opened from.
     */
    private MainActivity main;
    /**
     * The quote text as shown in the feed row, compared with what the detail screen, clipboard,
     * share and favourites show.
     */
    private String text;

    @Before
    public void startServer() throws IOException {
        TestServer.start();
    }

    private QuoteActivity openQuote() {
        main = TestServer.startMain();
        // Takes the row of view type 5, the quote kind; its background layout is the tap target.
        View row = row(main.findViewById(R.id.recycler_view_status_fragment), 5);
        text = ((TextView) row.findViewById(R.id.text_view_item_quote_status)).getText().toString();
        row.findViewById(R.id.relative_layout_background_item_quote).performClick();
        // The tap only records an intent; the detail activity is built here from it, so it gets
        // the same extras the feed passed, such as the "color" read later.
        return Robolectric.buildActivity(QuoteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aQuoteIsCopiedAndSharedAsText() throws IOException {
        // Shares are rewarded for the logged-in user, so a new user is created and logged in
        // before the screen opens.
        Map<String, String> user = TestServer.newUser("Quote Sharer");
        TestServer.logIn(Integer.parseInt(user.get("id")), user.get("token"), user.get("name"));
        QuoteActivity quote = openQuote();
        assertEquals(text, ((TextView) quote.findViewById(R.id.text_view_quote_activity_quote)).getText().toString());
        assertEquals(View.GONE, quote.findViewById(R.id.like_button_download_activity_video).getVisibility());

        quote.findViewById(R.id.button_copy_activity_quote).performClick();
        ClipboardManager clipboard = (ClipboardManager) quote.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast(quote.getString(R.string.status_copied_success)));

        quote.findViewById(R.id.like_botton_share_activity_video).performClick();
        Intent chooser = shadowOf(quote).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is the quote, a blank line, then the download-more string.
        assertEquals(text + "\n\n" + quote.getString(R.string.download_more_from_link), send.getStringExtra(Intent.EXTRA_TEXT));
        // The reward follows a server round trip, so its toast is polled for rather than asserted
        // at once.
        waitFor(() -> ShadowToast.showedToast(quote.getString(R.string.added_share_coin)));

        // Once the day's limit of rewarded shares is reached, a share says so.
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        // The counter key is today's date in dd-MM-yyyy followed by "_share"; setting it to
        // AppUtils.dailyShareLimit makes the next share count as past the limit.
        new AppPreferences(quote).putInt(today + "_share", AppUtils.dailyShareLimit);
        quote.findViewById(R.id.like_botton_share_activity_video).performClick();
        // Past the limit the chooser still opens; only the reward is replaced by the limit toast.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(quote).getNextStartedActivity().getAction());
        assertTrue(ShadowToast.showedToast(quote.getString(R.string.reched_share_limit)));
    }

    @Test
    public void aQuoteFavouritedOnItsScreenIsDrawnInTheFavoritesTab() {
        QuoteActivity quote = openQuote();
        quote.findViewById(R.id.like_button_fav_activity_video).performClick();

        ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(4);
        RecyclerView favorites = main.findViewById(R.id.recycle_view_home_favorites);
        View row = row(favorites, 5);
        assertEquals(text, ((TextView) row.findViewById(R.id.text_view_item_quote_status)).getText().toString());
        GradientDrawable card = (GradientDrawable) row.findViewById(R.id.relative_layout_background_item_quote).getBackground();
        // The "color" extra is a hex string without alpha; OR-ing with 0xFF000000 makes it opaque,
        // e.g. "1E88E5" gives 0xFF1E88E5, the colour the favourites card must be drawn with.
        assertEquals(0xFF000000 | Integer.parseInt(quote.getIntent().getStringExtra("color"), 16),
                card.getColor().getDefaultColor());
    }
}
