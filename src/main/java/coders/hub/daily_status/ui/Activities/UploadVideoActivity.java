/*
 * Lets a user pick an MP4 video, give it a title and description, and upload it with a generated
 * thumbnail as a multipart request. The user either chooses categories and languages, or pays for
 * a promoted post instead. onCreate builds the views and starts a chained load of categories, then
 * languages, into two horizontal lists. Picking a video in onActivityResult sets videoPath and
 * writes the cache file thumb.png, which uploadVideo later sends. submit validates the form and
 * picks the promoted or normal path, and uploadVideo enforces a size cap and a posting interval
 * stored under "HOUR_TIME". A completed purchase fills promoCode, which the promoted path
 * requires.
 */
package coders.hub.daily_status.ui.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.adapter.CategoryAdapter2;
import app.adapter.CategoryPicker;
import app.adapter.CategoryViewHolder;

import coders.hub.daily_status.App;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.storage.AppPreferences;

import daily.status.earn.money.R;

import app.network.ProgressRequestBody;
import app.network.ApiClient;
import app.network.ApiService;

import app.util.AppUtils;

import billing.ProductInfo;
import billing.PurchaseInfo;
import billing.BillingManager;
import billing.BillingListener;

import api.model.ApiResponse;
import api.model.Category;
import api.model.Language;

import toast.ToastUtil;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Upload progress from ProgressRequestBody reaches onProgress and moves uploadDialog's bar. The
 * two selection callbacks do nothing, so chosen categories and languages are read from the
 * adapters only when submit and the join methods run.
 */
public class UploadVideoActivity extends AppCompatActivity implements ProgressRequestBody.ProgressListener, CategoryPicker.CategoryListener, CategoryViewHolder.CategorySelectListener
{
    /**
     * Built in initViews with a horizontal bar and not cancelable, so the user stays on it until
     * the upload callback dismisses it.
     */
    private ProgressDialog uploadDialog;

    private RelativeLayout uploadLayout;

    private RecyclerView categoryRecyclerView;
    private RecyclerView languageRecyclerView;

    private FloatingActionButton uploadFab;

    private LinearLayoutManager layoutManager;
    private LinearLayoutManager categoryLayoutManager;
    private LinearLayoutManager languageLayoutManager;

    private EditText descriptionField;
    private EditText titleField;

    /**
     * Null until an MP4 has been picked; submit stops with an error while it is null, so
     * uploadVideo never builds a File from null.
     */
    private String videoPath;
    /**
     * Filled from the optional "tag" intent extra in onCreate and placed in the description field
     * by initViews, so it must be set before initViews runs.
     */
    private String tag = "";

    private LinearLayout selectLayout;
    private LinearLayout categoriesLayout;
    private LinearLayout languagesLayout;
    private LinearLayout promotionLayout;

    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * These adapters start over empty lists, so submit's selection checks and the join methods
     * work even if loading fails; a successful load replaces each adapter with a new one.
     */
    private CategoryAdapter categoryAdapter = new CategoryAdapter(this, categories, true, this);

    private List<Language> languages = new ArrayList<>();
    private CategoryAdapter2 languageAdapter = new CategoryAdapter2(this, languages, true, this);

    private ProgressDialog loadingDialog;
    /**
     * Stays "" until a purchase of product "2" completes; it then holds the purchase token, which
     * submit requires for a promoted post and appends to its description.
     */
    private String promoCode = "";

    private MaxInterstitialAd interstitialAd;

    /**
     * Results come back to onActivityResult under requestCode 1002, which is the only code that
     * method accepts.
     */
    private void pickVideo()
    {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setDataAndType(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,"video/mp4");
        startActivityForResult(photoPickerIntent, requestCode);
    }

