/*
 * Runs a mixed RecyclerView feed of statuses (video, image, GIF and quote rows) alongside header
 * rows for categories, ads, followed users, slides and user search. Each row's layout comes from
 * the item's kind or from its own view type. Rows read and write the shared statuses list and
 * mirror two local stores: FavoriteStatusStore backs the heart toggle and DownloadStore holds
 * saved files. A long press hands a row to LoadingDialog, whose listeners fill a preview and can
 * play video there. Sharing, copying and local deletion go through performPendingAction, which
 * reads pendingAction and selectedPosition, so both must be set before it or showInterstitial
 * runs. Media shares first pass through DownloadTask, which saves and records the file before the
 * share intent starts, and a per-day counter in AppPreferences limits how many shares are reported
 * to the server.
 */
package app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coders.hub.daily_status.pager.AutoScrollViewPager;
import coders.hub.daily_status.ui.Activities.GifActivity;
import coders.hub.daily_status.ui.Activities.ImageActivity;
import coders.hub.daily_status.ui.Activities.QuoteActivity;
import coders.hub.daily_status.ui.Activities.UserActivity;
import coders.hub.daily_status.ui.Activities.VideoActivity;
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
import com.potyvideo.library.AndExoPlayerView;

import app.storage.AppPreferences;
import app.storage.DownloadStore;
import app.storage.FavoriteStatusStore;

import daily.status.earn.money.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.network.ApiClient;
import app.network.ApiService;

import app.util.AppUtils;

import api.model.ApiResponse;
import api.model.Category;
import api.model.FeedItem;
import api.model.Slide;
import api.model.SuggestedUser;

import app.dialog.LoadingDialog;

import toast.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import com.potyvideo.library.PlayerRepeatMode;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over the caller's statuses list, held by reference rather than copied. It is declared as
 * a raw RecyclerView.Adapter, so every bind casts the holder to the class that onCreateViewHolder
 * built for the number getItemViewType returns at that position.
 */
public class StatusAdapter extends RecyclerView.Adapter {

