/*
 * Plays the video named by the intent's "url" extra in a looping, screen-on player and hides the
 * system bars shortly after the activity appears. onCreate sets up the toolbar and the player
 * source. onPostCreate then posts hideControlsRunnable on the shared Handler. That runnable calls
 * hideControls, which posts hideSystemUiRunnable to apply the immersive flags to the player view.
 * Both the system back button and the toolbar home arrow close the screen with the same custom
 * exit animation, and onDestroy releases the player.
 */
package coders.hub.daily_status.ui.Activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.potyvideo.library.AndExoPlayerView;

import daily.status.earn.money.R;

import java.util.HashMap;

import com.potyvideo.library.PlayerRepeatMode;

public class FullscreenActivity extends AppCompatActivity {
    /**
     * One Handler, created with the activity on the main thread, so every runnable runs there in
     * post order and removeCallbacks can cancel earlier posts.
     */
    private final Handler handler = new Handler();
    private boolean controlsVisible;
    private AndExoPlayerView playerView;

    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener touchListener = (view, motionEvent) -> {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down pushes the pending hide back to 3 seconds from now.
                scheduleHideControls(3000);
                break;
            case MotionEvent.ACTION_UP:
                view.performClick();
                break;
            default:

        }
        return false;
    };
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {

            // Sticky immersive mode with hidden navigation lets an edge swipe reveal the bars only
            // briefly before they hide again on their own; the two layout flags keep the view from
            // resizing as the bars come and go.
            playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    private final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            FullscreenActivity.this.hideControls();
        }
    };


    private void scheduleHideControls(int delay) {
        // Removing first makes repeated calls restart the delay instead of queueing several hides;
        // scheduling 100 and then 3000 leaves only the 3000 ms one pending.
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, delay);
    }

    private void hideControls() {
        controlsVisible = false;
        handler.removeCallbacks(showActionBarRunnable);
        // Combined with the 100 ms delay from onPostCreate, the bars disappear about 400 ms after
        // the activity is created.
        handler.postDelayed(hideSystemUiRunnable, 300);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        // Keeps the display awake while this window is visible, so the screen timeout does not
        // interrupt playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        controlsVisible = true;

        playerView = findViewById(R.id.video_view);
        // An empty map means the source is requested with no extra HTTP headers.
        HashMap<String, String> extraheaders = new HashMap<>();
        playerView.setSource(getIntent().getStringExtra("url"), extraheaders);
        // REPEAT_ONE loops the single clip until the user leaves.
        playerView.setRepeatMode(PlayerRepeatMode.REPEAT_ONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playerView is assigned in onCreate, so it is set by the time the player's resources are
        // freed here.
        playerView.releasePlayer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Calling super directly rather than this.onBackPressed applies the exit animation
            // once instead of twice.
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        scheduleHideControls(100);
    }
}
