/*
 * Robolectric tests of the video and image detail screens, each opened by tapping a thumbnail in
 * the main screen's status list and building the activity from the intent that tap started. They
 * drive reactions, comments, shares, downloads, favourites, follows and the related list. Outcomes
 * are checked both in the UI and on the server, through a Retrofit ApiService built before each
 * test. Helpers poll for started intents (started), scan the server's paged feed for one status
 * (onServer), read a comment row (commentAt) and count adapter items of a view type (count). Tests
 * that favourite, download or delete then inspect tabs of the same main screen, kept in a field.
 */
package coders.hub.daily_status.ui.Activities;

import static coders.hub.daily_status.TestServer.row;
import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import app.storage.DownloadStore;
import app.util.AppUtils;
import coders.hub.daily_status.TestServer;
import com.potyvideo.library.AndExoPlayerView;
import com.potyvideo.library.PlayerRepeatMode;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The detail screen of a video (and of an image, VideoActivity's subclass), opened from its row in
 * the Latest feed.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Reads server-side state directly, so each result can be checked apart from what the screens
     * display.
     */
    private ApiService api;
    /**
     * The main screen a detail was opened from; tests switch its tabs to see what the detail
     * screen changed.
     */
    private MainActivity main;

    @Before
    public void startServer() throws IOException {
        TestServer.start();
        api = ApiClient.getClient().create(ApiService.class);
    }

    /** Starts the app, taps the first row of the kind and builds the detail screen it starts. */
    private <T extends Activity> T open(Class<T> screen, int viewType, int thumbnail) {
        main = TestServer.startMain();
        // viewType picks the row kind (2 for video, 3 for image in the calls below) and thumbnail
        // the view inside that row which takes the tap.
        row(main.findViewById(R.id.recycler_view_status_fragment), viewType).findViewById(thumbnail).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private VideoActivity openVideo() {
        return open(VideoActivity.class, 2, R.id.image_view_thumbnail_item_video);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private FeedItem onServer(int id) throws IOException {
        // Pages through the feed sorted by "created" from page 0 until a status with the id turns
        // up, so the id must exist on the server.
        for (int page = 0; ; page++) {
            for (FeedItem status : api.getStatuses(page, "created", "0").execute().body()) {
                if (status.getId() == id) {
                    return status;
                }
            }
        }
    }

    private static Intent started(Activity activity) {
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // Polls because the activity may start only after background work, as with a share that
        // first downloads the file.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aReactionIsChangedAndRemovedWithTheServersCounts() throws IOException {
        VideoActivity video = openVideo();
        int id = video.getIntent().getIntExtra("id", 0);
        // Counts are read from the server first so the expected text after each reaction can be
        // derived, e.g. 7 likes must then show "8".
        int likes = onServer(id).getLike();
        int loves = onServer(id).getLove();

        // The reaction button opens the reactions card; each reaction is then picked from it.
        video.findViewById(R.id.like_button_reaction_activity_video).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.card_view_reactions).getVisibility());
        video.findViewById(R.id.like_button_like_activity_video).performClick();
        waitFor(() -> text(video, R.id.text_view_like_activity_video).equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, onServer(id).getLike());

        video.findViewById(R.id.like_button_reaction_activity_video).performClick();
        video.findViewById(R.id.like_button_love_activity_video).performClick();
        // Switching from like to love takes the like back and adds a love, so like returns to its
        // starting count while love rises by one.
        waitFor(() -> text(video, R.id.text_view_like_activity_video).equals(String.valueOf(likes))
                && text(video, R.id.text_view_love_activity_video).equals(String.valueOf(loves + 1)));
        assertEquals(likes, onServer(id).getLike());
        // The reaction is kept per status under "reaction_" plus the status id.
        assertEquals("love", new AppPreferences(video).getString("reaction_" + id));

        // The choice is remembered: the screen opened again shows it and a tap on it removes it.
        VideoActivity again = Robolectric.buildActivity(VideoActivity.class, video.getIntent()).setup().get();
        // A rebuilt screen reads the saved reaction and draws the love count in white to mark it
        // as chosen.
        assertEquals(Color.WHITE, ((TextView) again.findViewById(R.id.text_view_love_activity_video)).getCurrentTextColor());
        again.findViewById(R.id.like_button_reaction_activity_video).performClick();
        again.findViewById(R.id.like_button_love_activity_video).performClick();
        // Picking the reaction already chosen removes it; the loading row going GONE marks the end
        // of that request.
        waitFor(() -> again.findViewById(R.id.linear_layout_reactions_loading).getVisibility() == View.GONE);
        assertEquals(String.valueOf(loves), text(again, R.id.text_view_love_activity_video));
        assertEquals(loves, onServer(id).getLove());
        // After removal the saved value is "none" rather than absent.
        assertEquals("none", new AppPreferences(video).getString("reaction_" + id));
    }

    @Test
    public void commentsAreReadAndAddedWhileLongOnesAndLoggedOutOnesAreRefused() throws IOException {
        VideoActivity video = openVideo();
        int id = video.getIntent().getIntExtra("id", 0);
        // The number of comments already on the server; the list must reach this count before its
        // rows are read.
        int before = api.getComments(id).execute().body().size();
        video.findViewById(R.id.like_botton_comment_activity_gif).performClick();
        RecyclerView list = video.findViewById(R.id.recycle_view_comment);
        waitFor(() -> list.getAdapter().getItemCount() == before);
        assertEquals("Beautiful!", commentAt(list, 0));

        EditText input = video.findViewById(R.id.edit_text_comment_add);
        View send = video.findViewById(R.id.image_button_comment_add);
        input.setText("Logged out");
        send.performClick();
        // With no logged-in user a send starts the login screen instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());

        // Logs in an existing server account by its id and token.
        TestServer.logIn(4, "tok-dina-c2e6a3f8b150", "Dina Haddad");
        // A 201-character comment is refused with the limit toast; the later count check shows it
        // was not posted.
        input.setText(new String(new char[201]).replace('\0', 'x'));
        send.performClick();
        assertTrue(ShadowToast.showedToast(video.getString(R.string.limit_comment)));

        // nanoTime makes the text unique, so it is told apart from comments left by earlier runs.
        String comment = "Lovely — " + System.nanoTime();
        input.setText(comment);
        send.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(comment, commentAt(list, before));
        // A row that showed the hidden comment, recycled for a visible one, takes the normal text colour again.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 2);
        list.getAdapter().bindViewHolder(row, 1);
        TextView content = row.itemView.findViewById(R.id.text_view_content_item_comment);
        assertEquals("Where is this?\nLooks great", content.getText().toString());
        // 0xFF212121 is the opaque normal text colour the visible row must have.
        assertEquals(0xFF212121, content.getCurrentTextColor());
        List<Comment> onServer = api.getComments(id).execute().body();
        assertEquals(before + 1, onServer.size());
        // The server stores comment content Base64-encoded; decoding it as UTF-8 must give back
        // the exact text, dash included.
        assertEquals(comment, new String(Base64.decode(onServer.get(before).getContent(), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    private static String commentAt(RecyclerView list, int position) {
        // Scrolling first gets the row bound; findViewHolderForAdapterPosition returns null for a
        // position with no laid-out holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.text_view_content_item_comment)).getText().toString();
    }

    @Test
    public void aShareDownloadsTheVideoAndOffersItThroughTheFileProviderRewardedOnce() throws IOException {
        Map<String, String> user = TestServer.newUser("Video Sharer");
        // A new user, so the share reward transaction is looked for on this account alone.
        TestServer.logIn(Integer.parseInt(user.get("id")), user.get("token"), user.get("name"));
        VideoActivity video = openVideo();

        video.findViewById(R.id.like_botton_share_activity_video).performClick();
        // The chooser starts only once the video has been downloaded, hence the polling helper.
        Intent chooser = started(video);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("daily.status.earn.money.provider", uri.getAuthority());
        // The downloaded file lives under "Daily Status" named title_id.mp4, e.g. title "Sunset"
        // and id 12 give "Sunset_12.mp4".
        File file = new File(AppUtils.storageDirectory, "Daily Status/" + text(video, R.id.text_view_activity_video_title)
                + "_" + video.getIntent().getIntExtra("id", 0) + ".mp4");
        // The stream must be a FileProvider URI for that file under the app's provider authority.
        assertEquals(FileProvider.getUriForFile(video, "daily.status.earn.money.provider", file), uri);
        // The bytes must match the served media file exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/clip.mp4")), Files.readAllBytes(file.toPath()));
        waitFor(() -> ShadowToast.showedToast(video.getString(R.string.added_share_coin)));
        assertTrue(api.getTransactions(Integer.parseInt(user.get("id")), user.get("token")).execute().body()
                .stream().anyMatch(earning -> earning.getLabel().equals("Share reward")));

        // A second share is not reported again (the server counts a reported share as a download).
        int reported = onServer(video.getIntent().getIntExtra("id", 0)).getDownloads();
        video.findViewById(R.id.like_botton_share_activity_video).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(video).getAction());
        assertEquals(reported, onServer(video.getIntent().getIntExtra("id", 0)).getDownloads());
    }

    @Test
    public void aDownloadThatBreaksLeavesNoPartialFile() throws IOException {
        // Keeps the real video's extras but swaps in a unique title and a media URL from
        // TestServer.breakingMedia, so the expected file name belongs to this download alone.
        Intent intent = openVideo().getIntent().putExtra("title", "Broken " + System.nanoTime())
                .putExtra("original", TestServer.breakingMedia("clip.mp4", new AtomicBoolean(true)));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        video.findViewById(R.id.like_button_download_activity_video).performClick();
        waitFor(() -> ShadowToast.showedToast(video.getString(R.string.download_failed)));
        // The expected path follows the same title_id.mp4 naming as a successful download.
        assertFalse(new File(AppUtils.storageDirectory, "Daily Status/" + intent.getStringExtra("title") + "_"
                + intent.getIntExtra("id", 0) + ".mp4").exists());
    }

    @Test
    public void aDescriptionWithTheLinkSeparatorButNoTextShowsTheLinkButtonOnly() {
        // Built from a changed copy of the opened video's intent, so only the description differs
        // from a normal screen.
        Intent intent = openVideo().getIntent().putExtra("description", "https://example.com" + AppUtils.PROMO_SEPARATOR + "1");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals("Visit Website", text(video, R.id.play_tv));
        assertEquals("", text(video, R.id.text_view_activity_video_description));
    }

    @Test
    public void aDownloadedImageAppearsInTheDownloadsTabAndIsDeletedThere() {
        // View type 3 is the image row; ImageActivity hides the fullscreen control that the video
        // screen shows.
        ImageActivity image = open(ImageActivity.class, 3, R.id.image_view_thumbnail_item_image);
        assertFalse(image.findViewById(R.id.exo_enter_fullscreen).isShown());
        image.findViewById(R.id.like_button_download_activity_video).performClick();
        waitFor(() -> ShadowToast.showedToast(image.getString(R.string.images_downloaded)));
        // The first entry in DownloadStore gives the local path of the downloaded image, named
        // title_id.png.
        File file = new File(new DownloadStore(image).loadStatuses().get(0).getLocal());
        assertEquals(new File(AppUtils.storageDirectory, "Daily Status/" + text(image, R.id.text_view_activity_video_title) + "_"
                + image.getIntent().getIntExtra("id", 0) + ".png"), file);
        assertTrue(file.exists());

        ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(5);
        RecyclerView downloads = main.findViewById(R.id.recycle_view_home_download);
        assertEquals(2, downloads.getAdapter().getItemCount());
        // Deleting from the row removes the list item, the file and the store entry together.
        row(downloads, 3).findViewById(R.id.image_view_delete_item_image).performClick();
        assertEquals(1, downloads.getAdapter().getItemCount());
        assertFalse(file.exists());
        assertTrue(new DownloadStore(image).loadStatuses().isEmpty());
    }

    @Test
    public void aFavouriteFromTheDetailScreenShowsInTheFavoritesTab() {
        VideoActivity video = openVideo();
        // A tap on the favourite button adds the status; the second tap below removes it.
        video.findViewById(R.id.like_button_fav_activity_video).performClick();
        ViewPager tabs = main.findViewById(R.id.vp_horizontal_ntb);
        tabs.setCurrentItem(4);
        RecyclerView favorites = main.findViewById(R.id.recycle_view_home_favorites);
        assertEquals(text(video, R.id.text_view_activity_video_title),
                ((TextView) row(favorites, 2).findViewById(R.id.text_view_item_video_title)).getText().toString());

        video.findViewById(R.id.like_button_fav_activity_video).performClick();
        // Leaving the tab and returning makes it reload, so the removal shows as the empty-state
        // image.
        tabs.setCurrentItem(0);
        tabs.setCurrentItem(4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView_empty_favorites).getVisibility());
    }

    @Test
    public void theUploaderIsFollowedUnfollowedAndOpenedFromTheHeaderAndAComment() throws IOException {
        VideoActivity video = openVideo();
        int uploader = video.getIntent().getIntExtra("userid", 0);
        Button follow = video.findViewById(R.id.button_follow_user_activity);
        follow.performClick();
        // A follow with no login starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());

        Map<String, String> user = TestServer.newUser("Video Follower");
        int me = Integer.parseInt(user.get("id"));
        TestServer.logIn(me, user.get("token"), user.get("name"));
        follow.performClick();
        // Waiting for the button to be enabled with the new label marks the follow request as
        // finished.
        waitFor(() -> follow.isEnabled() && follow.getText().toString().equals("UnFollow"));
        // The server reports follow state as a list of name/value items; value picks "follow" for
        // this viewer.
        assertEquals("true", value(api.getUser(uploader, me).execute().body().getValues(), "follow"));
        follow.performClick();
        waitFor(() -> follow.isEnabled() && follow.getText().toString().equals("Follow"));
        assertEquals("false", value(api.getUser(uploader, me).execute().body().getValues(), "follow"));

        video.findViewById(R.id.relative_layout_dialog_top).performClick();
        Intent fromHeader = shadowOf(video).getNextStartedActivity();
        assertEquals(uploader, fromHeader.getIntExtra("id", 0));
        UserActivity header = Robolectric.buildActivity(UserActivity.class, fromHeader).setup().get();
        // The profile opened from the header shows the uploader name passed in the video's "user"
        // extra.
        assertEquals(video.getIntent().getStringExtra("user"), text(header, R.id.text_view_profile_user_activity));

        video.findViewById(R.id.like_botton_comment_activity_gif).performClick();
        RecyclerView comments = video.findViewById(R.id.recycle_view_comment);
        waitFor(() -> comments.getChildCount() > 0);
        // A tap while the list is being updated, before its rows have positions again, opens nothing.
        comments.getAdapter().notifyDataSetChanged();
        comments.getChildAt(0).findViewById(R.id.image_view_comment_iten).performClick();
        assertNull(shadowOf(video.getApplication()).getNextStartedActivity());
        // After layout the rows have positions again, so the same tap now starts the author's
        // profile.
        waitFor(() -> !comments.isLayoutRequested());
        comments.getChildAt(0).findViewById(R.id.image_view_comment_iten).performClick();
        Intent author = shadowOf(video.getApplication()).getNextStartedActivity();
        Comment first = api.getComments(video.getIntent().getIntExtra("id", 0)).execute().body().get(0);
        // The started profile must carry the first comment's getId value as its "id" extra.
        assertEquals(first.getId(), Integer.valueOf(author.getIntExtra("id", 0)));
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, author).setup().get();
        assertEquals(first.getName(), text(profile, R.id.text_view_profile_user_activity));
    }

    /**
     * Returns the value of the first item with the name, or null if no item has it.
     */
    private static String value(List<ApiItem> values, String name) {
        for (ApiItem item : values) {
            if (item.getName().equals(name)) {
                return item.getValue();
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aReportedStatusLeavesTheRelatedListAndTheVideoPlaysFullscreen() {
        // In language 1 the server's related list holds every status of it (two of them videos).
        new AppPreferences(RuntimeEnvironment.getApplication()).putString("LANGUAGE_DEFAULT", "1");
        VideoActivity video = openVideo();
        RecyclerView related = video.findViewById(R.id.recycler_view_status_load_more);
        waitFor(() -> related.getAdapter().getItemCount() > 0);
        // Two video rows (view type 2) are in the related list before the report.
        assertEquals(2, count(related, 2));
        TestServer.assertEveryRowReachable(related);

        // Reporting removes the status from later related lists; a newly built screen fetches the
        // list again.
        video.findViewById(R.id.report).performClick();
        VideoActivity next = Robolectric.buildActivity(VideoActivity.class, video.getIntent()).setup().get();
        RecyclerView nextRelated = next.findViewById(R.id.recycler_view_status_load_more);
        waitFor(() -> nextRelated.getAdapter().getItemCount() > 0);
        // One video row remains and the counts of kinds 3 to 5 are unchanged, so only the reported
        // video left the list.
        assertEquals(1, count(nextRelated, 2));
        assertEquals(count(related, 3) + count(related, 4) + count(related, 5),
                count(nextRelated, 3) + count(nextRelated, 4) + count(nextRelated, 5));

        // The fullscreen player gets the original media URL and plays it on repeat.
        video.findViewById(R.id.exo_enter_fullscreen).performClick();
        Intent intent = shadowOf(video).getNextStartedActivity();
        FullscreenActivity fullscreen = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        AndExoPlayerView player = fullscreen.findViewById(R.id.video_view);
        assertEquals(video.getIntent().getStringExtra("original"), player.getSource());
        assertTrue(player.isPlaying());
        assertEquals(PlayerRepeatMode.REPEAT_ONE, player.getRepeatMode());
    }

    /**
     * Counts from the adapter rather than the laid-out children, so rows off screen are counted
     * too.
     */
    private static int count(RecyclerView list, int viewType) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            count += list.getAdapter().getItemViewType(i) == viewType ? 1 : 0;
        }
        return count;
    }
}
