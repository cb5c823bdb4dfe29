/*
 * Exercises the feed's rows under Robolectric against a test server that is started before every
 * test, beginning from the feed list on MainActivity. Each test acts on a row picked with the row
 * helper by view type (a click, a long press or a scroll to the end), then checks what followed:
 * the started screen, a dialog, a toast, the favourites store or the server's data. The fields set
 * in openLatestFeed are shared by every test. Results that arrive through the network or playback
 * are awaited with waitFor instead of being asserted at once.
 */
package app.adapter;

import static coders.hub.daily_status.TestServer.row;
import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.network.ApiClient;
import app.network.ApiService;
import app.storage.FavoriteStatusStore;
import coders.hub.daily_status.TestServer;
import coders.hub.daily_status.ui.Activities.GifActivity;
import coders.hub.daily_status.ui.Activities.ImageActivity;
import coders.hub.daily_status.ui.Activities.MainActivity;
import coders.hub.daily_status.ui.Activities.QuoteActivity;
import coders.hub.daily_status.ui.Activities.UserActivity;
import coders.hub.daily_status.ui.Activities.VideoActivity;
import com.potyvideo.library.AndExoPlayerView;
import com.potyvideo.library.PlayerRepeatMode;
import daily.status.earn.money.R;

import java.io.IOException;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rows of a feed (StatusAdapter in its hosts): opening, hearts, previews, deleting, paging. */
@RunWith(RobolectricTestRunner.class)
public class StatusAdapterTest {

    /**
     * The test server's address from TestServer.start; media URLs are expected under it, e.g.
     * baseUrl + "media/clip.mp4".
     */
    private String baseUrl;
    private MainActivity main;
    private RecyclerView feed;

    @Before
    public void openLatestFeed() throws IOException {
        baseUrl = TestServer.start();
        main = TestServer.startMain();
        feed = main.findViewById(R.id.recycler_view_status_fragment);
    }

