/*
 * Shows one status item, a video or an image, whose data arrives as intent extras, and lets the
 * user react, comment, follow the uploader, favourite, download, share and report it, while ads
 * and daily coin rewards run alongside. onCreate reads the extras into fields, then calls
 * initViews, setupPlayer, setupReactionButtons, loadInterstitialAd, populateViews and
 * loadUserStatus in that order, since every later step uses the views that initViews looks up.
 * Retrofit callbacks update the shared count fields and views, and downloads run in the inner
 * DownloadTask, which writes downloadedPath for onPostExecute to share or announce. Per-item and
 * per-day state lives in AppPreferences under keys such as reaction_<id>, <id>_view, <id>_share
 * and <dd-MM-yyyy>_view or _share, while favourites and downloads are kept as FeedItem lists in
 * their own stores.
 */
package coders.hub.daily_status.ui.Activities;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CommentAdapter;
import app.adapter.StatusAdapter;

import app.network.ApiClient;
import app.network.ApiService;

import coders.hub.daily_status.App;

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
import com.potyvideo.library.AndExoPlayerView;

import daily.status.earn.money.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import app.reaction.LikeActionListener;

import app.dialog.LoadingDialog;

import api.model.ApiResponse;
import api.model.Category;
import api.model.Comment;
import api.model.FeedItem;

import playerlistener.PlayerEventListener;

import com.potyvideo.library.PlayerRepeatMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.storage.AppPreferences;
import app.storage.DownloadStore;
import app.storage.FavoriteStatusStore;

import toast.ToastUtil;

import app.util.AppUtils;

