/*
 * Opens the GIF detail screen by tapping the first GIF row (view type 4) of the main screen's
 * Latest feed, then tests its features against the test backend: reactions, comments, sharing,
 * downloading, favourites, following, reporting and the related list. Results are checked on
 * screen, in preferences and through ApiService. @Before only starts the server; tests that need
 * an account call logInNewUser before openGif, so the login is in preferences before MainActivity
 * starts. openGif keeps the main screen in main, so tests can switch its tabs for favourites and
 * downloads.
 */
package coders.hub.daily_status.ui.Activities;

import static coders.hub.daily_status.TestServer.row;
import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import api.model.ApiItem;
import api.model.Comment;
import api.model.FeedItem;
import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;
import app.storage.FavoriteStatusStore;
import app.util.AppUtils;
import coders.hub.daily_status.TestServer;
import daily.status.earn.money.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The detail screen of a GIF, opened from its row in the Latest feed; GIFs decode natively. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifActivityTest {

    /**
     * Client for reading server state; created after TestServer.start has set the base address.
     */
    private ApiService api;
    /**
     * Set by openGif; later switched to the favourites or downloads tab to check the GIF's row
     * there.
     */
    private MainActivity main;
    /**
     * Set only by logInNewUser, so it stays null in tests that never sign in.
     */
    private Map<String, String> user;

    @Before
    public void startServer() throws IOException {
        TestServer.start();
        api = ApiClient.getClient().create(ApiService.class);
    }

    private void logInNewUser() throws IOException {
        user = TestServer.newUser("Gif Fan");
        TestServer.logIn(Integer.parseInt(user.get("id")), user.get("token"), user.get("name"));
    }

    private GifActivity openGif() {
        main = TestServer.startMain();
        // row scrolls the feed to its first GIF row; tapping the thumbnail starts the GIF screen
        // from the main screen.
        row(main.findViewById(R.id.recycler_view_status_fragment), 4).findViewById(R.id.image_view_thumbnail_item_gif).performClick();
        // Builds the detail screen from the intent the feed's tap started.
        return Robolectric.buildActivity(GifActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(GifActivity gif, int id) {
        return ((TextView) gif.findViewById(id)).getText().toString();
    }

    /**
     * Pages from 0 upward through the statuses ordered by "created" until one with the id shows
     * up. Each call is a synchronous request.
     */
    private FeedItem onServer(int id) throws IOException {
        for (int page = 0; ; page++) {
            for (FeedItem status : api.getStatuses(page, "created", "0").execute().body()) {
                if (status.getId() == id) {
                    return status;
                }
            }
        }
    }

    private static Intent started(GifActivity gif) {
        // A one-slot array lets the lambda keep the intent it polled, since a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        // Polls with waitFor, since the screen may start the activity only after work on the main
        // looper.
        waitFor(() -> (next[0] = shadowOf(gif).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aGifIsShownThenReactedToAndCommentedOn() throws IOException {
        logInNewUser();
        GifActivity gif = openGif();
        // The status id travels in the screen's "id" extra and keys both server reads and
        // preferences.
        int id = gif.getIntent().getIntExtra("id", 0);
        // The thumbnail cover is hidden once the GIF itself is shown.
        waitFor(() -> gif.findViewById(R.id.relative_layout_activity_gif_thumbnail).getVisibility() == View.GONE);

        // Counts are read from the server first, so the checks below hold whatever earlier tests
        // did to this status.
        int likes = onServer(id).getLike();
        int loves = onServer(id).getLove();
        gif.findViewById(R.id.like_button_reaction_activity_gif).performClick();
        gif.findViewById(R.id.like_button_like_activity_gif).performClick();
        // The reaction button opens the choices, and like raises the like count by one.
        waitFor(() -> text(gif, R.id.text_view_like_activity_gif).equals(String.valueOf(likes + 1)));
        gif.findViewById(R.id.like_button_reaction_activity_gif).performClick();
        gif.findViewById(R.id.like_button_love_activity_gif).performClick();
        // Changing to love takes the like back and adds one love, so likes return to the start.
        waitFor(() -> text(gif, R.id.text_view_like_activity_gif).equals(String.valueOf(likes))
                && text(gif, R.id.text_view_love_activity_gif).equals(String.valueOf(loves + 1)));
        assertEquals(loves + 1, onServer(id).getLove());
        // The current reaction is kept in preferences under "reaction_<id>".
        assertEquals("love", new AppPreferences(gif).getString("reaction_" + id));
        gif.findViewById(R.id.like_button_reaction_activity_gif).performClick();
        gif.findViewById(R.id.like_button_love_activity_gif).performClick();
        waitFor(() -> text(gif, R.id.text_view_love_activity_gif).equals(String.valueOf(loves)));
        // Choosing love again removes it and stores "none".
        assertEquals("none", new AppPreferences(gif).getString("reaction_" + id));

        int before = api.getComments(id).execute().body().size();
        gif.findViewById(R.id.like_botton_comment_activity_gif).performClick();
        RecyclerView list = gif.findViewById(R.id.recycle_view_comment);
        // The comment list must show the server's current comments before one is added.
        waitFor(() -> list.getAdapter().getItemCount() == before);
        // The check mark tests non-ASCII text, and nanoTime keeps the comment unique between runs.
        String comment = "Ha ✓ " + System.nanoTime();
        ((EditText) gif.findViewById(R.id.edit_text_comment_add)).setText(comment);
        gif.findViewById(R.id.image_button_comment_add).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        // The new comment is expected at index before, the end of the list.
        list.scrollToPosition(before);
        waitFor(() -> list.findViewHolderForAdapterPosition(before) != null);
        assertEquals(comment, ((TextView) list.findViewHolderForAdapterPosition(before).itemView
                .findViewById(R.id.text_view_content_item_comment)).getText().toString());
        List<Comment> onServer = api.getComments(id).execute().body();
        // The server stores the comment as Base64 of its UTF-8 bytes.
        assertEquals(comment, new String(Base64.decode(onServer.get(before).getContent(), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void aGifIsSharedThroughTheFileProviderAndDownloadedToTheDownloadsTab() throws IOException {
        logInNewUser();
        GifActivity gif = openGif();
        gif.findViewById(R.id.like_botton_share_activity_gif).performClick();
        // The started intent is a chooser; the actual send intent is inside it as EXTRA_INTENT.
        Intent send = started(gif).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", send.getType());
        // The shared copy sits at Daily Status/<title>_<id>.gif in the public Download folder.
        File file = new File(AppUtils.storageDirectory, "Daily Status/" + text(gif, R.id.text_view_activity_gif_title)
                + "_" + gif.getIntent().getIntExtra("id", 0) + ".gif");
        // The stream is a FileProvider Uri under the app's provider authority, not a plain file
        // path.
        assertEquals(FileProvider.getUriForFile(gif, "daily.status.earn.money.provider", file), (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The copy matches byte for byte the media file the server serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/animation.gif")), Files.readAllBytes(file.toPath()));
        waitFor(() -> ShadowToast.showedToast(gif.getString(R.string.added_share_coin)));
        // A share is recorded in preferences as "<id>_share" = "true" once the share-coin toast
        // shows.
        assertEquals("true", new AppPreferences(gif).getString(gif.getIntent().getIntExtra("id", 0) + "_share"));

        gif.findViewById(R.id.like_button_download_activity_gif).performClick();
        waitFor(() -> ShadowToast.showedToast(gif.getString(R.string.gifs_downloaded)));
        ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(5);
        // Tab 5 of the main screen's pager holds the downloads list.
        RecyclerView downloads = main.findViewById(R.id.recycle_view_home_download);
        assertEquals(text(gif, R.id.text_view_activity_gif_title),
                ((TextView) row(downloads, 4).findViewById(R.id.text_view_item_gif_title)).getText().toString());
        row(downloads, 4).findViewById(R.id.image_view_delete_item_gif).performClick();
        // After the delete the downloads adapter holds one item.
        assertEquals(1, downloads.getAdapter().getItemCount());
        // Deleting the row also deletes the file from the Download folder.
        assertFalse(file.exists());
    }

    @Test
    public void aGifWhoseDownloadBrokeIsNeitherKeptNorCachedHalf() throws IOException {
        // Starts broken, so the media server cuts every body after 16 bytes.
        AtomicBoolean broken = new AtomicBoolean(true);
        // Reuses the opened GIF's intent, with a unique title so the target file name is new and
        // an "original" address on the breaking server.
        Intent intent = openGif().getIntent().putExtra("title", "Broken " + System.nanoTime())
                .putExtra("original", TestServer.breakingMedia("animation.gif", broken));
        GifActivity gif = Robolectric.buildActivity(GifActivity.class, intent).setup().get();
        gif.findViewById(R.id.like_button_download_activity_gif).performClick();
        // The download fails over the broken connection and the screen shows download_failed.
        waitFor(() -> ShadowToast.showedToast(gif.getString(R.string.download_failed)));
        // No partial file remains under the name the download would have used.
        assertFalse(new File(AppUtils.storageDirectory, "Daily Status/" + intent.getStringExtra("title") + "_"
                + intent.getIntExtra("id", 0) + ".gif").exists());

        // The GIF's own load broke as well; with the network back, the screen shows it whole.
        broken.set(false);
        // A fresh screen for the same intent, now that the server sends whole bodies.
        GifActivity again = Robolectric.buildActivity(GifActivity.class, intent).setup().get();
        // The cover is hidden only after a full load, so no half-downloaded cached copy was kept.
        waitFor(() -> again.findViewById(R.id.relative_layout_activity_gif_thumbnail).getVisibility() == View.GONE);
    }

    @Test
    public void aGifIsFavouritedAndItsUploaderFollowedAndUnfollowed() throws IOException {
        logInNewUser();
        GifActivity gif = openGif();
        // The first tap adds the GIF to favourites; tab 4 of the main screen's pager lists them.
        gif.findViewById(R.id.like_button_fav_activity_gif).performClick();
        ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(4);
        RecyclerView favorites = main.findViewById(R.id.recycle_view_home_favorites);
        assertEquals(text(gif, R.id.text_view_activity_gif_title),
                ((TextView) row(favorites, 4).findViewById(R.id.text_view_item_gif_title)).getText().toString());
        gif.findViewById(R.id.like_button_fav_activity_gif).performClick();
        // The second tap removes it again, leaving the favourites store empty.
        assertTrue(new FavoriteStatusStore(gif).loadStatuses().isEmpty());

        // The uploader's id comes from the screen's "userid" extra.
        int uploader = gif.getIntent().getIntExtra("userid", 0);
        int me = Integer.parseInt(user.get("id"));
        Button follow = gif.findViewById(R.id.button_follow_user_activity);
        // The button is disabled until the follow state has loaded, so enabled plus "Follow" means
        // the server answered "not following".
        waitFor(() -> follow.isEnabled() && follow.getText().toString().equals("Follow"));
        follow.performClick();
        waitFor(() -> follow.isEnabled() && follow.getText().toString().equals("UnFollow"));
        // follows asks the server whether me now follows the uploader.
        assertEquals("true", follows(uploader, me));
        follow.performClick();
        waitFor(() -> follow.isEnabled() && follow.getText().toString().equals("Follow"));
        assertEquals("false", follows(uploader, me));

        // The top area opens the uploader's profile, with the uploader's id in its "id" extra.
        gif.findViewById(R.id.relative_layout_dialog_top).performClick();
        Intent profile = shadowOf(gif).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(uploader, profile.getIntExtra("id", 0));
    }

    private String follows(int user, int follower) throws IOException {
        // Looks through getUser's name-value pairs for "follow"; null when no such item comes
        // back.
        for (ApiItem item : api.getUser(user, follower).execute().body().getValues()) {
            if (item.getName().equals("follow")) {
                return item.getValue();
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aReportedGifLeavesTheRelatedList() {
        // In language 1 the server's related list holds every status of it (three of them GIFs).
        new AppPreferences(RuntimeEnvironment.getApplication()).putString("LANGUAGE_DEFAULT", "1");
        // Language 1 from preferences applies to the related list that the screen loads.
        GifActivity gif = openGif();
        RecyclerView related = gif.findViewById(R.id.recycler_view_status_load_more);
        waitFor(() -> related.getAdapter().getItemCount() > 0);
        // The related list holds three GIF rows.
        assertEquals(3, gifRows(related));
        // Every related row is laid out, and the last one comes into view at the end of the scroll
        // view.
        TestServer.assertEveryRowReachable(related);

        // Reports the GIF; the rebuilt screen below loads its related list again.
        gif.findViewById(R.id.report).performClick();
        GifActivity next = Robolectric.buildActivity(GifActivity.class, gif.getIntent()).setup().get();
        RecyclerView nextRelated = next.findViewById(R.id.recycler_view_status_load_more);
        waitFor(() -> nextRelated.getAdapter().getItemCount() > 0);
        // One GIF fewer, so the reported GIF no longer shows in the related list.
        assertEquals(2, gifRows(nextRelated));
    }

    /**
     * Counts type 4 across all adapter items, not only the laid-out children.
     */
    private static int gifRows(RecyclerView list) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            count += list.getAdapter().getItemViewType(i) == 4 ? 1 : 0;
        }
        return count;
    }
}