    /**
     * Clicks the view with id clicked in the row of viewType, asserts that the started intent
     * targets screen, then builds that screen from the same intent, so its onCreate reads the
     * extras the row really sent.
     */
    private <T extends Activity> T open(Class<T> screen, int viewType, int clicked) {
        row(feed, viewType).findViewById(clicked).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The text of the TextView with that id under parent; a ClassCastException if the id names
     * another kind of view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachKindOfRowOpensItsDetailScreen() {
        // The title is read from the row before the click and compared with the detail screen, so
        // each screen must show its row's data and not a fixed value.
        String videoTitle = text(row(feed, 2), R.id.text_view_item_video_title);
        VideoActivity video = open(VideoActivity.class, 2, R.id.image_view_thumbnail_item_video);
        assertEquals(videoTitle, text(video.getWindow().getDecorView(), R.id.text_view_activity_video_title));
        AndExoPlayerView player = video.findViewById(R.id.video_view);
        assertEquals(baseUrl + "media/clip.mp4", player.getSource());
        // Playback starts after the screen is built, so this waits until the player runs and loops
        // the clip with REPEAT_ONE.
        waitFor(() -> player.isPlaying() && player.getRepeatMode() == PlayerRepeatMode.REPEAT_ONE);

        String imageTitle = text(row(feed, 3), R.id.text_view_item_image_title);
        ImageActivity image = open(ImageActivity.class, 3, R.id.image_view_thumbnail_item_image);
        // The image screen's title view uses the same id as the video screen's title.
        assertEquals(imageTitle, text(image.getWindow().getDecorView(), R.id.text_view_activity_video_title));

        String gifTitle = text(row(feed, 4), R.id.text_view_item_gif_title);
        GifActivity gif = open(GifActivity.class, 4, R.id.image_view_thumbnail_item_gif);
        assertEquals(gifTitle, text(gif.getWindow().getDecorView(), R.id.text_view_activity_gif_title));
        // The thumbnail gives way once the GIF has been downloaded and decoded.
        waitFor(() -> gif.findViewById(R.id.relative_layout_activity_gif_thumbnail).getVisibility() == View.GONE);
        // The drawable is set when the GIF load posts its result back to the main thread.
        assertTrue(((ImageView) gif.findViewById(R.id.gif_view_image_view_activity_gif)).getDrawable() != null);

        String quoteText = text(row(feed, 5), R.id.text_view_item_quote_status);
        QuoteActivity quote = open(QuoteActivity.class, 5, R.id.relative_layout_background_item_quote);
        assertEquals(quoteText, text(quote.getWindow().getDecorView(), R.id.text_view_quote_activity_quote));
    }

    @Test
    public void theHeartFavouritesRowsAndTheFavoritesTabFollows() {
        ImageView heart = row(feed, 2).findViewById(R.id.image_view_fav_item_video);
        heart.performClick();
        // getCreatedFromResId shows that the heart now uses the filled favourite icon.
        assertEquals(R.drawable.ic_favorite_black, shadowOf(heart.getDrawable()).getCreatedFromResId());
        String quoteText = text(row(feed, 5), R.id.text_view_item_quote_status);
        row(feed, 5).findViewById(R.id.image_view_fav_item_quote).performClick();

        ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(4);
        // Page 4 of the pager is the Favorites tab; the count of 3 is taken after the video and
        // quote rows were hearted.
        RecyclerView favorites = main.findViewById(R.id.recycle_view_home_favorites);
        assertEquals(3, favorites.getAdapter().getItemCount());
        assertEquals(quoteText, text(row(favorites, 5), R.id.text_view_item_quote_status));

        // Un-hearting in the Favorites tab takes the row away.
        row(favorites, 2).findViewById(R.id.image_view_fav_item_video).performClick();
        // After the un-heart the adapter drops by one, while the store keeps a single status.
        assertEquals(2, favorites.getAdapter().getItemCount());
        assertEquals(1, new FavoriteStatusStore(main).loadStatuses().size());
    }

    @Test
    public void aLongPressPreviewsTheRowUntilReleased() {
        View thumbnail = row(feed, 2).findViewById(R.id.image_view_thumbnail_item_video);
        // performLongClick returns true only when the long press was handled.
        assertTrue(thumbnail.performLongClick());

        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // The preview opens with a 40 ms vibration and shows the row's title and clip.
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
        assertEquals(text(row(feed, 2), R.id.text_view_item_video_title), text(main.getWindow().getDecorView(), R.id.text_view_view_dialog_title));
        AndExoPlayerView preview = main.findViewById(R.id.video_view_girrafe);
        assertEquals(baseUrl + "media/clip.mp4", preview.getSource());
        assertTrue(preview.isShown() && preview.isPlaying());

        long now = SystemClock.uptimeMillis();
        // A finger-up event on the pressed thumbnail ends the preview: its player view leaves the
        // window and stops playing.
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNull(main.findViewById(R.id.video_view_girrafe));
        assertFalse(preview.isPlaying());

        View quote = row(feed, 5).findViewById(R.id.relative_layout_background_item_quote);
        quote.performLongClick();
        // Quote rows preview too, showing their status text in the dialog.
        assertEquals(text(row(feed, 5), R.id.text_view_item_quote_status), text(main.getWindow().getDecorView(), R.id.text_view_quote_status));
    }

    @Test
    public void ownStatusUnderReviewIsDeletedFromItsRow() throws IOException {
        Map<String, String> user = TestServer.newUser("Review Deleter");
        int id = Integer.parseInt(user.get("id"));
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // Uploads a quote as the new user, so the profile list of that user holds exactly one row.
        api.uploadQuote(user.get("id"), user.get("token"), "V2FpdGluZw==", "FF5722", 2, "1", "1").execute();
        // The viewer is logged in as the owner before the profile opens, so the row shows its
        // review badge and delete strip.
        TestServer.logIn(id, user.get("token"), user.get("name"));
        Intent profile = new Intent(main, UserActivity.class).putExtra("id", id).putExtra("name", user.get("name"))
                .putExtra("image", user.get("image"));
        UserActivity host = Robolectric.buildActivity(UserActivity.class, profile).setup().get();
        RecyclerView list = host.findViewById(R.id.recycler_view_video_list_fragment);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        View strip = row(list, 5).findViewById(R.id.relative_layout_item_post_delete);
        assertEquals(View.VISIBLE, row(list, 5).findViewById(R.id.relative_layout_item_quote_review).getVisibility());
        strip.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog's positive button deletes the post; the host then finishes, and
        // the lines below check that it restarts UserActivity for the same id.
        waitFor(host::isFinishing);

        assertTrue(ShadowToast.showedToast(host.getString(R.string.post_delete_success)));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("id", 0));
        // The server side is checked as well: the owner's status list on page 0 is empty.
        assertTrue(api.getMyStatuses(0, id).execute().body().isEmpty());
    }

    @Test
    public void theFeedLoadsTheNextPageAndAnEmptyPageEndsIt() {
        View loadMore = main.findViewById(R.id.relative_layout_load_more);
        int firstPage = feed.getAdapter().getItemCount();
        scrollToEnd();
        // The first scroll to the end asks for the second page and the count grows.
        waitFor(() -> feed.getAdapter().getItemCount() > firstPage);

        int twoPages = feed.getAdapter().getItemCount();
        scrollToEnd();
        // The footer shows while the next request is pending; the unchanged count after it hides
        // means that page was empty.
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        waitFor(() -> loadMore.getVisibility() == View.GONE);
        assertEquals(twoPages, feed.getAdapter().getItemCount());

        // After the empty page, reaching the end asks for nothing more.
        scrollToEnd();
        // After the empty page no request is made, so the footer stays hidden.
        assertEquals(View.GONE, loadMore.getVisibility());
    }

    @Test
    public void aRefusedNextPageHidesTheFooter() {
        // Pointing ApiClient's base URL setting at a path under "missing/" makes the next page
        // request fail; the footer must still hide.
        System.setProperty(ApiClient.BASE_URL_SETTING, baseUrl + "missing/");
        View loadMore = main.findViewById(R.id.relative_layout_load_more);
        scrollToEnd();
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        waitFor(() -> loadMore.getVisibility() == View.GONE);
    }

    private void scrollToEnd() {
        int last = feed.getAdapter().getItemCount() - 1;
        feed.scrollToPosition(last);
        // scrollToPosition binds the last holder asynchronously, so this waits until it exists.
        waitFor(() -> feed.findViewHolderForAdapterPosition(last) != null);
        feed.scrollBy(0, -1);
        // The one-pixel nudge up and then down ends with a downward scroll at the last row, the
        // movement the tests above rely on to start the next page load.
        feed.scrollBy(0, 1);
    }
}