/**
 * Fields are filled once from the launching intent in onCreate and then changed by click handlers
 * and by Retrofit callbacks, which Android delivers on the main thread, so they are read and
 * written without locks. The exception is downloadedPath, which DownloadTask writes from its
 * worker thread and reads back in onPostExecute; AsyncTask orders those two steps.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * The fields from here to videoId mirror the intent extras read in onCreate.
     * saveDownloadRecord and toggleFavourite copy them back into a FeedItem, so a value that must
     * survive in the stored lists has to be read in onCreate and set in both of those methods.
     */
    private String title;
    private String description;
    private String thumbnailUrl;
    private String originalUrl;
    private String type;
    private String extension;
    private String userName;
    private String userImageUrl;
    private int userId;
    private String downloadUrl;
    private String fromScreen;
    private int downloads;
    private int views;
    private String tags;
    private boolean reviewed;
    private boolean commentsEnabled;
    private String createdDate;
    private String kind;
    /**
     * Id of the shown item. It is the server id for every reaction, comment, view and share call,
     * it keys the preference entries reaction_<id>, <id>_view and <id>_share, and it is appended
     * to the downloaded file name.
     */
    private int videoId;
    private RecyclerView commentRecycler;
    /**
     * The adapter is built over the comments list below, so loadCommentList and postComment change
     * that same list and then call notifyDataSetChanged to redraw it.
     */
    private CommentAdapter commentAdapter;
    private LinearLayoutManager commentLayoutManager;
    private RelativeLayout commentSection;
    private EditText commentInput;
    private ProgressBar commentAddProgress;
    private ProgressBar commentListProgress;
    private ImageView commentAddButton;

    /**
     * Placeholder until onCreate replaces it with the LANGUAGE_DEFAULT preference;
     * loadRelatedStatuses sends it to getRandomStatuses.
     */
    private String language = "0";
    private CircleImageView circleUserImage;
    private TextView userNameText;
    private RecyclerView relatedRecycler;
    private StatusAdapter relatedAdapter;
    private TextView titleText;
    private TextView descriptionText;
    private LinearLayoutManager relatedLayoutManager;
    private TextView commentCountText;

    private SimpleArcLoader arcLoader;
    private ImageView emptyCommentImage;
    private LikeButton commentLikeButton;
    private RelativeLayout commentsLayout;
    private Button followButton;
    private AppPreferences prefs;
    private RelativeLayout topLayout;
    private TextView commentCountBox;
    private ImageView closeCommentButton;
    private ImageView verifiedImage;
    private ImageView reportButton;
    private ImageView videoThumb;
    /**
     * localPath comes from the "local" extra. When it is set, the player and fullscreen view play
     * that file through the FileProvider, and onPostExecute falls back to it when a download
     * yields no path. downloadedPath is set only by DownloadTask once the target file exists.
     */
    private String localPath,downloadedPath;
    private LikeButton downloadButton;
    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    private TextView progressText;
    /**
     * Per-reaction counts start from the extras and are replaced by the number each add or remove
     * call returns from the server.
     */
    private int likeCount;
    private int loveCount;
    private int angryCount;
    private int hahaCount;
    private int sadCount;
    private int wowCount;
    private RelativeLayout thumbnailLayout;
    /**
     * Total shown beside the reaction button. onCreate sets it to the sum of the six counts, and
     * the add and remove methods then move it up or down by one locally.
     */
    private int reactionCount;
    private CardView reactionCard;
    private LinearLayout reactionsLoading;
    private TextView reactionCountText;
    private TextView wowCountText;
    private TextView loveCountText;
    private TextView sadCountText;
    private TextView angryCountText;
    private TextView hahaCountText;
    private TextView likeCountText;
    private LikeButton userReactionButton;
    private LikeButton loveButton;
    private LikeButton hahaButton;
    private LikeButton wowButton;
    private LikeButton sadButton;
    private LikeButton angryButton;
    private LikeButton likeButton;

    /**
     * Set only through setProgressVisible. It is true while a DownloadTask runs and blocks every
     * path that would start a second one.
     */
    private Boolean isDownloading = false;
    /**
     * Starts from the "comments" extra, is replaced by the list size in loadCommentList and grows
     * by one after each comment the server accepts.
     */
    private int commentCount = 0;
    private ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Shared with relatedAdapter. Besides real items it can hold placeholder FeedItems with view
     * type 6 that loadRelatedStatuses inserts for native ads.
     */
    private List<FeedItem> relatedStatuses = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private LoadingDialog loaderDialog;
    private LikeButton shareButton, btn_fav;
    private AndExoPlayerView playerView;
    /**
     * Number of real related items between two ad placeholders. It stays 4 unless initViews reads
     * a value from resources.
     */
    private Integer adInterval = 4;
    private MaxInterstitialAd interstitialAd;
    private MaxAdView bannerAd;
    private Boolean nativeAdsEnabled = false;
    /**
     * Last native ad received by either native ad loader. Both listeners read it, so a newer ad
     * causes the older one to be destroyed before the field is replaced.
     */
    private MaxAd nativeAd;
    /**
     * Action to run after an interstitial closes: 5006 is set by handleShareClick and 5007 by
     * handleDownloadClick. retryPendingAction reads it, and the default 0 matches none of its
     * branches.
     */
    private int pendingAction;

    /**
     * Called by SendButtonWatcher after every edit. Trimming means that input made only of spaces,
     * for example "   ", keeps the send button disabled; initViews disables it at the start.
     */
    private void updateSendButton() {

        if(commentInput.getText().toString().trim().isEmpty()){
            commentAddButton.setEnabled(false);
        }else{
            commentAddButton.setEnabled(true);
        }

    }

    /**
     * Creates the adaptive banner and places it into relativeLayoutAds once it loads. onCreate
     * calls this only for users without the premium flag, and the field lets onDestroy destroy the
     * view.
     */
    private void loadBannerAd() {

        RelativeLayout relativeLayout = findViewById(R.id.relativeLayoutAds);
        String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
        bannerAd = new MaxAdView(bannerAdUnitId, this);

        MaxAdViewAdListener listener = new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {

                // onAdLoaded can fire again when the banner refreshes. Removing the views first
                // means the same MaxAdView is never added to the container twice, which Android
                // rejects with an IllegalStateException because the view already has a parent.
                relativeLayout.removeAllViews();
                relativeLayout.addView(bannerAd);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError error) {

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
            }



        };

        bannerAd.setListener(listener);

        // The SDK gives the adaptive banner height in dp; it is converted to pixels here because
        // layout params take pixels, while the width fills the parent.
        int heightPx = AppLovinSdkUtils.dpToPx( this, MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight() );
        bannerAd.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx ) );

        // Asks the SDK for an adaptive banner, matching the adaptive height set just above.
        bannerAd.setExtraParameter( "adaptive_banner", "true" );
        bannerAd.setBackgroundColor(this.getResources().getColor(R.color.white));

        // The listener must be set before loadAd, or the first onAdLoaded would reach no one and
        // the banner would never be inserted.
        bannerAd.loadAd();

    }

    /**
     * onCreate calls this for logged-in users without premium when AppUtils.skipNativeAd is false.
     * In that branch loadRelatedStatuses is not called, so the heading switches to the premium
     * text and the arc loader is hidden here. Success and failure both go on to try the daily view
     * reward, so one reward attempt follows each load.
     */
    private void loadNativeAd() {

        LinearLayout nativeAdContainer = findViewById( R.id.fb_ad );

        String nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
        // The binder maps view ids in native_ad_layout_1 to the ad's title, body, icon,
        // advertiser, media, options and call-to-action slots; each id must exist in that layout.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ad_layout_1)
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setIconImageViewId( R.id.icon_image_view )
                .setAdvertiserTextViewId( R.id.advertiser_textView )
                .setMediaContentViewGroupId( R.id.media_view_container )
                 .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId( R.id.cta_button )
                .build();

        MaxNativeAdView nativeAdView = new MaxNativeAdView( binder, this );

        final MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader( nativeAdUnitId, this );
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Destroy the previously loaded native ad.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                nativeAdContainer.removeAllViews();
                // The cast requires fb_ad to sit inside a LinearLayout, since getLayoutParams
                // returns the params type of the parent; any other parent makes it throw
                // ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nativeAdContainer.getLayoutParams();
                layoutParams.setMargins((int)getResources().getDimension(R.dimen.padding_ten),
                        (int)getResources().getDimension(R.dimen.padding_ten),
                        (int)getResources().getDimension(R.dimen.padding_ten),
                        (int)getResources().getDimension(R.dimen.padding_ten));
                nativeAdContainer.setLayoutParams(layoutParams);
                nativeAdContainer.addView( nativeAdView );

                ((TextView)findViewById(R.id.related_status)).setText(getString(R.string.related_status_premium));
                // The related list is not loaded in this branch, so the arc loader would otherwise
                // spin forever.
                arcLoader.setVisibility(View.GONE);

                // canViewToday checks the daily view limit before a claim; past the limit the user
                // gets a notice instead and no request is sent.
                if(canViewToday()){
                    claimViewReward();
                }else{
                    ToastUtil.info(VideoActivity.this,
                            VideoActivity.this.getString(R.string.reched_view_limit)).show();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Fall back to an MREC ad
                loadMrecAd();
                ((TextView)findViewById(R.id.related_status)).setText(getString(R.string.related_status_premium));
                arcLoader.setVisibility(View.GONE);

                if(canViewToday()){
                    claimViewReward();
                }else{
                    ToastUtil.info(VideoActivity.this,
                            VideoActivity.this.getString(R.string.reched_view_limit)).show();
                }
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });

        // Loading into the prebuilt nativeAdView makes the SDK fill that view, which the listener
        // then receives and inserts into fb_ad.
        nativeAdLoader.loadAd( nativeAdView );

    }

    /**
     * Fallback when the native ad fails. fb_ad is hidden at once and shown again only when the
     * MREC loads, so a failed MREC leaves no empty framed box.
     */
    private void loadMrecAd() {

        MaxAdView adView = new MaxAdView( "YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, this );

        LinearLayout nativeAdContainer = findViewById( R.id.fb_ad );
        nativeAdContainer.setVisibility(View.GONE);
        adView.setListener( new MaxAdViewAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                nativeAdContainer.setVisibility(View.VISIBLE);
                nativeAdContainer.removeAllViews();
                // MarginLayoutParams is the common base of the layout params types, so this cast
                // accepts any parent that supports margins.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nativeAdContainer.getLayoutParams();
                layoutParams.setMargins((int)getResources().getDimension(R.dimen.padding_fiv),0,
                        (int)getResources().getDimension(R.dimen.padding_fiv),
                        (int)getResources().getDimension(R.dimen.padding_fiv));
                nativeAdContainer.setLayoutParams(layoutParams);
                // Top and bottom padding come from padding_ten while the top margin is zero, so
                // the spacing above the ad lies inside the container.
                nativeAdContainer.setPadding(0,
                        (int)getResources().getDimension(R.dimen.padding_ten),0,
                        (int)getResources().getDimension(R.dimen.padding_ten));
                nativeAdContainer.addView( adView );
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override public void onAdDisplayed(final MaxAd ad) {}
            @Override public void onAdHidden(final MaxAd ad) {}
            @Override public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}

            @Override public void onAdExpanded(final MaxAd ad) {}
            @Override public void onAdCollapsed(final MaxAd ad) {}
        });

        // MREC size: 300 x 250 dp
        int widthPx = AppLovinSdkUtils.dpToPx( this, 300 );
        int heightPx = AppLovinSdkUtils.dpToPx( this, 250 );

        adView.setLayoutParams( new FrameLayout.LayoutParams( widthPx, heightPx ) );
        adView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        adView.loadAd();

    }

    /**
     * Keys are powers of 1000 from thousand up to 10^18; floorEntry in formatCount picks the
     * largest key not above the value. 10^18 is the last step below Long.MAX_VALUE, which is about
     * 9.2 × 10^18.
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

    /**
     * Shortens a count to at most one decimal and a suffix. 1234 picks 1000 and K, truncated is 12
     * and the result is "1.2K"; 2000 gives truncated 20 and "2K"; 15000 gives 150 and "15K"; 999
     * returns "999"; -1500 returns "-1.5K".
     */
    public static String formatCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit: for 1234 the unit is 1000, so
        // 1234 / 100 is 12, meaning 1.2 units. Integer division drops the rest, so 1299 also gives
        // 12 and prints "1.2K", never rounding up.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below ten units and only when the tenths digit is not zero:
        // truncated 12 gives 1.2 against 1 and shows "1.2K", while 20 gives 2.0 against 2 and
        // shows "2K". At ten units or more, such as 150, the decimal is dropped.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);

        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Fetches the uploader's verified and follow flags. The logged-in viewer's id goes along so
     * the server can report whether that viewer follows; anonymous viewers send -1.
     */
    private void loadUserStatus(){

        AppPreferences appPreferences = new AppPreferences(this);
        boolean isLogged = appPreferences.getString("LOGGED").equals("TRUE");

        int loggedIdUser = -1;

        if(isLogged){
            // The button stays disabled while a logged-in request is pending, so a tap cannot act
            // on an unknown follow state. Both callbacks enable it again; anonymous viewers keep
            // it enabled and are sent to login by followUser.
            followButton.setEnabled(false);
            loggedIdUser = Integer.parseInt(appPreferences.getString("ID_USER"));
        }

        // The follow button is shown only when the viewer is not the uploader; anonymous viewers
        // use -1, which differs from any uploader id other than -1. Nothing here hides it, so the
        // layout's own visibility holds for the uploader.
        if(loggedIdUser!=userId) followButton.setVisibility(View.VISIBLE);

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<ApiResponse> call = service.getUser(userId, loggedIdUser);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if(response.isSuccessful()){

                    // The reply is a list of name and value pairs. Only "trusted" and "follow" are
                    // read, each compared with the string "true", and any other names are skipped.
                    for (int i = 0; i< response.body().getValues().size(); i++){

                        if(response.body().getValues().get(i).getName().equals("trusted")){

                            if(response.body().getValues().get(i).getValue().equals("true")){
                                verifiedImage.setVisibility(View.VISIBLE);
                            }else{
                                verifiedImage.setVisibility(View.GONE);
                            }

                        }

                        if(response.body().getValues().get(i).getName().equals("follow")){

                            if(response.body().getValues().get(i).getValue().equals("true")){
                                followButton.setText("UnFollow");
                            }else{
                                followButton.setText("Follow");
                            }

                        }
                    }

                }

                followButton.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                followButton.setEnabled(true);
            }
        });

    }

    /**
     * Hides the soft keyboard shown for the window that holds the given view; postComment calls it
     * with the comment box after a successful send.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Wires every click and like listener; it must run after initViews, since each field used here
     * is looked up there. Liking one of the six reaction buttons calls its add method, which first
     * removes the reaction stored for this item. Unliking calls the matching remove method, clears
     * the highlight and stores "none", so the next add finds nothing to remove.
     */
    private void setupReactionButtons() {

        likeButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                addLikeReaction(videoId);
                // Closing the reaction card after a choice is what makes it act as a one-shot
                // picker.
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                removeLikeReaction(videoId);
                // "none" matches no case in updateReactionUi, so this call only clears all six
                // highlights and redraws the total.
                updateReactionUi("none");
                // Written here as well as in updateReactionUi, because updateReactionUi stores
                // nothing for "none"; without it the old reaction would be removed a second time
                // on the next add.
                prefs.putString("reaction_"+videoId, "none");
                reactionCard.setVisibility(View.GONE);
            }
        });

        loveButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                addLoveReaction(videoId);
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                removeLoveReaction(videoId);
                updateReactionUi("none");
                prefs.putString("reaction_"+videoId, "none");
                reactionCard.setVisibility(View.GONE);
            }
        });

        wowButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                addWowReaction(videoId);
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                removeWowReaction(videoId);
                updateReactionUi("none");
                prefs.putString("reaction_"+videoId, "none");
                reactionCard.setVisibility(View.GONE);
            }
        });

        angryButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                addAngryReaction(videoId);
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                removeAngryReaction(videoId);
                updateReactionUi("none");
                prefs.putString("reaction_"+videoId, "none");
                reactionCard.setVisibility(View.GONE);
            }
        });

        sadButton.setOnLikeListener(new LikeActionListener() {

            @Override
            public void onLiked(LikeButton likeButton) {
                addSadReaction(videoId);
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                removeSadReaction(videoId);
                updateReactionUi("none");
                prefs.putString("reaction_"+videoId, "none");
                reactionCard.setVisibility(View.GONE);
            }
        });

        hahaButton.setOnLikeListener(new LikeActionListener() {

            @Override
            public void onLiked(LikeButton likeButton) {
                addHahaReaction(videoId);
                reactionCard.setVisibility(View.GONE);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                removeHahaReaction(videoId);
                updateReactionUi("none");
                prefs.putString("reaction_"+videoId, "none");
                reactionCard.setVisibility(View.GONE);
            }
        });

        // The close icon and the comment button share toggleCommentSection, so either can open or
        // close the panel.
        closeCommentButton.setOnClickListener(v -> onCommentToggleClick(v));

        followButton.setOnClickListener(v -> onFollowClick(v));

        topLayout.setOnClickListener(v -> openUserProfile(v));

        reportButton.setOnClickListener(v -> onReportClick(v));

        // Share and download react to the end of the LikeButton animation rather than the tap, so
        // the animation plays in full before the action starts; each handler turns the button back
        // to unliked.
        shareButton.setOnAnimationEndListener(likeButton -> handleShareClick(likeButton));

        downloadButton.setOnAnimationEndListener(likeButton -> handleDownloadClick(likeButton));

        // Both states call toggleFavourite, which chooses add or remove from what is stored, not
        // from the button state.
        btn_fav.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                toggleFavourite();
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                toggleFavourite();
            }
        });


        commentAddButton.setOnClickListener(v -> onCommentSendClick(v));
        // The watcher holds the input view and checks its id, so the send button follows this box
        // only.
        commentInput.addTextChangedListener(new SendButtonWatcher(commentInput));

        commentLikeButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                // The comment button is set back to unliked at once, so it works as a plain
                // button that opens or closes the comments.
                commentLikeButton.setLiked(false);
                toggleCommentSection();
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                commentLikeButton.setLiked(false);
                toggleCommentSection();
            }
        });



        // This button only opens the reaction picker; it is turned back to unliked each time. The
        // card closes when a reaction is chosen or when dispatchTouchEvent sees a touch outside
        // it.
        userReactionButton.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                userReactionButton.setLiked(false);
                reactionCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                userReactionButton.setLiked(false);
                reactionCard.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Passes the uploader's id, name and image URL as the "id", "name" and "image" extras of
     * UserActivity.
     */
    private void openUserProfile(View v) {
        Intent intent = new Intent(VideoActivity.this,
                UserActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("name", userName);
        intent.putExtra("image", userImageUrl);

        startActivity(intent);
    }

    /**
     * Creates the interstitial once in onCreate. The first load shows the ad at once unless the
     * user has premium or reduce_ads set. After an ad closes or fails to show, the deferred share
     * or download runs and a new ad is loaded, so isReady can be true for the next tap.
     */
    private void loadInterstitialAd() {

        String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        interstitialAd = new MaxInterstitialAd( adUnitId, this );

        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {

                final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
                boolean reduceAds = appPreferences.getBoolean( "reduce_ads" );

                if(!appPreferences.getBoolean("premium") && !reduceAds){
                    // Turned off before showAd, so the reloads started in onAdHidden and
                    // onAdDisplayFailed do not show a new ad by themselves; later ads appear only
                    // from share and download taps.
                    if(interstitialAllowed) {
                        interstitialAllowed = false;
                        interstitialAd.showAd();
                    }
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError error) {

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Runs the share or download that was put off while the ad was on screen, then
                // starts loading the next ad.
                retryPendingAction();
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                retryPendingAction();
                interstitialAd.loadAd();
            }
        };

        interstitialAd.setListener( listener );
        interstitialAd.loadAd();

    }

    /**
     * True only until the first loaded interstitial is shown; after that no ad shows itself on
     * load.
     */
    private boolean interstitialAllowed = true;

    /**
     * Copies the fields into the views; it must follow initViews. Video items show the thumbnail
     * URL and image items the original URL, while other kinds leave the thumbnail as it is.
     */
    private void populateViews() {

           // Thumbnail
        if(kind.equals("video")){
            Picasso.with(getApplicationContext()).load(thumbnailUrl).placeholder(R.drawable.bg_transparant)
                    .error(R.drawable.bg_transparant).into(videoThumb);
        }else if(kind.equals("image")){

           Picasso.with(getApplicationContext()).load(originalUrl)
                   .placeholder(R.drawable.bg_transparant).error(R.drawable.bg_transparant).into(videoThumb);

        }

           // User
        Picasso.with(getApplicationContext()).load(userImageUrl)
                .placeholder(R.drawable.profile)
                .error(R.drawable.profile).into(circleUserImage);

        titleText.setText(title);

        // A description with the link separator is read as link, then a middle part, then the
        // shown text; with fewer than three parts no text is shown. A Play Store link makes
        // the button read "Download Now".
        if(description!=null && description.contains(AppUtils.PROMO_SEPARATOR)){

            // String.split takes a regular expression, so PROMO_SEPARATOR is matched as a pattern,
            // and trailing empty parts are dropped: "url SEP mid SEP " gives two parts, so no text
            // is shown.
            String[] parts = description.split(AppUtils.PROMO_SEPARATOR);

            ((Button)findViewById(R.id.play_tv)).setVisibility(View.VISIBLE);

            if(parts[0].contains("play.google.com")) ((Button)findViewById(R.id.play_tv)).setText("Download Now");
            else ((Button)findViewById(R.id.play_tv)).setText("Visit Website");

            ((Button)findViewById(R.id.play_tv)).setOnClickListener(v -> openLink(parts, v));

            descriptionText.setText(parts.length > 2 ? parts[2] : "");

        }else{
            descriptionText.setText(description);
        }

        userNameText.setText(userName);
        // Both the count beside the comment button and the panel header come from the commentCount
        // read from the extras until loadCommentList replaces it.
        commentCountText.setText(""+commentCount);

        // Shows the total that onCreate summed, formatted, for example 1500 as "1.5K".
        reactionCountText.setText(formatCount(reactionCount));

        if(commentsEnabled){
            commentSection.setVisibility(View.VISIBLE);
        }else{
            commentSection.setVisibility(View.GONE);
        }

        commentCountText.setText(""+commentCount);
        commentCountBox.setText(commentCount+" "+getResources().getString(R.string.comments));

        if (commentsEnabled) {
            commentSection.setVisibility(RelativeLayout.VISIBLE);

        }else{
            commentSection.setVisibility(RelativeLayout.GONE);
        }

        likeCountText.setText(formatCount(likeCount));
        loveCountText.setText(formatCount(loveCount));
        angryCountText.setText(formatCount(angryCount));
        hahaCountText.setText(formatCount(hahaCount));
        wowCountText.setText(formatCount(wowCount));
        sadCountText.setText(formatCount(sadCount));

    }

    /**
     * Looks up every view, builds the related and comment lists with their adapters, reads the
     * native ad settings from resources and sets the favourite button from the stored favourites.
     * Every other setup method relies on the fields set here.
     */
    private void initViews() {

           // Containers
        reactionCard = findViewById(R.id.card_view_reactions);

           // Recycler
        relatedRecycler = findViewById(R.id.recycler_view_status_load_more);

        // The loading dialog is built around the related list and handed to StatusAdapter together
        // with the lists it shows.
        loaderDialog = new LoadingDialog.LoaderDialogBuilder(this)
                .setView(relatedRecycler).setLayout(R.layout.dialog_view).build();

        relatedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);

        // Ad placeholders in the related list are turned on by the string resource "true", and the
        // spacing comes from another resource; Integer.parseInt throws NumberFormatException if
        // that resource is not a whole number.
        if (getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")){
            nativeAdsEnabled = true;
            adInterval = Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }

        final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        String subscribed = appPreferences.getString("SUBSCRIBED");
        // Checked after the resource setting, so a subscribed user never gets ad placeholders,
        // whatever the resources say.
        if(subscribed.equals("TRUE")) nativeAdsEnabled = false;

        relatedAdapter = new StatusAdapter(relatedStatuses,
                categories, this, loaderDialog);
        relatedRecycler.setHasFixedSize(true);
        relatedRecycler.setAdapter(relatedAdapter);
        relatedRecycler.setLayoutManager(relatedLayoutManager);

           // Loader
        arcLoader = findViewById(R.id.simple_arc_loader);

           // General
        videoThumb = findViewById(R.id.image_view_video_activity_video);
        verifiedImage = findViewById(R.id.image_view_status_verified);
        thumbnailLayout = findViewById(R.id.relative_layout_activity_video_thum);
        reportButton = findViewById(R.id.report);
        reactionCountText = findViewById(R.id.text_view_reaction_count);
        reactionsLoading = findViewById(R.id.linear_layout_reactions_loading);
        userReactionButton = findViewById(R.id.like_button_reaction_activity_video);
        downloadButton = findViewById(R.id.like_button_download_activity_video);
        progressBar = findViewById(R.id.progress_bar_activity_video);
        progressText = findViewById(R.id.text_view_progress_activity_video);
        progressLayout = findViewById(R.id.relative_layout_progress_activity_video);
        angryButton = findViewById(R.id.like_button_angry_activity_video);
        likeButton = findViewById(R.id.like_button_like_activity_video);
        loveButton = findViewById(R.id.like_button_love_activity_video);
        sadButton = findViewById(R.id.like_button_sad_activity_video);
        wowButton = findViewById(R.id.like_button_woow_activity_video);
        hahaButton = findViewById(R.id.like_button_haha_activity_video);
        sadCountText = findViewById(R.id.text_view_sad_activity_video);
        angryCountText = findViewById(R.id.text_view_angry_activity_video);
        hahaCountText = findViewById(R.id.text_view_haha_activity_video);
        loveCountText = findViewById(R.id.text_view_love_activity_video);
        likeCountText = findViewById(R.id.text_view_like_activity_video);
        wowCountText = findViewById(R.id.text_view_woow_activity_video);
        closeCommentButton = findViewById(R.id.image_view_comment_box_close);
        commentCountBox = findViewById(R.id.text_view_comment_box_count);
        btn_fav = findViewById(R.id.like_button_fav_activity_video);
        shareButton = findViewById(R.id.like_botton_share_activity_video);
        userNameText = findViewById(R.id.text_view_activity_video_name_user);
        titleText = findViewById(R.id.text_view_activity_video_title);
        descriptionText = findViewById(R.id.text_view_activity_video_description);
        circleUserImage = findViewById(R.id.circle_image_view_activity_video_user);

           // Comments
        relatedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);

        commentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);

        commentCountText = findViewById(R.id.text_view_wallpaper_comments_count);
        commentSection = findViewById(R.id.relative_layout_comment_section);
        commentInput = findViewById(R.id.edit_text_comment_add);
        commentAddProgress = findViewById(R.id.progress_bar_comment_add);
        commentListProgress = findViewById(R.id.progress_bar_comment_list);
        commentAddButton = findViewById(R.id.image_button_comment_add);
        commentRecycler = findViewById(R.id.recycle_view_comment);
        // Adapter and activity share the comments list, which is how later loads and posts reach
        // the screen.
        commentAdapter = new CommentAdapter(comments, getApplication());
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setAdapter(commentAdapter);
        commentRecycler.setLayoutManager(commentLayoutManager);
        emptyCommentImage = findViewById(R.id.imageView_empty_comment);
        commentLikeButton = findViewById(R.id.like_botton_comment_activity_gif);
        commentsLayout = findViewById(R.id.relative_layout_wallpaper_comments);
        // Starts disabled because the box is empty; updateSendButton enables it once some text
        // other than spaces is typed.
        commentAddButton.setEnabled(false);

        followButton = findViewById(R.id.button_follow_user_activity);

        topLayout = findViewById(R.id.relative_layout_dialog_top);

           // Setup favourites
        FavoriteStatusStore store = new FavoriteStatusStore(getApplicationContext());
        boolean singleFavourite = false;
        List<FeedItem> items = store.loadStatuses();
        if(items==null) items = new ArrayList<>();

        for (int i = 0; i< items.size(); i++){

            int lID = items.get(i).getId();

            if(lID == videoId)
                singleFavourite = true;

        }

        if(singleFavourite == false) {
            btn_fav.setLiked(false);
        } else btn_fav.setLiked(true);

    }

    /**
     * Only video items get a player; for images playerView stays null and the thumbnail stays
     * visible. A local file is played through a FileProvider content URI, whose authority, package
     * name plus ".provider", must match a provider declared for the app; otherwise originalUrl
     * streams.
     */
    private void setupPlayer() {

        if(!kind.equals("video")) return;

        thumbnailLayout.setVisibility(View.GONE);

        String url = originalUrl;

        if(localPath!=null){
            File file = new File(localPath);
            Uri videoUri = FileProvider.getUriForFile(VideoActivity.this,
                    getPackageName() + ".provider", file);
            url = videoUri.toString();
        }

        playerView = findViewById(R.id.video_view);

        // An empty header map is passed, so the player sends no extra request headers.
        final HashMap<String, String> headers = new HashMap<>();
        playerView.setSource(url, headers);
        playerView.setAndExoPlayerListener(new PlayerEventListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onReady() {
                // Set on each ready event so the clip loops; the short show time-out makes the
                // controls hide again quickly.
                playerView.setRepeatMode(PlayerRepeatMode.REPEAT_ONE);
                playerView.setShowTimeOut(1);
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String s) {

            }
        });

        // The fullscreen icon is looked up by the player layout's own id and opens
        // FullscreenActivity with the same source.
        ImageView fullscreenButton = findViewById(R.id.exo_enter_fullscreen);

        fullscreenButton.setOnClickListener(v -> openFullscreen(v));

    }

    /**
     * Consulted by both share and download handlers. As written it returns true, so whenever an
     * interstitial is ready it is shown first and the task starts later from retryPendingAction.
     */
    public boolean shouldShowInterstitial(){
        return true;
    }

    /**
     * The counter key carries the current date in dd-MM-yyyy form, so a new key is used each local
     * day and yesterday's shares no longer count. recordShare increments it only after a
     * successful reward claim.
     */
    protected boolean canShareToday(){
        DateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String today = f.format(new Date());

        AppPreferences appPreferences = new AppPreferences(this);
        int count = appPreferences.getInt( today+"_share" );
        if(count<AppUtils.dailyShareLimit){
            return true;
        }

        return false;
    }

    /**
     * Same daily check for views, except that reduce_ads lets it pass whatever the count.
     * claimViewReward still refuses when reduce_ads is set, so such users get neither the limit
     * notice nor a claim.
     */
    private boolean canViewToday(){
        DateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String today = f.format(new Date());

        AppPreferences appPreferences = new AppPreferences(this);
        int count = appPreferences.getInt( today+"_view" );
        boolean reduceAds = appPreferences.getBoolean( "reduce_ads" );
        if(count<AppUtils.dailyViewLimit || reduceAds){
            return true;
        }

        return false;
    }

    /**
     * With a ready ad, the share waits until the ad is gone through pendingAction 5006; without
     * one it starts at once. The parameters are URL, title, extension, position 0 and the action
     * "com.android.all", which makes onPostExecute open the share sheet.
     */
    private void handleShareClick(LikeButton likeButton) {
        shareButton.setLiked(false);

        if(interstitialAd.isReady()){

            if (shouldShowInterstitial()) {
                interstitialAd.showAd();
                // share once the ad is closed
                pendingAction = 5006;
            }else{
                // onPreExecute sets isDownloading on the main thread while executeOnExecutor is
                // still running, so any later tap sees true and returns before creating a second
                // task.
                if(isDownloading) return;
                // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind
                // other AsyncTasks on the default serial executor.
                new VideoActivity.DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        downloadUrl, title, extension, 0, "com.android.all");
            }

        }else{
            if(isDownloading) return;
            new VideoActivity.DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    downloadUrl, title, extension, 0, "com.android.all");
        }

    }

    /**
     * Same flow as handleShareClick, using pendingAction 5007 and the action
     * "com.android.download", which makes onPostExecute show a toast instead of sharing.
     */
    private void handleDownloadClick(LikeButton likeButton) {

        downloadButton.setLiked(false);

        if(interstitialAd.isReady()){

            if (shouldShowInterstitial()) {
                interstitialAd.showAd();
                // download once the ad is closed
                pendingAction = 5007;
            }else{
                if(isDownloading) return;
                new VideoActivity.DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        downloadUrl, title, extension, 0, "com.android.download");
            }

        }else{
            if(isDownloading) return;
            new VideoActivity.DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    downloadUrl, title, extension, 0, "com.android.download");
        }

    }

    /**
     * Called when the interstitial closes or fails to show. pendingAction keeps its value after
     * use, so a later close of an ad started elsewhere would run the same action again; the
     * isDownloading checks stop it from overlapping a running task.
     */
    private void retryPendingAction() {

        if (pendingAction == 5006) {
            if(isDownloading) return;
            new VideoActivity.DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    downloadUrl, title, extension, 0, "com.android.all");
        } else if (pendingAction == 5007) {
            if(isDownloading) return;
            new VideoActivity.DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    downloadUrl, title, extension, 0, "com.android.download");
        } else if (pendingAction == 5010) {
            toggleFavourite();
        }

    }

    /**
     * Builds the source URL exactly as setupPlayer does, so fullscreen plays the local copy when
     * one exists, and passes it as the "url" extra.
     */
    private void openFullscreen(View v) {

        String url = originalUrl;

        if(localPath!=null){
            File file = new File(localPath);
            Uri videoUri = FileProvider.getUriForFile(VideoActivity.this,
                    getPackageName() + ".provider", file);
            url = videoUri.toString();
        }

        Intent intent = new Intent(VideoActivity.this, FullscreenActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Opens the link part of a promo description with ACTION_VIEW, letting the system pick a
     * browser or store app.
     */
    private void openLink(String[] parts, View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parts[0]));
        startActivity(intent);
    }

    /**
     * Fetches random statuses for the chosen language, drops those AppUtils.isReported marks
     * through their report key, and inserts ad placeholders when native ads are on. An empty body
     * or a failed call leaves the list and the arc loader unchanged.
     */
    private void loadRelatedStatuses() {
        ApiService service = ApiClient.getClient().create(ApiService.class);
        final Call<List<FeedItem>> call = service.getRandomStatuses(language);
        call.enqueue(new Callback<List<FeedItem>>() {
            @Override
            public void onResponse(Call<List<FeedItem>> call, Response<List<FeedItem>> response) {
                if (response.isSuccessful() && response.body().size() != 0) {

                    int itemCount = 0;

                    // Clearing first means a repeated load replaces the list instead of appending
                    // to it.
                    relatedStatuses.clear();
                    for (int i = 0; i < response.body().size(); i++) {

                        if (!AppUtils.isReported(VideoActivity.this,
                                response.body().get(i).getReportKey())) {
                            relatedStatuses.add(response.body().get(i));

                            if (nativeAdsEnabled) {
                                itemCount++;
                                // Only kept items are counted. With adInterval 4 and ten kept
                                // items, placeholders follow the 4th and 8th, giving twelve
                                // entries; reported items neither appear nor count.
                                if (itemCount == adInterval) {
                                    // native ad placeholder item
                                    relatedStatuses.add(new FeedItem().setViewType(6));
                                    itemCount = 0;
                                }
                            }

                        }
                    }
                    arcLoader.setVisibility(View.GONE);
                    relatedAdapter.notifyDataSetChanged();
                    // The list does not start nested scrolling, so its rows scroll along with the
                    // page instead of inside the list.
                    relatedRecycler.setNestedScrollingEnabled(false);

                }
            }

            @Override
            public void onFailure(Call<List<FeedItem>> call, Throwable t) {
            }
        });

    }

    /**
     * Inner class, so it reads the activity's fields such as videoId, kind and type and writes
     * downloadedPath; the lint suppression is for the activity reference it holds. onPreExecute
     * shows progress, doInBackground writes the file, onProgressUpdate redraws the bar and
     * onPostExecute shares or announces the result.
     */
    @SuppressLint("StaticFieldLeak")
    class DownloadTask extends AsyncTask<Object, String, String> {

        private boolean running = true;
        /**
         * Starts at a value no real percentage takes, so the first progress update always reaches
         * the screen.
         */
        private String lastProgress = "-100";

        private int position;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask runs the second only after
         * the first returns, so the value is visible there.
         */
        private String action;

        /**
         * True only for an existing directory; a plain file with the same path returns false.
         */
        boolean isExistingDir(String dirPath) {
            boolean exists;
            File fileDir = new File(dirPath);
            exists = fileDir.exists();
            if (exists) exists = fileDir.isDirectory();
            return exists;
        }

        /**
         * The parameters are, in order: URL, title used as the file name, extension, an int
         * position and an action string. Any exception ends the task with downloadedPath
         * unchanged, and onPostExecute reads that as a failure unless a local copy exists. A file
         * that the task was still writing is deleted, so the next try downloads it again.
         */
        @Override
        protected String doInBackground(Object... p) {
            File partial = null;
            try {

                int count;
                URL url = new URL((String) p[0]);
                String name = (String) p[1];
                String ext = (String) p[2];
                // Slashes are turned into underscores so the extension cannot add a directory
                // level to the file name; "a/b" becomes "a_b".
                if (ext != null) ext = ext.replace("/", "_");
                position = (int)p[3];
                action = (String)p[4];
                Log.v("v", (String) p[0]);

                URLConnection conection = url.openConnection();
                // Asking for the identity encoding keeps the server from compressing the body, so
                // the byte count read matches the reported length that the percentage uses.
                conection.setRequestProperty("Accept-Encoding", "identity");

                conection.connect();

                // lenghtOfFile is used for calculating download progress
                int lenghtOfFile = conection.getContentLength();
                Log.v("lenghtOfFile", "" + lenghtOfFile);

                // The 8192-byte buffer lets the 1024-byte reads below be served from memory
                // instead of hitting the stream each time.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                String path = AppUtils.storageDirectory.toString() + "/Daily Status/";
                File file;

                // mkdirs also creates missing parent folders; the mkdir after it only logs a
                // second result.
                if (!isExistingDir(path)) {

                    file = new File(path);

                    boolean success = file.mkdirs();
                    if (success) {
                        Log.v("dir", "is created 1");
                    } else {
                        Log.v("dir", "not created 1");
                    }
                    boolean succ = file.mkdir();
                    if (succ) {
                        Log.v("dir", "is created 2");
                    } else {
                        Log.v("dir", "not created 2");
                    }
                } else {
                    Log.v("dir", "is exist");
                }

                // The name joins the title, the id and the extension: title "My clip", id 42 and
                // extension "mp4" give ".../Daily Status/My clip_42.mp4". The id keeps items with
                // the same title apart, and an existing file is reused without a new download.
                File outputFile = new File(path + name.replace("/", "_") + "_"+videoId+"." + ext);
                if (!outputFile.exists()) {
                    Log.v("dir", "file is exist");
                    // Marked before the output stream opens, so a failure while creating or
                    // filling the file leads the catch block to delete it.
                    partial = outputFile;
                    OutputStream output = new FileOutputStream(path + name.replace("/", "_") + "_"+videoId+"." + ext);
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                        if (!running) {
                            Log.v("v", "not rurning");
                        }
                    }

                    output.flush();
                    // closing streams
                    output.close();
                    // Cleared once the file is closed, so an error in the media-scan steps below
                    // no longer deletes a complete download.
                    partial = null;
                    input.close();

                }
                // The scan and the broadcast register the file with the media store so gallery
                // apps can list it; the callback does nothing.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{path + name.replace("/", "_") + "_"+videoId+"." + ext},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                // From KitKat on, a single-file scan broadcast is sent; older versions get a
                // media-mounted broadcast for the whole storage folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(path + name.replace("/", "_") + "_"+videoId+"." + ext));
                    scanFileIntent.setData(contentUri);
                    sendBroadcast(scanFileIntent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + AppUtils.storageDirectory));
                    sendBroadcast(intent);
                }

                // Also set when the file already existed, so a second tap on a saved item goes
                // straight to sharing or the toast.
                downloadedPath = path + name.replace("/", "_") + "_"+videoId+"." + ext;

            } catch (Exception e) {
                e.printStackTrace();
                if (partial != null) partial.delete();
            }
            // The return value is not used: onPostExecute decides from downloadedPath and ignores
            // its argument.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work; through setProgressVisible it
            // also sets isDownloading to true.
            setProgressVisible(true);
            Log.v("prepost", "ok");
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            try {
                // A percentage is computed for every 1024-byte chunk, so many updates repeat the
                // same number; only a change redraws the bar and text.
                if (!progress[0].equals(lastProgress)) {
                    lastProgress = progress[0];
                    Log.v("download", progress[0] + "%");
                    setProgressVisible(true);
                    // Inside the try, so a progress string that does not parse as a number is
                    // logged and skipped.
                    updateDownloadProgress(Integer.parseInt(progress[0]));
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(String file_url) {

            // Hiding progress first also clears isDownloading, so a new task can start from here
            // on.
            setProgressVisible(false);

            if(downloadedPath==null){

                // Without a fresh download, an existing local copy is still shared or announced
                // according to the action; other action strings do nothing.
                if(localPath!=null){

                    switch (action){

                        case "com.android.all" :
                            shareFile(localPath);
                            break;

                        case "com.android.download":
                            showDownloadedToast();
                            break;

                    }
                    return;
                }

                // Wrapped so that a failure while building or showing the error toast cannot crash
                // the completion step.
                try {
                    ToastUtil.errorWithIcon(App.getContext(),
                            getResources().getString(R.string.download_failed),
                            Toast.LENGTH_SHORT,
                            true).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }

            // Recorded before acting; saveDownloadRecord keeps only one entry per item id, so
            // repeated downloads add nothing.
            saveDownloadRecord(downloadedPath);

            switch (action){

                case "com.android.all" :
                    shareFile(downloadedPath);
                    break;


                case "com.android.download":
                    showDownloadedToast();
                    break;
            }

        }

        /**
         * Shares the file through a FileProvider content URI with a read grant and the MIME type
         * from the "type" extra, plus a text line. The reward is claimed once the chooser opens,
         * not when a share finishes, and only while the daily share limit allows it.
         */
        public void shareFile(String path){

            File file = new File(path);

            Uri videoUri = FileProvider.getUriForFile(VideoActivity.this,
                    getApplicationContext().getPackageName() + ".provider", file);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    getResources().getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            shareIntent.setType(type);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(shareIntent,
                        getResources().getString(R.string.share_via)+" "+ getResources().getString(R.string.app_name)));

                if(canShareToday()){
                    claimShareReward(videoId);
                }else{
                    ToastUtil.info(VideoActivity.this,
                            VideoActivity.this.getString(R.string.reched_share_limit)).show();
                }

            } catch (ActivityNotFoundException ex) {

                // No app can take the share, so no reward is claimed and an error toast is shown
                // instead.
                ToastUtil.errorWithIcon(getApplicationContext(),
                        getResources().getString(R.string.app_not_installed),
                        Toast.LENGTH_SHORT, true)
                        .show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            this.running = false;
        }

        /**
         * The message depends on kind: "image" picks the images text and any other value the
         * videos text.
         */
        private void showDownloadedToast() {
            ToastUtil
                    .successWithIcon(
                            getApplicationContext(),
                            getResources().getString("image".equals(kind) ? R.string.images_downloaded : R.string.videos_downloaded),
                            Toast.LENGTH_SHORT,
                            true
                    ).show();
        }

    }


    /**
     * Loads the stored downloads, looks for this item's id and, if absent, appends a FeedItem
     * built from the fields with the local file path, then saves the whole list. An id already
     * present leaves the store unchanged; a null list counts as empty.
     */
    public void saveDownloadRecord(String path){

        DownloadStore downloadStore = new DownloadStore(getApplicationContext());
        boolean singleDownload = false;
        List<FeedItem> storedDownloads = downloadStore.loadStatuses();
        if(storedDownloads==null) storedDownloads = new ArrayList<>();

        for (int i = 0; i< storedDownloads.size(); i++){

            int lID = storedDownloads.get(i).getId();

            if(lID == videoId)
                singleDownload = true;

        }

        if(singleDownload == false) {

            // Works on a copy of the loaded list, so the list that the store returned is not
            // modified.
            ArrayList<FeedItem> downloads = new ArrayList<>(storedDownloads);

            FeedItem item = new FeedItem();
            item.setId(videoId);
            item.setTitle(title);
            item.setDescription(description);
            item.setDownloads(this.downloads);
            item.setViews(views);
            item.setThumbnail(thumbnailUrl);
            item.setOriginal(originalUrl);
            item.setUser(userName);
            item.setUserId(userId);
            item.setTags(tags);
            item.setReview(reviewed);
            item.setUserImage(userImageUrl);
            item.setComments(commentCount);
            item.setComment(commentsEnabled);
            item.setCreated(createdDate);
            item.setExtension(extension);
            item.setType(type);
            item.setKind(kind);
            item.setLike(likeCount);
            item.setLove(loveCount);
            item.setAngry(angryCount);
            item.setSad(sadCount);
            item.setHaha(hahaCount);
            item.setWoow(wowCount);
            // The local path is the only field here that toggleFavourite does not set.
            item.setLocal(path);
            downloads.add(item);
            downloadStore.saveStatuses(downloads);

        }


    }

    /**
     * The stored list decides the outcome, not the button: an item absent from it is appended, and
     * an item present is removed by rebuilding the list without every entry that has this id. For
     * example, stored ids [3, 7] and videoId 7 leave [3].
     */
    public void toggleFavourite() {

        FavoriteStatusStore store = new FavoriteStatusStore(getApplicationContext());
        boolean singleFavourite = false;
        List<FeedItem> favourites = store.loadStatuses();
        if(favourites==null) favourites = new ArrayList<>();

        for (int i = 0; i< favourites.size(); i++){

            int lID = favourites.get(i).getId();

            if(lID == videoId)
                singleFavourite = true;

        }

        if(singleFavourite == false) {

            ArrayList<FeedItem> newFavourites = new ArrayList<>(favourites);

            FeedItem item = new FeedItem();
            item.setId(videoId);
            item.setTitle(title);
            item.setDescription(description);
            item.setDownloads(downloads);
            item.setViews(views);
            item.setThumbnail(thumbnailUrl);
            item.setOriginal(originalUrl);
            item.setUserId(userId);
            item.setUser(userName);
            item.setTags(tags);
            item.setReview(reviewed);
            item.setUserImage(userImageUrl);
            item.setComments(commentCount);
            item.setComment(commentsEnabled);
            item.setCreated(createdDate);
            item.setExtension(extension);
            item.setType(type);
            item.setLike(likeCount);
            item.setKind(kind);
            item.setLove(loveCount);
            item.setAngry(angryCount);
            item.setSad(sadCount);
            item.setHaha(hahaCount);
            item.setWoow(wowCount);
            newFavourites.add(item);
            store.saveStatuses(newFavourites);

        } else {

            ArrayList<FeedItem> newFavourites = new ArrayList<>();
            for (int i = 0; i< favourites.size(); i++){
                if(favourites.get(i).getId() != videoId){
                    newFavourites.add(favourites.get(i));
                }
            }
            store.saveStatuses(newFavourites);

        }

    }

    /**
     * Ties the progress panel to the isDownloading flag, so the panel is visible exactly while new
     * tasks are refused.
     */
    public void setProgressVisible(Boolean visible){
        if(visible)
            progressLayout.setVisibility(View.VISIBLE);
        else
            progressLayout.setVisibility(View.GONE);
        isDownloading = visible;

    }

      /**
       * Sets the bar and a text such as "<downloading> 37 %", where the word comes from the
       * downloading string resource.
       */
      public void updateDownloadProgress(int progress) {
        progressBar.setProgress(progress);
          progressText.setText(getResources().getString(R.string.downloading)+" "+progress+" %");
    }

    /**
     * Clears the highlight from all six counts and buttons, then highlights and stores the named
     * reaction. Valid names are "like", "sad", "angry", "love", "haha" and "woow"; any other name,
     * including "none", leaves everything cleared and stores nothing. It ends by redrawing the
     * total.
     */
    public void updateReactionUi(String reaction) {

        likeCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        loveCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        angryCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        sadCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        hahaCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        wowCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count));

        likeCountText.setTextColor(getResources().getColor(R.color.primary_text));
        wowCountText.setTextColor(getResources().getColor(R.color.primary_text));
        loveCountText.setTextColor(getResources().getColor(R.color.primary_text));
        sadCountText.setTextColor(getResources().getColor(R.color.primary_text));
        angryCountText.setTextColor(getResources().getColor(R.color.primary_text));
        hahaCountText.setTextColor(getResources().getColor(R.color.primary_text));

        // setLiked only changes the button state; these listeners react to user taps, so resetting
        // here starts no add or remove call.
        likeButton.setLiked(false);
        loveButton.setLiked(false);
        angryButton.setLiked(false);
        hahaButton.setLiked(false);
        sadButton.setLiked(false);
        wowButton.setLiked(false);

        switch (reaction){

            case "like" :
                // Storing the name here is what lets the next add call find this reaction and
                // remove it on the server.
                prefs.putString("reaction_"+videoId, "like");
                likeCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
                likeCountText.setTextColor(getResources().getColor(R.color.white));
                likeButton.setLiked(true);
                break;

            case "sad" :
                prefs.putString("reaction_"+videoId, "sad");
                sadCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
                sadCountText.setTextColor(getResources().getColor(R.color.white));
                sadButton.setLiked(true);
                break;

            case "angry" :
                prefs.putString("reaction_"+videoId, "angry");
                angryCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
                angryCountText.setTextColor(getResources().getColor(R.color.white));
                angryButton.setLiked(true);
                break;

            case "love" :
                prefs.putString("reaction_"+videoId, "love");
                loveCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
                loveCountText.setTextColor(getResources().getColor(R.color.white));
                loveButton.setLiked(true);
                break;

            case "haha" :
                prefs.putString("reaction_"+videoId, "haha");
                hahaCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
                hahaCountText.setTextColor(getResources().getColor(R.color.white));
                hahaButton.setLiked(true);
                break;

            case "woow" :
                prefs.putString("reaction_"+videoId, "woow");
                wowCountText.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
                wowCountText.setTextColor(getResources().getColor(R.color.white));
                wowButton.setLiked(true);
                break;

        }

        reactionCountText.setText(formatCount(reactionCount));

    }

    public void addAngryReaction(Integer statID){

        // The old reaction is removed before the new one is added. Because its remove call lowers
        // reactionCount and this call raises it, the total stays the same when the user
        // switches reactions.
        String reaction = prefs.getString("reaction_"+statID);
        dispatchReaction(reaction);

        // The loading row stays visible until the add call answers; the remove call started above
        // shows and hides the same row on its own.
        reactionsLoading.setVisibility(View.VISIBLE);
        reactionCount++;

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.addVideoAngry(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                // Only a successful reply replaces the count and moves the highlight to angry; on
                // failure both stay as they were and the loading row is hidden.
                if(response.isSuccessful()){

                    angryCount = response.body();
                    angryCountText.setText( formatCount(angryCount) );
                    updateReactionUi("angry");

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
     * Lowers the total at once and asks the server to drop one angry reaction; the reply replaces
     * angryCount. The highlight and stored reaction are left to the caller.
     */
    public void removeAngryReaction(Integer statID){

        reactionCount--;

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.deleteVideoAngry(statID);
        reactionsLoading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.isSuccessful()){

                    angryCount = response.body();
                    angryCountText.setText( formatCount(angryCount) );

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
     * Same steps as addAngryReaction for the haha count, with the stored key "haha". Here the
     * loading row is shown before the old reaction is removed, which gives the same result.
     */
    public void addHahaReaction(Integer statID){

        reactionsLoading.setVisibility(View.VISIBLE);
        String reaction = prefs.getString("reaction_"+statID);
        dispatchReaction(reaction);

        reactionCount++;

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.addVideoHaha(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.isSuccessful()){

                    hahaCount = response.body();
                    hahaCountText.setText( formatCount(hahaCount) );
                    updateReactionUi("haha");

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
     * Same as removeAngryReaction for the haha count.
     */
    public void removeHahaReaction(Integer statID){

        reactionCount--;

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.deleteVideoHaha(statID);
        reactionsLoading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.isSuccessful()){

                    hahaCount = response.body();
                    hahaCountText.setText( formatCount(hahaCount) );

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
     * Same steps as addAngryReaction for the like count, with the stored key "like"; the old
     * reaction is removed before the total goes up, so switching keeps the total equal.
     */
    public void addLikeReaction(Integer statID){

        String reaction = prefs.getString("reaction_"+statID);
        dispatchReaction(reaction);

        reactionCount++;

        reactionsLoading.setVisibility(View.VISIBLE);

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.addVideoLike(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.isSuccessful()){

                    likeCount = response.body();
                    likeCountText.setText( formatCount(likeCount) );
                    updateReactionUi("like");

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
     * Same as removeAngryReaction for the like count.
     */
    public void removeLikeReaction(Integer statID){

        reactionCount--;

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.deleteVideoLike(statID);
        reactionsLoading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.isSuccessful()){

                    likeCount = response.body();
                    likeCountText.setText( formatCount(likeCount) );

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
     * Same steps as addAngryReaction for the love count, with the stored key "love".
     */
    public void addLoveReaction(Integer statID){

        String reaction = prefs.getString("reaction_"+statID);
        dispatchReaction(reaction);

        reactionsLoading.setVisibility(View.VISIBLE);
        reactionCount++;

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.addVideoLove(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.isSuccessful()){

                    loveCount = response.body();
                    loveCountText.setText( formatCount(loveCount) );
                    updateReactionUi("love");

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
     * Same as removeAngryReaction for the love count.
     */
    public void removeLoveReaction(Integer statID){

        reactionCount--;
        reactionsLoading.setVisibility(View.VISIBLE);
        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.deleteVideoLove(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.isSuccessful()){

                    loveCount = response.body();
                    loveCountText.setText( formatCount(loveCount) );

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
     * Same steps as addAngryReaction for the sad count, with the stored key "sad".
     */
    public void addSadReaction(Integer statID){

        String reaction = prefs.getString("reaction_"+statID);
        dispatchReaction(reaction);

        reactionsLoading.setVisibility(View.VISIBLE);

        reactionCount++;

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.addVideoSad(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.isSuccessful()){

                    sadCount = response.body();
                    sadCountText.setText( formatCount(sadCount) );
                    updateReactionUi("sad");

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
     * Same as removeAngryReaction for the sad count.
     */
    public void removeSadReaction(Integer statID){

        reactionCount--;

        reactionsLoading.setVisibility(View.VISIBLE);

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.deleteVideoSad(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.isSuccessful()){

                    sadCount = response.body();
                    sadCountText.setText( formatCount(sadCount) );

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
     * Same steps as addAngryReaction for the wow count. The key is spelled "woow" here, as in
     * dispatchReaction and updateReactionUi, so all three must change together.
     */
    public void addWowReaction(Integer statID){

        String reaction = prefs.getString("reaction_"+statID);
        dispatchReaction(reaction);

        reactionsLoading.setVisibility(View.VISIBLE);
        reactionCount++;

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.addVideoWoow(statID);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.isSuccessful()){

                    wowCount = response.body();
                    wowCountText.setText( formatCount(wowCount) );
                    updateReactionUi("woow");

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
     * Same as removeAngryReaction for the wow count, using the deleteVideoWoow call.
     */
    public void removeWowReaction(Integer statID){

        reactionCount--;

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<Integer> call = service.deleteVideoWoow(statID);
        reactionsLoading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.isSuccessful()){

                    wowCount = response.body();
                    wowCountText.setText( formatCount(wowCount) );

                }

                reactionsLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);
            }
        });

    }

    public void claimShareReward(Integer statID){

        final AppPreferences appPreferences = new AppPreferences(this);
        // A share reward is claimed only for logged-in users, and only once per video. The
        // once-per-video marker is written only after the server accepts it.
        if(appPreferences.getString("LOGGED").equals("TRUE") && !appPreferences.getString(statID+"_share").equals("true")){

            // ID_USER must hold a whole number whenever LOGGED is "TRUE", or Integer.parseInt
            // throws.
            int userID = Integer.parseInt(appPreferences.getString("ID_USER"));
            String tokenUser = appPreferences.getString("TOKEN_USER");

            ApiService service = ApiClient.getClient().create(ApiService.class);
            Call<Integer> call = service.addStatusShare(statID, userID, tokenUser);
            call.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                    // LOGGED is checked again in the callback, so a logout while the request was
                    // open does not mark the item or count the share.
                    if(response.isSuccessful() && appPreferences.getString("LOGGED").equals("TRUE")){
                        appPreferences.putString( String.valueOf(statID)+"_share", "true");
                        ToastUtil.info(VideoActivity.this, getString(R.string.added_share_coin)).show();
                        // The daily share counter rises only here, after the server accepted the
                        // claim, so failed claims do not use up the day's limit.
                        recordShare();
                    }
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {
                }
            });

        }

    }

    /**
     * Claims the view reward for this item once: it needs a logged-in user, no reduce_ads flag and
     * no "<id>_view" marker. The marker is written, a toast shown and the daily view counter
     * raised only when the server accepts and the same conditions still hold.
     */
    public void claimViewReward(){

        AppPreferences appPreferences = new AppPreferences(this);
        boolean reduceAds = appPreferences.getBoolean( "reduce_ads" );
        if(appPreferences.getString("LOGGED").equals("TRUE") && !reduceAds && !appPreferences.getString(videoId+"_view").equals("true")){

            int userID = Integer.parseInt(appPreferences.getString("ID_USER"));
            String tokenUser = appPreferences.getString("TOKEN_USER");

            ApiService service = ApiClient.getClient().create(ApiService.class);
            Call<Integer> call = service.addStatusView(videoId, userID, tokenUser);
            call.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                    // reduceAds is the value captured when the call started; only LOGGED is read
                    // afresh.
                    if(response.isSuccessful() && appPreferences.getString("LOGGED").equals("TRUE") && !reduceAds){
                        appPreferences.putString( String.valueOf(videoId)+"_view", "true");
                        ToastUtil.info(VideoActivity.this, getString(R.string.added_view_coin)).show();
                        recordView();
                    }
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {
                }
            });

        }

    }

    /**
     * Raises the counter for today's date by one, for example from 2 to 3; canShareToday compares
     * that number with AppUtils.dailyShareLimit.
     */
    private void recordShare(){

        DateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String today = f.format(new Date());

        AppPreferences appPreferences = new AppPreferences(this);
        int count = appPreferences.getInt( today+"_share" );
        count++;
        appPreferences.putInt( today+"_share", count);

    }

    /**
     * Same as recordShare for the view counter, which canViewToday compares with
     * AppUtils.dailyViewLimit.
     */
    private void recordView(){

        DateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String today = f.format(new Date());

        AppPreferences appPreferences = new AppPreferences(this);
        int count = appPreferences.getInt( today+"_view" );
        count++;
        appPreferences.putInt( today+"_view", count);

    }

    /**
     * Maps a stored reaction name to its remove method, which lowers the total and the server
     * count. "none" and any other name match no case and do nothing. The removal always uses
     * videoId, which is also the id every caller passes to the add methods.
     */
    public void dispatchReaction(String reaction){

        switch (reaction){

            case "like" :
                removeLikeReaction(videoId);
                break;

            case "sad" :
                removeSadReaction(videoId);
                break;

            case "angry" :
                removeAngryReaction(videoId);
                break;

            case "love" :
                removeLoveReaction(videoId);
                break;

            case "haha" :
                removeHahaReaction(videoId);
                break;

            case "woow" :
                removeWowReaction(videoId);
                break;

        }

    }

    /**
     * Closing slides the panel down and sets it to GONE only when the animation ends, so it stays
     * visible while moving. Opening reloads the comments first and sets the panel visible as the
     * slide-up starts.
     */
    public void toggleCommentSection() {
        if (commentsLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    commentsLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            commentsLayout.startAnimation(animation);
        } else {
            loadCommentList();
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    commentsLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            commentsLayout.startAnimation(animation);
        }
    }

    private void onCommentToggleClick(View v) {
        toggleCommentSection();
    }

    private void onFollowClick(View v) {
        followUser();
    }

    private void onCommentSendClick(View v) {
        postComment();
    }

    /**
     * Sends the typed comment for logged-in users; others are sent to LoginActivity. The
     * 200-character limit is checked on the raw text, before encoding.
     */
    public void postComment() {

        AppPreferences appPreferences = new AppPreferences(getApplicationContext());

        if (appPreferences.getString("LOGGED").equals("TRUE")) {

            String commentText = commentInput.getText().toString();

            // length counts UTF-16 characters, so the limit applies to characters typed, not to
            // the bytes sent.
            if(commentText.length() > 200) {
                ToastUtil.warning(this,
                        getString(R.string.limit_comment)).show();
                return;
            }

            try {
                // The text goes out as Base64 of its UTF-8 bytes: "hi" becomes "aGk=".
                // Base64.DEFAULT also inserts line breaks every 76 output characters and adds a
                // final one.
                byte[] data = commentInput.getText().toString().getBytes("UTF-8");
                commentText  = Base64.encodeToString(data, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            commentAddProgress.setVisibility(View.VISIBLE);
            // The send icon is replaced by a spinner for the length of the request, and both
            // callbacks swap them back.
            commentAddButton.setVisibility(View.GONE);

            ApiService service = ApiClient.getClient().create(ApiService.class);
            Call<ApiResponse> call = service.addComment(appPreferences.getString("ID_USER").toString(), videoId, commentText);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response.isSuccessful()) {
                        // Code 200 means the comment was stored; any other code shows the server's
                        // message as an error.
                        if (response.body().getCode() == 200) {
                            commentCount += 1;
                            commentCountText.setText("" + commentCount);
                            commentCountBox.setText(commentCountText.getText() + " "+ getResources().getString(R.string.comments));
                            commentRecycler.setVisibility(View.VISIBLE);
                            emptyCommentImage.setVisibility(View.GONE);
                            hideKeyboard(commentInput);
                            ToastUtil.success(VideoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            commentInput.setText("");



                            String userImage = "";
                            String id = "";
                            String user = "";
                            String content = "";
                            String trusted = "false";

                            // The new comment is built from the reply's name and value pairs;
                            // names other than the five listed are skipped. The reply must carry
                            // an "id", because Integer.parseInt of the empty default throws.
                            for(int i = 0; i< response.body().getValues().size(); i++){

                                switch (response.body().getValues().get(i).getName()){

                                    case "trusted" :
                                        trusted = response.body().getValues().get(i).getValue();
                                        break;

                                    case "id" :
                                        id = response.body().getValues().get(i).getValue();
                                        break;

                                    case "image" :
                                        userImage = response.body().getValues().get(i).getValue();
                                        break;

                                    case "user" :
                                        user = response.body().getValues().get(i).getValue();
                                        break;

                                    case "content" :
                                        content = response.body().getValues().get(i).getValue();
                                        break;

                                }

                            }

                            Comment comment = new Comment();

                            comment.setId(Integer.parseInt(id));
                            comment.setUserId(Integer.parseInt(appPreferences.getString("ID_USER")));
                            comment.setUser(user);
                            comment.setContent(content);
                            comment.setImage(userImage);
                            comment.setEnabled(true);
                            comment.setTrusted(trusted);
                            // A fresh comment shows the now_time text instead of a server
                            // timestamp until the list is loaded again.
                            comment.setCreated(getResources().getString(R.string.now_time));

                            comments.add(comment);
                            commentAdapter.notifyDataSetChanged();

                        } else {
                            ToastUtil.error(
                                    VideoActivity.this,
                                    response.body().getMessage(),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                    // Scrolls to the last row so a newly added comment is in view; this also runs
                    // after an error reply.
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
            startActivity(new Intent(VideoActivity.this, LoginActivity.class));
        }
    }

    /**
     * The server toggles the follow state and reports the result: code 200 means now following, so
     * the button offers "UnFollow", and 202 means no longer following. The button shows the
     * loading text and stays disabled until a callback arrives.
     */
    public void followUser() {
        AppPreferences appPreferences = new AppPreferences(getApplicationContext());

        if (appPreferences.getString("LOGGED").toString().equals("TRUE")) {
            followButton.setText(getResources().getString(R.string.loading));
            followButton.setEnabled(false);
            String userID = appPreferences.getString("ID_USER");
            String tokenUser = appPreferences.getString("TOKEN_USER");
            ApiService service = ApiClient.getClient().create(ApiService.class);
            Call<ApiResponse> call = service.followUser(userId, Integer.parseInt(userID), tokenUser);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    if (response.isSuccessful()) {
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
            startActivity(new Intent(VideoActivity.this, LoginActivity.class));
        }

    }

    /**
     * Reloads the whole comment list. The progress bar shows while both the list and the empty
     * image are hidden; on success the list and count are replaced by the server's. On failure a
     * Snackbar with no time-out offers a retry that calls this method again.
     */
    public void loadCommentList() {

        commentListProgress.setVisibility(View.VISIBLE);
        commentRecycler.setVisibility(View.GONE);
        emptyCommentImage.setVisibility(View.GONE);
        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<List<Comment>> call = service.getComments(videoId);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {

                if (response.isSuccessful()) {

                    comments.clear();
                    // Replacing the count with the list size corrects the number taken from the
                    // extras.
                    commentCount = response.body().size();
                    commentCountText.setText(""+commentCount);
                    commentCountBox.setText(commentCount+" "+getResources().getString(R.string.comments));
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

                commentRecycler.setNestedScrollingEnabled(false);
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                commentListProgress.setVisibility(View.GONE);
                Snackbar.make(commentRecycler, R.string.no_connexion, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, v -> loadCommentList()).show();
            }
        });

    }

    /**
     * Reports under the key "Video_<id>"; loadRelatedStatuses asks AppUtils.isReported about the
     * report keys of other items.
     */
    private void onReportClick(View v) {
        AppUtils.report(VideoActivity.this, "Video_" + videoId);
    }

    /**
     * While the reaction card is open, a touch outside it closes the card and is consumed, so it
     * does not also press whatever lies below. Raw screen coordinates are used because
     * getGlobalVisibleRect gives screen positions; touches inside the card pass through normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        Rect outRect = new Rect();
        reactionCard.getGlobalVisibleRect(outRect);

        if(reactionCard.getVisibility() == View.VISIBLE && !outRect.contains((int) event.getRawX(), (int) event.getRawY())){
            reactionCard.setVisibility(View.GONE);
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * An open comment panel is closed first. Otherwise, a screen opened with a "from" extra
     * returns by starting MainActivity and finishing; without it the normal back step runs. Both
     * use the back animations.
     */
    @Override
    public void onBackPressed() {

        if (commentsLayout.getVisibility() == View.VISIBLE) {
            toggleCommentSection();
        } else {

            if (fromScreen != null) {
                Intent intent = new Intent(VideoActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                finish();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            }

        }
    }

    /**
     * The launching intent must carry extras, since they are read without a null check. The setup
     * calls run in a fixed order: views first, then the player, listeners, interstitial, content,
     * uploader state and the stored reaction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extra = getIntent().getExtras();
        // Only whether "from" is present matters: onBackPressed and the home button test it
        // against null.
        fromScreen = extra.getString("from");

        videoId = extra.getInt("id");
        title = extra.getString("title");
        description = extra.getString("description");
        thumbnailUrl = extra.getString("thumbnail");
        userId = extra.getInt("userid");
        userName = extra.getString("user");
        userImageUrl = extra.getString("userimage");
        type = extra.getString("type");
        originalUrl = extra.getString("original");
        extension = extra.getString("extension");
        commentsEnabled = extra.getBoolean("comment");
        downloads = extra.getInt("downloads");
        views = extra.getInt("views");
        tags = extra.getString("tags");
        reviewed = extra.getBoolean("review");
        commentCount = extra.getInt("comments");
        createdDate = extra.getString("created");

        localPath = extra.getString("local");

        wowCount = extra.getInt("woow");
        likeCount = extra.getInt("like");
        loveCount = extra.getInt("love");
        angryCount = extra.getInt("angry");
        sadCount = extra.getInt("sad");
        hahaCount = extra.getInt("haha");
        kind = extra.getString("kind");
        extra.getString("color");

        // Downloads and shares always use the original URL.
        downloadUrl = originalUrl;

        prefs = new AppPreferences(this);
        // Used by loadRelatedStatuses to pick statuses in the chosen language.
        language = prefs.getString("LANGUAGE_DEFAULT");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // reactionCount starts as the sum of the six reaction counts. Add and remove calls
        // change it locally, while each separate count is replaced by the server's reply.
        reactionCount = hahaCount+likeCount+loveCount+wowCount+sadCount+angryCount;

        initViews();
        setupPlayer();
        setupReactionButtons();
        loadInterstitialAd();
        populateViews();
        loadUserStatus();
        // Restores the highlight for the reaction saved for this item on an earlier visit.
        updateReactionUi(prefs.getString("reaction_"+videoId));

        final AppPreferences appPreferences = new AppPreferences(getApplicationContext());

        // Logged-in users without premium get the large native ad in place of related statuses,
        // unless AppUtils.skipNativeAd is set; everyone else gets the related list plus a native
        // banner.
        if(appPreferences.getString("LOGGED").equals("TRUE") && !appPreferences.getBoolean("premium") && !AppUtils.skipNativeAd){
            loadNativeAd();
        }else{
            loadRelatedStatuses();
            loadNativeBannerAd();
        }

        if(!appPreferences.getBoolean("premium")){
            // The bottom banner is added for everyone without the premium flag, whichever branch
            // ran above.
            loadBannerAd();
        }

    }

    /**
     * Used in the branch that loads related statuses. It places a native banner in
     * native_ad_layout and, like loadNativeAd, tries the view reward whether or not the ad loads.
     * It shares the nativeAd field with loadNativeAd.
     */
    void loadNativeBannerAd() {

        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_banner_ad_layout)
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setAdvertiserTextViewId( R.id.advertiser_textView )
                .setIconImageViewId( R.id.icon_image_view )
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId( R.id.cta_button )
                .build();

        MaxNativeAdView nativeAdView = new MaxNativeAdView( binder, this );

        final MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader( "YOUR_NATIVE_BANNER_AD_UNIT_ID", this );
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Destroy the previously loaded native ad.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Kept so a later load through either loader can destroy this ad first.
                nativeAd = ad;

                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );

                if(canViewToday()){
                    claimViewReward();
                }else{
                    ToastUtil.info(VideoActivity.this,
                            VideoActivity.this.getString(R.string.reched_view_limit)).show();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // The load error message is written to standard output before the reward check.
                System.out.println(error.getMessage());

                if(canViewToday()){
                    claimViewReward();
                }else{
                    ToastUtil.info(VideoActivity.this,
                            VideoActivity.this.getString(R.string.reched_view_limit)).show();
                }
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });

        nativeAdLoader.loadAd( nativeAdView );
    }

    /**
     * Pauses playback while the screen is hidden; playerView is null for image items, which the
     * check covers.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if ( playerView != null ) {
            playerView.pausePlayer();
        }
    }

    /**
     * onRestart follows only onStop, so this resumes exactly what onStop paused.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if ( playerView != null ) {
            playerView.startPlayer();
        }
    }

    /**
     * Releases the ads and the player. The native ad kept in nativeAd is not destroyed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( interstitialAd != null )
        {
            interstitialAd.destroy();
        }
        if ( bannerAd != null )
        {
            bannerAd.destroy();
        }
        if ( playerView != null ) {
            playerView.releasePlayer();
        }
    }

    /**
     * Public pause and resume for other callers; playerView is set only for video items, so these
     * need a video item.
     */
    public void pausePlayer(){
        playerView.pausePlayer();
    }

    public void resumePlayer(){
        playerView.startPlayer();
    }

    /**
     * The toolbar's up button leaves the screen the same way as onBackPressed, but does not close
     * an open comment panel first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            if (fromScreen != null) {
                Intent intent = new Intent(VideoActivity.this, MainActivity.class);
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


    /**
     * One text watcher for the comment box; afterTextChanged checks the view id so it acts only
     * for that box.
     */
    private class SendButtonWatcher implements TextWatcher {

        private View view;

        private SendButtonWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Runs after each change to the text, so the send button always matches the current
            // input.
            if (view.getId() == R.id.edit_text_comment_add) {
                updateSendButton();
            }

        }

    }
}
