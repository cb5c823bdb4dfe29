/*
 * Shows one GIF status described by the launching Intent's extras and lets the user react to it,
 * comment on it, follow its uploader, mark it as a favorite, download it or share it. onCreate
 * copies the extras into fields and then calls initViews, setupListeners, setupInterstitialAd and
 * bindContent in that order, because each later step reads the views and fields the earlier ones
 * set. Reaction, comment, follow and reward requests go through Retrofit, and their callbacks
 * update counters and views on the UI thread. The chosen reaction, the favorites, the download
 * history and the daily view and share counters persist through AppPreferences and the two stores.
 * Downloads run in GifDownloadTask, and a share or download tap may first show an interstitial and
 * then run the deferred action through pendingAction once the ad closes.
 */
package coders.hub.daily_status.ui.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CommentAdapter;
import app.adapter.StatusAdapter;

import coders.hub.daily_status.App;
import coders.hub.daily_status.ui.view.gif.GIFView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.material.snackbar.Snackbar;
import com.leo.simplearcloader.SimpleArcLoader;
import com.like.LikeButton;

import daily.status.earn.money.R;

import app.storage.AppPreferences;
import app.storage.DownloadStore;
import app.storage.FavoriteStatusStore;

import app.reaction.LikeActionListener;
import app.reaction.LikeClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import app.network.ApiClient;
import app.network.ApiService;

import app.util.AppUtils;

import api.model.ApiResponse;
import api.model.Category;
import api.model.Comment;
import api.model.FeedItem;

import app.dialog.LoadingDialog;

