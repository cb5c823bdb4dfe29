package coders.hub.daily_status;

import static coders.hub.daily_status.TestServer.type;
import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.FeedItem;
import app.network.ApiClient;
import app.network.ApiService;
import coders.hub.daily_status.ui.Activities.MainActivity;
import coders.hub.daily_status.ui.Activities.UploadGifActivity;
import coders.hub.daily_status.ui.Activities.UploadImageActivity;
import coders.hub.daily_status.ui.Activities.UploadQuoteActivity;
import coders.hub.daily_status.ui.Activities.UploadVideoActivity;
import coders.hub.daily_status.ui.Activities.UserActivity;
import daily.status.earn.money.R;

import com.leinardi.android.speeddial.FabWithLabelView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * The uploads from the main screen's speed dial: a file picked through the picker's result,
 * categories and languages chosen, the progress, the status on the server, and the rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UploadTest {

    /**
     * Application context for string resources and the external files folder where test files are
     * written.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiService api;
    /**
     * Id of the user signed up in setUp; myStatuses asks for this user's statuses, which is why a
     * count of 1 holds after a single upload.
     */
    private int userId;

    /** Stands in for the system's media store: the DATA column (the file's path) of a picked item. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Filled by pick before each result is delivered; a Uri never put here yields a row whose
         * DATA value is null.
         */
        final Map<Uri, String> paths = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every query answers exactly one row
            // with only the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{paths.get(uri)});
            return cursor;
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        /**
         * Only query gives an answer; these operations return null or 0 and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        // @formatter:on
    }

    /**
     * One provider per test instance, so pick writes into the same map that the registered
     * resolver reads.
     */
    private final MediaStoreProvider mediaStore = new MediaStoreProvider();

    @Before
    public void setUp() throws IOException {
        // Sets the base address property before ApiClient.getClient is called on the next line and
        // inside newUser.
        TestServer.start();
        api = ApiClient.getClient().create(ApiService.class);
        Map<String, String> user = TestServer.newUser("Uploader");
        // The registration's values map carries the id as text; a missing "id" makes parseInt
        // throw and fails setUp.
        userId = Integer.parseInt(user.get("id"));
        // Writes the login into preferences before any activity is built, as LoginActivity would.
        TestServer.logIn(userId, user.get("token"), user.get("name"));
        ShadowContentResolver.registerProviderInternal("media", mediaStore);
    }

    /** Taps the speed dial's item on the main screen and returns the upload screen it starts. */
    private static <T extends Activity> T openFromSpeedDial(MainActivity main, int item, Class<T> screen) {
        ((FabWithLabelView) main.findViewById(item)).getFab().performClick();
        // The speed dial's click starts the upload screen; a null intent here fails on the next
        // line with a NullPointerException.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() runs the screen through create, start and resume with the intent the main screen
        // sent.
        T upload = Robolectric.buildActivity(screen, started).setup().get();
        RecyclerView languages = upload.findViewById(R.id.recycle_view_selected_language);
        // Waits until the language list has rows, so that chooseFirstCategoryAndLanguage finds a
        // child at index 0.
        waitFor(() -> languages.getChildCount() > 0);
        return upload;
    }

    /** A PNG of random pixels (some kB, so that the upload reports progress) in the app's external files. */
    private File picture(String name) throws IOException {
        // Seed 7 gives the same 64x64 pixels on every call. Random ARGB values barely compress, so
        // the PNG stays near its 16384 raw bytes (4096 pixels of 4 bytes).
        Bitmap bitmap = Bitmap.createBitmap(new Random(7).ints(64 * 64).toArray(), 64, 64, Bitmap.Config.ARGB_8888);
        File file = new File(app.getExternalFilesDir(null), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the file area and answers the picker's request with the file as a media store item. */
    private Intent pick(Activity upload, File file, String collection) {
        // Tapping the file area starts the picker for a result; the shadow records that request
        // rather than opening anything.
        upload.findViewById(R.id.linear_layout_select).performClick();
        ShadowActivity.IntentForResult request = shadowOf(upload).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/" + collection + "/media/" + file.getName().hashCode());
        // Must come before receiveResult, since delivering the result is when the screen looks the
        // Uri up.
        mediaStore.paths.put(picked, file.getPath());
        // Delivers RESULT_OK with the Uri as data to the screen's onActivityResult for that same
        // request.
        shadowOf(upload).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Returns the picker request so tests can check the MIME type and collection it asked for.
        return request.intent;
    }

    /**
     * Clicks the first row of each list; both lists must already be laid out, which
     * openFromSpeedDial waits for on the language side.
     */
    private static void chooseFirstCategoryAndLanguage(Activity upload) {
        ((RecyclerView) upload.findViewById(R.id.recycle_view_selected_category)).getChildAt(0).performClick();
        ((RecyclerView) upload.findViewById(R.id.recycle_view_selected_language)).getChildAt(0).performClick();
    }

    private static void upload(Activity upload) {
        upload.findViewById(R.id.fab_upload).performClick();
    }

    private List<FeedItem> myStatuses() throws IOException {
        // Page 0 of this user's statuses, read synchronously; an error response gives a null body
        // and a NullPointerException.
        return api.getMyStatuses(0, userId).execute().body();
    }

    @Test
    public void anImageReachesTheServerOnceThenTheIntervalAndThePromotionRefuse() throws IOException {
        MainActivity main = TestServer.startMain();
        UploadImageActivity image = openFromSpeedDial(main, R.id.fab_image, UploadImageActivity.class);
        Intent picker = pick(image, picture("beach.png"), "images");
        assertEquals("image/*", picker.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        upload(image);
        // A file is picked but the title is still empty, so the title check answers first.
        assertEquals(app.getString(R.string.edit_text_upload_title_error0), ShadowToast.getTextOfLatestToast());
        type(image, R.id.edit_text_upload_title, "sunny beach");
        type(image, R.id.edit_text_upload_description, "At noon");
        upload(image);
        // Title and description are set, so the next refusal is the missing category.
        assertEquals(app.getString(R.string.select_category), ShadowToast.getTextOfLatestToast());

        chooseFirstCategoryAndLanguage(image);
        upload(image);
        // The latest dialog is the upload's progress dialog; it is checked again after the upload
        // to show it closed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Runs the main looper until the screen finishes itself, which only happens here on
        // success.
        waitFor(image::isFinishing);
        assertTrue(progress.getProgress() > 0);
        assertFalse(progress.isShowing());
        assertEquals(app.getString(R.string.image_upload_success), ShadowToast.getTextOfLatestToast());
        List<FeedItem> mine = myStatuses();
        assertEquals(1, mine.size());
        // The typed "sunny beach" comes back as "Sunny beach", and the review flag is expected to
        // read true.
        assertEquals("image Sunny beach true", mine.get(0).getKind() + " " + mine.get(0).getTitle() + " " + mine.get(0).getReview());

        // A second upload by the same user right after the first, which the later checks expect to
        // be refused.
        UploadImageActivity second = openFromSpeedDial(main, R.id.fab_image, UploadImageActivity.class);
        pick(second, picture("hills.png"), "images");
        type(second, R.id.edit_text_upload_title, "Green hills");
        type(second, R.id.edit_text_upload_description, "Morning");
        chooseFirstCategoryAndLanguage(second);
        ((CheckBox) second.findViewById(R.id.promo_check)).setChecked(true);
        type(second, R.id.app_url, "https://example.com/app");
        TextView pay = second.findViewById(R.id.pay_for);
        // The promotion price is filled into pay_4_promo as "$0.99".
        assertEquals(app.getString(R.string.pay_4_promo, "$0.99"), pay.getText().toString());
        pay.performClick();
        // A condition that is already true runs the main looper once, letting any work posted by
        // the tap run.
        waitFor(() -> true);
        // The pay button is still shown, so the tap completed no payment.
        assertEquals(View.VISIBLE, pay.getVisibility());
        upload(second);
        // With promotion checked but unpaid, upload stops with pay_for_promo before anything is
        // sent.
        assertEquals(app.getString(R.string.pay_for_promo), ShadowToast.getTextOfLatestToast());

        ((CheckBox) second.findViewById(R.id.promo_check)).setChecked(false);
        upload(second);
        // Without promotion, the interval rule refuses: the first status was just posted, so 23:59
        // of the 24 hours remain.
        assertEquals("You can post new status after 24 hours only. Time left 23:59", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertFalse(second.isFinishing());
        // The server still holds only the first status, and the screen stays open.
        assertEquals(1, myStatuses().size());
    }

    @Test
    public void afterTheCategoriesFailedToLoadTheUploadAsksForOne() throws IOException {
        // Points the client at a port where nothing listens, so the category and language loads
        // fail; the next test's setUp points it back.
        System.setProperty(ApiClient.BASE_URL_SETTING, TestServer.unreachableUrl());
        for (Class<? extends Activity> screen : List.of(UploadImageActivity.class, UploadVideoActivity.class)) {
            // Built directly, not from the speed dial, since the main screen would also need the
            // unreachable server.
            Activity upload = Robolectric.buildActivity(screen).setup().get();
            // Waits for the loading dialog to close after the failed calls.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // A picture under a video's name: the image screen takes it, the video screen keeps it without a thumbnail.
            pick(upload, picture("sea.mp4"), "video");
            type(upload, R.id.edit_text_upload_title, "Calm sea");
            type(upload, R.id.edit_text_upload_description, "Dusk");
            upload(upload);
            // With no categories loaded none can be chosen, so both screens ask for one after the
            // title check passes.
            assertEquals(app.getString(R.string.select_category), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aGifIsPickedAmongGifsAndAPictureIsRefused() throws IOException {
        UploadGifActivity gif = openFromSpeedDial(TestServer.startMain(), R.id.fab_gif, UploadGifActivity.class);
        Intent picker = pick(gif, picture("still.png"), "images");
        // The GIF screen's picker narrows the images collection to "image/gif".
        assertEquals("image/gif", picker.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        shadowOf(gif).clickMenuItem(R.id.info_web);
        // The info menu item opens a screen with the upload guide address in its "url" extra.
        assertEquals(app.getString(R.string.upload_guide_url), shadowOf(gif).getNextStartedActivity().getStringExtra("url"));
        type(gif, R.id.edit_text_upload_title, "Dancing dog");
        type(gif, R.id.edit_text_upload_description, "Party");
        chooseFirstCategoryAndLanguage(gif);
        upload(gif);
        // The form is complete, yet the PNG is refused with upload_correct_gif.
        assertEquals(app.getString(R.string.upload_correct_gif), ShadowToast.getTextOfLatestToast());

        File animation = new File(app.getExternalFilesDir(null), "dance.gif");
        // An all-black 64x64 GIF of one frame written by the JVM's ImageIO; the pixels of
        // TYPE_INT_RGB start at zero.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "gif", animation);
        // Picks again on the same screen; title, description, category and language stay as set.
        pick(gif, animation, "images");
        upload(gif);
        waitFor(gif::isFinishing);
        FeedItem sent = myStatuses().get(0);
        // Kind "gif", title "Dancing dog" and extension "gif" on the server.
        assertEquals("gif Dancing dog gif", sent.getKind() + " " + sent.getTitle() + " " + sent.getExtension());
    }

    @Test
    public void aVideoIsSentWithTheThumbnailMadeFromIt() throws IOException {
        UploadVideoActivity video = openFromSpeedDial(TestServer.startMain(), R.id.fab_video, UploadVideoActivity.class);
        File clip = new File(app.getExternalFilesDir(null), "clip.mp4");
        try (OutputStream out = new FileOutputStream(clip)) {
            // Eight kB of zeros: the content is never decoded, since the shadow's metadata and
            // frame are keyed by this path.
            out.write(new byte[8192]);
        }
        // What the system's media framework reads from a 64x64 video of 2 s, and its frame at 1 s.
        for (int key : new int[]{MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT}) {
            ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), key, "64");
        }
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame is registered at 1_000_000 microseconds, 1 s, half of the 2000 ms duration set
        // above.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1_000_000, BitmapFactory.decodeFile(picture("frame.png").getPath()));
        // The video screen's picker asks for "video/mp4".
        assertEquals("video/mp4", pick(video, clip, "video").getType());
        type(video, R.id.edit_text_upload_title, "waves");
        type(video, R.id.edit_text_upload_description, "Evening sea");
        chooseFirstCategoryAndLanguage(video);
        upload(video);
        waitFor(video::isFinishing);
        assertEquals(app.getString(R.string.video_upload_success), ShadowToast.getTextOfLatestToast());
        FeedItem sent = myStatuses().get(0);
        // The typed "waves" is stored as "Waves".
        assertEquals("video Waves", sent.getKind() + " " + sent.getTitle());
        // A thumbnail name ending in "_thumb.jpg" shows a thumbnail was sent along with the clip.
        assertTrue(sent.getThumbnail().endsWith("_thumb.jpg"));
    }

    @Test
    public void aQuoteIsSentWithItsColourAndFont() throws IOException {
        MainActivity main = TestServer.startMain();
        UploadQuoteActivity quote = openFromSpeedDial(main, R.id.fab_quote, UploadQuoteActivity.class);
        // An empty quote is refused with the same title error as the other screens.
        upload(quote);
        assertEquals(app.getString(R.string.edit_text_upload_title_error0), ShadowToast.getTextOfLatestToast());
        type(quote, R.id.edit_text_quote_activity_upload_quote, "Keep going");
        // The preview follows the quote field as it is typed.
        assertEquals("Keep going", ((TextView) quote.findViewById(R.id.text_view_preview_activity_upload_quote)).getText().toString());
        ((ViewGroup) quote.findViewById(R.id.linear_layout_colors_activity_upload_quote)).getChildAt(1).performClick();
        ((ViewGroup) quote.findViewById(R.id.linear_layout_fonts_activity_upload_quote)).getChildAt(1).performClick();
        // Colour and font chosen, but no category yet.
        upload(quote);
        assertEquals(app.getString(R.string.select_category), ShadowToast.getTextOfLatestToast());
        chooseFirstCategoryAndLanguage(quote);
        upload(quote);
        waitFor(quote::isFinishing);
        assertEquals(app.getString(R.string.quote_upload_success), ShadowToast.getTextOfLatestToast());
        FeedItem sent = myStatuses().get(0);
        assertEquals("quote", sent.getKind());
        // The quote's text is stored as Base64 of its UTF-8 bytes.
        assertEquals("Keep going", new String(Base64.decode(sent.getTitle(), Base64.DEFAULT), "UTF-8"));
        // Clicking colour child 1 stores entry 1 of quote_colors.
        assertEquals(app.getResources().getStringArray(R.array.quote_colors)[1], sent.getColor());
        // Font child 1 was clicked, and the server holds font 2.
        assertEquals(2, sent.getFont());

        // The drawer opens the user's own profile from the same main screen.
        UserActivity profile = TestServer.openFromDrawer(main, R.id.my_profile, UserActivity.class);
        RecyclerView mine = profile.findViewById(R.id.recycler_view_video_list_fragment);
        // The new account has exactly one status, the quote just sent.
        waitFor(() -> mine.getChildCount() == 1);
        // The quote row shows its review badge.
        assertEquals(View.VISIBLE, mine.getChildAt(0).findViewById(R.id.relative_layout_item_quote_review).getVisibility());
    }
}
