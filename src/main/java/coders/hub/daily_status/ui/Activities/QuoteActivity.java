package coders.hub.daily_status.ui.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.model.FeedItem;

import app.storage.FavoriteStatusStore;

import com.like.LikeButton;

import daily.status.earn.money.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import toast.ToastUtil;

/**
 * The detail screen of a quote: the decoded text on its coloured card, copied or shared as text.
 * The social parts (uploader, follow, reactions, comments, favourite, report, related list) are
 * VideoActivity's; quotes have no file, so there is no download.
 */
public class QuoteActivity extends ImageActivity {

    private int quoteId;
    private String color;
    private int font;
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        quoteId = getIntent().getIntExtra("id", 0);
        color = getIntent().getStringExtra("color");
        font = getIntent().getIntExtra("font", 1);
        text = decode(getIntent().getStringExtra("title"));

        // The quote card takes the place of the media box; the card shows the text, so the
        // (Base64) title line is hidden.
        View media = (View) findViewById(R.id.relative_layout_activity_video_thum).getParent();
        ViewGroup column = (ViewGroup) media.getParent();
        View card = getLayoutInflater().inflate(R.layout.activity_quote, column, false);
        column.addView(card, column.indexOfChild(media));
        media.setVisibility(View.GONE);
        findViewById(R.id.text_view_activity_video_title).setVisibility(View.GONE);
        findViewById(R.id.like_button_download_activity_video).setVisibility(View.GONE);

        TextView quoteView = card.findViewById(R.id.text_view_quote_activity_quote);
        quoteView.setText(text);
        String[] fonts = getResources().getStringArray(R.array.font_array);
        if (font >= 1 && font <= fonts.length) {
            quoteView.setTypeface(Typeface.createFromAsset(getAssets(), fonts[font - 1]));
        }
        if (color != null && !color.isEmpty()) {
            GradientDrawable shape = (GradientDrawable) quoteView.getBackground().mutate();
            shape.setColor(Color.parseColor("#" + color));
        }

        card.findViewById(R.id.button_copy_activity_quote).setOnClickListener(v -> copyQuote());

        LikeButton shareButton = findViewById(R.id.like_botton_share_activity_video);
        shareButton.setOnAnimationEndListener(button -> {
            button.setLiked(false);
            shareQuote();
        });
    }

    /** The title is Base64 of the UTF-8 text; anything else is shown as it is. */
    private static String decode(String title) {
        if (title == null) return "";
        try {
            return new String(Base64.decode(title, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return title;
        }
    }

    private void copyQuote() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("quote" + quoteId, text));
        ToastUtil.info(this, getString(R.string.status_copied_success)).show();
    }

    /** Shares the text with the app's link line, then claims the share reward like a file share. */
    private void shareQuote() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + getString(R.string.download_more_from_link));
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
        if (canShareToday()) {
            claimShareReward(quoteId);
        } else {
            ToastUtil.info(this, getString(R.string.reched_share_limit)).show();
        }
    }

    /**
     * VideoActivity's record has no colour or font; the Favorites list needs them to draw the
     * quote again, so they are added to the stored entry.
     */
    @Override
    public void toggleFavourite() {
        super.toggleFavourite();
        FavoriteStatusStore store = new FavoriteStatusStore(getApplicationContext());
        List<FeedItem> favourites = store.loadStatuses();
        if (favourites == null) return;
        for (FeedItem item : favourites) {
            if (item.getId() != null && item.getId() == quoteId) {
                item.setColor(color);
                item.setFont(font);
            }
        }
        store.saveStatuses(favourites);
    }
}