    /**
     * Shows a blocking dialog, then fetches categories; both callbacks go on to loadLanguages, so
     * languages load only after the category request has finished, whatever its outcome.
     */
    private void loadCategories()
    {
        loadingDialog = ProgressDialog.show(this, null, getResources().getString(R.string.operation_progress), true);
        ApiClient.getClient().create(ApiService.class).getAllCategories().enqueue(new Callback<List<Category>>()
        {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response)
            {
                if (response.isSuccessful())
                {
                    // Clearing before adding keeps a retried load from duplicating entries in the
                    // shared list.
                    categories.clear();
                    categories.addAll(response.body());

                    // A fresh adapter replaces the field, so any earlier selection is dropped and
                    // submit reads the selection from this one.
                    categoryAdapter = new CategoryAdapter(UploadVideoActivity.this, categories, true, UploadVideoActivity.this);
                    categoryRecyclerView.setHasFixedSize(true);
                    categoryRecyclerView.setAdapter(categoryAdapter);
                    categoryRecyclerView.setLayoutManager(categoryLayoutManager);

                    // The categories section stays hidden when the server returns an empty list.
                    if (response.body().size()>0){
                        categoriesLayout.setVisibility(View.VISIBLE);
                    }

                }
                else
                {
                    Snackbar snackbar = Snackbar.make(uploadLayout, getResources().getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE)
                            .setAction(getResources().getString(R.string.retry), new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {

                                }
                            });

                    snackbar.setActionTextColor(Color.RED);
                    TextView textView =  snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }

                // Languages load even after an unsuccessful category response, so the language
                // list can fill even when no categories were shown.
                loadLanguages();
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable throwable)
            {
                loadLanguages();
                loadingDialog.dismiss();
                Snackbar snackbar = Snackbar.make(uploadLayout, getResources().getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getResources().getString(R.string.retry), new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // Retrying reloads languages too, because loadCategories chains
                                // into loadLanguages.
                                loadCategories();
                            }
                        });

