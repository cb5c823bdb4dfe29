/*
 * Robolectric test of the WhatsApp status saver. It runs against a fake documents provider
 * registered under the external storage authority and a primary emulated volume rooted at the
 * parent of AppUtils.storageDirectory. The test opens the saver from the main screen's drawer,
 * accepts its prompt and answers the folder picker with a tree URI for the statuses folder. It
 * then checks the stored URI, the listed picture and video, a save that copies a document's bytes
 * into Daily Status and a share of the video's document URI. A second saver built afterwards must
 * list the items from the stored URI without a new prompt.
 */
package coders.hub.daily_status.ui.Activities;

import static coders.hub.daily_status.TestServer.openFromDrawer;
import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.AppPreferences;
import app.util.AppUtils;
import coders.hub.daily_status.TestServer;
import daily.status.earn.money.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * The WhatsApp status saver: the statuses folder chosen once through the system's folder picker,
 * its statuses listed, saved and shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WhatsAppActivityTest {

    /**
     * The authority of the system's external storage documents provider, so URIs the app builds
     * for it resolve to StorageDocuments.
     */
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String FOLDER = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    /**
     * The folder's children; the text file among them lets the test show that only the picture and
     * video are listed.
     */
    private static final List<String> FILES = Arrays.asList("friend.jpg", "party.mp4", "notes.txt");

    private final Application app = RuntimeEnvironment.getApplication();

    /** Stands in for the system's external storage documents provider, holding the statuses folder. */
    public static class StorageDocuments extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection; only document id, MIME type and flags are
            // filled and any other column stays null.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A children query lists every file in FILES; any other query describes the single
            // document named by the URI.
            if (uri.getPath().endsWith("/children")) {
                for (String file : FILES) {
                    cursor.addRow(row(projection, FOLDER + "/" + file));
                }
            } else {
                cursor.addRow(row(projection, DocumentsContract.getDocumentId(uri)));
            }
            return cursor;
        }

        private static Object[] row(String[] projection, String id) {
            // The folder itself is reported as a directory; every other id as a plain binary
            // document that supports delete.
            boolean folder = id.equals(FOLDER);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case Document.COLUMN_DOCUMENT_ID:
                        row[i] = id;
                        break;
                    case Document.COLUMN_MIME_TYPE:
                        row[i] = folder ? Document.MIME_TYPE_DIR : "application/octet-stream";
                        break;
                    case Document.COLUMN_FLAGS:
                        row[i] = folder ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_DELETE;
                        break;
                }
            }
            return row;
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        // @formatter:on
    }

    @Before
    public void setUp() throws IOException {
        TestServer.start();
        // Registered before each test so content resolver calls for AUTHORITY reach the fake
        // provider.
        ShadowContentResolver.registerProviderInternal(AUTHORITY, new StorageDocuments());
        // A mounted primary emulated volume whose directory is the parent of storageDirectory, so
        // paths under it belong to the primary volume.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "emulated;0", AppUtils.storageDirectory.getParentFile(), "Internal storage", UserHandle.of(0), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build());
    }

    private static Uri document(Uri tree, String name) {
        // Child document URI under the granted tree, the form expected for each listed item.
        return DocumentsContract.buildDocumentUriUsingTree(tree, FOLDER + "/" + name);
    }

    @Test
    public void theChosenFolderIsKeptAndItsPicturesAndVideosAreListedSavedAndShared() throws IOException {
        MainActivity main = TestServer.startMain();
        WhatsAppActivity saver = openFromDrawer(main, R.id.whatsapp_saver, WhatsAppActivity.class);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the picker launched from the dialog button is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(saver).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, FOLDER);
        // The picker must open at the statuses folder's document URI.
        assertEquals(DocumentsContract.buildDocumentUri(AUTHORITY, FOLDER),
                picker.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        // Returns the tree as the picker's result, as if the user had chosen the folder.
        shadowOf(saver).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));

        RecyclerView list = saver.findViewById(R.id.recyclerViewMedia);
        // Two rows, the picture and the video; notes.txt is not listed.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(tree.toString(), new AppPreferences(app).getString("wa_uri"));
        View picture = list.getChildAt(0);
        View video = list.getChildAt(1);
        assertEquals(View.GONE, picture.findViewById(R.id.image_view_item_whatsapp_status_video).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.image_view_item_whatsapp_status_video).getVisibility());

        byte[] bytes = "a WhatsApp picture".getBytes(StandardCharsets.UTF_8);
        // The fake provider serves no file contents, so the bytes read for friend.jpg are
        // registered on the shadow resolver.
        shadowOf(app.getContentResolver()).registerInputStream(document(tree, "friend.jpg"), new ByteArrayInputStream(bytes));
        picture.findViewById(R.id.button_item_whatsapp_status_save).performClick();
        assertEquals(app.getString(R.string.status_saved), ShadowToast.getTextOfLatestToast());
        // Saved under Daily Status with the document's own name.
        assertArrayEquals(bytes, Files.readAllBytes(new File(AppUtils.storageDirectory, "Daily Status/friend.jpg").toPath()));

        video.findViewById(R.id.button_item_whatsapp_status_share).performClick();
        // The started intent is a chooser; its inner intent is the send carrying the document URI
        // as stream.
        Intent share = shadowOf(saver).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(document(tree, "party.mp4"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A new saver reads the stored "wa_uri", so no new prompt dialog appears and both items
        // are listed.
        WhatsAppActivity again = Robolectric.buildActivity(WhatsAppActivity.class).setup().get();
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recyclerViewMedia)).getAdapter().getItemCount());
    }
}
