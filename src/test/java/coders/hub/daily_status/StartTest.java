/*
 * Starts the app the way the launcher does, against the local test server, and checks that
 * MainActivity's Latest feed fills from it. Native graphics mode makes drawing real, so that once
 * the first slide has a decoded bitmap the whole window is drawn into a bitmap and saved as a PNG.
 */
package coders.hub.daily_status;

import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import coders.hub.daily_status.ui.Activities.MainActivity;
import daily.status.earn.money.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the launcher activity against the backend replacement, leaving a picture of
 * the screen in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Before
    public void startServer() throws IOException {
        TestServer.start();
        // Granting these permissions keeps MainActivity from forwarding to PermissionActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void theLauncherShowsTheLatestFeedFromTheServer() throws IOException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent must resolve to MainActivity, so the test starts the real entry
        // point.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        RecyclerView feed = activity.findViewById(R.id.recycler_view_status_fragment);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 3);

        // Expected feed shape: row 0 of type 8, row 1 the category row of type 1, and row 2 a
        // status with a type from 2 to 5.
        assertEquals(8, feed.getAdapter().getItemViewType(0));
        assertEquals(1, feed.getAdapter().getItemViewType(1));
        assertTrue(feed.getAdapter().getItemViewType(2) >= 2 && feed.getAdapter().getItemViewType(2) <= 5);

        ViewGroup slides = activity.findViewById(R.id.view_pager_slide);
        // Waits until the first slide shows a loaded bitmap, so the saved picture includes it.
        waitFor(() -> slides.getChildCount() > 0
                && ((ImageView) slides.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        View screen = activity.getWindow().getDecorView();
        // An ARGB_8888 bitmap the size of the decor view receives the drawn window.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target directory must already
        // exist or the stream cannot be opened.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