    /**
     * Kept sorted by threshold so formatCount can use floorEntry: the largest key not above the
     * value gives both the divisor and the suffix, e.g. 2,500,000 finds 1,000,000 and "M".
     */
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();
    static {
        SUFFIXES.put(1_000L, "K");
        SUFFIXES.put(1_000_000L, "M");
        SUFFIXES.put(1_000_000_000L, "G");
        SUFFIXES.put(1_000_000_000_000L, "T");
        SUFFIXES.put(1_000_000_000_000_000L, "P");
        // 10^18 is the largest power of a thousand a long can hold, so every long from 1000 up
        // finds an entry.
        SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Layout manager and adapter for the followed-users row. Both are replaced with new instances
     * each time a row of view type 7 is bound, so they refer to the most recently bound row.
     */
    private LinearLayoutManager subscriptionsLayoutManager;
    private SubscriptionAdapter subscriptionsAdapter;
    /**
     * The same pattern for the user-search row (view type 9), also rebuilt from users on every
     * bind.
     */
    private LinearLayoutManager usersLayoutManager;
    private UsersSearchAdapter usersAdapter;
    /**
     * The list that every adapter position indexes, header rows included. It is the list given to
     * the constructor, so rows removed here in the downloads or favourites view also leave the
     * caller's list.
     */
    private List<FeedItem> statuses = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    /**
     * Kept as a field so the network callbacks inside deleteStatus can dismiss the dialog shown
     * when the request started.
     */
    private ProgressDialog progressDialog;
    /**
     * When true the list shows saved downloads. Rows show a delete button in place of the heart, a
     * local delete also removes the row, playVideo plays the local file, and onPostExecute still
     * shares an item when no new path was set.
     */
    private  boolean downloadsMode = false;
    /**
     * Host screen, used as the Context for dialogs, stores, intents and ads; deleteStatus finishes
     * it after a successful server deletion.
     */
    private Activity activity;
    /**
     * Long-press helper. Each media row registers its long-press view with it during binding, and
     * the constructor installs the listeners that build the preview.
     */
    private LoadingDialog itemHelper;
    /**
     * Player looked up from the preview view each time onShow runs; playVideo feeds it and
     * stopVideo stops it, so it stays null until a preview has been shown.
     */
    private AndExoPlayerView videoPlayer;

    /**
     * When true the list shows favourites, so taking an item out of favourites also removes its
     * row.
     */
    private boolean favoritesMode = false;
    /**
     * Each string serves both as a target package for share intents and as a pendingAction and
     * DownloadTask action code. Being compile-time constants, they can be used as switch case
     * labels. allPackage is not set as an intent package anywhere here; it stands for leaving the
     * choice of app to the user.
     */
    private final String  whatsappPackage = "com.whatsapp",allPackage = "com.android.all";
    /**
     * Action codes that performPendingAction understands: copy a quote's text, toggle the
     * favourite, delete the local download.
     */
    private final String copyAction= "copy.all",favoriteAction = "fav.item",deleteAction = "delete.item";
    /**
     * The action performPendingAction dispatches next. "Null" is a literal string that matches the
     * no-op case label, not a null reference.
     */
    private String pendingAction = "Null";
    /**
     * Index into statuses used by performPendingAction. The delete helpers set it together with
     * pendingAction immediately before dispatching.
     */
    private int selectedPosition = 0;

    /**
     * Items for the slide row (view type 8); the list stays empty unless the slides constructor is
     * used.
     */
    private List<Slide> slides = new ArrayList<>();
    private SlideAdapter slideAdapter;
    private boolean sliderEnabled = false;

    private int lastPosition = 0;

    /**
     * ADS
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Suggested users for rows of types 7 and 9. It stays null unless the seven-argument
     * constructor is used.
     */
    private List<SuggestedUser> users;

    /**
     * Runs pendingAction behind an interstitial. If an ad is loaded it is shown, and the action
     * runs from onAdHidden once the user closes the ad; otherwise the action runs at once.
     * setupInterstitial must already have run, and the main constructor ensures that.
     */
    private void showInterstitial(){
        if (interstitialAd.isReady()){
            interstitialAd.showAd();
        }else {
            performPendingAction();
        }
    }

    /**
     * Asks the server to delete the post at itemPosition while a modal progress dialog is up. The
     * user id and token come from AppPreferences; when the user is not logged in, the request goes
     * out with id 0 and an empty token. On success the host is replaced by the author's
     * UserActivity; a failure only shows a toast.
     */
    private void deleteStatus(final int itemPosition){
        progressDialog = ProgressDialog.show(activity,
                null,
                activity.getResources().getString(R.string.operation_progress),
                true);
        AppPreferences prefs = new AppPreferences(activity);
        int id = 0;
        String token = "";
        // getString must return a non-null value here because equals is called on it. ID_USER must
        // hold a decimal integer, or parseInt throws NumberFormatException.
        if (prefs.getString("LOGGED").equals("TRUE"))
        {
            id = Integer.parseInt(prefs.getString("ID_USER")) ;
            token = prefs.getString("TOKEN_USER");

        }
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The status id is read now, but the success callback reads the author fields from
        // statuses at the same index later. The list must therefore not shift under this position
        // while the call is in flight.
        Call<ApiResponse> call = apiService.deleteStatus(statuses.get(itemPosition).getId(),id,token);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // Dismissed before the result is examined, so neither branch leaves the modal
                // dialog on screen.
                progressDialog.dismiss();
                // isSuccessful covers HTTP 2xx replies only. The body is not inspected, so any 2xx
                // reply counts as a deletion.
                if (response.isSuccessful()) {

                    ToastUtil.success(activity,activity.getResources().
                            getString(R.string.post_delete_success),
                            Toast.LENGTH_LONG
                            ).show();
                    // Opens the author's profile with id, name and image as extras. finish() then
                    // closes the current screen, whose list still holds the deleted post.
                    Intent i = new Intent(activity, UserActivity.class);
                    i.putExtra("id",  statuses.get(itemPosition).getUserId());
                    i.putExtra("name", statuses.get(itemPosition).getUser());
                    i.putExtra("image", statuses.get(itemPosition).getUserimage());
                    activity.startActivity(i);
                    activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                    activity.finish();

                } else {
                    ToastUtil.error(activity,activity.getResources().
                            getString(R.string.post_delete_failed),
                            Toast.LENGTH_LONG).show();
                }

            }

            // Network and conversion errors arrive here instead of onResponse; the user sees the
            // same toast as for a non-2xx reply.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                ToastUtil.error(activity,activity.getResources().
                        getString(R.string.post_delete_failed),
                        Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });

    }
    /**
     * Shortens a count to a suffix with at most one decimal. It divides by a tenth of the chosen
     * threshold and keeps the result as tenths. Examples: 999 stays "999"; 1234 gives 1234 / 100 =
     * 12 tenths, shown as "1.2K"; 15000 gives 150 tenths, which is 100 or more, so "15K"; 1000
     * gives 10 tenths with no fraction, so "1K"; -1500 becomes "-1.5K"; Long.MIN_VALUE ends as
     * "-9.2E".
     */
    public static String formatCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        // A negative value is formatted from its magnitude with a leading minus; the MIN_VALUE
        // step above keeps -value from overflowing.
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // The entry cannot be null here, because value is at least 1000 and the smallest key is
        // 1000.
        Map.Entry<Long, String> e = SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Integer division truncates rather than rounds, so 1999 gives 19 tenths and prints
        // "1.9K", not "2K".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below ten units (fewer than 100 tenths) and only when the tenths
        // digit is not zero. For 2000 the result is 20 tenths; 2.0 equals 2, so it prints "2K".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }
    /**
     * Builds the interstitial and its listener and starts the first load. The constructor calls
     * this, so interstitialAd is set before showInterstitial can run.
     */
    private void setupInterstitial(){
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity);
        MaxAdListener interstitialAdListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {}

            @Override
            public void onAdDisplayed(MaxAd ad){ }

            // Closing the ad is what runs the deferred action. The next ad is requested straight
            // after, so a later showInterstitial can find one ready.
            @Override
            public void onAdHidden(MaxAd ad)
            {
                performPendingAction();
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error)
            {

            }

            // A failed display starts a fresh load, so the next call has an ad to show.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error)
            {
                interstitialAd.loadAd();
            }
        };
        interstitialAd.setListener(interstitialAdListener);
        interstitialAd.loadAd();
    }


    /**
     * Caches the views of a video row (layout item_video) so binding does not search for them
     * again. The GIF, image and quote holders follow the same pattern with their own ids.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shown together with reviewLayout when the item's review flag is set. Tapping it asks
         * whether to delete the post on the server.
         */
        private final RelativeLayout deleteLayout;
        private final RelativeLayout reviewLayout;
        private final RelativeLayout itemLayout;
        private final ImageView thumbnailView;
        private final ImageView iconView;
        private final CircleImageView userAvatar;
        /**
         * The delete button and the heart take turns: downloadsMode shows this button, which
         * removes the local copy, and hides the heart.
         */
        private final ImageView deleteButton;
        private final ImageView favButton;
        /**
         * Overlay holding progressBar and progressText; it is visible while the item's downloading
         * flag is set.
         */
        private final RelativeLayout progressLayout;
        private final TextView userName;
        private final TextView titleText;
        private final TextView progressText;
        private final TextView createdText;
        private final TextView downloadsText;
        private final TextView viewsText;

        private final ProgressBar progressBar;

        VideoViewHolder(final View view) {
            super(view);

            deleteLayout = view.findViewById(R.id.
                    relative_layout_item_post_delete);
            reviewLayout = view.findViewById(R.id.
                    relative_layout_item_video_review);
            itemLayout = view.findViewById(R.id.
                    relative_layout_item_video);
            deleteButton = view.findViewById(R.id.image_view_delete_item_video);
            favButton = view.findViewById(R.id.image_view_fav_item_video);
            iconView = view.findViewById(R.id.image_view_icon_item_video);
            progressText = view.findViewById(R.id.text_view_progress_item_video);
            progressLayout = view.findViewById(R.id.
                    relative_layout_progress_item_video);

            progressBar = view.findViewById(R.id.progress_bar_item_video);
            userAvatar = view.findViewById(R.id.
                    circle_image_view_item_video_user);
            userName = view.findViewById(R.id.
                    text_view_item_video_name_user);
            titleText = view.findViewById(R.id.
                    text_view_item_video_title);
            thumbnailView = view.findViewById(R.id.
                    image_view_thumbnail_item_video);
            downloadsText = view.findViewById(R.id.
                    text_view_downloads_item_video);
            createdText = view.findViewById(R.id.
                    text_view_created_item_video);
            viewsText = view.findViewById(R.id.
                    text_view_views_item_video);

        }

    }



    /**
     * Asks for confirmation before a server deletion. The adapter position is read only when the
     * user taps yes, so the item deleted is the one the row shows at that moment. The no button
     * has a null listener and only closes the dialog.
     */
    private void confirmDeleteVideo(final RecyclerView.ViewHolder holder, final View v) {

        new AlertDialog.Builder(activity)
                .setTitle(R.string.confirm_delete)
                .setMessage(R.string.delete_status)
                .setIcon(R.drawable.ic_delete_black)

                .setPositiveButton(android.R.string.yes
                        , (dialog, whichButton) -> onVideoDeleteConfirmed(holder, dialog, whichButton))
                .setNegativeButton(android.R.string.no, null).show();

    }

    /**
     * dialog and whichButton are not used. The lambda in the yes button passes the same holder the
     * dialog was built for.
     */
    private void onVideoDeleteConfirmed(final RecyclerView.ViewHolder holder, final DialogInterface dialog, final int whichButton) {


        deleteStatus(holder.getAdapterPosition());

    }

    /**
     * GIFS **/
    public static class GifViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same role as deleteLayout in VideoViewHolder, here for GIF rows (item_gif). The id
         * relative_layout_item_post_delete is shared by all four media row layouts.
         */
        private final RelativeLayout deleteLayout;
        private final RelativeLayout reviewLayout;

        private final RelativeLayout itemLayout;
        private final ImageView thumbnailView;
        private final ImageView iconView;
        private final CircleImageView userAvatar;
        private final ImageView deleteButton;
        private final ImageView favButton;
        private final RelativeLayout progressLayout;
        private final TextView userName;
        private final TextView titleText;
        private final TextView progressText;
        private final TextView createdText;
        private final TextView downloadsText;
        private final TextView viewsText;
        private final ProgressBar progressBar;

        /**
         * Looks up the GIF row's views by ids ending in _item_gif.
         */
        GifViewHolder(final View view) {
            super(view);


            deleteLayout = view.findViewById(R.id.
                    relative_layout_item_post_delete);
            reviewLayout = view.findViewById(R.id.
                    relative_layout_item_gif_review);
            itemLayout = view.findViewById(R.id.
                    relative_layout_item_gif);
            deleteButton = view.findViewById(R.id.image_view_delete_item_gif);
            favButton = view.findViewById(R.id.image_view_fav_item_gif);
            iconView = view.findViewById(R.id.image_view_icon_item_gif);
            progressText = view.findViewById(R.id.text_view_progress_item_gif);
            progressLayout = view.findViewById(R.id.
                    relative_layout_progress_item_gif);


            progressBar = view.findViewById(R.id.progress_bar_item_gif);
            userAvatar = view.findViewById(R.id.circle_image_view_item_gif_user);
            userName = view.findViewById(R.id.
                    text_view_item_gif_name_user);
            titleText = view.findViewById(R.id.
                    text_view_item_gif_title);
            thumbnailView = view.findViewById(R.id.
                    image_view_thumbnail_item_gif);
            downloadsText = view.findViewById(R.id.
                    text_view_downloads_item_gif);
            createdText = view.findViewById(R.id.
                    text_view_created_item_gif);
            viewsText = view.findViewById(R.id.
                    text_view_views_item_gif);

        }

    }


    /**
     * The same confirmation as confirmDeleteVideo, for GIF rows; it ends in deleteStatus.
     */
    private void confirmDeleteGif(final RecyclerView.ViewHolder holder, final View v) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.confirm_delete)
                .setMessage(R.string.delete_status)
                .setIcon(R.drawable.ic_delete_black)

                .setPositiveButton(android.R.string.yes
                , (dialog, whichButton) -> onGifDeleteConfirmed(holder, dialog, whichButton))
                .setNegativeButton(android.R.string.no, null).show();


    }

    private void onGifDeleteConfirmed(final RecyclerView.ViewHolder holder, final DialogInterface dialog, final int whichButton) {
        deleteStatus(holder.getAdapterPosition());

    }
    /***
     ** QUOTES
     * */
    public static class QuoteViewHolder extends RecyclerView.ViewHolder {
        /**
         * Quote rows have no thumbnail and no created text. backgroundLayout holds the decoded
         * quote and serves both as the long-press target and as the tap target that opens
         * QuoteActivity.
         */
        private final RelativeLayout deleteLayout;
        private final RelativeLayout reviewLayout;

        private final RelativeLayout itemLayout;
        private final ImageView iconView;
        private final CircleImageView userAvatar;
        private final ImageView deleteButton;
        private final ImageView favButton;
        private final RelativeLayout progressLayout;
        private final TextView userName;
        private final TextView titleText;
        private final TextView progressText;
        /**
         * Its background drawable is recoloured for each item during binding.
         */
        private final RelativeLayout backgroundLayout;
        private final TextView statusText;
        private final TextView downloadsText;
        private final TextView viewsText;
        private final ProgressBar progressBar;



        QuoteViewHolder(final View view) {
            super(view);

            deleteLayout = view.findViewById(R.id.
                    relative_layout_item_post_delete);
            reviewLayout = view.findViewById(R.id.
                    relative_layout_item_quote_review);
            itemLayout = view.findViewById(R.id.
                    relative_layout_item_quote);
            deleteButton = view.findViewById(R.id.image_view_delete_item_quote);
            favButton = view.findViewById(R.id.image_view_fav_item_quote);
            iconView = view.findViewById(R.id.image_view_icon_item_quote);
            progressText = view.findViewById(R.id.text_view_progress_item_quote);
            progressLayout = view.findViewById(R.id.
                    relative_layout_progress_item_quote);


            progressBar = view.findViewById(R.id.progress_bar_item_quote);
            userAvatar = view.findViewById(R.id.circle_image_view_item_quote_user);
            userName = view.findViewById(R.id.
                    text_view_item_quote_name_user);
            titleText = view.findViewById(R.id.
                    text_view_item_quote_title);

            backgroundLayout = view.findViewById(R.id.relative_layout_background_item_quote);
            statusText = view.findViewById(R.id.text_view_item_quote_status);
            downloadsText = view.findViewById(R.id.
                    text_view_downloads_item_quote);

            viewsText = view.findViewById(R.id.
                    text_view_views_item_quote);

        }



    }
    /**
     * Inner holder for the slide row; each bind gives its pager a new SlideAdapter over slides.
     */
    private class SlideViewHolder extends RecyclerView.ViewHolder {


        private final AutoScrollViewPager slidePager;

        SlideViewHolder(final View view) {
            super(view);


            slidePager = view.findViewById(R.id.view_pager_slide);

        }


    }

    /**
     * Confirmation for quote rows, leading to the same deleteStatus call.
     */
    private void confirmDeleteQuote(final RecyclerView.ViewHolder holder, final View v) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.confirm_delete)
                .setMessage(R.string.delete_status)
                .setIcon(R.drawable.ic_delete_black)

                .setPositiveButton(android.R.string.yes
                , (dialog, whichButton) -> onQuoteDeleteConfirmed(holder, dialog, whichButton))
                .setNegativeButton(android.R.string.no, null).show();

    }

    private void onQuoteDeleteConfirmed(final RecyclerView.ViewHolder holder, final DialogInterface dialog, final int whichButton) {
        deleteStatus(holder.getAdapterPosition());

    }

    /**
     * IMAGES
     * **/
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Image-row counterpart of VideoViewHolder, using ids ending in _item_image.
         */
        private final RelativeLayout deleteLayout;
        private final RelativeLayout reviewLayout;
        private final RelativeLayout itemLayout;
        private final ImageView thumbnailView;
        private final ImageView iconView;
        private final CircleImageView userAvatar;
        private final ImageView deleteButton;
        private final ImageView favButton;
        private final RelativeLayout progressLayout;
        private final TextView userName;
        private final TextView titleText;
        private final TextView progressText;
        private final TextView createdText;
        private final TextView downloadsText;
        private final TextView viewsText;
        private final ProgressBar progressBar;
        ImageViewHolder(final View view) {
            super(view);

            deleteLayout = view.findViewById(R.
                    id.relative_layout_item_post_delete);
            reviewLayout = view.findViewById(R.
                    id.relative_layout_item_image_review);
            itemLayout = view.findViewById(R.
                    id.relative_layout_item_image);
            deleteButton = view.findViewById(R.
                    id.image_view_delete_item_image);
            favButton = view.findViewById(R.
                    id.image_view_fav_item_image);
            iconView = view.findViewById(R.
                    id.image_view_icon_item_image);
            progressText = view.findViewById(R.
                    id.text_view_progress_item_image);
            progressLayout = view.findViewById(R.
                    id.relative_layout_progress_item_image);


            progressBar = view.findViewById(R.id.progress_bar_item_image);
            userAvatar = view.findViewById(R.id.circle_image_view_item_image_user);
            userName = view.findViewById(R.id.
                    text_view_item_image_name_user);
            titleText = view.findViewById(R.id.
                    text_view_item_image_title);
            thumbnailView = view.findViewById(R.id.
                   image_view_thumbnail_item_image);
            downloadsText = view.findViewById(R.id.
                    text_view_downloads_item_image);
            createdText = view.findViewById(R.id.
                    text_view_created_item_image);
            viewsText = view.findViewById(R.id.
                    text_view_views_item_image);

        }

    }

    /**
     * Confirmation for image rows before deleteStatus.
     */
    private void confirmDeleteImage(final RecyclerView.ViewHolder holder, final View v) {

        new AlertDialog.Builder(activity)
                .setTitle(R.string.confirm_delete)
                .setMessage(R.string.delete_status)
                .setIcon(R.drawable.ic_delete_black)

                .setPositiveButton(android.R.string.yes
                        , (dialog, whichButton) -> onImageDeleteConfirmed(holder, dialog, whichButton))
                .setNegativeButton(android.R.string.no, null).show();

    }
    private void onImageDeleteConfirmed(final RecyclerView.ViewHolder holder, final DialogInterface dialog, final int whichButton) {
        deleteStatus(holder.getAdapterPosition());

    }

    /**
     * Downloads one status file in the background and then shares it. Its five parameters must
     * arrive in the order performPendingAction passes them: source URL, title, extension, position
     * as an Integer, and the action package. doInBackground stores the file and sets the item's
     * path. onProgressUpdate and onPostExecute then run on the main thread and update statuses and
     * the rows.
     */
    private  class DownloadTask extends AsyncTask<Object, String, String> {
        /**
         * Selects the share route in onPostExecute. It is compared with whatsappPackage and
         * allPackage; any other value downloads without sharing.
         */
        private String actionPackage;
        /**
         * The last percent pushed to the list. It starts at "-100" so that the first real value, 0
         * or more, always differs and is shown.
         */
        private String lastPercent = "-100";
        /**
         * Cleared by onCancelled. The copy loop checks it on each chunk and logs when it is false.
         */
        private boolean running = true;
        /**
         * Row index the task works on. It is written at the start of doInBackground and read by
         * the main-thread callbacks, which AsyncTask delivers after the background work has begun.
         */
        private int position;

        /**
         * Adds the item at position to the DownloadStore list unless an entry with the same id is
         * already there, and sets the item's local field to the path just downloaded. The item
         * object from statuses itself is stored, so its local field also changes in memory. A
         * stored list that loads as null counts as empty.
         */
        public void saveStatus(final Integer position)
        {
            DownloadStore mstorage =new DownloadStore(activity.getApplicationContext());
            List<FeedItem> statuses = mstorage.loadStatuses();
            if(statuses == null)statuses = new ArrayList<>();
            boolean exists=false;
            for(int i=0;i<statuses.size();i++)
            {
                if(statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(position).getId()))
                {
                    exists=true;
                    break;
                }
            }
            if(!exists){
                // Builds a new list from the loaded one, so saveStatuses receives the old entries
                // with the new item appended at the end.
                List<FeedItem> list = new ArrayList<>(statuses);
                FeedItem item = StatusAdapter.this.statuses.get(position);
                item.setLocal( StatusAdapter.this.statuses.get(position).getPath());
                list.add(item);
                mstorage.saveStatuses(list);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        /**
         * Returns true only for an existing path that is a directory; a plain file with that name
         * counts as missing.
         */
        boolean directoryExists(String name) {
            File dir = new File(name);
            return dir.exists() && dir.isDirectory();
        }
        /**
         * Runs off the main thread. Any exception is caught and logged, and the method returns
         * null either way, so onPostExecute tells success from failure only by whether the item's
         * path has been set.
         */
        @Override
        protected String doInBackground(final Object... params) {
            try {
                URL url = new URL((String) params[0]);
                String title = (String)params[1];
                // String.valueOf turns a null extension into "null" instead of throwing. Each
                // slash becomes an underscore, so the extension cannot add a directory to the file
                // name.
                String extension = String.valueOf(params[2]).replace("/","_");
                position =(Integer)params[3];
                actionPackage = (String) params[4];
                // The status id goes into the file name, so two statuses with the same title still
                // get separate files.
                String id = statuses.get(position).getId().toString();


                // performPendingAction has set it already on the main thread, so a second tap on the
                // same item is ignored by its isDownloading checks.
                statuses.get(position).setDownloading(true);

                URLConnection connection = url.openConnection();
                // Asks the server for an unencoded body, so getContentLength reports the number of
                // bytes the loop will read and the percentage lines up with it.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();

                // The value is -1 when the server sends no length. Progress is then not published,
                // and the overlay keeps its last value.
                int fileLength = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                // All downloads share one folder under AppUtils.storageDirectory. Each file name
                // is the title with slashes as underscores, then "_", the id, "." and the
                // extension; for example, title "a/b", id 7 and extension "mp4" give "a_b_7.mp4".
                String dname = AppUtils.storageDirectory.toString() + "/Daily Status/";
                // mkdirs also creates missing parents, and the mkdir that follows returns false
                // once mkdirs has succeeded. Both results are only logged, so a folder that cannot
                // be created surfaces as an exception when the output file is opened.
                if (directoryExists(dname) == false)
                {
                    File dir = new File(dname);
                    boolean created1 = dir.mkdirs();
                    if (created1)
                    {
                        Log.v("dir","is created 1");
                    }
                    else
                    {
                        Log.v("dir","not created 1");
                    }
                    boolean created2 = dir.mkdir();
                    if (created2)
                    {
                        Log.v("dir","is created 2");
                    }
                    else
                    {
                        Log.v("dir","not created 2");
                    }
                }
                else
                {
                    Log.v("dir","is exist");
                }
                // An existing file with the same name is reused without downloading. The path is
                // still set below, so the share goes ahead.
                if(!new File(dname +title.replace("/","_")+"_" +id +"." + extension).exists())
                {
                    OutputStream output = new FileOutputStream(dname +title.replace("/","_")+"_" +id +"." + extension);

                    // A 1 KB copy buffer read from the 8 KB buffered input.
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    try {
                        while ((count = input.read(data)) != -1) {
                            // total is a long, so total * 100 below does not overflow for files
                            // past about 21 MB as an int product would. For example, 512,000 of
                            // 1,024,000 bytes publishes "50".
                            total += count;
                            // publishing the progress, when the length is known....
                            if (fileLength > 0) publishProgress("" + (int) (total * 100 / fileLength));
                            output.write(data, 0, count);
                            if(!running)
                            {
                                Log.v("v","not rurning");
                            }
                        }
                    } catch (IOException e) {
                        // A broken download leaves no partial file, which a later tap would take
                        // for the whole one.
                        output.close();
                        input.close();
                        new File(dname +title.replace("/","_")+"_" +id +"." + extension).delete();
                        throw e;
                    }
                    output.flush();
                    output.close();
                    // The new file goes to the media scanner so gallery apps list it; the
                    // completion callback does nothing.
                    MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{dname + title.replace("/","_")+"_" + id +"." + extension}, null, new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                    // From KitKat on, the single file is announced with
                    // ACTION_MEDIA_SCANNER_SCAN_FILE; older releases get ACTION_MEDIA_MOUNTED for
                    // the whole storage root.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(dname + title.replace("/","_")+"_" + id +"." + extension)));
                        activity.sendBroadcast(intent);

                    } else {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + AppUtils.storageDirectory));
                        activity.sendBroadcast(intent);
                    }
                }
                // The input stream is closed whether the file was downloaded or already present.
                input.close();
                // Setting the path is the success signal for onPostExecute, and this line is
                // reached only when nothing above has thrown.
                statuses.get(position).setPath(dname + title.replace("/","_")+"_" +id +"." + extension);
            } catch (Exception e) {
                Log.v("example error: " ,e.getMessage());
            }
            return null;
        }





        /**
         * Runs on the main thread after doInBackground. It clears the downloading flag set in
         * performPendingAction, then either reports a failure or records the download and starts
         * the share chosen by actionPackage. Finally it rebinds the whole list so the progress
         * overlay disappears.
         */
        @Override
        protected void onPostExecute(final String unused) {
            statuses.get(position).setDownloading(false);
                // A null path means the download did not finish. In downloadsMode the item is
                // shared anyway, and shareToWhatsApp then falls back to the item's local file if
                // it exists.
                if(statuses.get(position).getPath() == null){
                    if(downloadsMode){
                        switch(actionPackage) {
                            case whatsappPackage:
                                shareToWhatsApp(position);
                                break;
                            case allPackage:
                                shareToAll(position);
                                break;
                        }
                    }else{
                        ToastUtil.errorWithIcon(activity.getApplicationContext(),activity.getString(R.string.download_failed),Toast.LENGTH_SHORT,true).show();

                    }

                }else{
                    // The download is recorded before sharing, so the item stays in DownloadStore
                    // even if the share intent cannot start.
                    saveStatus(position);
                    switch(actionPackage) {
                        case whatsappPackage: shareToWhatsApp(position);
                            break;
                        case allPackage: shareToAll(position);
                            break;
                    }

                }

             notifyDataSetChanged();
        }

        /**
         * Receives the percent strings sent by publishProgress. The list is rebound only when the
         * value changes; with a 1 KB buffer, most chunks repeat the previous percent. Parse errors
         * are printed and ignored.
         */
        @Override
        protected void onProgressUpdate(final String... values) {
            try {

                    if (!values[0].equals(lastPercent)) {
                        statuses.get(position).setProgress(Integer.valueOf(values[0]));
                        notifyDataSetChanged();
                        lastPercent = values[0];
                        Log.v("download", values[0] + "%");
                        statuses.get(position).setDownloading(true);
                        statuses.get(position).setProgress(Integer.parseInt(values[0]));
                    }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        /**
         * Shares the downloaded file through the system chooser as a FileProvider content Uri. The
         * authority is the app package plus ".provider" and must match the provider the app
         * declares. The MIME type is the item's type field, and the receiving app gets read
         * permission on that Uri. The share is reported through recordShare only while today's
         * limit has not been reached.
         */
        public void shareToAll(final int position) {
            String filePath =statuses.get(position).getPath();

            Uri uri = FileProvider.getUriForFile(activity,activity.getApplicationContext().getPackageName() + ".provider",new File(filePath));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType(statuses.get(position).getType());
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // startActivity throws ActivityNotFoundException when no app accepts the intent. In
            // that case the share is neither counted nor reported.
            try {
                activity.startActivity(Intent.createChooser(shareIntent,"Shared via:-"));
                if (canShareToday()){
                    recordShare(position);
                }else {
                    ToastUtil.info(activity,activity.getString(R.string.reched_share_limit)).show();
                }
            }catch (android.content.ActivityNotFoundException ex) {
                ToastUtil.errorWithIcon(activity.getApplicationContext(),activity.getResources().getString(R.string.app_not_installed),Toast.LENGTH_SHORT,true).show();
            }
        }
        /**
         * Shares the file directly to the package in whatsappPackage, with no chooser. It prefers
         * the item's local file while that file still exists, and otherwise uses the path from
         * this download. If that app is not installed, startActivity throws and an error toast
         * appears.
         */
        void shareToWhatsApp(final int position) {
            String filePath =statuses.get(position).getPath();
            if(statuses.get(position).getLocal() != null)
            {
                File file = new File(statuses.get(position).getLocal());
                if(file.exists()) {
                    filePath = statuses.get(position).getLocal();
                }
            }
            Uri uri = FileProvider.getUriForFile(activity,activity.getApplicationContext().getPackageName() + ".provider",new File(filePath));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage(whatsappPackage);

            shareIntent.putExtra(Intent.EXTRA_TEXT,activity.getResources().getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType(statuses.get(position).getType());
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(shareIntent);
                if (canShareToday()){
                    recordShare(position);
                }else {
                    ToastUtil.info(activity,activity.getString(R.string.reched_share_limit)).show();
                }

            }catch (android.content.ActivityNotFoundException ex) {
                ToastUtil.errorWithIcon(activity.getApplicationContext(),activity.getResources().getString(R.string.whatsapp_not_installed),Toast.LENGTH_SHORT,true).show();
            }
        }
        @Override
        protected void onCancelled(){
            super.onCancelled();
            running = false;
        }
    }

    /**
     * Adds one to today's share counter in AppPreferences. The key is the current date formatted
     * as dd-MM-yyyy in the default locale, followed by "_share", so each calendar day gets its own
     * counter. canShareToday reads the same key.
     */
    private  void incrementShareCount()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        AppPreferences prefs = new AppPreferences(activity);
        int count =prefs.getInt(currentDateandTime+"_share");
        prefs.putInt(currentDateandTime+"_share",(count + 1));
    }
    /**
     * Stops the preview playback and, when the host is a VideoActivity, resumes the host's own
     * player, undoing the pause made in playVideo.
     */
    private void stopVideo()
    {
        videoPlayer.stopPlayer();
        if (activity instanceof VideoActivity) {

            ((VideoActivity) activity).resumePlayer();
        }
    }


    /**
     * Shares a quote as plain text. The title holds Base64-encoded UTF-8 text, which is decoded
     * and followed by a blank line and the download link. share is a package name, except
     * allPackage, which leaves the target open; a chooser is shown in both cases.
     */
    private void shareQuote(final Integer  position,final String share) {
        byte[] data = null;
        String text = null;
        try {
            data = Base64.decode(statuses.get(position).getTitle(), Base64.DEFAULT);
            // Every Java platform supports UTF-8, so the catch exists only because this String
            // constructor declares the checked exception.
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String message = text;
        message+= "\n\n"+activity.getResources().getString(R.string.download_more_from_link);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        if(!allPackage.equals(share)) {
            intent.setPackage(share);
        }
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_via)));
        // The daily limit controls only the server report; the share itself has already started.
        if (canShareToday()){
            recordShare(position);
        }else {
            ToastUtil.info(activity,activity.getString(R.string.reched_share_limit)).show();
        }
    }


    /**
     * Removes the local download of a GIF row without showing an ad. selectedPosition and
     * pendingAction are set first because performPendingAction reads them.
     */
    private void deleteGif(final RecyclerView.ViewHolder holder,final View v)
    {
        selectedPosition = holder.getAdapterPosition();
        pendingAction = deleteAction;
        performPendingAction();
    }


    /**
     * Carries out pendingAction for the item at selectedPosition. Share actions send quotes as
     * text and start a DownloadTask for other kinds; deleteAction removes the local copy;
     * copyAction puts a quote's decoded text on the clipboard; favoriteAction toggles the
     * favourite. The local lists named statuses and favStatuses hold store contents, which is why
     * the adapter's own list is reached as StatusAdapter.this.statuses.
     */
    private void performPendingAction(){
        // A new task is created on each call because an AsyncTask can be executed only once;
        // outside the share cases it is simply never started.
        AsyncTask downloadTask = new DownloadTask();
        switch (pendingAction) {
            case whatsappPackage:
                if (statuses.get(selectedPosition).getKind().equals("quote")) {
                    shareQuote(selectedPosition, whatsappPackage);
                    return;
                }
                if (!statuses.get(selectedPosition).isDownloading()) {
                    statuses.get(selectedPosition).setDownloading(true);
                    // THREAD_POOL_EXECUTOR lets downloads of different items run side by side
                    // instead of queueing one after another. The arguments follow the order that
                    // doInBackground casts them in.
                    downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, statuses.get(selectedPosition).getOriginal(), statuses.get(selectedPosition).getTitle(), statuses.get(selectedPosition).getExtension(), selectedPosition, whatsappPackage);
                }
                break;
            case allPackage:
                if (statuses.get(selectedPosition).getKind().equals("quote")) {
                    shareQuote(selectedPosition, allPackage);
                    return;
                }
                if (!statuses.get(selectedPosition).isDownloading()) {
                    statuses.get(selectedPosition).setDownloading(true);
                    downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, statuses.get(selectedPosition).getOriginal(), statuses.get(selectedPosition).getTitle(), statuses.get(selectedPosition).getExtension(), selectedPosition, allPackage);
                }
                break;
            // Deletion requires the item to be present in DownloadStore; an item not found there
            // is left alone. The stored list is rebuilt without any entry of that id, and in
            // downloadsMode the row is also removed from the adapter.
            case deleteAction:
                DownloadStore mstorage = new DownloadStore(activity.getApplicationContext());
                List<FeedItem> statuses = mstorage.loadStatuses();
                if (statuses == null) statuses = new ArrayList<>();
                boolean exists = false;
                for (int i = 0; i < statuses.size(); i++) {
                    if (statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(selectedPosition).getId())) {
                        exists = true;
                        break;
                    }
                }
                if (exists) {
                    // The path comes from the adapter item's local field, which saveStatus set
                    // when the download was recorded. It is read before any removal, so the file
                    // below belongs to the item being deleted.
                    String path = StatusAdapter.this.statuses.get(selectedPosition).getLocal();
                    List<FeedItem> list = new ArrayList<>();
                    for (int i = 0; i < statuses.size(); i++) {
                        if (!statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(selectedPosition).getId())) {
                            list.add(statuses.get(i));
                        }
                    }
                    if (downloadsMode) {
                        // The row is removed by index. selectedPosition is not read again after
                        // this point.
                        StatusAdapter.this.statuses.remove(selectedPosition);
                        notifyDataSetChanged();
                    }
                    mstorage.saveStatuses(list);
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                        // Tells the media scanner about the deleted file so gallery listings can
                        // drop it.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                }

                break;
            // Quote text is stored as Base64 of UTF-8, as in shareQuote. The clip label is "quote"
            // followed by the item id.
            case copyAction:
                byte[] data = null;
                String text = null;
                try {
                    data = Base64.decode(StatusAdapter.this.statuses.get(selectedPosition).getTitle(), Base64.DEFAULT);
                    text = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("quote" + StatusAdapter.this.statuses.get(selectedPosition).getId(), text);
                clipboard.setPrimaryClip(clip);
                ToastUtil.info(activity, activity.getResources().getString(R.string.status_copied_success)).show();

                break;
            // The same add-or-remove toggle as the toggle...Favorite methods, except that no
            // button is changed here. The rebind below redraws the hearts from the store instead.
            case favoriteAction:
                FavoriteStatusStore favStore = new FavoriteStatusStore(activity.getApplicationContext());
                List<FeedItem> favStatuses = favStore.loadStatuses();
                if (favStatuses == null) favStatuses = new ArrayList<>();
                boolean favExists = false;
                for (int i = 0; i < favStatuses.size(); i++) {
                    if (favStatuses.get(i).getId().equals(StatusAdapter.this.statuses.get(selectedPosition).getId())) {
                        favExists = true;
                        break;
                    }
                }
                if (!favExists) {
                    List<FeedItem> list = new ArrayList<>(favStatuses);
                    FeedItem item = StatusAdapter.this.statuses.get(selectedPosition);
                    list.add(item);
                    favStore.saveStatuses(list);
                } else {
                    List<FeedItem> list = new ArrayList<>();
                    for (int i = 0; i < favStatuses.size(); i++) {
                        if (!favStatuses.get(i).getId().equals(StatusAdapter.this.statuses.get(selectedPosition).getId())) {
                            list.add(favStatuses.get(i));
                        }
                    }
                    if (favoritesMode) {
                        StatusAdapter.this.statuses.remove(selectedPosition);
                        notifyDataSetChanged();
                    }
                    favStore.saveStatuses(list);
                }
                // Redraws the rows so their hearts match the updated store, since binding reads
                // FavoriteStatusStore.
                notifyDataSetChanged();
                break;
            // The no-op action set by the long-press handler before an interstitial, so closing
            // that ad runs nothing.
            case "Null":
                break;

        }
    }

    /**
     * Opens GifActivity for the row's item, passing each field as an extra under a fixed key. The
     * receiving screen reads these keys, so renaming one here requires the same change there. The
     * position is read from the holder at tap time.
     */
    private void openGifDetails(final RecyclerView.ViewHolder holder, final View v) {
        Intent i = new Intent(activity, GifActivity.class);
        i.putExtra("id",  statuses.get(holder.getAdapterPosition()).getId());
        i.putExtra("title", statuses.get(holder.getAdapterPosition()).getTitle());
        i.putExtra("kind", statuses.get(holder.getAdapterPosition()).getKind());
        i.putExtra("description", statuses.get(holder.getAdapterPosition()).getDescription());
        i.putExtra("review", statuses.get(holder.getAdapterPosition()).getReview());
        i.putExtra("comment", statuses.get(holder.getAdapterPosition()).getComment());
        i.putExtra("comments", statuses.get(holder.getAdapterPosition()).getComments());
        i.putExtra("downloads", statuses.get(holder.getAdapterPosition()).getDownloads());
        i.putExtra("views", statuses.get(holder.getAdapterPosition()).getViews());
        i.putExtra("font", statuses.get(holder.getAdapterPosition()).getFont());
        i.putExtra("user", statuses.get(holder.getAdapterPosition()).getUser());
        i.putExtra("userid", statuses.get(holder.getAdapterPosition()).getUserId());
        i.putExtra("userimage",statuses.get(holder.getAdapterPosition()).getUserimage());
        i.putExtra("thumbnail", statuses.get(holder.getAdapterPosition()).getThumbnail());
        i.putExtra("original", statuses.get(holder.getAdapterPosition()).getOriginal());
        i.putExtra("type", statuses.get(holder.getAdapterPosition()).getType());
        i.putExtra("extension", statuses.get(holder.getAdapterPosition()).getExtension());
        i.putExtra("color", statuses.get(holder.getAdapterPosition()).getColor());
        i.putExtra("created", statuses.get(holder.getAdapterPosition()).getCreated());
        i.putExtra("tags", statuses.get(holder.getAdapterPosition()).getTags());
        i.putExtra("like", statuses.get(holder.getAdapterPosition()).getLike());
        i.putExtra("love", statuses.get(holder.getAdapterPosition()).getLove());
        i.putExtra("woow", statuses.get(holder.getAdapterPosition()).getWoow());
        i.putExtra("angry", statuses.get(holder.getAdapterPosition()).getAngry());
        i.putExtra("sad", statuses.get(holder.getAdapterPosition()).getSad());
        i.putExtra("haha", statuses.get(holder.getAdapterPosition()).getHaha());
        i.putExtra("local", statuses.get(holder.getAdapterPosition()).getLocal());

        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Flips the favourite state of a GIF row in FavoriteStatusStore and updates its heart icon.
     * Adding appends the item. Removing rebuilds the stored list without the item's id, and in
     * favoritesMode also drops the row from the adapter. mstorage is the store instance the row
     * was bound with.
     */
    private void toggleGifFavorite(final FavoriteStatusStore mstorage, final RecyclerView.ViewHolder holder, final GifViewHolder gHolder, final View v) {
        List<FeedItem> statuses = mstorage.loadStatuses();
        if(statuses == null) statuses = new ArrayList<>();
        boolean exists=false;
        for(int i=0;i<statuses.size();i++)
        {
            if(statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
            {
                exists=true;
                break;
            }
        }
        if(!exists){
            List<FeedItem> list = new ArrayList<>(statuses);
            FeedItem item = StatusAdapter.this.statuses.get(holder.getAdapterPosition());
            list.add(item);
            mstorage.saveStatuses(list);
            gHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_black));
        }else{
            // The filtered list is built before the row is removed because the filter reads the
            // adapter item through holder.getAdapterPosition(). Once the row is gone, that
            // position would point at another item or at none.
            List<FeedItem> list = new ArrayList<>();
            for(int i=0;i<statuses.size();i++)
            {
                if(!statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
                {
                    list.add(statuses.get(i));
                }
            }
            if(favoritesMode){
                Log.v("DOWNLOADED","favorites==true");
                StatusAdapter.this.statuses.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            }

            mstorage.saveStatuses(list);
            gHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_border));
        }


    }

    /**
     * Sends the same extras as openGifDetails to QuoteActivity; the title travels in its Base64
     * form.
     */
    private void openQuoteDetails(final RecyclerView.ViewHolder holder, final View v) {
        Intent i = new Intent(activity, QuoteActivity.class);
        i.putExtra("id",  statuses.get(holder.getAdapterPosition()).getId());
        i.putExtra("title", statuses.get(holder.getAdapterPosition()).getTitle());
        i.putExtra("kind", statuses.get(holder.getAdapterPosition()).getKind());
        i.putExtra("description", statuses.get(holder.getAdapterPosition()).getDescription());
        i.putExtra("review", statuses.get(holder.getAdapterPosition()).getReview());
        i.putExtra("comment", statuses.get(holder.getAdapterPosition()).getComment());
        i.putExtra("comments", statuses.get(holder.getAdapterPosition()).getComments());
        i.putExtra("downloads", statuses.get(holder.getAdapterPosition()).getDownloads());
        i.putExtra("views", statuses.get(holder.getAdapterPosition()).getViews());
        i.putExtra("font", statuses.get(holder.getAdapterPosition()).getFont());
        i.putExtra("user", statuses.get(holder.getAdapterPosition()).getUser());
        i.putExtra("userid", statuses.get(holder.getAdapterPosition()).getUserId());
        i.putExtra("userimage",statuses.get(holder.getAdapterPosition()).getUserimage());
        i.putExtra("thumbnail", statuses.get(holder.getAdapterPosition()).getThumbnail());
        i.putExtra("original", statuses.get(holder.getAdapterPosition()).getOriginal());
        i.putExtra("type", statuses.get(holder.getAdapterPosition()).getType());
        i.putExtra("extension", statuses.get(holder.getAdapterPosition()).getExtension());
        i.putExtra("color", statuses.get(holder.getAdapterPosition()).getColor());
        i.putExtra("created", statuses.get(holder.getAdapterPosition()).getCreated());
        i.putExtra("tags", statuses.get(holder.getAdapterPosition()).getTags());
        i.putExtra("like", statuses.get(holder.getAdapterPosition()).getLike());
        i.putExtra("love", statuses.get(holder.getAdapterPosition()).getLove());
        i.putExtra("woow", statuses.get(holder.getAdapterPosition()).getWoow());
        i.putExtra("angry", statuses.get(holder.getAdapterPosition()).getAngry());
        i.putExtra("sad", statuses.get(holder.getAdapterPosition()).getSad());
        i.putExtra("haha", statuses.get(holder.getAdapterPosition()).getHaha());
        i.putExtra("local", statuses.get(holder.getAdapterPosition()).getLocal());

        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Quote-row version of toggleGifFavorite, acting on the quote holder's heart button.
     */
    private void toggleQuoteFavorite(final FavoriteStatusStore mstorage, final RecyclerView.ViewHolder holder, final QuoteViewHolder gHolder, final View v) {
        List<FeedItem> statuses = mstorage.loadStatuses();
        if(statuses == null) statuses = new ArrayList<>();
        boolean exists=false;
        for(int i=0;i<statuses.size();i++)
        {
            if(statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
            {
                exists=true;
                break;
            }
        }
        if(!exists){
            List<FeedItem> list = new ArrayList<>(statuses);
            FeedItem item = StatusAdapter.this.statuses.get(holder.getAdapterPosition());
            list.add(item);
            mstorage.saveStatuses(list);
            gHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_black));
        }else{
            List<FeedItem> list = new ArrayList<>();
            for(int i=0;i<statuses.size();i++)
            {
                if(!statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
                {
                    list.add(statuses.get(i));
                }
            }
            if(favoritesMode){
                Log.v("DOWNLOADED","favorites==true");
                StatusAdapter.this.statuses.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            }

            mstorage.saveStatuses(list);
            gHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_border));
        }


    }

    /**
     * Removes the local download of a quote row through the delete case of performPendingAction.
     */
    private void deleteQuote(final RecyclerView.ViewHolder holder,final View v)
    {
        selectedPosition = holder.getAdapterPosition();
        pendingAction = deleteAction;
        performPendingAction();
    }

    /**
     * Opens VideoActivity with the item's fields as extras, under the same keys as the other
     * detail screens.
     */
    private void openVideoDetails(final RecyclerView.ViewHolder holder, final View v) {
        Intent i = new Intent(activity, VideoActivity.class);
        i.putExtra("id",  statuses.get(holder.getAdapterPosition()).getId());
        i.putExtra("title", statuses.get(holder.getAdapterPosition()).getTitle());
        i.putExtra("kind", statuses.get(holder.getAdapterPosition()).getKind());
        i.putExtra("description", statuses.get(holder.getAdapterPosition()).getDescription());
        i.putExtra("review", statuses.get(holder.getAdapterPosition()).getReview());
        i.putExtra("comment", statuses.get(holder.getAdapterPosition()).getComment());
        i.putExtra("comments", statuses.get(holder.getAdapterPosition()).getComments());
        i.putExtra("downloads", statuses.get(holder.getAdapterPosition()).getDownloads());
        i.putExtra("views", statuses.get(holder.getAdapterPosition()).getViews());
        i.putExtra("font", statuses.get(holder.getAdapterPosition()).getFont());
        i.putExtra("user", statuses.get(holder.getAdapterPosition()).getUser());
        i.putExtra("userid", statuses.get(holder.getAdapterPosition()).getUserId());
        i.putExtra("userimage",statuses.get(holder.getAdapterPosition()).getUserimage());
        i.putExtra("thumbnail", statuses.get(holder.getAdapterPosition()).getThumbnail());
        i.putExtra("original", statuses.get(holder.getAdapterPosition()).getOriginal());
        i.putExtra("type", statuses.get(holder.getAdapterPosition()).getType());
        i.putExtra("extension", statuses.get(holder.getAdapterPosition()).getExtension());
        i.putExtra("color", statuses.get(holder.getAdapterPosition()).getColor());
        i.putExtra("created", statuses.get(holder.getAdapterPosition()).getCreated());
        i.putExtra("tags", statuses.get(holder.getAdapterPosition()).getTags());
        i.putExtra("like", statuses.get(holder.getAdapterPosition()).getLike());
        i.putExtra("love", statuses.get(holder.getAdapterPosition()).getLove());
        i.putExtra("woow", statuses.get(holder.getAdapterPosition()).getWoow());
        i.putExtra("angry", statuses.get(holder.getAdapterPosition()).getAngry());
        i.putExtra("sad", statuses.get(holder.getAdapterPosition()).getSad());
        i.putExtra("haha", statuses.get(holder.getAdapterPosition()).getHaha());
        i.putExtra("local", statuses.get(holder.getAdapterPosition()).getLocal());

        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Opens ImageActivity with the same set of extras as the other detail screens.
     */
    private void openImageDetails(final RecyclerView.ViewHolder holder,final View v) {
        Intent i = new Intent(activity, ImageActivity.class);
        i.putExtra("id",  statuses.get(holder.getAdapterPosition()).getId());
        i.putExtra("title", statuses.get(holder.getAdapterPosition()).getTitle());
        i.putExtra("kind", statuses.get(holder.getAdapterPosition()).getKind());
        i.putExtra("description", statuses.get(holder.getAdapterPosition()).getDescription());
        i.putExtra("review", statuses.get(holder.getAdapterPosition()).getReview());
        i.putExtra("comment", statuses.get(holder.getAdapterPosition()).getComment());
        i.putExtra("comments", statuses.get(holder.getAdapterPosition()).getComments());
        i.putExtra("downloads", statuses.get(holder.getAdapterPosition()).getDownloads());
        i.putExtra("views", statuses.get(holder.getAdapterPosition()).getViews());
        i.putExtra("font", statuses.get(holder.getAdapterPosition()).getFont());
        i.putExtra("user", statuses.get(holder.getAdapterPosition()).getUser());
        i.putExtra("local", statuses.get(holder.getAdapterPosition()).getLocal());
        i.putExtra("userid", statuses.get(holder.getAdapterPosition()).getUserId());
        i.putExtra("userimage",statuses.get(holder.getAdapterPosition()).getUserimage());
        i.putExtra("thumbnail", statuses.get(holder.getAdapterPosition()).getThumbnail());
        i.putExtra("original", statuses.get(holder.getAdapterPosition()).getOriginal());
        i.putExtra("type", statuses.get(holder.getAdapterPosition()).getType());
        i.putExtra("extension", statuses.get(holder.getAdapterPosition()).getExtension());
        i.putExtra("color", statuses.get(holder.getAdapterPosition()).getColor());
        i.putExtra("created", statuses.get(holder.getAdapterPosition()).getCreated());
        i.putExtra("tags", statuses.get(holder.getAdapterPosition()).getTags());
        i.putExtra("like", statuses.get(holder.getAdapterPosition()).getLike());
        i.putExtra("love", statuses.get(holder.getAdapterPosition()).getLove());
        i.putExtra("woow", statuses.get(holder.getAdapterPosition()).getWoow());
        i.putExtra("angry", statuses.get(holder.getAdapterPosition()).getAngry());
        i.putExtra("sad", statuses.get(holder.getAdapterPosition()).getSad());
        i.putExtra("haha", statuses.get(holder.getAdapterPosition()).getHaha());
        i.putExtra("local", statuses.get(holder.getAdapterPosition()).getLocal());

        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Video-row version of the favourite toggle.
     */
    private void toggleVideoFavorite(final FavoriteStatusStore mstorage, final RecyclerView.ViewHolder holder, final VideoViewHolder gHolder,final View v) {
        List<FeedItem> statuses = mstorage.loadStatuses();
        if(statuses == null) statuses = new ArrayList<>();
        boolean exists=false;
        for(int i=0;i<statuses.size();i++)
        {
            if(statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
            {
                exists=true;
                break;
            }
        }
        if(!exists){
            List<FeedItem> list = new ArrayList<>(statuses);
            FeedItem item = StatusAdapter.this.statuses.get(holder.getAdapterPosition());
            list.add(item);
            mstorage.saveStatuses(list);
            gHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_black));
        }else{
            List<FeedItem> list = new ArrayList<>();
            for(int i=0;i<statuses.size();i++)
            {
                if(!statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
                {
                    list.add(statuses.get(i));
                }
            }
            if(favoritesMode){
                Log.v("DOWNLOADED","favorites==true");
                StatusAdapter.this.statuses.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            }

            mstorage.saveStatuses(list);
            gHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_border));
        }


    }

    /**
     * Removes the local download of a video row.
     */
    private void deleteVideo(final RecyclerView.ViewHolder holder,final View v)
    {
        selectedPosition = holder.getAdapterPosition();
        pendingAction = deleteAction;
        performPendingAction();
    }

    /**
     * Removes the local download of an image row.
     */
    private void deleteImage(final RecyclerView.ViewHolder holder,final View v)
    {
        selectedPosition = holder.getAdapterPosition();
        pendingAction = deleteAction;
        performPendingAction();
    }

    /**
     * Image-row version of the favourite toggle.
     */
    private void toggleImageFavorite(final FavoriteStatusStore mstorage, final RecyclerView.ViewHolder holder, final ImageViewHolder gHolder,final View v) {
        List<FeedItem> statuses = mstorage.loadStatuses();
        if(statuses == null) statuses = new ArrayList<>();
        boolean exists=false;
        for(int i=0;i<statuses.size();i++)
        {
            if(statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
            {
                exists=true;
                break;
            }
        }
        if(!exists){
            List<FeedItem> list = new ArrayList<>(statuses);
            FeedItem item = StatusAdapter.this.statuses.get(holder.getAdapterPosition());
            list.add(item);
            mstorage.saveStatuses(list);
            gHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_black));
        }else{
            List<FeedItem> list = new ArrayList<>();
            for(int i=0;i<statuses.size();i++)
            {
                if(!statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
                {
                    list.add(statuses.get(i));
                }
            }
            if(favoritesMode){
                Log.v("DOWNLOADED","favorites==true");
                StatusAdapter.this.statuses.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            }

            mstorage.saveStatuses(list);
            gHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_border));
        }


    }

    /**
     * Loads the item at position into the preview player. The host VideoActivity's own player is
     * paused first so two videos do not play at once; stopVideo resumes it later. In downloadsMode
     * the saved file plays through a FileProvider content Uri; otherwise the original URL is
     * streamed. No extra request headers are sent, and the clip repeats.
     */
    private void playVideo(final Integer position) {
        if (activity instanceof VideoActivity) {
            ((VideoActivity) activity).pausePlayer();
        }
        String videoUrl = statuses.get(position).getOriginal();
        if (downloadsMode) {
            videoUrl = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(statuses.get(position).getLocal())).toString();
        }
        HashMap<String, String> header = new HashMap<>();

        videoPlayer.setSource(videoUrl, header);
        videoPlayer.setRepeatMode(PlayerRepeatMode.REPEAT_ONE);
        videoPlayer.setShowTimeOut(1);

    }
    /**
     * Returns true while today's counter is below AppUtils.dailyShareLimit. With a limit of 5,
     * counts 0 to 4 allow a report and a count of 5 blocks it. It builds the same key as
     * incrementShareCount, so both methods read and write one counter per day.
     */
    private boolean canShareToday(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        AppPreferences prefs = new AppPreferences(activity);
        int count = prefs.getInt(currentDateandTime+"_share");
        return (count < AppUtils.dailyShareLimit);
    }
    /**
     * Reports one share of the item to the server, once per status on this device. A logged-in
     * user triggers the call only if the preference "<id>_share" is not "true". On a 2xx reply,
     * the item's share count becomes the returned number, the status is marked as shared, the
     * added_share_coin toast appears and the daily counter goes up. Failures are ignored and leave
     * the status unmarked, so a later share tries again.
     */
    public void recordShare(final Integer position){
        final AppPreferences prefs = new AppPreferences(activity);
        if(prefs.getString("LOGGED").equals("TRUE") && !prefs.getString(statuses.get(position).getId().toString()+"_share").equals("true"))
        {
            int id = Integer.parseInt(prefs.getString("ID_USER")) ;
            String token = prefs.getString("TOKEN_USER") ;
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            Call<Integer> call = apiService.addStatusShare(statuses.get(position).getId(),id,token);
            call.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                    if (response.isSuccessful()) {

                        statuses.get(position).setShares(response.body());
                        notifyDataSetChanged();
                        // The login state is checked again here because the reply arrives some
                        // time after the request was sent.
                        if(prefs.getString("LOGGED").equals("TRUE"))
                        {
                            prefs.putString(statuses.get(position).getId().toString()+"_share","true");
                            ToastUtil.info(activity,activity.getString(R.string.added_share_coin)).show();
                            incrementShareCount();

                        }
                    }

                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {

                }
            });
        }


    }

    /**
     * Types media items by their kind: video 2, image 3, gif 4, quote 5. Items with no kind or any
     * other kind use their own viewType, which is how header rows are placed: 0 empty, 1
     * categories, 6 ad, 7 followed users, 8 slides and 9 user search, as onCreateViewHolder maps
     * them.
     */
    @Override
    public int getItemViewType(final int position) {
        if (statuses.get(position).getKind()!= null)
        {
            switch (statuses.get(position).getKind()) {
                case "video":return 2;
                case "image":return 3;
                case "gif":return 4;
                case "quote":return 5;
            }
        }

        return statuses.get(position).getViewType();

    }


    /**
     * Inflates the layout for each view type; these numbers must match getItemViewType and
     * onBindViewHolder. A type outside 0 to 9 leaves viewHolder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
                break;
            case 1:
                viewHolder = new CategoriesViewHolder(inflater.inflate(
                        R.layout.item_categories,
                        parent,
                        false
                ));
                break;
            case 2:
                viewHolder = new VideoViewHolder(inflater.inflate(R.layout.item_video, parent, false));
                break;
            case 3:
                viewHolder = new ImageViewHolder(inflater.inflate(R.layout.item_image, parent, false));
                break;
            case 4:
                viewHolder = new GifViewHolder(inflater.inflate(R.layout.item_gif, parent, false));
                break;
            case 5:
                viewHolder = new QuoteViewHolder(inflater.inflate(R.layout.item_quote, parent, false));
                break;
            case 6:
                // The ad holder starts loading its native ad in its constructor, so each ad row
                // that is created makes its own request.
                viewHolder = new AdViewHolder(inflater.inflate(R.layout.item_facebook_ads, parent, false));
                break;
            case 7:
                viewHolder = new SubscriptionsViewHolder(inflater.inflate(R.layout.item_subscriptions, parent, false));
                break;
            case 8:
                viewHolder = new SlideViewHolder(inflater.inflate(R.layout.item_slide, parent, false));
                break;
            case 9:
                viewHolder = new UsersSearchViewHolder(inflater.inflate(R.layout.item_users_search, parent, false));
                break;

        }
        return viewHolder ;
    }



    /**
     * Fills a row from statuses at the holder's current position. Listeners capture the holder
     * rather than the position, so a tap acts on whatever item the row shows when it is tapped.
     * Types 0 and 6 have no binding step here.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType)
        {
            case 1:

                CategoriesViewHolder categoriesViewHolder = (CategoriesViewHolder) holder;

                // The categories adapter was built over the categories list when the holder was
                // created; binding only asks it to redraw.
                categoriesViewHolder.categoriesAdapter.notifyDataSetChanged();

                break;
            case 2:
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

                // Registers the thumbnail as the long-press target for the preview, tagged with
                // this position; the listeners installed in the constructor receive that position.
                itemHelper.addLongClickView(videoViewHolder.thumbnailView, holder.getAdapterPosition());
                // Picasso loads into the view and replaces any earlier request for the same
                // recycled view. The transparent drawable shows while loading and on error.
                Picasso.with(activity.getApplicationContext()).load(statuses.get(holder.getAdapterPosition()).getThumbnail()).placeholder(R.drawable.bg_transparant)
                        .error(R.drawable.bg_transparant)
                        .into(videoViewHolder.thumbnailView);
                Picasso.with(activity.getApplicationContext()).load(statuses.get(holder.getAdapterPosition()).getUserimage()).placeholder(R.drawable.profile)
                        .error(R.drawable.profile)
                        .into(videoViewHolder.userAvatar);
                // formatCount shortens large numbers, so 15000 downloads show as "15K".
                videoViewHolder.downloadsText.setText(formatCount(statuses.get(holder.getAdapterPosition()).getDownloads()));
                videoViewHolder.viewsText.setText(formatCount(statuses.get(holder.getAdapterPosition()).getViews()));
                videoViewHolder.createdText.setText(statuses.get(holder.getAdapterPosition()).getCreated());
                videoViewHolder.userName.setText(statuses.get(holder.getAdapterPosition()).getUser());
                videoViewHolder.titleText.setText(statuses.get(holder.getAdapterPosition()).getTitle());
                // Items under review show the review banner and the server delete control, and
                // other items hide both. Both branches set the visibility because recycled rows
                // keep the visibility left by their previous item.
                if (statuses.get(holder.getAdapterPosition()).getReview()){
                    videoViewHolder.reviewLayout.setVisibility(View.VISIBLE);

                    videoViewHolder.deleteLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    videoViewHolder.reviewLayout.setVisibility(View.GONE);

                    videoViewHolder.deleteLayout.setVisibility(View.GONE);
                }

                videoViewHolder.deleteLayout.setOnClickListener(v -> confirmDeleteVideo(holder, v));
                // downloadsMode swaps the heart for the local delete button.
                if(downloadsMode)
                {
                    videoViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    videoViewHolder.favButton.setVisibility(View.GONE);
                }else
                {
                    videoViewHolder.deleteButton.setVisibility(View.GONE);
                    videoViewHolder.favButton.setVisibility(View.VISIBLE);
                }

                // The overlay shows while the item is downloading, using the percent stored by
                // DownloadTask.onProgressUpdate.
                if (!statuses.get(holder.getAdapterPosition()).isDownloading()) {
                    videoViewHolder.progressLayout.setVisibility(View.GONE);
                } else {
                    videoViewHolder.progressLayout.setVisibility(View.VISIBLE);

                    videoViewHolder.progressBar.setProgress(statuses.get(holder.getAdapterPosition()).getProgress());

                    videoViewHolder.progressText.setText("Downloading : " + statuses.get(holder.getAdapterPosition()).getProgress() + " %");
                }

                // Loads the whole favourites store on every bind and scans it by id to choose the
                // filled or outline heart. The same store is passed to the toggle, so a tap
                // updates it.
                final FavoriteStatusStore mstorage = new FavoriteStatusStore(activity.getApplicationContext());
                List<FeedItem> favStatuses = mstorage.loadStatuses();
                if(favStatuses == null) favStatuses = new ArrayList<>();
                boolean exists=false;
                for(int i=0;i<favStatuses.size();i++)
                {
                    if(favStatuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
                    {
                        exists=true;
                        break;
                    }
                }
                if(exists){
                    videoViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_black));
                }else
                    videoViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_border));



                // A tap opens the details screen, the heart toggles the favourite, and the delete
                // button removes the local download.
                videoViewHolder.thumbnailView.setOnClickListener(v -> openVideoDetails(holder, v));
                videoViewHolder.favButton.setOnClickListener(v -> toggleVideoFavorite(mstorage,holder,videoViewHolder, v));
                videoViewHolder.deleteButton.setOnClickListener(v -> deleteVideo(holder, v));

                break;
            // Image rows bind the same way as video rows, using the image holder's views and
            // opening ImageActivity.
            case 3:
                final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

                itemHelper.addLongClickView(imageViewHolder.thumbnailView, holder.getAdapterPosition());
                Picasso.with(activity.getApplicationContext()).load(statuses.get(holder.getAdapterPosition()).getThumbnail()).placeholder(R.drawable.bg_transparant)
                        .error(R.drawable.bg_transparant)
                        .into(imageViewHolder.thumbnailView);
                Picasso.with(activity.getApplicationContext()).load(statuses.get(holder.getAdapterPosition()).getUserimage()).placeholder(R.drawable.profile)
                        .error(R.drawable.profile)
                        .into(imageViewHolder.userAvatar);
                imageViewHolder.downloadsText.setText(formatCount(statuses.get(holder.getAdapterPosition()).getDownloads()));
                imageViewHolder.viewsText.setText(formatCount(statuses.get(holder.getAdapterPosition()).getViews()));
                imageViewHolder.createdText.setText(statuses.get(holder.getAdapterPosition()).getCreated());
                imageViewHolder.userName.setText(statuses.get(holder.getAdapterPosition()).getUser());
                imageViewHolder.titleText.setText(statuses.get(holder.getAdapterPosition()).getTitle());
                if (statuses.get(holder.getAdapterPosition()).getReview()){
                    imageViewHolder.reviewLayout.setVisibility(View.VISIBLE);

                    imageViewHolder.deleteLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    imageViewHolder.reviewLayout.setVisibility(View.GONE);

                    imageViewHolder.deleteLayout.setVisibility(View.GONE);
                }

                imageViewHolder.deleteLayout.setOnClickListener(v -> confirmDeleteImage(holder, v));
                if(downloadsMode)
                {
                    imageViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    imageViewHolder.favButton.setVisibility(View.GONE);
                }else
                {
                    imageViewHolder.deleteButton.setVisibility(View.GONE);
                    imageViewHolder.favButton.setVisibility(View.VISIBLE);
                }

                if (!statuses.get(holder.getAdapterPosition()).isDownloading()) {
                    imageViewHolder.progressLayout.setVisibility(View.GONE);
                } else {
                    imageViewHolder.progressLayout.setVisibility(View.VISIBLE);


                    imageViewHolder.progressBar.setProgress(statuses.get(holder.getAdapterPosition()).getProgress());
                    imageViewHolder.progressText.setText("Downloading : " + statuses.get(holder.getAdapterPosition()).getProgress() + " %");
                }
                imageViewHolder.thumbnailView.setOnClickListener(v -> openImageDetails(holder, v));
                final FavoriteStatusStore imageStore = new FavoriteStatusStore(activity.getApplicationContext());
                List<FeedItem> imageFavStatuses = imageStore.loadStatuses();
                if(imageFavStatuses == null) imageFavStatuses = new ArrayList<>();
                boolean imageExists =false;
                for(int i=0;i<imageFavStatuses.size();i++)
                {
                    if(imageFavStatuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
                    {
                        imageExists =true;
                        break;
                    }
                }
                if(imageExists){
                    imageViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_black));
                }else
                    imageViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_border));



                imageViewHolder.favButton.setOnClickListener(v -> toggleImageFavorite(imageStore,holder,imageViewHolder, v));
                imageViewHolder.deleteButton.setOnClickListener(v -> deleteImage(holder, v));

                break;
            // GIF rows bind the same way again and open GifActivity.
            case 4:
                final GifViewHolder gifViewHolder = (GifViewHolder) holder;

                itemHelper.addLongClickView(gifViewHolder.thumbnailView, holder.getAdapterPosition());
                Picasso.with(activity.getApplicationContext()).load(statuses.get(holder.getAdapterPosition()).getThumbnail()).placeholder(R.drawable.bg_transparant)
                        .error(R.drawable.bg_transparant)
                        .into(gifViewHolder.thumbnailView);
                Picasso.with(activity.getApplicationContext()).load(statuses.get(holder.getAdapterPosition()).getUserimage()).placeholder(R.drawable.profile)
                        .error(R.drawable.profile)
                        .into(gifViewHolder.userAvatar);
                gifViewHolder.downloadsText.setText(formatCount(statuses.get(holder.getAdapterPosition()).getDownloads()));
                gifViewHolder.viewsText.setText(formatCount(statuses.get(holder.getAdapterPosition()).getViews()));
                gifViewHolder.createdText.setText(statuses.get(holder.getAdapterPosition()).getCreated());
                gifViewHolder.userName.setText(statuses.get(holder.getAdapterPosition()).getUser());
                gifViewHolder.titleText.setText(statuses.get(holder.getAdapterPosition()).getTitle());
                if (statuses.get(holder.getAdapterPosition()).getReview()){
                    gifViewHolder.reviewLayout.setVisibility(View.VISIBLE);

                    gifViewHolder.deleteLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    gifViewHolder.reviewLayout.setVisibility(View.GONE);

                    gifViewHolder.deleteLayout.setVisibility(View.GONE);
                }
                gifViewHolder.deleteLayout.setOnClickListener(v -> confirmDeleteGif(holder, v));
                if(downloadsMode)
                {
                    gifViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    gifViewHolder.favButton.setVisibility(View.GONE);
                }else
                {
                    gifViewHolder.deleteButton.setVisibility(View.GONE);
                    gifViewHolder.favButton.setVisibility(View.VISIBLE);
                }

                if (!statuses.get(holder.getAdapterPosition()).isDownloading()) {
                    gifViewHolder.progressLayout.setVisibility(View.GONE);
                } else {
                    gifViewHolder.progressLayout.setVisibility(View.VISIBLE);


                    gifViewHolder.progressBar.setProgress(statuses.get(holder.getAdapterPosition()).getProgress());
                    gifViewHolder.progressText.setText("Downloading : " + statuses.get(holder.getAdapterPosition()).getProgress() + " %");
                }
                gifViewHolder.thumbnailView.setOnClickListener(v -> openGifDetails(holder, v));
                final FavoriteStatusStore gifStore = new FavoriteStatusStore(activity.getApplicationContext());
                List<FeedItem> gifFavStatuses = gifStore.loadStatuses();
                if(gifFavStatuses == null) gifFavStatuses = new ArrayList<>();
                boolean gifExists =false;
                for(int i=0;i<gifFavStatuses.size();i++)
                {
                    if(gifFavStatuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
                    {
                        gifExists =true;
                        break;
                    }
                }
                if(gifExists){
                    gifViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_black));
                }else
                    gifViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_border));



                gifViewHolder.favButton.setOnClickListener(v -> toggleGifFavorite(gifStore,holder,gifViewHolder, v));
                gifViewHolder.deleteButton.setOnClickListener(v -> deleteGif(holder, v));

                break;
            // Quote rows have no thumbnail, so the coloured quote background serves as the
            // long-press target.
            case 5:

                QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;
                itemHelper.addLongClickView(quoteViewHolder.backgroundLayout, holder.getAdapterPosition());
                byte[] data = null;
                String text = null;

                try {
                    // Uses the same Base64 decoding as shareQuote; the decoded text goes into
                    // statusText below.
                    data = Base64.decode(statuses.get(holder.getAdapterPosition()).getTitle(), Base64.DEFAULT);
                    text = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                quoteViewHolder.downloadsText.setText(formatCount(statuses.get(holder.getAdapterPosition()).getDownloads()));
                quoteViewHolder.viewsText.setText(formatCount(statuses.get(holder.getAdapterPosition()).getViews()));
                if(statuses.get(holder.getAdapterPosition()).isDownloading()){
                    quoteViewHolder.progressLayout.setVisibility(View.VISIBLE);
                    quoteViewHolder.progressBar.setProgress(statuses.get(holder.getAdapterPosition()).getProgress());
                    quoteViewHolder.progressText.setText("Downloading : " + statuses.get(holder.getAdapterPosition()).getProgress() + " %");
                }else
                    quoteViewHolder.progressLayout.setVisibility(View.GONE);
                quoteViewHolder.userName.setText(statuses.get(holder.getAdapterPosition()).getUser());
                // titleText receives the raw title, while statusText below gets the decoded text.
                quoteViewHolder.titleText.setText(statuses.get(holder.getAdapterPosition()).getTitle());
                if (statuses.get(holder.getAdapterPosition()).getReview()){
                    quoteViewHolder.reviewLayout.setVisibility(View.VISIBLE);

                    quoteViewHolder.deleteLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    quoteViewHolder.reviewLayout.setVisibility(View.GONE);

                    quoteViewHolder.deleteLayout.setVisibility(View.GONE);
                }
                quoteViewHolder.deleteLayout.setOnClickListener(v -> confirmDeleteQuote(holder, v));
                if(downloadsMode)
                {
                    quoteViewHolder.favButton.setVisibility(View.GONE);
                    quoteViewHolder.deleteButton.setVisibility(View.VISIBLE);
                }else
                {
                    quoteViewHolder.favButton.setVisibility(View.VISIBLE);
                    quoteViewHolder.deleteButton.setVisibility(View.GONE);
                }

                quoteViewHolder.statusText.setText(text);

                quoteViewHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_quote_background);
                String[] fonts = activity.getResources().getStringArray(R.array.font_array);
                // Font numbers are 1-based indexes into font_array: font 1 uses fonts[0].
                quoteViewHolder.statusText.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts[statuses.get(holder.getAdapterPosition()).getFont() - 1]));
                // The background resource set just above has to be a GradientDrawable for this
                // cast to work; mutated, so that its colour is this row's alone.
                GradientDrawable shape = (GradientDrawable)quoteViewHolder.backgroundLayout.getBackground().mutate();
                // The colour field holds hex digits without the hash, so "FF5722" becomes
                // "#FF5722". Color.parseColor throws IllegalArgumentException for anything that is
                // not a valid colour.
                shape.setColor(Color.parseColor("#" +statuses.get(holder.getAdapterPosition()).getColor()));
                Picasso.with(activity.getApplicationContext()).load(statuses.get(holder.getAdapterPosition()).getUserimage()).placeholder(R.drawable.profile)
                        .error(R.drawable.profile)
                        .into(quoteViewHolder.userAvatar);
                // Tapping the quote opens QuoteActivity.
                quoteViewHolder.backgroundLayout.setOnClickListener(v -> {
                    openQuoteDetails( holder,  v);

                });
                // The favourite state is read from the store in the same way as for video rows.
                final FavoriteStatusStore quoteStore = new FavoriteStatusStore(activity.getApplicationContext());
                List<FeedItem> quoteFavStatuses = quoteStore.loadStatuses();
                if(quoteFavStatuses == null) quoteFavStatuses = new ArrayList<>();
                boolean quoteExists =false;
                for(int i=0;i<quoteFavStatuses.size();i++)
                {
                    if(quoteFavStatuses.get(i).getId().equals(StatusAdapter.this.statuses.get(holder.getAdapterPosition()).getId()))
                    {
                        quoteExists =true;
                        break;
                    }
                }
                if(quoteExists){
                    quoteViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_black));
                }else
                    quoteViewHolder.favButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_border));


                quoteViewHolder.favButton.setOnClickListener(v -> toggleQuoteFavorite(quoteStore,holder,quoteViewHolder, v));
                quoteViewHolder.deleteButton.setOnClickListener(v -> deleteQuote(holder, v));

                break;

            case 7:

                // Each bind builds a new horizontal LinearLayoutManager and SubscriptionAdapter
                // over users and attaches them; the fields keep the newest pair.
                SubscriptionsViewHolder subsViewHolder = (SubscriptionsViewHolder) holder;

                subscriptionsLayoutManager = new LinearLayoutManager(
                        activity, LinearLayoutManager.HORIZONTAL, false
                );
                subscriptionsAdapter = new SubscriptionAdapter(users, activity);
                // setHasFixedSize tells the inner list that its own size does not depend on its
                // contents.
                subsViewHolder.followRecycler.setHasFixedSize(true);
                subsViewHolder.followRecycler.setAdapter(subscriptionsAdapter);
                subsViewHolder.followRecycler.setLayoutManager(subscriptionsLayoutManager);
                subscriptionsAdapter.notifyDataSetChanged();


                break;
            case 8:

                SlideViewHolder slideViewHolder = (SlideViewHolder) holder;

                // Each bind gives the pager a new SlideAdapter over slides; startAutoScroll and
                // setInterval both receive 3000.
                slideAdapter = new SlideAdapter(activity, slides);
                slideViewHolder.slidePager.setAdapter(slideAdapter);
                slideViewHolder.slidePager.setOffscreenPageLimit(1);
                slideViewHolder.slidePager.setClipToPadding(false);
                slideViewHolder.slidePager.setPageMargin(0);
                slideViewHolder.slidePager.startAutoScroll(3000);
                slideViewHolder.slidePager.setInterval(3000);
                slideViewHolder.slidePager.setAutoScrollDurationFactor(10.0);
                slideViewHolder.slidePager.setSwipeScrollDurationFactor(10.0);
                // Starts on slides.size() / 2, so six slides begin at index 3 and an empty list
                // begins at 0.
                slideViewHolder.slidePager.setCurrentItem(slides.size() / 2);

                slideAdapter.notifyDataSetChanged();


                break;
            case 9:

                UsersSearchViewHolder searchViewHolder = (UsersSearchViewHolder) holder;

                usersLayoutManager = new LinearLayoutManager(
                        activity, LinearLayoutManager.HORIZONTAL, false
                );
                // Same setup as the followed-users row, using UsersSearchAdapter over the same
                // users list.
                usersAdapter = new UsersSearchAdapter(users, activity);
                searchViewHolder.usersRecycler.setHasFixedSize(true);
                searchViewHolder.usersRecycler.setAdapter(usersAdapter);
                searchViewHolder.usersRecycler.setLayoutManager(usersLayoutManager);
                usersAdapter.notifyDataSetChanged();


                break;


        }
    }




    /**
     * Holder for type 0, inflated from item_empty, with nothing to bind.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(final View view) {
            super(view);
        }
    }
    /**
     * Declared as an inner class so its constructor can read activity and categories. The
     * horizontal categories list and its adapter are set up once, when the holder is created.
     */
    public class CategoriesViewHolder extends RecyclerView.ViewHolder {

        RecyclerView categoriesView;
        private  final LinearLayoutManager categoriesLayoutManager;
        private final CategoryListAdapter categoriesAdapter;

        CategoriesViewHolder(final View view) {
            super(view);

            categoriesView = view.findViewById(R.id.recycler_view_item_categories);
            categoriesLayoutManager = new LinearLayoutManager(
                    activity, LinearLayoutManager.HORIZONTAL, false
            );
            categoriesAdapter = new CategoryListAdapter(categories, activity);
            categoriesView.setHasFixedSize(true);
            categoriesView.setAdapter(categoriesAdapter);
            categoriesView.setLayoutManager(categoriesLayoutManager);

        }
    }

    /**
     * Ad row. A native ad is requested when the holder is created, and an MREC banner is tried if
     * that request fails. The ad field keeps the current native ad so it can be destroyed when a
     * newer one loads.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private MaxAd ad;
        AdViewHolder(final View view) {
            super(view);
            loadNativeAd(view);

        }
        /**
         * Banner fallback. The container stays hidden until the ad loads; it then gets side and
         * bottom margins of padding_fiv and vertical padding of padding_ten before the banner is
         * added.
         */
        private void loadBanner(final View view){
            MaxAdView adView = new MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, activity);
            final ViewGroup adContainer = view.findViewById(R.id.fb_ad);
            adContainer.setVisibility(View.GONE);
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }

                @Override
                public void onAdLoaded(MaxAd ad) {

                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    // The cast holds because the container is the row's root view inside the
                    // RecyclerView.
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) adContainer.getLayoutParams();
                    layoutParams.setMargins((int)activity.getResources().getDimension(R.dimen.padding_fiv),0,
                            (int)activity.getResources().getDimension(R.dimen.padding_fiv),
                            (int)activity.getResources().getDimension(R.dimen.padding_fiv));
                    adContainer.setLayoutParams(layoutParams);
                    adContainer.setPadding(0,(int)activity.getResources().getDimension(R.dimen.padding_ten),0,
                            (int)activity.getResources().getDimension(R.dimen.padding_ten));
                    adContainer.addView(adView);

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
            });
            // MREC size: 300 x 250 dp
            int width = AppLovinSdkUtils.dpToPx( activity, 300 );
            int height = AppLovinSdkUtils.dpToPx( activity, 250);
            adView.setLayoutParams( new FrameLayout.LayoutParams( width, height ) );

            adView.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));

            adView.loadAd();
        }
        /**
         * Builds a MaxNativeAdView from native_ad_layout_1, using a binder that maps each ad asset
         * to a view id, then loads an ad into that view.
         */
        void loadNativeAd(final View view) {


            ViewGroup adContainer= view.findViewById(R.id.fb_ad);
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.native_ad_layout_1 )
                    .setTitleTextViewId( R.id.title_text_view )
                    .setBodyTextViewId( R.id.body_text_view )
                    .setIconImageViewId( R.id.icon_image_view )
                    .setAdvertiserTextViewId( R.id.advertiser_textView )
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setOptionsContentViewGroupId(R.id.ad_options_view)
                    .setCallToActionButtonId( R.id.cta_button )
                    .build();
            // Every id given to the binder must exist in native_ad_layout_1, because the ad views
            // are filled through those ids.
            final MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, activity);
            final MaxNativeAdLoader loader = new MaxNativeAdLoader("YOUR_NATIVE_AD_UNIT_ID",activity);
            loader.setNativeAdListener(new MaxNativeAdListener() {
                // The view passed to this callback, whose parameter hides the outer nativeAdView,
                // is the one placed in the container. Any ad the holder already kept is destroyed
                // first, so each row holds one live native ad.
                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad)
                {
                    if ( AdViewHolder.this.ad != null )
                    {
                        loader.destroy( AdViewHolder.this.ad );
                    }

                    AdViewHolder.this.ad = ad;
                    adContainer.removeAllViews();
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) adContainer.getLayoutParams();
                    layoutParams.setMargins((int)activity.getResources().getDimension(R.dimen.padding_fiv),0,
                            (int)activity.getResources().getDimension(R.dimen.padding_fiv),
                            (int)activity.getResources().getDimension(R.dimen.padding_fiv));
                    adContainer.setLayoutParams(layoutParams);
                    adContainer.addView(nativeAdView);
                }

                // On failure the error message is printed and the same row view is handed to
                // loadBanner.
                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    System.out.println(error.getMessage());
                    loadBanner(view);
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    // Optional click callback
                }
            });
            loader.loadAd( nativeAdView );
        }
    }

    /**
     * Holder for type 7; its followRecycler gets a fresh adapter on every bind.
     */
    public static class SubscriptionsViewHolder extends RecyclerView.ViewHolder {


        private final RecyclerView followRecycler;

        SubscriptionsViewHolder(final View view) {
            super(view);

            followRecycler = view.findViewById(R.id.recycle_view_follow_items);

        }


    }
    /**
     * Holder for type 9, with the same shape built around usersRecycler.
     */
    public static class UsersSearchViewHolder extends RecyclerView.ViewHolder {


        private final RecyclerView usersRecycler;

        UsersSearchViewHolder(final View view) {
            super(view);

            usersRecycler = view.findViewById(R.id.recycle_view_users_items);

        }


    }

    /**
     * Main constructor; every other constructor calls it first and then sets its own fields. It
     * keeps the list by reference, loads the first interstitial and installs the long-press
     * listeners on helper. A press vibrates for 40 ms, onAction shows an interstitial with no
     * pending action, onShow builds a preview of the pressed item, and onHide stops a video
     * preview.
     */
    public StatusAdapter(final List<FeedItem> statuses, final List<Category> categories, final Activity activity, final LoadingDialog helper) {
        this.statuses = statuses;
        this.categories = categories;
        this.activity = activity;
        this.itemHelper = helper;
        setupInterstitial();
        helper.setActionListener(new LoadingDialog.ActionListener() {
            @Override
            public void onLongPress(View view, int position) {
                Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(40);
            }

            @Override
            public void onAction(View view, int position) {

                // Clears any earlier action, so closing this ad runs nothing.
                pendingAction = "Null";
                showInterstitial();
            }

            @Override
            public void onRelease(View view, int position) {

            }
        });
        helper.setPreviewListener(
                new LoadingDialog.PreviewListener() {
                    // Fills the preview view for the pressed item. Every kind shows the author,
                    // title and download count; then the quote text, video, image or animated GIF
                    // is shown according to kind. Views are looked up again from
                    // helper.getPreviewView() on each call.
                    @Override
                    public void onShow(View view, final int position) {
                        FavoriteStatusStore mstorage = new FavoriteStatusStore(activity.getApplicationContext());
                        List<FeedItem> statuses = mstorage.loadStatuses();
                        if (statuses == null) statuses = new ArrayList<>();
                        boolean exists = false;
                        for (int i = 0; i < statuses.size(); i++) {
                            if (statuses.get(i).getId().equals(StatusAdapter.this.statuses.get(position).getId())) {
                                exists = true;
                                break;
                            }
                        }
                        RelativeLayout quoteLayout;
                        RelativeLayout layout;
                        RelativeLayout titleLayout;
                        ImageView userImage;
                        GIFView gifView;
                        ImageView imageView;


                        TextView titleText;
                        TextView userText;
                        TextView downloadsView;
                        TextView statusText;
                        quoteLayout = helper.getPreviewView().findViewById(R.id.relative_layout_quote);
                        layout = helper.getPreviewView().findViewById(R.id.relative_layout_media);
                        titleLayout = helper.getPreviewView().findViewById(R.id.relative_layout_dialog_title);
                        userImage = helper.getPreviewView().findViewById(R.id.circle_image_view_dialog_image);
                        gifView = helper.getPreviewView().findViewById(R.id.gif_view_dialog_view_gif);
                        imageView = helper.getPreviewView().findViewById(R.id.image_view_dialog_view_image);

                        // The player found here is stored in the field so that stopVideo can reach
                        // it from onHide.
                        videoPlayer = helper.getPreviewView().findViewById(R.id.video_view_girrafe);
                        userText = helper.getPreviewView().findViewById(R.id.text_view_view_dialog_user);
                        titleText = helper.getPreviewView().findViewById(R.id.text_view_view_dialog_title);
                        statusText = helper.getPreviewView().findViewById(R.id.text_view_quote_status);
                        downloadsView = helper.getPreviewView().findViewById(R.id.text_view_downloads);
                        Picasso.with(activity.getApplicationContext()).load(StatusAdapter.this.statuses.get(position).getUserimage()).placeholder(R.drawable.profile)
                                .error(R.drawable.profile)
                                .into(userImage);
                        userText.setText(StatusAdapter.this.statuses.get(position).getUser());
                        titleText.setText(StatusAdapter.this.statuses.get(position).getTitle());
                        downloadsView.setText(formatCount(StatusAdapter.this.statuses.get(position).getDownloads()));
                        // kind is not null here, because rows of types 2 to 5 are the only ones
                        // that register a long-press view, and those types require a kind.
                        switch (StatusAdapter.this.statuses.get(position).getKind()) {
                            case "quote": {
                                layout.setVisibility(View.GONE);
                                titleLayout.setVisibility(View.GONE);
                                quoteLayout.setVisibility(View.VISIBLE);
                                byte[] data = null;
                                String text = null;
                                try {
                                    data = Base64.decode(StatusAdapter.this.statuses.get(position).getTitle(), Base64.DEFAULT);
                                    text = new String(data, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                statusText.setText(text);
                                quoteLayout.setBackgroundResource(R.drawable.bg_quote_background);
                                String[] fonts = StatusAdapter.this.activity.getResources().getStringArray(R.array.font_array);
                                // Uses the same 1-based font index as the quote rows.
                                statusText.setTypeface(Typeface.createFromAsset(StatusAdapter.this.activity.getAssets(), fonts[StatusAdapter.this.statuses.get(position).getFont() - 1]));
                                GradientDrawable shape = (GradientDrawable) quoteLayout.getBackground().mutate();
                                shape.setColor(Color.parseColor("#" + StatusAdapter.this.statuses.get(position).getColor()));
                                break;
                            }
                            case "video": {
                                quoteLayout.setVisibility(View.GONE);
                                layout.setVisibility(View.VISIBLE);
                                titleLayout.setVisibility(View.VISIBLE);
                                videoPlayer.setVisibility(View.VISIBLE);
                                imageView.setVisibility(View.GONE);
                                gifView.setVisibility(View.GONE);
                                // playVideo reads the player stored above, so that lookup must
                                // happen before this call.
                                playVideo(position);
                                break;
                            }
                            case "image": {
                                quoteLayout.setVisibility(View.GONE);
                                layout.setVisibility(View.VISIBLE);
                                titleLayout.setVisibility(View.VISIBLE);
                                gifView.setVisibility(View.GONE);
                                videoPlayer.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                Picasso.with(activity.getApplicationContext()).load(StatusAdapter.this.statuses.get(position).getOriginal()).placeholder(R.drawable.bg_transparant)
                                        .error(R.drawable.bg_transparant)
                                        .into(imageView);
                                break;
                            }
                            case "gif": {
                                quoteLayout.setVisibility(View.GONE);
                                layout.setVisibility(View.VISIBLE);
                                titleLayout.setVisibility(View.VISIBLE);
                                // The GIF is loaded from the original URL. The thumbnail is loaded
                                // into imageView, which is then hidden.
                                gifView.setGifResource("url:" + StatusAdapter.this.statuses.get(position).getOriginal());
                                videoPlayer.setVisibility(View.GONE);
                                Picasso.with(activity.getApplicationContext()).load(StatusAdapter.this.statuses.get(position).getThumbnail()).placeholder(R.drawable.bg_transparant)
                                        .error(R.drawable.bg_transparant)
                                        .into(imageView);
                                imageView.setVisibility(View.GONE);
                                gifView.setVisibility(View.VISIBLE);
                                gifView.setOnSettingGifListener(new GIFView.OnSettingGifListener() {
                                    @Override
                                    public void onSuccess(GIFView view, Exception exception) {

                                    }

                                    @Override
                                    public void onFailure(GIFView view, Exception exception) {

                                    }
                                });
                                break;
                            }
                        }

                    }

                    @Override
                    public void onHide(View view, int position) {

                        // Only video previews need stopping. Exceptions from stopVideo are caught
                        // and printed.
                        if(StatusAdapter.this.statuses.get(position).getKind().equals("video"))

                        {
                            try{
                                stopVideo();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * Favourites screen: items taken out of favourites also leave the list. Unboxing a null
     * Boolean here throws NullPointerException.
     */
    public StatusAdapter(final List<FeedItem> statuses, final List<Category> categories, final Activity activity, final LoadingDialog helper,final Boolean favoritesMode) {
        this(statuses,categories,activity,helper);
        this.favoritesMode = favoritesMode;
    }
    /**
     * Feed with a slide row; slides replaces the empty default list.
     */
    public StatusAdapter(final List<FeedItem> statuses, final List<Category> categories, final Activity activity, final LoadingDialog helper,List<Slide> slides) {
        this(statuses,categories,activity,helper);
        this.slides = slides;
    }
    /**
     * Adds downloadsMode, which switches rows to local delete buttons and local playback.
     */
    public StatusAdapter(final List<FeedItem> statuses, final List<Category> categories, final Activity activity, final LoadingDialog helper,final Boolean favoritesMode,Boolean downloadsMode) {
        this(statuses,categories,activity,helper);
        this.favoritesMode = favoritesMode;
        this.downloadsMode = downloadsMode;
    }
    /**
     * The only constructor that sets users, which rows of types 7 and 9 read.
     */
    public StatusAdapter(final List<FeedItem> statuses, final List<Category> categories, final Activity activity, final LoadingDialog helper,final Boolean favoritesMode,Boolean downloadsMode,List<SuggestedUser> users) {
        this(statuses,categories,activity,helper);
        this.favoritesMode = favoritesMode;
        this.downloadsMode = downloadsMode;
        this.users = users;
    }
    /**
     * Counts every row, headers included, since header rows are entries of statuses as well.
     */
    @Override
    public int getItemCount() {
        return statuses.size();

    }
}
