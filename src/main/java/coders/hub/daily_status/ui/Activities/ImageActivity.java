package coders.hub.daily_status.ui.Activities;

import android.os.Bundle;
import android.view.View;

import api.model.FeedItem;

import app.util.AppUtils;

import daily.status.earn.money.R;

/**
 * The detail screen of an image status. VideoActivity already shows images (the original in the
 * thumbnail view), so this only hides the player view, keeps the player calls quiet and reports the
 * status under its own key.
 */
public class ImageActivity extends VideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.video_view).setVisibility(View.GONE);

        // The key follows the status' kind: "Image_<id>" here, "Quote_<id>" in QuoteActivity.
        FeedItem status = new FeedItem();
        status.setId(getIntent().getIntExtra("id", 0));
        status.setKind(getIntent().getStringExtra("kind"));
        findViewById(R.id.report).setOnClickListener(v -> AppUtils.report(this, status.getReportKey()));
    }

    /**
     * No player here; StatusAdapter calls these on any VideoActivity host when it previews a video
     * of the related list.
     */
    @Override
    public void pausePlayer() {
    }

    @Override
    public void resumePlayer() {
    }
}