import toast.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GifActivity extends AppCompatActivity {

    /**
     * Thresholds for formatCount, searched with floorEntry so that a value finds the largest power
     * of a thousand not above it. For example, 2_500_000 maps to 1_000_000 and "M", and 999_999
     * maps to 1_000 and "K".
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "K");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    private boolean hasComments;
    private TextView commentsCountText;
    private RelativeLayout commentSection;
    private RelativeLayout commentsPanel;
    private boolean hasReview;
    private String title;
    private String description;
    private TextView commentBoxCountText;
    private TextView userNameText;
    private String thumbnailUrl;
    private String originalUrl;
    private String extension;
    /**
     * Path written by GifDownloadTask after a download finishes or the file already exists. It is
     * a field of the activity rather than of the task, so onPostExecute reads whatever value it
     * holds at that moment.
     */
    private String savedPath;
    private SimpleArcLoader arcLoader;
    private LikeButton downloadButton;
    private LikeButton reactionButton;
    private TextView reactionCountText;
    private CircleImageView userAvatar;
    private RelativeLayout mainLayout;
    private ProgressBar commentAddProgress;
    private ProgressBar commentListProgress;
    private RelativeLayout progressLayout;
    private CardView reactionCard;
    /**
     * Comment total shown on screen. It starts from the "comments" extra, goes up by one after
     * each comment is posted, and is reset to the list size whenever loadComments succeeds.
     */
    private int commentCount = 0;
    private int userId;
    private RelativeLayout dialogTopLayout;
    private ImageView verifiedImage;
    private Button followButton;
    private EditText commentInput;
    /**
     * True until the first interstitial loads. onAdLoaded shows that one ad automatically and
     * clears the flag, so later loads only wait for a share or download tap.
     */
    private boolean interstitialEnabled = true;
    private CommentAdapter commentAdapter;
    private RecyclerView commentRecycler;
    private ImageView emptyCommentImage;
    private MaxAdView bannerAd;
    private int views;
    private String tags;
    private GIFView gifView;
    private ImageView commentBoxCloseButton;
    private LoadingDialog loaderDialog;
    private int gifId;
    private String type;
    private String color;
    private TextView angryCountText;
    private LikeButton shareButton;
    private LikeButton favButton;
    private TextView hahaCountText;
    private RecyclerView relatedRecycler;
    private TextView woowCountText;
    private TextView loveCountText;
    /**
     * Sum of all six reaction counts, computed in onCreate. Afterwards it changes only locally: +1
     * when a reaction is added and -1 when one is removed, without waiting for the server's reply.
     */
    private int reactionCount;
    private LinearLayout reactionsLoading;
    private LikeButton angryButton;
    private String downloadUrl;
    /**
     * Last loaded native ad. It is kept so that the next successful load can destroy it before
     * replacing it.
     */
    private MaxAd nativeAd;
    private ProgressBar downloadProgress;
    private LikeButton woowButton;
    private TextView likeCountText;
    private ImageView videoLoadImage;
    private LikeButton loveButton;
    private LikeButton hahaButton;
    private TextView sadCountText;
    private int woowCount;
    private String createdDate;
    private LikeButton sadButton;
    /**
     * Action code stored just before an interstitial is shown. retryPendingAction reads it when
     * the ad closes or fails to display.
     */
    private int pendingAction;
    private LinearLayoutManager commentLayoutManager;
    private String fromScreen;
    private LikeButton commentLikeButton;
    /**
     * Language sent with the related statuses request. onCreate replaces it with the
     * LANGUAGE_DEFAULT preference.
     */
    private String languageCode = "0";
    private MaxInterstitialAd interstitialAd;
    private AppPreferences prefs;
    /**
     * Path from the "local" extra. onPostExecute falls back to it when the download task produced
     * no savedPath.
     */
    private String localPath;

    private ArrayList<Comment> comments = new ArrayList<Comment>();
    private StatusAdapter statusAdapter;
    private int sadCount;
    private String userName;
    private String userImage;
    private int downloads;
    private int angryCount;
    private int loveCount;
    private ImageView commentAddButton;
    private int hahaCount;
    private ImageView originalImage;
    private String kind;
    private RelativeLayout thumbnailLayout;
    /**
     * Set by setDownloading. Every click path checks it, so no new GifDownloadTask starts between
     * one task's onPreExecute and its onPostExecute.
     */
    private Boolean downloading = false;
    private ScrollView mainScrollView;
    private ImageView reportButton;
    private LikeButton likeButton;
    private LinearLayoutManager relatedLayoutManager;
    private TextView progressText;
    private TextView titleText;
    private int likeCount;
    private TextView descriptionText;
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private List<FeedItem> statusItems = new ArrayList();
    private List<Category> categories = new ArrayList();
    /**
     * Number of related statuses between two native ad placeholders. It is used only when
     * nativeAdsEnabled is true, and initViews may replace it from a string resource.
     */
    private Integer nativeAdInterval = 4;
    private Boolean nativeAdsEnabled = false;

    /**
     * Keeps the send button enabled only when the comment holds non-blank text. Whitespace-only
     * input such as "   " trims to empty, so the button stays disabled.
     */
    private void updateSendButtonState() {
        if (commentInput.getText().toString().trim().isEmpty()) {
            commentAddButton.setEnabled(false); // disable button if text is empty
        } else {
            commentAddButton.setEnabled(true);  // enable button if text is not empty
        }
    }
    /**
     * Loads a full native ad into the fb_ad container. onCreate uses this in place of the related
     * list for logged-in non-premium users, so both callbacks hide the arc loader and relabel the
     * related section themselves. In both cases a view reward is claimed while today's view count
     * is under the limit; otherwise the user is told the limit is reached.
     */
    private void loadNativeAd() {
        //applovin
        LinearLayout layout = findViewById(R.id.fb_ad);

        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.native_ad_layout_1 )
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setIconImageViewId( R.id.icon_image_view )
                .setAdvertiserTextViewId( R.id.advertiser_textView )
                .setMediaContentViewGroupId( R.id.media_view_container )
                .setOptionsContentViewGroupId( R.id.ad_options_view )
                .setCallToActionButtonId( R.id.cta_button )
                .build();

        final MaxNativeAdView nativeAdView = new MaxNativeAdView( binder, this );
        final MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader( "YOUR_NATIVE_AD_UNIT_ID", this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {



            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // Destroys the ad kept from an earlier load before nativeAd is overwritten, so
                    // only the newest ad stays referenced.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;
                // Clears the container first, so a repeated load shows one ad instead of a stack
                // of them.
                layout.removeAllViews();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                // Sets margins from the padding_ten dimension on all four sides. The params are
                // cast to LinearLayout.LayoutParams, so the container must sit inside a
                // LinearLayout for the cast to hold.
                params.setMargins((int) getResources().getDimension( R.dimen.padding_ten), (int) getResources().getDimension( R.dimen.padding_ten), (int) getResources().getDimension( R.dimen.padding_ten), (int) getResources().getDimension( R.dimen.padding_ten));
                layout.setLayoutParams(params);
                // Add ad view to view.
                layout.addView(maxNativeAdView);


                ((TextView) findViewById(R.id.related_status)).setText(getString(R.string.related_status_premium));
                // The related list is not loaded on this branch, so nothing else hides the loader.
                arcLoader.setVisibility(View.GONE);
                if (canCountView()) {
                    claimViewReward();
                } else {
                    ToastUtil.info(GifActivity.this, getString(R.string.reched_view_limit)).show();
                }
            }
            // On failure the MREC fallback is requested, and the view reward check still runs, so
            // the reward does not depend on an ad loading.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // fall back to an MREC ad
                loadMrecAd();
                ((TextView) findViewById(R.id.related_status)).setText(getString(R.string.related_status_premium));
                arcLoader.setVisibility(View.GONE);
                if (canCountView()) {
                    claimViewReward();
                } else {
                    ToastUtil.info(GifActivity.this, getString(R.string.reched_view_limit)).show();
                }
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
                // Optional click callback
            }
        } );

        // The binder-based view is handed to loadAd; the filled view comes back as maxNativeAdView
        // in onNativeAdLoaded.
        nativeAdLoader.loadAd( nativeAdView );
    }
    /**
     * Loads a 300x250 dp MREC into the same fb_ad container. The container stays hidden until an
     * ad arrives, so a failed load leaves no blank area. The other listener callbacks do nothing.
     */
    private void loadMrecAd() {
        MaxAdView adView = new MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, this);
        LinearLayout layout = findViewById(R.id.fb_ad);
        layout.setVisibility(View.GONE);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

                layout.setVisibility(View.VISIBLE);
                layout.removeAllViews();


                // Here the params are cast to MarginLayoutParams, which fits any parent layout.
                // The top margin is zero, and vertical space is added as inner padding instead.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                params.setMargins((int) getResources().getDimension(R.dimen.padding_fiv), 0,(int) getResources().getDimension(R.dimen.padding_fiv),(int) getResources().getDimension(R.dimen.padding_fiv));
                layout.setLayoutParams(params);
                layout.setPadding(0,(int) getResources().getDimension(R.dimen.padding_ten),0,(int) getResources().getDimension(R.dimen.padding_ten));


                layout.addView(adView);

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });

        // MREC sizes are 300x250
        int widthPx = AppLovinSdkUtils.dpToPx(this, 300);
        int heightPx = AppLovinSdkUtils.dpToPx(this, 250);

        // FrameLayout params fix the ad view to the converted pixel size. For example, 300 dp at a
        // density of 2.0 becomes 600 px wide.
        adView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
        adView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        adView.loadAd();
    }

    /**
     * Shortens a count for display, keeping one decimal only below ten of a unit. It divides by a
     * tenth of the matching threshold: 1_234 gives 12, which becomes "1.2K"; 15_000 gives 150,
     * which becomes "15K"; 2_000 gives 20, whose tenth is whole, so "2K". 999 is returned
     * unchanged as "999", and -2_500 becomes "-2.5K" through the sign branch.
     */
    public static String formatCount(long value) {
        // Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // truncated is the value in tenths of the unit. For example, 1_234 / (1_000 / 10) = 12,
        // meaning 1.2K.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // Shows a decimal only for fewer than ten whole units with a non-zero tenth. From ten
        // units up the tenth is dropped, so 15_600 gives 156 and "15K".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


    /**
     * Shows the uploader's verified badge and sets the follow button text from the server, sending
     * -1 as the viewer id when nobody is logged in. A logged-in viewer's button is disabled while
     * the request runs and re-enabled on both success and failure. On a non-2xx response its text
     * is left unchanged.
     */
    private void loadFollowStatus() {

        AppPreferences prefs = new AppPreferences(getApplicationContext());

        int connectedUser = -1;

        if (prefs.getString("LOGGED").toString().equals("TRUE")) {

            followButton.setEnabled(false);

            // ID_USER is stored as text and parsed here. This runs only when LOGGED is "TRUE".
            connectedUser = Integer.parseInt(prefs.getString("ID_USER"));
        }


        // Makes the button visible for anyone other than the uploader, including guests with id
        // -1. It is never hidden here, so its starting visibility comes from the layout.
        if (connectedUser != userId) {
            followButton.setVisibility(View.VISIBLE);
        }

        ApiService api = ApiClient.getClient().create(ApiService.class);

        Call<ApiResponse> call = api.getUser(userId, connectedUser);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {


                    // The body is a list of name/value pairs. Only the entries named "trusted" and
                    // "follow" are read, each compared with the string "true"; other names are
                    // ignored.
                    for (int i = 0; i < response.body().getValues().size(); i++) {

                        if (response.body().getValues().get(i).getName().equals("trusted")) {

                            if (response.body().getValues().get(i).getValue().equals("true")) {
                                verifiedImage.setVisibility(View.VISIBLE);
                            } else {
                                verifiedImage.setVisibility(View.GONE);
                            }

                        }

                        if (response.body().getValues().get(i).getName().equals("follow")) {

                            if (response.body().getValues().get(i).getValue().equals("true")) {
                                followButton.setText("UnFollow");
                            } else {
                                followButton.setText("Follow");
                            }

                        }
                    }

                }

                // Re-enables the button after any response, successful or not.
                followButton.setEnabled(true);

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                followButton.setEnabled(true);
            }
        });

    }

    /**
     * Closes the soft keyboard for the window that holds the given view. submitComment calls it
     * with the comment input after a comment is posted.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Connects every button on the screen to its handler. It reads the view fields, so it must run
     * after initViews has bound them.
     */
    private void setupListeners() {
        // All six reaction buttons follow one pattern. Liking posts the reaction and hides the
        // picker card. Unliking deletes the reaction, clears the highlight and stores "none" for
        // this status, so the next reaction has nothing for applyReaction to remove.
        likeButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton button) {
                onLikeReaction(gifId);
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton button) {
                removeLikeReaction(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionCard.setVisibility(View.GONE);

            }
        });
        loveButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton button) {
                onLoveReaction(gifId);
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton button) {
                removeLoveReaction(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionCard.setVisibility(View.GONE);

            }
        });
        woowButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton button) {
                onWoowReaction(gifId);
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton button) {
                removeWoowReaction(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionCard.setVisibility(View.GONE);

            }
        });
        angryButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton button) {
                onAngryReaction(gifId);
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton button) {
                removeAngryReaction(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionCard.setVisibility(View.GONE);

            }
        });
        sadButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton button) {
                onSadReaction(gifId);
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton button) {
                removeSadReaction(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionCard.setVisibility(View.GONE);

            }
        });
        hahaButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton button) {
                onHahaReaction(gifId);
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton button) {
                removeHahaReaction(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionCard.setVisibility(View.GONE);

            }
        });

        commentBoxCloseButton.setOnClickListener(this::onCommentCloseClicked);
        followButton.setOnClickListener(this::onFollowClicked);
        dialogTopLayout.setOnClickListener(this::openUploader);
        reportButton.setOnClickListener(this::onReportClicked);

        // Share runs when the button's animation ends, and the button is reset to unliked at once
        // so it works as a plain tap. With a ready interstitial, the ad is shown and 5006 is
        // stored, so retryPendingAction starts the "com.android.all" download when the ad closes.
        // Without a ready ad, the download starts right away unless another one is running.
        shareButton.setOnAnimationEndListener(new LikeClickListener() {
            @Override
            public void onClick(LikeButton button) {

                shareButton.setLiked(false);

                if (interstitialAd.isReady()) {
                    if (canShowAd()) {
                        interstitialAd.showAd();
                        pendingAction = 5006;
                    } else if (!downloading) {
                        new GifActivity.GifDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadUrl, title, extension, 0, "com.android.all");
                    }
                } else {
                    if (!downloading) {
                        new GifActivity.GifDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadUrl, title, extension, 0, "com.android.all");
                    }
                }

            }
        });

        // Download follows the same ad-first flow through onDownloadClicked.
        downloadButton.setOnAnimationEndListener(this::onDownloadClicked);

        // Both states call toggleFavorite, which reads the stored list and adds or removes this
        // status. The stored list, not the button state, decides which of the two happens.
        favButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton button) {

                toggleFavorite();

            }

            @Override
            public void onUnliked(LikeButton button) {
                toggleFavorite();
            }
        });


        commentAddButton.setOnClickListener(this::onSendClicked);
        commentInput.addTextChangedListener(new CommentTextWatcher(commentInput));
        // The comment button also resets itself and only opens or closes the comments panel.
        commentLikeButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton button) {
                commentLikeButton.setLiked(false);
                toggleCommentSection();
            }

            @Override
            public void onUnliked(LikeButton button) {
                commentLikeButton.setLiked(false);
                toggleCommentSection();
            }
        });


        // The reaction button resets itself and only shows the picker card. dispatchTouchEvent
        // hides the card again on a tap outside it.
        reactionButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton button) {

                reactionButton.setLiked(false);
                reactionCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUnliked(LikeButton button) {
                reactionButton.setLiked(false);
                reactionCard.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Creates and loads the interstitial used by share and download. It must run in onCreate
     * because those click handlers call isReady on interstitialAd.
     */
    private void setupInterstitialAd() {
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);

        MaxAdListener adListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

                // A fresh AppPreferences is read here, so a premium or reduce_ads change made
                // elsewhere is seen at load time.
                AppPreferences prefs = new AppPreferences(getApplicationContext());
                Boolean reduceAds = prefs.getBoolean("reduce_ads");
                // Shows the first loaded ad automatically, once, and only for users with neither
                // premium nor reduce_ads. Clearing interstitialEnabled blocks any later automatic
                // show.
                if (!prefs.getBoolean("premium") && !reduceAds && interstitialEnabled) {
                    interstitialEnabled = false;
                    interstitialAd.showAd();

                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Closing the ad runs the deferred action, then a new ad is loaded so the next tap
                // can show one.
                retryPendingAction();
                interstitialAd.loadAd(); // preload next ad
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A display failure is handled like a close, so the deferred share or download
                // still happens.
                retryPendingAction();
                interstitialAd.loadAd();
            }
        };

        interstitialAd.setListener(adListener);
        interstitialAd.loadAd();
    }


    /**
     * Fills the views from the fields copied in onCreate and starts the GIF. The thumbnail layout
     * is hidden only when the GIFView reports success, so a failed GIF keeps the thumbnail on
     * screen.
     */
    private void bindContent() {
        Picasso.with(getApplicationContext()).load(originalUrl).placeholder(R.drawable.bg_transparant).error(R.drawable.bg_transparant).into(originalImage);
        Picasso.with(getApplicationContext()).load(userImage).placeholder(R.drawable.profile).error(R.drawable.profile).into(userAvatar);
        Picasso.with(getApplicationContext()).load(thumbnailUrl).placeholder(R.drawable.bg_transparant).error(R.drawable.bg_transparant).into(originalImage);//load thumbnail while original load
        gifView.setVisibility(View.VISIBLE);
        gifView.setGifResource("url:" + originalUrl);

        gifView.setOnSettingGifListener(new GIFView.OnSettingGifListener() {
            @Override
            public void onFailure(GIFView view, Exception exception) {

            }

            @Override
            public void onSuccess(GIFView view, Exception exception) {
                thumbnailLayout.setVisibility(View.GONE);
            }
        });


        titleText.setText(title);
        descriptionText.setText(description);
        userNameText.setText(userName);
        commentsCountText.setText(commentCount + "");
        // The total goes through formatCount, so 1_500 reactions show as "1.5K". commentsCountText
        // shows the raw number.
        reactionCountText.setText(formatCount(reactionCount));

        if (hasComments) {
            commentSection.setVisibility(View.VISIBLE);
        } else {
            commentSection.setVisibility(View.GONE);
        }
        commentsCountText.setText(commentCount + "");
        // The comment box header is the count followed by the localized comments string, for
        // example 3 and that string.
        commentBoxCountText.setText(commentCount + " " + getResources().getString(R.string.comments));
        if (hasComments) {
            commentSection.setVisibility(View.VISIBLE);
        } else {
            commentSection.setVisibility(View.GONE);
        }

        likeCountText.setText(formatCount(likeCount));
        loveCountText.setText(formatCount(loveCount));
        angryCountText.setText(formatCount(angryCount));
        hahaCountText.setText(formatCount(hahaCount));
        woowCountText.setText(formatCount(woowCount));
        sadCountText.setText(formatCount(sadCount));


    }

    /**
     * Binds every view to a field, sets up the adapters for the related list and the comment list,
     * and sets the favorite button from the stored favorites. Native ads in the related list are
     * switched on by a string resource, with the interval parsed from another resource. They are
     * switched off again for subscribed users.
     */
    private void initViews() {

        if (getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")) {
            nativeAdsEnabled = true;
            // Integer.parseInt needs the resource to hold a plain integer. For example, "4" puts a
            // placeholder after every fourth kept item.
            nativeAdInterval =  Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }


        // This check runs after the resource check, so SUBSCRIBED overrides the resource setting.
        if (new AppPreferences(getApplicationContext()).getString("SUBSCRIBED").equals("TRUE")) {
            nativeAdsEnabled = false;
        }



        reactionCard = findViewById(R.id.card_view_reactions);
        relatedRecycler = findViewById(R.id.recycler_view_status_load_more);
        loaderDialog = new LoadingDialog.LoaderDialogBuilder(this).setView(relatedRecycler).setLayout(R.layout.dialog_view).build();
        relatedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // statusItems and categories are shared with the adapter by reference. loadRelatedStatuses
        // refills statusItems in place and then notifies the adapter.
        statusAdapter = new StatusAdapter(statusItems, categories, this, loaderDialog);
        relatedRecycler.setHasFixedSize(true);
        relatedRecycler.setAdapter(statusAdapter);
        relatedRecycler.setLayoutManager(relatedLayoutManager);
        arcLoader = findViewById(R.id.simple_arc_loader);

        verifiedImage = findViewById(R.id.image_view_status_verified);
        gifView = findViewById(R.id.gif_view_image_view_activity_gif);
        originalImage = findViewById(R.id.image_view_activity_gif_original);
        videoLoadImage = findViewById(R.id.image_view_load_video_item);
        thumbnailLayout = findViewById(R.id.relative_layout_activity_gif_thumbnail);
        reactionCountText = findViewById(R.id.text_view_reaction_count);
        reactionsLoading = findViewById(R.id.linear_layout_reactions_loading);


        reactionButton = findViewById(R.id.like_button_reaction_activity_gif);
        downloadButton = findViewById(R.id.like_button_download_activity_gif);


        downloadProgress = findViewById(R.id.progress_bar_activity_gif);
        progressText = findViewById(R.id.text_view_progress_activity_gif);
        progressLayout = findViewById(R.id.relative_layout_progress_activity_gif);
        angryButton = findViewById(R.id.like_button_angry_activity_gif);
        likeButton = findViewById(R.id.like_button_like_activity_gif);
        loveButton = findViewById(R.id.like_button_love_activity_gif);
        sadButton = findViewById(R.id.like_button_sad_activity_gif);
        woowButton = findViewById(R.id.like_button_woow_activity_gif);
        hahaButton = findViewById(R.id.like_button_haha_activity_gif);
        sadCountText = findViewById(R.id.text_view_sad_activity_gif);
        angryCountText = findViewById(R.id.text_view_angry_activity_gif);
        hahaCountText = findViewById(R.id.text_view_haha_activity_gif);
        loveCountText = findViewById(R.id.text_view_love_activity_gif);
        likeCountText = findViewById(R.id.text_view_like_activity_gif);
        woowCountText = findViewById(R.id.text_view_woow_activity_gif);
        commentBoxCloseButton = findViewById(R.id.image_view_comment_box_close);
        commentBoxCountText = findViewById(R.id.text_view_comment_box_count);

        mainScrollView = findViewById(R.id.scroll_view_main);
        mainLayout = findViewById(R.id.relative_layout_main);

        favButton = findViewById(R.id.like_button_fav_activity_gif);
        shareButton = findViewById(R.id.like_botton_share_activity_gif);

        userNameText = findViewById(R.id.text_view_activity_gif_name_user);
        titleText = findViewById(R.id.text_view_activity_gif_title);

        descriptionText = findViewById(R.id.text_view_activity_gif_description);
        userAvatar = findViewById(R.id.circle_image_view_activity_gif_user);
        reportButton = findViewById(R.id.report);


        relatedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentsCountText = findViewById(R.id.text_view_wallpaper_comments_count);
        commentSection = findViewById(R.id.relative_layout_comment_section);
        commentInput = findViewById(R.id.edit_text_comment_add);
        commentAddProgress = findViewById(R.id.progress_bar_comment_add);
        commentListProgress = findViewById(R.id.progress_bar_comment_list);
        commentAddButton = findViewById(R.id.image_button_comment_add);
        commentRecycler = findViewById(R.id.recycle_view_comment);
        // The adapter holds the comments list itself, so loadComments and submitComment change it
        // in place and call notifyDataSetChanged.
        commentAdapter = new CommentAdapter(comments, getApplication());
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setAdapter(commentAdapter);
        commentRecycler.setLayoutManager(commentLayoutManager);


        emptyCommentImage = findViewById(R.id.imageView_empty_comment);

        commentLikeButton = findViewById(R.id.like_botton_comment_activity_gif);
        commentsPanel = findViewById(R.id.relative_layout_wallpaper_comments);


        // The send button starts disabled. CommentTextWatcher enables it once there is non-blank
        // text.
        commentAddButton.setEnabled(false);

        followButton = findViewById(R.id.button_follow_user_activity);

        dialogTopLayout = findViewById(R.id.relative_layout_dialog_top);


        FavoriteStatusStore favoriteStore = new FavoriteStatusStore(getApplicationContext());

        List<FeedItem> favoritesList = favoriteStore.loadStatuses();
        if (favoritesList == null) {

            favoritesList = new ArrayList<>();
        }

        boolean isExistFavorite = false;
        // The loop checks every stored item without stopping early. Several items with this id
        // still count as one match.
        for (int i = 0; i < favoritesList.size(); i++) {
            if (favoritesList.get(i).getId().equals(gifId)) {
                isExistFavorite = true;
            }
        }

        if (isExistFavorite == false) {
            favButton.setLiked(false);
        } else {
            favButton.setLiked(true);
        }
    }

    /**
     * Returns true while today's share count is below AppUtils.dailyShareLimit. The counter key is
     * today's date as dd-MM-yyyy followed by "_share", so each day uses its own key.
     */
    private boolean canShare() {
        // Get the current date in "dd-MM-yyyy" format
        String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        // Check how many times shared today
        AppPreferences prefs = new AppPreferences(this);
        int sharesToday = prefs.getInt(currentDate + "_share");

        return sharesToday < AppUtils.dailyShareLimit;

    }

    /**
     * Same daily check for views with the "_view" key, except that reduce_ads makes it return true
     * whatever the count.
     */
    private boolean canCountView() {


        // Get the current date in "dd-MM-yyyy" format
        String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        // Check how many times viewed today
        AppPreferences prefs = new AppPreferences(this);
        int viewsToday = prefs.getInt(currentDate + "_view");

        Boolean reduceAds = prefs.getBoolean("reduce_ads");

        return viewsToday < AppUtils.dailyViewLimit || reduceAds;
    }

    /**
     * Opens the uploader's profile, passing the id, name and image that came from the extras.
     */
    private void openUploader(View view) {
        Intent intent = new Intent(GifActivity.this, UserActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("name", userName);
        intent.putExtra("image", userImage);
        startActivity(intent);
    }

    /**
     * Same flow as share, but with the "com.android.download" action and code 5007. The finished
     * download then only shows a toast instead of opening the share sheet.
     */
    private void onDownloadClicked(LikeButton view) {

        // Resets the button so that it acts as a plain tap and never stays in the liked state.
        downloadButton.setLiked(false);
        if (interstitialAd.isReady()) {
            if (canShowAd()) {
                interstitialAd.showAd();
                pendingAction = 5007;
            } else if (!downloading) {
                new GifActivity.GifDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadUrl, title, extension, 0, "com.android.download");
            }
        } else {

            if (!downloading) {
                new GifActivity.GifDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadUrl, title, extension, 0, "com.android.download");
            }
        }

    }


    /**
     * Loads random statuses for languageCode into the related list. Items that AppUtils.isReported
     * flags are skipped, and when native ads are on, a FeedItem with view type 6 is inserted after
     * every nativeAdInterval kept items. An empty list returns before anything changes, and a
     * failure is ignored; both leave the arc loader visible.
     */
    private void loadRelatedStatuses() {
        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<List<FeedItem>> call;
        call = service.getRandomStatuses(languageCode);
        call.enqueue(new Callback<List<FeedItem>>() {
            @Override
            public void onResponse(Call<List<FeedItem>> call, Response<List<FeedItem>> response) {
                if (response.isSuccessful()) {

                    if (response.body().size() == 0) {
                        return;
                    }
                    int nativeadIndex = 0;
                    // The old items are cleared only once a non-empty response has arrived.
                    statusItems.clear();

                    for (int i = 0; i < response.body().size(); i++) {


                        // Reported items are dropped before counting, so they do not advance the
                        // placeholder counter.
                        if (!AppUtils.isReported(GifActivity.this, response.body().get(i).getReportKey())){
                            statusItems.add(response.body().get(i));
                            if (nativeAdsEnabled) {
                                nativeadIndex++;
                                // With an interval of 4 and 10 kept items, placeholders follow the
                                // 4th and 8th items, and the last two items are followed by none.
                                if (nativeadIndex == nativeAdInterval) {
                                    statusItems.add(new FeedItem().setViewType(6));
                                    nativeadIndex = 0;
                                }
                            }
                        }
                    }
                    arcLoader.setVisibility(View.GONE);
                    statusAdapter.notifyDataSetChanged();
                    // Nested scrolling is turned off, so the list moves with the page around it
                    // instead of scrolling on its own.
                    relatedRecycler.setNestedScrollingEnabled(false);



                }
            }

            @Override
            public void onFailure(Call<List<FeedItem>> call, Throwable t) {

            }
        });
    }

    /**
     * Runs the action stored in pendingAction after an interstitial closes or fails to display.
     * 5007 starts a download, 5006 starts a download that ends in sharing, and 5010 toggles the
     * favorite. Any other value does nothing, and a download is skipped while another one is
     * running.
     */
    private void retryPendingAction() {

        switch (pendingAction) {
            case 5007:
                if (!downloading) {
                    new GifDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadUrl, title, extension, 0, "com.android.download");
                }
                break;
            case 5006:
                if (!downloading) {
                    new GifDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadUrl, title, extension, 0, "com.android.all");
                }
                break;
            case 5010:
                toggleFavorite();
                break;

        }

    }

    /**
     * Adds one to today's share counter, which canShare reads.
     */
    private void incrementShareCount() {
        String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        AppPreferences prefs = new AppPreferences(this);
        int sharesToday = prefs.getInt(currentDate + "_share");
        prefs.putInt(currentDate + "_share", sharesToday + 1);
    }

    /**
     * Adds one to today's view counter, which canCountView reads. claimViewReward calls this only
     * after a successful reward request.
     */
    private void incrementViewCount() {
        String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        AppPreferences prefs = new AppPreferences(this);
        int viewsToday = prefs.getInt(currentDate + "_view");
        prefs.putInt(currentDate + "_view", viewsToday + 1);
    }

    /**
     * Loads an adaptive banner into relativeLayoutAds. The ad view is added to the layout only
     * after an ad has loaded, so a failed load leaves the layout as it was.
     */
    private void loadBannerAd() {

        RelativeLayout layout = findViewById(R.id.relativeLayoutAds);
        bannerAd = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);


        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {


                layout.removeAllViews();
                layout.addView(bannerAd);


            }



            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });

        // Converts the adaptive banner height for this screen, given in dp, to pixels for the
        // layout height.
        int heightPx = AppLovinSdkUtils.dpToPx(this, MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight() );

        bannerAd.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx ) );
        bannerAd.setExtraParameter( "adaptive_banner", "true" );
        bannerAd.setBackgroundColor(getResources().getColor(R.color.white));
        bannerAd.loadAd();
    }

    /**
     * Downloads the status file to storage on a worker thread, shows progress on the UI thread,
     * and then either shares the file or confirms the download. Its parameters, in order, are the
     * URL, title, extension, an Integer position and the action string: "com.android.all" shares
     * the file, "com.android.download" only saves it. It reads and writes activity fields such as
     * gifId, savedPath, type and downloading, which is why it is an inner class.
     */
    class GifDownloadTask extends AsyncTask<Object, String, String> {

        private boolean running = true;
        /**
         * Starts at "-100", so any first update with a different value is shown.
         */
        private String lastProgress = "-100";
        private int position;
        private String action;


        boolean isExistingDirectory(String directory) {
            File dir = new File(directory);
            return dir.exists() && dir.isDirectory();
        }

        @Override
        protected String doInBackground(Object... params) {
            // The file this task is still writing; a download that breaks deletes it, so the
            // next try downloads it again instead of taking the partial file as complete.
            File partial = null;
            try {
                // The casts follow the parameter order used by every caller; a different order
                // throws and ends up in the catch block.
                URL url = new URL((String) params[0]);
                String title = (String) params[1];
                String extension = (String) params[2];
                position = (Integer) params[3];
                action = (String) params[4];

                Log.v("v", (String) params[0]);


                URLConnection conection = url.openConnection();
                // Asks for an uncompressed body so that the content length refers to the same
                // bytes the loop counts.
                conection.setRequestProperty("Accept-Encoding", "identity");
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                Log.v("lenghtOfFile", "" + lenghtOfFile);

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Files go into a "Daily Status" folder under AppUtils.storageDirectory, which is
                // created when missing.
                String dir = AppUtils.storageDirectory.toString() + "/Daily Status/";


                //directory does not exist
                if (!isExistingDirectory(dir)) {

                    File directory = new File(dir);
                    if (directory.mkdirs()) {
                        Log.v("dir", "is created 1");
                    } else {
                        Log.v("dir", "not created 1");
                    }
                    if (directory.mkdir()) {
                        Log.v("dir", "is created 2");
                    } else {
                        Log.v("dir", "not created 2");
                    }

                } else {
                    Log.v("dir", "is exist");
                }


                // The file name is the title with "/" replaced by "_", then "_", the status id and
                // the extension. For example, title "Good/Night", id 42 and "gif" give
                // "Good_Night_42.gif". An existing file with that name is not downloaded again,
                // but it is still scanned and used as savedPath.
                File outputFile = new File(dir + title.toString().replace("/", "_") + "_" + gifId + "." + extension);
                if (!outputFile.exists()) {
                    Log.v("dir", "file is exist");
                    partial = outputFile;

                    // Output stream to write file
                    OutputStream output = new FileOutputStream(dir + title.replace("/", "_") + "_" + gifId + "." + extension);

                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;

                    while ((count = input.read(data)) != -1) {

                        total += count;

                        // Reports the percentage of the content length read so far. For example,
                        // 512 of 2_048 bytes gives 25. total is a long, so total * 100 stays in
                        // range for large files.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        output.write(data, 0, count);
                        if (!running) {
                            Log.v("v", "not rurning");

                        }
                    }

                    output.flush();


                    output.close();
                    // Cleared only after close succeeds, so an exception from write, flush or
                    // close still leaves partial set for the catch block.
                    partial = null;


                    input.close();
                }

                // Both the scanner connection and the broadcast ask the media store to index the
                // file so that gallery apps list it.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{dir + title.replace("/", "_") + "_" + gifId + "." + extension}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(dir + title.replace("/", "_") + "_" + gifId + "." + extension));
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } else {
                    // Before KitKat, a media-mounted broadcast for the whole storage directory is
                    // sent instead of a single-file scan.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + AppUtils.storageDirectory)));
                }

                // Set only when no exception was thrown, which is how onPostExecute tells a
                // finished task from a failed one.
                savedPath = dir + title.replace("/", "_") + "_" + gifId + "." + extension;

            } catch (Exception e) {
                if (partial != null) {
                    partial.delete();
                }
            }

            return null;
        }


        /**
         * Runs on the UI thread. It hides the progress layout, then saves the file to the download
         * history and performs the action. If no path was saved, the "local" path from the extras
         * is used for the action without touching the history. Only when that path is also absent
         * is the failure toast shown.
         */
        @Override
        protected void onPostExecute(String file_url) {

            setDownloading(false);

            if (savedPath == null) {
                if (localPath != null) {
                    // The action string picks the follow-up; any other value does nothing after
                    // the download.
                    switch (action) {
                        case "com.android.all":
                            shareFile(localPath);
                            break;
                        case "com.android.download":
                            showDownloadedToast();
                            break;
                    }
                } else {
                    try {
                        ToastUtil.errorWithIcon(App.getContext(), getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT, true).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {

                saveToHistory(savedPath);

                switch (action) {
                    case "com.android.all":
                        shareFile(savedPath);
                        break;
                    case "com.android.download":
                        showDownloadedToast();
                        break;

                }

            }


        }

        /**
         * Receives percentage strings. Repeated values are skipped, and setDownloading(true) runs
         * again for each new value. The parse is inside a try block, so a non-numeric value is
         * only logged.
         */
        @Override
        protected void onProgressUpdate(String... values) {

            try {
                if (!values[0].equals(lastProgress)) {
                    lastProgress = values[0];

                    Log.v("download", values[0] + "%");

                    setDownloading(true);
                    updateDownloadProgress(Integer.parseInt(values[0]));


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Shares a saved file through a FileProvider URI under the authority "<package>.provider",
         * with the MIME type from the "type" extra and read permission granted to the receiving
         * app. A share reward is requested only after the chooser has started and while today's
         * share count is under the limit. If no activity can handle the chooser, an error toast is
         * shown.
         */
        public void shareFile(String imagePath) {
            String downloadMore = getResources().getString(R.string.download_more_from_link);

            Uri uri = FileProvider.getUriForFile(GifActivity.this, getApplicationContext().getPackageName() + ".provider", new File(imagePath));

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, downloadMore);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType(type);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via) + " " + getResources().getString(R.string.app_name)));

                if (canShare()) {
                    claimShareReward(gifId);
                } else {
                    ToastUtil.info(GifActivity.this, getString(R.string.reched_share_limit)).show();
                }

            } catch (ActivityNotFoundException ex) {
                ToastUtil.errorWithIcon(getApplicationContext(), getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Sets running to false after the base cancellation steps.
            running = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks a download as running before doInBackground starts, so the click handlers that
            // check downloading skip new tasks.
            setDownloading(true);

            Log.v("prepost", "ok");
        }

        private void showDownloadedToast() {
            ToastUtil.successWithIcon(getApplicationContext(),
                    getResources().getString(R.string.gifs_downloaded), Toast.LENGTH_SHORT, true).show();
        }
    }


    /**
     * Adds this status to the download history with imagePath as its local file, unless an item
     * with the same id is already stored. The entry copies the fields read from the extras plus
     * the current reaction counts.
     */
    public void saveToHistory(String imagePath) {


        DownloadStore store = new DownloadStore(getApplicationContext());
        List<FeedItem> storedDownloads = store.loadStatuses();
        if (storedDownloads == null) {
            storedDownloads = new ArrayList<>();
        }

        boolean isExistDownload = false;
        for (int i = 0; i < storedDownloads.size(); i++) {
            if (storedDownloads.get(i).getId().equals(gifId)) {
                isExistDownload = true;
            }
        }

        if (isExistDownload == false) {
            FeedItem tmpStatusItem = new FeedItem();
            tmpStatusItem.setId(gifId);
            tmpStatusItem.setTitle(title);

            tmpStatusItem.setDescription(description);

            tmpStatusItem.setDownloads(downloads);
            tmpStatusItem.setViews(views);

            tmpStatusItem.setThumbnail(thumbnailUrl);
            tmpStatusItem.setOriginal(originalUrl);
            tmpStatusItem.setUser(userName);

            tmpStatusItem.setUserId(userId);

            tmpStatusItem.setTags(tags);
            tmpStatusItem.setReview(hasReview);

            tmpStatusItem.setUserImage(userImage);

            tmpStatusItem.setComments(commentCount);
            tmpStatusItem.setComment(hasComments);
            tmpStatusItem.setCreated(createdDate);
            tmpStatusItem.setExtension(extension);

            tmpStatusItem.setType(type);

            tmpStatusItem.setKind(kind);
            tmpStatusItem.setLike(likeCount);
            tmpStatusItem.setLove(loveCount);
            tmpStatusItem.setAngry(angryCount);
            tmpStatusItem.setSad(sadCount);
            tmpStatusItem.setHaha(hahaCount);
            tmpStatusItem.setWoow(woowCount);

            tmpStatusItem.setLocal(imagePath);


            // A new list with the entry appended is saved in place of the loaded one.
            List<FeedItem> updatedList = new ArrayList<>(storedDownloads);
            updatedList.add(tmpStatusItem);
            store.saveStatuses(updatedList);
        }


    }

    /**
     * Adds an "angry" reaction. applyReaction first removes the reaction stored for this status,
     * then the total goes up locally and the server returns the new angry count, which replaces
     * angryCount. The reaction is highlighted and stored only on a 2xx response; the loading
     * indicator is hidden either way. For example, if "love" was stored, removeLoveReaction lowers
     * the total by one and this raises it by one, so the total is unchanged.
     */
    public void onAngryReaction(Integer statID) {
        applyReaction(prefs.getString("reaction_" + statID));
        reactionsLoading.setVisibility(View.VISIBLE);
        reactionCount = (reactionCount + 1);

        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<Integer> call;
        call = service.addVideoAngry(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    angryCount = response.body();
                    angryCountText.setText(formatCount(angryCount));
                    highlightReaction("angry");

                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Posts the typed comment for a logged-in user, or opens LoginActivity otherwise. Comments
     * longer than 200 characters are refused with a warning before any request is made.
     */
    public void submitComment() {

        AppPreferences prefs = new AppPreferences(getApplicationContext());

        if (prefs.getString("LOGGED").equals("TRUE")) {
            String comment = commentInput.getText().toString();
            if (comment.length() > 200) {
                ToastUtil.warning(this, getString(R.string.limit_comment)).show();
                return;
            }

            try {
                // Sends the text Base64-encoded from its UTF-8 bytes. If encoding throws, the
                // plain text read above is sent instead.
                comment = Base64.encodeToString(commentInput.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Replaces the send button with a progress bar until the request ends, which also
            // blocks a second tap while it runs.
            commentAddProgress.setVisibility(View.VISIBLE);
            commentAddButton.setVisibility(View.GONE);

            ApiService service = ApiClient.getClient().create(ApiService.class);
            Call<ApiResponse> call;
            call = service.addComment(prefs.getString("ID_USER"), gifId, comment);

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response.isSuccessful()) {

                        // The server signals success with code 200 in the body; any other code
                        // shows the body's message as an error.
                        if (response.body().getCode() == 200) {
                            commentCount = commentCount + 1;
                            commentsCountText.setText(commentCount + "");
                            commentBoxCountText.setText(commentsCountText.getText() + " " + getResources().getString(R.string.comments));
                            commentRecycler.setVisibility(View.VISIBLE);
                            emptyCommentImage.setVisibility(View.GONE);
                            hideKeyboard(commentInput);
                            ToastUtil.success(GifActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            commentInput.setText("");


                            // The new comment's fields come back as name/value pairs; any pair
                            // that is missing keeps these defaults.
                            String trusted = "false";
                            String id = "";
                            String image = "";
                            String user = "";
                            String content = "";
                            for (int i = 0; i < response.body().getValues().size(); i++) {

                                switch (response.body().getValues().get(i).getName()) {
                                    case "trusted":
                                        trusted = response.body().getValues().get(i).getValue();
                                        break;
                                    case "id":
                                        id = response.body().getValues().get(i).getValue();
                                        break;
                                    case "image":
                                        image = response.body().getValues().get(i).getValue();
                                        break;
                                    case "user":
                                        user = response.body().getValues().get(i).getValue();
                                        break;
                                    case "content":
                                        content = response.body().getValues().get(i).getValue();
                                        break;
                                }


                            }


                            Comment item = new Comment();
                            item.setId(Integer.parseInt(id));
                            // The author id is the logged-in user's ID_USER, not a value from the
                            // reply.
                            item.setUserId(Integer.parseInt(prefs.getString("ID_USER")));
                            item.setUser(user);
                            item.setContent(content);
                            item.setImage(image);
                            item.setEnabled(true);
                            item.setTrusted(trusted);
                            // The creation time is the localized "now" string rather than a server
                            // timestamp.
                            item.setCreated(getResources().getString(R.string.now_time));

                            comments.add(item);
                            commentAdapter.notifyDataSetChanged();

                        } else {
                            ToastUtil.error(GifActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Scrolls to the last item after every response, so a newly added comment is
                    // in view.
                    commentRecycler.scrollToPosition(commentRecycler.getAdapter().getItemCount() - 1);
                    commentRecycler.scrollToPosition(commentRecycler.getAdapter().getItemCount() - 1);
                    commentAdapter.notifyDataSetChanged();

                    commentAddProgress.setVisibility(View.GONE);
                    commentAddButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    commentAddProgress.setVisibility(View.GONE);
                    commentAddButton.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Intent LoginIntent = new Intent(this, LoginActivity.class);
            startActivity(LoginIntent);
        }
    }

    /**
     * Same steps as onAngryReaction for "haha", except that the loading indicator is shown before
     * applyReaction runs.
     */
    public void onHahaReaction(Integer statID) {
        reactionsLoading.setVisibility(View.VISIBLE);
        applyReaction(prefs.getString("reaction_" + statID));
        reactionCount = (reactionCount + 1);


        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<Integer> call;
        call = service.addVideoHaha(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    hahaCount = response.body();

                    hahaCountText.setText(formatCount(hahaCount));
                    highlightReaction("haha");

                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Same steps as onAngryReaction for "like". The server's reply replaces likeCount.
     */
    public void onLikeReaction(Integer statID) {
        applyReaction(prefs.getString("reaction_" + statID));
        reactionCount = (reactionCount + 1);
        reactionsLoading.setVisibility(View.VISIBLE);
        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<Integer> call;
        call = service.addVideoLike(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    likeCount = response.body();
                    likeCountText.setText(formatCount(likeCount));
                    highlightReaction("like");
                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same steps as onAngryReaction for "love". The server's reply replaces loveCount.
     */
    public void onLoveReaction(Integer statID) {
        applyReaction(prefs.getString("reaction_" + statID));
        reactionsLoading.setVisibility(View.VISIBLE);
        reactionCount = (reactionCount + 1);


        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<Integer> call;
        call = service.addVideoLove(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    loveCount = response.body();
                    loveCountText.setText(formatCount(loveCount));
                    highlightReaction("love");

                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Same steps as onAngryReaction for "sad". The server's reply replaces sadCount.
     */
    public void onSadReaction(Integer statID) {
        applyReaction(prefs.getString("reaction_" + statID));
        reactionsLoading.setVisibility(View.VISIBLE);
        reactionCount = (reactionCount + 1);

        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<Integer> call;
        call = service.addVideoSad(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    sadCount = response.body();
                    sadCountText.setText(formatCount(sadCount));
                    highlightReaction("sad");

                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Rewards a share once per status for a logged-in user. The server call is made only when the
     * "<id>_share" flag, such as "42_share", is not "true". On success the flag is set, a toast
     * confirms the coins and today's share count goes up.
     */
    public void claimShareReward(Integer gifId) {

        AppPreferences prefs = new AppPreferences(this);

        if (prefs.getString("LOGGED").equals("TRUE")) {
            if (!prefs.getString(gifId + "_share").equals("true")) {
                int idUser = Integer.parseInt(prefs.getString("ID_USER"));
                String tokenUser = prefs.getString("TOKEN_USER");
                ApiService service = ApiClient.getClient().create(ApiService.class);


                Call<Integer> call;
                call = service.addStatusShare(gifId, idUser, tokenUser);
                call.enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        // Login is checked again because the user may have logged out while the
                        // request was running. The flag is stored only on a 2xx response, never on
                        // an error status or a network failure.
                        if (response.isSuccessful() && prefs.getString("LOGGED").equals("TRUE")) {
                            prefs.putString(gifId + "_share", "true");
                            ToastUtil.info(GifActivity.this, getString(R.string.added_share_coin)).show();

                            // The daily share counter only goes up when a reward request gets a
                            // 2xx response. canShare compares it with AppUtils.dailyShareLimit.
                            incrementShareCount(); // local share counter
                        }
                    }

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                    }
                });

            }
        }

    }
    /**
     * Rewards a view once per status. The whole method is skipped under reduce_ads; otherwise it
     * follows the share reward's pattern with the "<id>_view" flag, such as "42_view", and today's
     * view counter. Login is checked again in the callback in case it changed while the request
     * ran.
     */
    public void claimViewReward() {

        AppPreferences prefs = new AppPreferences(this);
        Boolean reduceAds = prefs.getBoolean("reduce_ads");
        if (!reduceAds){
            if (prefs.getString("LOGGED").equals("TRUE")) {
                if (!prefs.getString(gifId + "_view").equals("true")) {
                    int idUser = Integer.parseInt(prefs.getString("ID_USER"));
                    String tokenUser = prefs.getString("TOKEN_USER");
                    ApiService service = ApiClient.getClient().create(ApiService.class);


                    Call<Integer> call;
                    call = service.addStatusView(gifId, idUser, tokenUser);
                    call.enqueue(new Callback<Integer>() {
                        @Override
                        public void onResponse(Call<Integer> call, Response<Integer> response) {
                            if (response.isSuccessful() && prefs.getString("LOGGED").equals("TRUE") && !reduceAds) {
                                prefs.putString(gifId + "_view", "true");
                                ToastUtil.info(GifActivity.this, getString(R.string.added_view_coin)).show();

                                incrementViewCount(); // local view counter
                            }
                        }

                        @Override
                        public void onFailure(Call<Integer> call, Throwable t) {
                        }
                    });

                }
            }
        }

    }
    /**
     * Same steps as onAngryReaction for "woow". The server's reply replaces woowCount.
     */
    public void onWoowReaction(Integer statID) {
        reactionsLoading.setVisibility(View.VISIBLE);
        applyReaction(prefs.getString("reaction_" + statID));
        reactionCount = (reactionCount + 1);



        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<Integer> call;
        call = service.addVideoWoow(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    woowCount = response.body();
                    woowCountText.setText(formatCount(woowCount));
                    highlightReaction("woow");

                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Loads a smaller native ad into native_ad_layout for users who get the related list. onCreate
     * calls either this or loadNativeAd, not both. Like loadNativeAd, it claims the view reward
     * whether the ad loads or fails.
     */
    void loadNativeBannerAd(){

        FrameLayout adContainerView = findViewById( R.id.native_ad_layout );

        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.native_banner_ad_layout )
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setAdvertiserTextViewId( R.id.advertiser_textView )
                .setIconImageViewId( R.id.icon_image_view )

                .setOptionsContentViewGroupId( R.id.ad_options_view )

                .setCallToActionButtonId( R.id.cta_button )
                .build();

        final MaxNativeAdView nativeAdView = new MaxNativeAdView( binder, this );
        final MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader( "YOUR_NATIVE_BANNER_AD_UNIT_ID", this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // Destroys the previously kept ad before the reference is replaced.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                adContainerView.removeAllViews();
                adContainerView.addView( maxNativeAdView );

                if (canCountView()) {
                    claimViewReward();
                } else {
                    ToastUtil.info(GifActivity.this, getString(R.string.reched_view_limit)).show();
                }

            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                System.out.println(error.getMessage());
                if (canCountView()) {
                    claimViewReward();
                } else {
                    ToastUtil.info(GifActivity.this, getString(R.string.reched_view_limit)).show();
                }
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        nativeAdLoader.loadAd( nativeAdView );


    }

    /**
     * Removes an angry reaction. The total goes down locally, and the server's reply replaces
     * angryCount. It neither highlights nor stores a reaction; callers do that, for example the
     * unlike handler, which stores "none". The other remove methods work the same way.
     */
    public void removeAngryReaction(Integer statID) {
        reactionCount = (reactionCount - 1);

        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<Integer> call;
        call = service.deleteVideoAngry(statID);
        reactionsLoading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    angryCount = response.body();
                    angryCountText.setText(formatCount(angryCount));


                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Same as removeAngryReaction for "haha". The server's reply replaces hahaCount.
     */
    public void removeHahaReaction(Integer statID) {
        reactionCount = (reactionCount - 1);
        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<Integer> call;
        call = service.deleteVideoHaha(statID);
        reactionsLoading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    hahaCount = response.body();
                    hahaCountText.setText(formatCount(hahaCount));

                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Same as removeAngryReaction for "like". The server's reply replaces likeCount.
     */
    public void removeLikeReaction(Integer statID) {


        reactionCount = (reactionCount - 1);

        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<Integer> call;
        call = service.deleteVideoLike(statID);
        reactionsLoading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    likeCount = response.body();
                    likeCountText.setText(formatCount(likeCount));

                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same as removeAngryReaction for "love". The loading indicator is shown before the call is
     * built.
     */
    public void removeLoveReaction(Integer statID) {

        reactionCount = (reactionCount - 1);
        reactionsLoading.setVisibility(View.VISIBLE);
        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<Integer> call;
        call = service.deleteVideoLove(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    loveCount = response.body();
                    loveCountText.setText(formatCount(loveCount));

                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Same as removeAngryReaction for "sad". The server's reply replaces sadCount.
     */
    public void removeSadReaction(Integer statID) {

        reactionCount = (reactionCount - 1);
        reactionsLoading.setVisibility(View.VISIBLE);
        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<Integer> call;
        call = service.deleteVideoSad(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    sadCount = response.body();
                    sadCountText.setText(formatCount(sadCount));

                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Same as removeAngryReaction for "woow". The server's reply replaces woowCount.
     */
    public void removeWoowReaction(Integer statID) {


        reactionCount = (reactionCount - 1);
        Call<Integer> call;
        ApiService service = ApiClient.getClient().create(ApiService.class);
        call = service.deleteVideoWoow(statID);
        reactionsLoading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {

                    woowCount = response.body();
                    woowCountText.setText(formatCount(woowCount));

                }
                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });


    }
    /**
     * Adds this status to the favorites when no stored item has its id. Otherwise it saves a list
     * without any item that has the id. The stored list, not the button, decides which way it
     * goes.
     */
    public void toggleFavorite() {

        FavoriteStatusStore favoriteStore = new FavoriteStatusStore(getApplicationContext());

        List<FeedItem> favoritesList = favoriteStore.loadStatuses();
        if (favoritesList == null) {

            favoritesList = new ArrayList<>();
        }

        boolean isExistFavorite = false;
        for (int i = 0; i < favoritesList.size(); i++) {
            if (favoritesList.get(i).getId().equals(gifId)) {
                isExistFavorite = true;
            }
        }

        if (isExistFavorite == false) {
            FeedItem tmpStatusItem = new FeedItem();
            tmpStatusItem.setId(gifId);
            tmpStatusItem.setTitle(title);

            tmpStatusItem.setDescription(description);

            tmpStatusItem.setDownloads(downloads);
            tmpStatusItem.setViews(views);

            tmpStatusItem.setThumbnail(thumbnailUrl);
            tmpStatusItem.setOriginal(originalUrl);
            tmpStatusItem.setUser(userName);

            tmpStatusItem.setUserId(userId);

            tmpStatusItem.setTags(tags);
            tmpStatusItem.setReview(hasReview);

            tmpStatusItem.setUserImage(userImage);

            tmpStatusItem.setComments(commentCount);
            tmpStatusItem.setComment(hasComments);
            tmpStatusItem.setCreated(createdDate);
            tmpStatusItem.setExtension(extension);

            tmpStatusItem.setType(type);

            tmpStatusItem.setLike(likeCount);
            tmpStatusItem.setKind(kind);
            tmpStatusItem.setLove(loveCount);
            tmpStatusItem.setAngry(angryCount);
            tmpStatusItem.setSad(sadCount);
            tmpStatusItem.setHaha(hahaCount);
            tmpStatusItem.setWoow(woowCount);


            // Saves a copy of the list with the new item at the end.
            List<FeedItem> updatedList = new ArrayList<>(favoritesList);
            updatedList.add(tmpStatusItem);
            favoriteStore.saveStatuses(updatedList);
        } else {

            List<FeedItem> updatedList = new ArrayList<>();

            for (int i = 0; i < favoritesList.size(); i++) {

                // Keeps every item whose id differs, so all copies of this status are removed at
                // once.
                if (!favoritesList.get(i).getId().equals(gifId)) {
                    updatedList.add(favoritesList.get(i));
                }
            }


            favoriteStore.saveStatuses(updatedList);
        }

    }

    /**
     * Sends a follow request for the uploader when logged in. Reply code 200 sets the text to
     * "UnFollow" and 202 sets it to "Follow", so the server's reply decides the label. The button
     * shows the loading text and stays disabled until the call ends; a logged-out user is sent to
     * LoginActivity instead.
     */
    public void followUser() {

        AppPreferences prefs = new AppPreferences(getApplicationContext());

        String isUserLogged = prefs.getString("LOGGED");


        if (isUserLogged.toString().equals("TRUE")) {

            followButton.setText(getResources().getString(R.string.loading));
            followButton.setEnabled(false);

            String uId = prefs.getString("ID_USER");
            String token = prefs.getString("TOKEN_USER");
            ApiService service = ApiClient.getClient().create(ApiService.class);


            Call<ApiResponse> call;
            call = service.followUser(userId, Integer.parseInt(uId), token);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    if (response.isSuccessful()) {
                        // getCode is compared with equals, so the boxed code must match exactly;
                        // other codes leave the loading text in place.
                        if (response.body().getCode().equals(200)) {

                            followButton.setText("UnFollow");

                        } else if (response.body().getCode().equals(202)) {

                            followButton.setText("Follow");

                        }
                    }

                    followButton.setEnabled(true);
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    followButton.setEnabled(true);
                }
            });


        } else {
            Intent LoginIntent = new Intent(this, LoginActivity.class);
            startActivity(LoginIntent);
        }

    }

    /**
     * Fetches the comments for this status. The list and the empty image are hidden while the
     * progress bar shows. On success, the empty image replaces the list when no comments are
     * returned.
     */
    public void loadComments() {

        commentListProgress.setVisibility(View.VISIBLE);
        commentRecycler.setVisibility(View.GONE);
        emptyCommentImage.setVisibility(View.GONE);

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<List<Comment>> call;
        call = service.getComments(gifId);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {

                if (response.isSuccessful()) {

                    // The list is replaced, not appended, so reopening the panel does not show
                    // comments twice. On a non-2xx response the old list stays and the progress
                    // bar keeps spinning; a network failure stops it and offers a retry.
                    comments.clear();
                    // Takes the count from the list size, so it corrects any local count built up
                    // by submitComment.
                    commentCount = response.body().size();
                    commentsCountText.setText(commentCount + "");
                    commentBoxCountText.setText(commentCount + " " + getResources().getString(R.string.comments));
                    if (response.body().size() == 0) {
                        commentListProgress.setVisibility(View.GONE);
                        commentRecycler.setVisibility(View.GONE);
                        emptyCommentImage.setVisibility(View.VISIBLE);
                    } else {
                        comments.addAll(response.body());
                        commentAdapter.notifyDataSetChanged();
                        commentListProgress.setVisibility(View.GONE);
                        commentRecycler.setVisibility(View.VISIBLE);
                        emptyCommentImage.setVisibility(View.GONE);
                    }
                }
                // Nested scrolling is turned off so the list moves with the panel that contains
                // it.
                commentRecycler.setNestedScrollingEnabled(false);
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                commentListProgress.setVisibility(View.GONE);
                Snackbar.make(commentRecycler, R.string.no_connexion, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, v -> loadComments()).show();
            }
        });
    }

    /**
     * While the reaction card is visible, a touch outside its global visible rectangle hides the
     * card and is consumed, so that tap does not reach the view underneath. The touch's raw
     * coordinates are used for the test.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Rect out = new Rect();
        reactionCard.getGlobalVisibleRect(out);

        if (reactionCard.getVisibility() == View.VISIBLE && !out.contains((int) event.getRawX(), (int) event.getRawY())) {
            reactionCard.setVisibility(View.GONE);
            return true;
        } else {
            return super.dispatchTouchEvent(event);

        }
    }

    /**
     * Back first closes an open comments panel. Otherwise, if the activity was opened with a
     * "from" extra, it starts MainActivity and finishes; without one, the normal back action runs.
     * Both paths use the back_enter/back_exit transition.
     */
    @Override
    public void onBackPressed() {
        if (commentsPanel.getVisibility() == View.VISIBLE) {
            toggleCommentSection();
        } else {
            if (fromScreen != null) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                finish();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);

        // Extras are required, since getExtras is used without a null check. Missing keys yield
        // the Bundle defaults: null for strings, and 0 or false for numbers and flags.
        Bundle extras = getIntent().getExtras();
        fromScreen = extras.getString("from");

        gifId = extras.getInt("id");

        title = extras.getString("title");
        description = extras.getString("description");

        thumbnailUrl = extras.getString("thumbnail");
        userId = extras.getInt("userid");

        userName = extras.getString("user");
        userImage = extras.getString("userimage");
        type = extras.getString("type");
        originalUrl = extras.getString("original");
        extension = extras.getString("extension");
        hasComments = extras.getBoolean("comment");
        downloads = extras.getInt("downloads");
        views = extras.getInt("views");
        tags = extras.getString("tags");
        hasReview = extras.getBoolean("review");
        commentCount = extras.getInt("comments");
        createdDate = extras.getString("created");
        localPath = extras.getString("local");
        woowCount = extras.getInt("woow");
        likeCount = extras.getInt("like");
        loveCount = extras.getInt("love");
        angryCount = extras.getInt("angry");
        sadCount = extras.getInt("sad");
        hahaCount = extras.getInt("haha");
        kind = extras.getString("kind");

        color = extras.getString("color");

        // Downloads and shares fetch the original file URL.
        downloadUrl = originalUrl;


        // prefs must be set before highlightReaction and the reaction handlers, which read and
        // write the "reaction_<id>" key.
        prefs = new AppPreferences(getApplicationContext());

        languageCode = prefs.getString("LANGUAGE_DEFAULT");


        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The total is the sum of the six counts from the extras. For example, 3 likes and 2 loves
        // with no others give 5.
        reactionCount = hahaCount + likeCount + loveCount + woowCount + sadCount + angryCount;
        // Order matters: views are bound first, and the listeners and content use them afterwards.
        initViews();
        setupListeners();
        setupInterstitialAd();
        bindContent();

        loadFollowStatus();
        // Restores the reaction stored on this device for this status and highlights its count.
        highlightReaction(prefs.getString("reaction_" + gifId));

        AppPreferences appPrefs = new AppPreferences(getApplicationContext());
        // Logged-in non-premium users get the full native ad, unless AppUtils.skipNativeAd
        // is set. Everyone else gets the related list and a native banner instead, and the related
        // list is loaded only on this branch.
        if (appPrefs.getString("LOGGED").equals("TRUE") && !appPrefs.getBoolean("premium")&& ! AppUtils.skipNativeAd) {

            loadNativeAd();
        } else {
            loadRelatedStatuses();
            loadNativeBannerAd();
        }
        // The banner is loaded for every non-premium user on either branch.
        if (!appPrefs.getBoolean("premium")){
            loadBannerAd();
        }




    }




    /**
     * Releases the interstitial and the banner before the base class tears down the activity.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();

    }


    /**
     * The toolbar's up arrow acts like back, except that it does not close the comments panel
     * first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (fromScreen != null) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);

                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    finish();

                } else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // removes the reaction currently stored for this status before a new one is added
    public void applyReaction(String currentReaction) {

        // Values such as "none" match no case, so nothing is removed. Each remove method lowers
        // the total by one, which balances the +1 of the reaction being added.
        switch (currentReaction) {
            case "sad":

                removeSadReaction(gifId);
                break;
            case "haha":

                removeHahaReaction(gifId);
                break;
            case "like":

                removeLikeReaction(gifId);
                break;
            case "love":

                removeLoveReaction(gifId);
                break;
            case "woow":

                removeWoowReaction(gifId);
                break;
            case "angry":

                removeAngryReaction(gifId);
                break;

        }
    }

    /**
     * Shows or hides the download progress layout and records the state that the click handlers
     * check before starting a task.
     */
    public void setDownloading(Boolean loading) {
        if (loading) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
        this.downloading = loading;
    }


    /**
     * Sets the progress bar to the percentage and shows the downloading string followed by, for
     * example, "25 %".
     */
    public void updateDownloadProgress(int progress) {
        downloadProgress.setProgress(progress);
        progressText.setText(getResources().getString(R.string.downloading) + " " + progress + " %");
    }


    /**
     * Resets all six counts to the unselected background and text color and unlikes all buttons.
     * It then selects one reaction and stores it under "reaction_<id>". Any other value, such as
     * "none", leaves everything unselected and stores nothing. Finally the total is redrawn from
     * reactionCount.
     */
    public void highlightReaction(String reaction) {

        likeCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        loveCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        angryCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        sadCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        hahaCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        woowCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));


        likeCountText.setTextColor(getResources().getColor(R.color.primary_text));
        woowCountText.setTextColor(getResources().getColor(R.color.primary_text));
        loveCountText.setTextColor(getResources().getColor(R.color.primary_text));
        sadCountText.setTextColor(getResources().getColor(R.color.primary_text));
        angryCountText.setTextColor(getResources().getColor(R.color.primary_text));
        hahaCountText.setTextColor(getResources().getColor(R.color.primary_text));


        likeButton.setLiked(false);
        loveButton.setLiked(false);
        angryButton.setLiked(false);
        hahaButton.setLiked(false);
        sadButton.setLiked(false);
        woowButton.setLiked(false);

        switch (reaction) {
            case "like":
                prefs.putString("reaction_" + gifId, "like");
                likeCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
                likeCountText.setTextColor(getResources().getColor(R.color.white));

                likeButton.setLiked(true);

                break;
            case "love":

                prefs.putString("reaction_" + gifId, "love");
                loveCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
                loveCountText.setTextColor(getResources().getColor(R.color.white));

                loveButton.setLiked(true);
                break;

            case "woow":

                prefs.putString("reaction_" + gifId, "woow");

                woowCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
                woowCountText.setTextColor(getResources().getColor(R.color.white));

                woowButton.setLiked(true);

                break;
            case "angry":

                prefs.putString("reaction_" + gifId, "angry");

                angryCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
                angryCountText.setTextColor(getResources().getColor(R.color.white));

                angryButton.setLiked(true);

                break;
            case "sad":

                prefs.putString("reaction_" + gifId, "sad");


                sadCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
                sadCountText.setTextColor(getResources().getColor(R.color.white));

                sadButton.setLiked(true);

                break;
            case "haha":
                prefs.putString("reaction_" + gifId, "haha");

                hahaCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));

                hahaCountText.setTextColor(getResources().getColor(R.color.white));

                hahaButton.setLiked(true);

                break;

        }

        reactionCountText.setText(formatCount(reactionCount));
    }

    /**
     * Slides the comments panel in or out. When closing, the panel stays visible until slide_down
     * ends and is then hidden. When opening, the comments are reloaded and the panel is made
     * visible as slide_up starts, so it is on screen during both animations.
     */
    public void toggleCommentSection() {

        if (commentsPanel.getVisibility() == View.VISIBLE) {
            Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_down);

            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    commentsPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            commentsPanel.startAnimation(slideDown);
        } else {
            loadComments();
            Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
            slideUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    commentsPanel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            commentsPanel.startAnimation(slideUp);
        }

    }
    /**
     * Returns true, so share and download show a ready interstitial before running their action.
     */
    public boolean canShowAd() {
        return true;
    }

    private void onCommentCloseClicked(View v) {
        toggleCommentSection();
    }

    /**
     * Reports the status under the key "GIF_" plus its id, for example "GIF_42".
     */
    private void onReportClicked(View v) {
        AppUtils.report(this, "GIF_" + gifId);
    }

    private void onSendClicked(View v) {

        submitComment();
    }

    private void onFollowClicked(View v) {

        followUser();
    }

    /**
     * Watches the comment field. afterTextChanged refreshes the send button when the watched view
     * is the comment input, which is the only view it is attached to in setupListeners.
     */
    private class CommentTextWatcher implements TextWatcher {
        private View view;

        private CommentTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (view.getId() == R.id.edit_text_comment_add) {
                updateSendButtonState();
            }
        }
    }
}