                snackbar.setActionTextColor(Color.RED);
                TextView textView =  snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            }
        });
    }

    /**
     * Reuses the loadingDialog shown by loadCategories, so it must run after that dialog exists;
     * both of its callbacks dismiss it.
     */
    private void loadLanguages()
    {
        ApiClient.getClient().create(ApiService.class).getLanguages().enqueue(new Callback<List<Language>>()
        {
            @Override
            public void onResponse(Call<List<Language>> call, Response<List<Language>> response)
            {
                if (response.isSuccessful())
                {
                    List<String>  values = new ArrayList<String>();
                    languages.clear();
                    // The first language entry is skipped
                    for (int i = 0; i < response.body().size(); i++) {
                        if (i != 0) {
                            languages.add(response.body().get(i));
                            values.add(response.body().get(i).getName());
                        }

                    }

                    languageAdapter = new CategoryAdapter2(UploadVideoActivity.this, languages, true, UploadVideoActivity.this);
                    languageRecyclerView.setHasFixedSize(true);
                    languageRecyclerView.setAdapter(languageAdapter);
                    languageRecyclerView.setLayoutManager(languageLayoutManager);

                    // The threshold is 1 rather than 0 because the first entry is not shown; for
                    // example, a response of one language leaves the list empty and the section
                    // hidden.
                    if (response.body().size()>1){
                        languagesLayout.setVisibility(View.VISIBLE);
                    }

                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<Language>> call, Throwable throwable)
            {
                loadingDialog.dismiss();
            }
        });
    }


    private String formatTimeLeft (long diff){
        // Remaining time is counted down from 24 hours (86,400,000 ms), whatever the value of
        // POST_INTERVAL_HOURS. For example, 3 hours elapsed (10,800,000 ms) leaves 75,600,000 ms,
        // shown as "21:00". Minutes are taken modulo 60, so only the part past the whole hours is
        // shown.
        diff = DateUtils.DAY_IN_MILLIS - diff;
        // The result is whole hours and leftover minutes of what remains of 24 hours, each padded
        // to two digits, for example 5 hours 7 minutes as "05:07".
        return String.format(
                Locale.getDefault(),
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(diff),
                TimeUnit.MILLISECONDS.toMinutes(diff) % TimeUnit.HOURS.toMinutes(1));
    }
    /**
     * Must run after initViews, because it uses uploadFab and selectLayout set there. The app URL
     * field is found once and passed to both openTestApp and submit.
     */
    private void setClickListeners()
    {
        selectLayout.setOnClickListener(this::onPickVideoClicked);

        Button payButton = findViewById(R.id.pay_for);
        Button testApp = findViewById(R.id.test_app);
        EditText appUrl = findViewById(R.id.app_url);
        payButton.setOnClickListener(this::onPayClicked);
        testApp.setOnClickListener(view->openTestApp(appUrl,view));

        ((CheckBox)findViewById(R.id.promo_check)).setOnCheckedChangeListener((compoundButton, checked) -> togglePromotion(compoundButton,checked));

        uploadFab.setOnClickListener(view->submit(appUrl,view));
    }



    /**
     * Registers one product, "2", and a listener that sets the pay button's price text when
     * product details arrive and stores the purchase token on completion.
     */
    private void setupBilling() {
        Button payButton = findViewById(R.id.pay_for);

        billing = new BillingManager(this, Collections.emptyList(),
                Collections.singletonList("2"), Collections.emptyList(),
                "YOUR_BASE64_LICENSE_KEY",
                true
        );
        billing.setBillingListener(new BillingListener() {
            @Override
            public void onPurchaseCancelled(PurchaseInfo purchase) {
            }

            @Override
            public void onProductDetailsLoaded(Map<String, ProductInfo> products) {
                // Uses the price of product "2" from the loaded details to fill the pay_4_promo
                // text.
                payButton.setText(getString(R.string.pay_4_promo,products.get("2").getPrice()));
            }

            @Override
            public void onPurchaseCompleted(PurchaseInfo purchase) {
                String productId = purchase.getProductId();
                // Only a purchase of product "2" sets promoCode; the pay button is then hidden.
                if (productId.equals("2")) {
                    ToastUtil.success(UploadVideoActivity.this, "Successfully paid").show();
                    promoCode = purchase.getPurchaseToken();
                    payButton.setVisibility(View.GONE);
                }
            }
        });
    }
    private BillingManager billing;
    private int requestCode = 1002;

    /**
     * The ad is shown as soon as it loads, unless the "premium" preference is true; the other
     * listener callbacks take no action.
     */
    private void loadInterstitialAd() {


        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", UploadVideoActivity.this);

        MaxAdListener maxAdListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Preferences are read at load time, so the premium flag applies as it stands when
                // the ad arrives.
                if (!new AppPreferences(getApplicationContext()).getBoolean("premium")){
                    interstitialAd.showAd();

                }

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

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
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        };
        interstitialAd.setListener( maxAdListener );
        interstitialAd.loadAd();
    }

    /**
     * Finds and sets up the views, warns if the posting interval has not passed, then starts the
     * category and language load. The warning here only informs the user; uploadVideo checks the
     * interval again and blocks there.
     */
    private void initViews()
    {
        languagesLayout = findViewById(R.id.linear_layout_langauges);
        categoriesLayout = findViewById(R.id.linear_layout_categories);

        uploadDialog = new ProgressDialog(this);
        uploadDialog.setMessage("Uploading Video");
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadDialog.setCancelable(false);

        descriptionField = findViewById(R.id.edit_text_upload_description);
        descriptionField.setText(tag);

        uploadFab = findViewById(R.id.fab_upload);
        selectLayout = findViewById(R.id.linear_layout_select);
        titleField = findViewById(R.id.edit_text_upload_title);
        uploadLayout = findViewById(R.id.relative_layout_upload);
        promotionLayout = findViewById(R.id.promotion_layout);

        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        // Time since the last successful upload; "HOUR_TIME" is written only in uploadVideo's
        // success callback.
        long diff = System.currentTimeMillis() - appPreferences.getLong("HOUR_TIME");

        // toHours truncates, so 23 hours 59 minutes counts as 23 hours when compared with
        // POST_INTERVAL_HOURS.
        if (TimeUnit.MILLISECONDS.toHours(diff) < AppUtils.POST_INTERVAL_HOURS)
        {
            ToastUtil.info(getApplicationContext(), "You can post new status after " + AppUtils.POST_INTERVAL_HOURS + " hours only. Time left " + formatTimeLeft(diff), Toast.LENGTH_LONG).show();
        }

        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        categoryLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        languageLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        categoryRecyclerView = findViewById(R.id.recycle_view_selected_category);
        languageRecyclerView = findViewById(R.id.recycle_view_selected_language);

        loadCategories();
    }

    /**
     * Opens the entered URL with ACTION_VIEW only when URLUtil accepts it; otherwise it shows
     * url_error and does nothing else.
     */
    private void openTestApp(EditText appUrl, View view) {
        String url = appUrl.getText().toString().trim();

        if (URLUtil.isValidUrl(url))
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        else ToastUtil.error(UploadVideoActivity.this,getResources().getString(R.string.url_error),  Toast.LENGTH_SHORT).show();
    }

    private void togglePromotion(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            promotionLayout.setVisibility(View.VISIBLE);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each check that fails shows its own error and returns, so the first problem found in this
     * order stops the upload: video, title, description, then either the promotion fields or the
     * category and language selection.
     */
    private void submit(EditText urlField, View view) {
        String titleRaw = titleField.getText().toString().trim();
        String title = titleRaw;

        String rawDescription = descriptionField.getText().toString().trim();
        String description = rawDescription;

        String url = urlField.getText().toString().trim();

        if (videoPath == null) {
            ToastUtil.error(UploadVideoActivity.this, getResources().getString(R.string.video_upload_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // The empty check and the length check use different messages; a title of 1 or 2
        // characters fails the second check.
        if (titleRaw.length() == 0) {
            ToastUtil.error(UploadVideoActivity.this, getResources().getString(R.string.edit_text_upload_title_error0), Toast.LENGTH_SHORT).show();
            return;
        }

        if (titleRaw.length() < 3) {
            ToastUtil.error(UploadVideoActivity.this, getResources().getString(R.string.edit_text_upload_title_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Rejects any title that contains five question marks in a row.
        if (titleRaw.contains("?????")) {
            ToastUtil.error(UploadVideoActivity.this, getResources().getString(R.string.edit_text_upload_title_error1), Toast.LENGTH_SHORT).show();
            return;
        }

        if (rawDescription.length() == 0) {
            ToastUtil.error(UploadVideoActivity.this, getResources().getString(R.string.edit_text_upload_desc_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // The promotion path needs a valid URL and a paid promoCode, and it skips the category and
        // language checks entirely.
        if (promotionLayout.getVisibility() == View.VISIBLE) {
            if (!URLUtil.isValidUrl(url)) {
                ToastUtil.error(UploadVideoActivity.this, getResources().getString(R.string.url_error), Toast.LENGTH_SHORT).show();
                return;
            }

            if (promoCode.equals("")) {
                ToastUtil.error(UploadVideoActivity.this, getResources().getString(R.string.pay_for_promo), Toast.LENGTH_SHORT).show();
                return;
            }

            // Promoted posts pack the app url, a flag, the description and the purchase code together
            description = url + AppUtils.PROMO_SEPARATOR + "1" + AppUtils.PROMO_SEPARATOR + rawDescription + AppUtils.PROMO_SEPARATOR + promoCode;
            // The " [AD]" suffix marks the title only on the promoted path; the normal path sends
            // the trimmed title unchanged.
            title = titleRaw + " [AD]";
        } else {
            // The normal path needs 1 to 4 categories and at least one language; for example, 5
            // selected categories are rejected.
            if (categoryAdapter.getSelectedItems().size() == 0) {
                ToastUtil.error(UploadVideoActivity.this, getResources().getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                return;
            }

            if (categoryAdapter.getSelectedItems().size() > 4) {
                ToastUtil.error(UploadVideoActivity.this, getResources().getString(R.string.select_category_max), Toast.LENGTH_SHORT).show();
                return;
            }
            if (languageAdapter.getSelectedItems().size()==0)
            {
                ToastUtil.error(UploadVideoActivity.this, getResources().getString(R.string.select_correct_language), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The joined category and language ids are sent on both paths, so a promoted upload may
        // send "" for either.
        uploadVideo(title, description);
    }

    /**
     * Hides the upload button while the soft keyboard is open and shows it again when the keyboard
     * closes.
     */
    private void onKeyboardVisibilityChanged(boolean isOpen) {
        if (isOpen)
            uploadFab.hide();
        else uploadFab.show();
    }

    /**
     * Each clickable span covers its phrase inside upload_terms, found with indexOf. Both
     * policy_privacy and upload_guide must appear in that text, or the span range is invalid.
     */
    private void setupTermsLinks() {
        String termsString = getString(R.string.upload_terms);

        SpannableString spannableString = new SpannableString(termsString);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Both links check for a network first and show error_net instead of opening the
                // web view when there is none.
                if (!App.isNetworkAvailable())
                    ToastUtil.error(UploadVideoActivity.this, getString(R.string.error_net)).show();
                else {
                    Intent intent = new Intent(UploadVideoActivity.this, WebviewActivity.class);
                    intent.putExtra("url", getString(R.string.policy_privacy_url));

                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        };

        ClickableSpan guide = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (!App.isNetworkAvailable())
                    ToastUtil.error(UploadVideoActivity.this, getString(R.string.error_net)).show();
                else {
                    Intent intent = new Intent(UploadVideoActivity.this, WebviewActivity.class);
                    intent.putExtra("url", getString(R.string.upload_guide_url));

                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        };

        spannableString.setSpan(privacy, termsString.indexOf(getString(R.string.policy_privacy)),
                termsString.indexOf(getString(R.string.policy_privacy)) + getString(R.string.policy_privacy).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(guide, termsString.indexOf(getString(R.string.upload_guide)),
                termsString.indexOf(getString(R.string.upload_guide)) + getString(R.string.upload_guide).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView termsTv = findViewById(R.id.upload_terms);
        termsTv.setText(spannableString);
        // LinkMovementMethod is what passes touches to the ClickableSpans; without it the text
        // would show but its links would not respond.
        termsTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each selected id is prefixed with "_". For ids 3 and 7 the result is "_3_7"; with nothing
     * selected, or before categories loaded, it is "".
     */
    public String joinCategoryIds() {
        int len = categoryAdapter.getSelectedItems().size();

        String result = "";

        for (int i = 0; i < len ; i++) {
            Category category = categoryAdapter.getSelectedItems().get(i);
            result += "_" + category.getId();
        }

        Log.v("categories", result);

        return result;
    }

    /**
     * Same format as joinCategoryIds, for example "_2_5"; "" before languages loaded.
     */
    public String joinLanguageIds()
    {
        int len = languageAdapter.getSelectedItems().size();

        String result = "";

        for (int i = 0; i < len; i++)
        {
            Language language = languageAdapter.getSelectedItems().get(i);
            result += "_" + language.getId();
        }

        Log.v("colors", result);

        return result;
    }

    /**
     * Runs the size and posting-interval checks, then sends the video and thumbnail as two
     * progress-reporting parts with user credentials, the title, description and joined ids.
     * Success starts a new interval and closes the screen.
     */
    public void uploadVideo(String title, String description)
    {
        File file = new File(videoPath);

        // Whole megabytes are counted by integer division, so a file stays allowed up to just
        // under 11 MB. For example, 11,000,000 bytes gives 10 and passes, while 11,534,336 bytes
        // gives 11 and is rejected.
        if (Integer.parseInt(String.valueOf(file.length() / 1024 / 1024)) > 10) {
            Log.v("SIZE", "" + file.getName());

            ToastUtil.error(getApplicationContext(), "Maximum file size is allowed 10MB", Toast.LENGTH_LONG).show();
            return;
        }

        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        long diff = System.currentTimeMillis() - appPreferences.getLong("HOUR_TIME");

        // Same check as in initViews, but here it blocks the upload instead of only warning.
        if (TimeUnit.MILLISECONDS.toHours(diff) < AppUtils.POST_INTERVAL_HOURS) {
            ToastUtil.info(getApplicationContext(), "You can post new status after " + AppUtils.POST_INTERVAL_HOURS + " hours only. Time left " + formatTimeLeft(diff), Toast.LENGTH_LONG).show();

            return;
        }

        ApiService service = ApiClient.getClient().create(ApiService.class);

        File videoFile = new File(videoPath);
        // This is the cache file that onActivityResult wrote when the video was picked.
        File imageFile = new File(getApplicationContext().getCacheDir(), "thumb.png");

        uploadDialog.show();

        // Both bodies report to this activity's onProgress, so the same dialog bar shows the
        // progress of each part.
        RequestBody fileBody = new ProgressRequestBody(videoFile, this);
        RequestBody imageBody = new ProgressRequestBody(imageFile, this);

        MultipartBody.Part multiPartFile = MultipartBody.Part.createFormData("uploaded_file", videoFile.getName(), fileBody);
        // The thumbnail part carries the video's file name rather than "thumb.png".
        MultipartBody.Part imageFileUpload = MultipartBody.Part.createFormData("uploaded_file_thum", videoFile.getName(), imageBody);


        String userId = appPreferences.getString("ID_USER");
        String token = appPreferences.getString("TOKEN_USER");

        // The first letter of the title is upper-cased. submit guarantees at least 3 characters,
        // so substring(0, 1) always has a character to work on. Language ids are passed before
        // category ids.
        Call<ApiResponse> call = service.uploadVideo(multiPartFile, imageFileUpload, userId, token, title.substring(0, 1).toUpperCase() + title.substring(1), description, joinLanguageIds(), joinCategoryIds());

        call.enqueue(new Callback<ApiResponse>()
        {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                if (response.isSuccessful())
                {
                    // The posting interval restarts only after a successful response; a failed
                    // upload leaves the previous time in place.
                    appPreferences.putLong("HOUR_TIME", System.currentTimeMillis());
                    ToastUtil.success(getApplication(), getResources().getString(R.string.video_upload_success), Toast.LENGTH_LONG).show();
                    finish();
                }
                else
                {
                    ToastUtil.error(getApplication(), getResources().getString(R.string.no_connexion), Toast.LENGTH_LONG).show();
                }

                // The dialog is closed on success and on an error response, and the failure
                // callback does the same.
                uploadDialog.dismiss();
                uploadDialog.cancel();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable)
            {
                ToastUtil.error(getApplication(), getResources().getString(R.string.no_connexion), Toast.LENGTH_LONG).show();
                uploadDialog.dismiss();
                uploadDialog.cancel();
            }
        });
    }

    /**
     * Turns the picked content URI into a file path through the DATA column, accepts only names
     * containing ".mp4" or ".MP4", and saves a thumbnail to the cache for preview and upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null)
        {
            Uri selectedVideo = data.getData();

            String[] filePathColumn = {MediaStore.Video.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);

            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String pickedPath = cursor.getString(columnIndex);

            cursor.close();

            // A null path means the provider gave no file path for the item, so the pick is
            // rejected with upload_correct_video.
            if (pickedPath == null)
            {
                ToastUtil.error(UploadVideoActivity.this, getString(R.string.upload_correct_video), Toast.LENGTH_LONG).show();
            }
            else
            {
                File file = new File(pickedPath);

                String fileName = file.getName();

                // This tests contains, not endsWith, so a name such as "clip.mp4.old" also passes.
                if (fileName.contains(".mp4") || fileName.contains(".MP4"))
                {
                    // videoPath is set before the thumbnail is written, so it stays set even when
                    // thumbnail writing fails below.
                    videoPath = pickedPath;

                    Log.v("SIZE", "" + fileName);

                    TextView textView =  findViewById(R.id.file_name);
                    textView.setText(file.getName());

                    // MINI_KIND asks for a small thumbnail, taken from the file's absolute path.
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);

                    File thumbFile = new File(getApplicationContext().getCacheDir(), "thumb.png");

                    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(thumbFile)))
                    {
                        // The bitmap is written as JPEG even though the file is named thumb.png.
                        // If no thumbnail could be made, thumbnail is null, and the resulting
                        // NullPointerException is reported as an unsupported format.
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    }
                    catch (FileNotFoundException e)
                    {
                        ToastUtil.error(getApplicationContext(), "The selected file is not a supported video format", Toast.LENGTH_LONG).show();
                        return;
                    }
                    catch (NullPointerException e)
                    {
                        ToastUtil.error(getApplicationContext(), "The selected file is not a supported video format", Toast.LENGTH_LONG).show();
                        return;
                    }
                    catch (IOException e) {
                        ToastUtil.error(getApplicationContext(), "The selected file is not a supported video format", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The saved thumbnail becomes the background of the select area and serves as
                    // the preview.
                    selectLayout.setBackground(Drawable.createFromPath(thumbFile.getAbsolutePath()));
                }
                else ToastUtil.error(UploadVideoActivity.this, getString(R.string.upload_correct_video), Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            // Other request codes, an unsuccessful result or missing data are only logged;
            // cancellation gets an extra log line.
            Log.i("SonaSys", "resultCode: " + resultCode);

            if (resultCode == RESULT_CANCELED)
                Log.i("SonaSys", "User cancelled");
        }
    }

    /**
     * Order matters: tag must be read before initViews fills the description, and initViews must
     * set uploadFab and selectLayout before setClickListeners and the keyboard listener use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_video);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.upload_video));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        if (intent.hasExtra("tag"))
            tag = intent.getStringExtra("tag");

        initViews();
        setClickListeners();

        KeyboardVisibilityEvent.registerEventListener(this, this::onKeyboardVisibilityChanged);

        loadInterstitialAd();
        setupTermsLinks();

        setupBilling();

    }

    /**
     * The interstitial is created in onCreate, so it is destroyed here together with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (interstitialAd != null)
            interstitialAd.destroy();

    }

    /**
     * Home goes back; info_web opens the upload guide when a network is available. Both cases then
     * return whatever the superclass returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                super.onBackPressed();

                break;

            case R.id.info_web:
                if (!App.isNetworkAvailable())
                    ToastUtil.error(UploadVideoActivity.this, getString(R.string.error_net)).show();
                else {
                    Intent intent = new Intent(this, WebviewActivity.class);
                    intent.putExtra("url", getString(R.string.upload_guide_url));
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
        }

        return super.onOptionsItemSelected(item);
    }

    private void onPickVideoClicked(View view) {
        pickVideo();
    }

    /**
     * Starts the purchase of product "2"; the result comes back through the BillingListener set in
     * setupBilling.
     */
    private void onPayClicked(View view) {
        billing.purchase(UploadVideoActivity.this, "2");
    }

    @Override
    public void onCategorySelected(Language language) {

    }

    @Override
    public void onCategoryPicked(Category category) {

    }

    /**
     * Called by each ProgressRequestBody as its part is sent, with the value applied directly to
     * the dialog's bar.
     */
    @Override
    public void onProgress(int progress) {
        uploadDialog.setProgress(progress);
    }

    /**
     * Inflates info_menu, which provides the info_web item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.info_menu,menu);
        return true;
    }
}
