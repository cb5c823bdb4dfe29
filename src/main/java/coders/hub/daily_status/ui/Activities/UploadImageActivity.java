/*
 * Lets a user pick a gallery image, give it a title and description, choose categories and
 * languages fetched from the server, and upload it as a multipart request whose progress drives a
 * dialog. onCreate builds the views, which starts the category request; a successful category
 * response chains into the language request, and the shared loading dialog is dismissed at the end
 * of that chain or on any error. Uploads are throttled by the "HOUR_TIME" preference, which a
 * successful upload stamps before the activity finishes. When the promotion box is checked, the
 * upload instead needs a valid app URL and a completed purchase, whose token is packed into the
 * description.
 */
package coders.hub.daily_status.ui.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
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

import app.network.ApiClient;
import app.network.ApiService;
import app.network.ProgressRequestBody;

import billing.BillingListener;
import billing.BillingManager;
import billing.ProductInfo;
import billing.PurchaseInfo;

import coders.hub.daily_status.App;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.storage.AppPreferences;

import daily.status.earn.money.R;

import api.model.ApiResponse;
import api.model.Category;
import api.model.Language;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import toast.ToastUtil;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives upload progress from ProgressRequestBody through onProgress. The two category listener
 * callbacks are empty, so the chosen categories and languages are read from the adapters only when
 * the upload is validated and built.
 */
public class UploadImageActivity extends AppCompatActivity implements ProgressRequestBody.ProgressListener, CategoryPicker.CategoryListener, CategoryViewHolder.CategorySelectListener {

    private EditText titleInput, descriptionInput;
    private FloatingActionButton uploadFab;
    private MaxInterstitialAd interstitialAd;

    private android.app.ProgressDialog loadingDialog, uploadDialog;
    private RelativeLayout uploadLayout;
    private LinearLayout languagesLayout, categoriesLayout;
    private LinearLayout promotionLayout;
    private BillingManager billingClient;

    /**
     * The same list instance is handed to every CategoryAdapter, so the load callbacks clear and
     * refill it in place rather than replacing it.
     */
    private ArrayList<Category> categories = new ArrayList<>();

    /**
     * Holds the server's language list without its first entry, which loadLanguages drops.
     */
    private List<Language> languages = new ArrayList<>();
    private RecyclerView categoriesRecycler;
    private RecyclerView languagesRecycler;

    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager categoryLayoutManager;
    private LinearLayoutManager languageLayoutManager;

    /**
     * Both adapters exist from construction with empty lists, so getSelectedItems can be queried
     * even before the server lists arrive; the load callbacks replace them with fresh adapters.
     */
    protected CategoryAdapter categoryAdapter = new CategoryAdapter(this, categories, true, this);
    protected CategoryAdapter2 languageAdapter = new CategoryAdapter2(this, languages, true, this);

    private LinearLayout selectImageLayout;
    /**
     * Matched in onActivityResult to recognise the gallery picker's result.
     */
    protected int imageRequestCode = 1002;
    /**
     * imagePath stays null until a picture is picked, and validateAndUpload refuses to continue
     * while it is null. purchaseToken stays empty until product "2" is bought, which blocks
     * promoted uploads. tag comes from the launching intent and prefills the description.
     */
    protected String imagePath, tag = "", purchaseToken = "";

    /**
     * Must run after setContentView, and before any load callback fires, because those callbacks
     * use uploadLayout, both recyclers and both section layouts found here.
     */
    private void initViews() {
        languagesLayout = findViewById(R.id.linear_layout_langauges);
        categoriesLayout = findViewById(R.id.linear_layout_categories);

        uploadDialog = new ProgressDialog(this);
        uploadDialog.setMessage("Uploading Image");
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadDialog.setCancelable(false);

        descriptionInput = findViewById(R.id.edit_text_upload_description);
        // tag is already read from the intent at this point because onCreate reads the extra
        // before calling initViews.
        descriptionInput.setText(tag);

        uploadFab = findViewById(R.id.fab_upload);
        selectImageLayout = findViewById(R.id.linear_layout_select);
        titleInput = findViewById(R.id.edit_text_upload_title);
        uploadLayout = findViewById(R.id.relative_layout_upload);

        promotionLayout = findViewById(R.id.promotion_layout);
        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        // Elapsed time since the last successful upload, which uploadImage stores under
        // "HOUR_TIME".
        long differenceInMillis = System.currentTimeMillis() - appPreferences.getLong("HOUR_TIME");
        long hours =
                TimeUnit.MILLISECONDS.toHours(differenceInMillis);
        // Here the cooldown only shows a notice and the form stays usable; uploadImage repeats the
        // same check and refuses to send while it still applies.
        if (hours < AppUtils.POST_INTERVAL_HOURS) {

            ToastUtil.info(getApplicationContext(),
                    "You can post new status after " + AppUtils.POST_INTERVAL_HOURS + " hours only. Time left " + formatRemainingTime(differenceInMillis),
                    Toast.LENGTH_LONG).show();
        }

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);

        categoryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);
        languageLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);
        categoriesRecycler = findViewById(R.id.recycle_view_selected_category);
        languagesRecycler = findViewById(R.id.recycle_view_selected_language);
        loadCategories();
    }

    /**
     * Counts down from a full day, not from POST_INTERVAL_HOURS. For example, 5 h 30 min elapsed
     * leaves 18 h 30 min, which formats as "18:30"; the minutes are taken modulo 60 so only the
     * part past the whole hours shows.
     */
    protected String formatRemainingTime(long differenceInMillis) {
        long remainingMillis = TimeUnit.DAYS.toMillis(1) - differenceInMillis;
        return String.format(Locale.getDefault(),
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(remainingMillis),
                TimeUnit.MILLISECONDS.toMinutes(remainingMillis) % TimeUnit.HOURS.toMinutes(1));
    }

    /**
     * Opens the loading dialog, which this method closes only on error. On success it stays open
     * until loadLanguages finishes.
     */
    private void loadCategories() {

        loadingDialog = ProgressDialog.show(this, null, getResources().getString(R.string.operation_progress), true);

        ApiService service = ApiClient.getClient().create(ApiService.class);

        service.getAllCategories().enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {

                if (response.isSuccessful()) {

                    // Refills the shared list in place so the list instance given to the adapter
                    // is kept.
                    categories.clear();

                    categories.addAll(response.body());

                    // A new adapter replaces the field, so any selection made in an earlier
                    // adapter, for example before a retry, is dropped.
                    categoryAdapter = new CategoryAdapter(UploadImageActivity.this, categories, true, UploadImageActivity.this);

                    categoriesRecycler.setHasFixedSize(true);

                    categoriesRecycler.setAdapter(categoryAdapter);
                    categoriesRecycler.setLayoutManager(categoryLayoutManager);

                    // The categories section is only made visible when the server returns at least
                    // one category.
                    if (response.body().size() > 0) {

                        categoriesLayout.setVisibility(View.VISIBLE);
                    }

                    // Languages are requested only after categories succeed, and that request is
                    // what dismisses the loading dialog.
                    loadLanguages();
                }

                else{

                    // On an unsuccessful HTTP status the dialog closes and an indefinite snackbar
                    // offers a retry. The retry reruns the whole method, which opens a new loading
                    // dialog.
                    loadingDialog.dismiss();

                    Snackbar snack = Snackbar
                            .make(uploadLayout, getResources()
                                    .getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE)
                            .setAction(getResources().getString(R.string.retry),
                                    (View v) -> loadCategories());
                    snack.setActionTextColor(Color.RED);
                    View snackView = snack.getView();
                    // Looks up the Material snackbar's own text view by its library id to recolour
                    // the message.
                    TextView snackBarText = snackView.findViewById(R.id.snackbar_text);
                    snackBarText.setTextColor(Color.YELLOW);

                    snack.show();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {

                loadingDialog.dismiss();

                Snackbar snack = Snackbar
                        .make(uploadLayout, getResources()
                                .getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getResources().getString(R.string.retry),
                                (View v) -> loadCategories());
                snack.setActionTextColor(Color.RED);
                View snackView = snack.getView();
                TextView snackBarText = snackView.findViewById(R.id.snackbar_text);
                snackBarText.setTextColor(Color.YELLOW);

                snack.show();

            }
        });
    }

    /**
     * Called only from a successful category load, and dismisses the loading dialog that
     * loadCategories opened.
     */
    private void loadLanguages() {

        ApiService service = ApiClient.getClient().create(ApiService.class);

        service.getLanguages().enqueue(new Callback<List<Language>>() {
            @Override
            public void onResponse(Call<List<Language>> call, Response<List<Language>> response) {

                if (response.isSuccessful()) {

                    List<String> languageNames = new ArrayList<>();

                    languages.clear();

                    // The first language entry is skipped
                    for (int i = 0; i < response.body().size(); i++) {
                        Language language = response.body().get(i);

                        // Index 0 is skipped. For example, a response of [A, B, C] leaves
                        // languages as [B, C].
                        if (i != 0) {

                            languages.add(language);
                            languageNames.add(language.getName());
                        }
                    }

                    loadingDialog.dismiss();
                    languageAdapter = new CategoryAdapter2(UploadImageActivity.this, languages, true, UploadImageActivity.this);
                    languagesRecycler.setHasFixedSize(true);
                    languagesRecycler.setAdapter(languageAdapter);
                    languagesRecycler.setLayoutManager(languageLayoutManager);

                    // Uses a threshold of one because the first entry is dropped: a single-entry
                    // response yields an empty list and the section stays hidden.
                    if (response.body().size() > 1) {

                        languagesLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    loadingDialog.dismiss();

                    // This retry reruns only the language request. The loading dialog is already
                    // dismissed and is not shown again.
                    Snackbar snack = Snackbar
                            .make(uploadLayout, getResources()
                                    .getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE)
                            .setAction(getResources().getString(R.string.retry),
                                    (View v) -> loadLanguages());
                    snack.setActionTextColor(Color.RED);
                    View snackView = snack.getView();
                    TextView snackBarText = snackView.findViewById(R.id.snackbar_text);
                    snackBarText.setTextColor(Color.YELLOW);

                    snack.show();

                }
            }

            @Override
            public void onFailure(Call<List<Language>> call, Throwable t) {

                loadingDialog.dismiss();

                Snackbar snack = Snackbar
                        .make(uploadLayout, getResources()
                                .getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getResources().getString(R.string.retry),
                                (View v) -> loadLanguages());
                snack.setActionTextColor(Color.RED);
                View snackView = snack.getView();
                TextView snackBarText = snackView.findViewById(R.id.snackbar_text);
                snackBarText.setTextColor(Color.YELLOW);

                snack.show();
            }
        });
    }

    /**
     * The same app URL field is handed both to the test-link button and to the upload validation,
     * so the URL tested is the one that gets uploaded.
     */
    private void bindClickListeners() {
        selectImageLayout.setOnClickListener(this::onSelectImageClick);
        Button payButton = findViewById(R.id.pay_for);
        EditText editText = findViewById(R.id.app_url);
        Button appButton = findViewById(R.id.test_app);
        payButton.setOnClickListener(this::onPayClick);
        // The promotion checkbox only toggles promotionLayout's visibility, and validateAndUpload
        // later reads that visibility to pick the promoted path.
        appButton.setOnClickListener(v -> this.openTestApp(editText, v));          ((CheckBox)findViewById(R.id.promo_check)).setOnCheckedChangeListener(this::togglePromotion);
        uploadFab.setOnClickListener(v -> this.validateAndUpload(editText, v));
    }

    private void onSelectImageClick(View v) {
        launchImagePicker();
    }

    private void onPayClick(View v) {
        // Buys product "2", the only id registered with BillingManager in setupBilling.
        billingClient.purchase(this, "2");
    }

    private void setupBilling() {
        Button payButton = findViewById(R.id.pay_for);
        // billingClient is created here, after bindClickListeners has already wired the pay
        // button; it is still set before any click can reach onPayClick because both happen inside
        // onCreate.
        billingClient = new BillingManager(this,
                Collections.emptyList(),
                Collections.singletonList("2"), Collections.emptyList(),
                "YOUR_PLAY_LICENSE_KEY", true);
                billingClient.setBillingListener(new BillingListener() {
                    @Override
                    public void onPurchaseCompleted(PurchaseInfo purchase) {
                        // Only product "2" is acted on. Storing its token is what lets
                        // validateAndUpload accept a promoted upload, and hiding the button
                        // prevents paying twice in this screen.
                        if (purchase.getProductId().equals("2")) {
                            ToastUtil.success(UploadImageActivity.this, "Successfully paid").show();
                            purchaseToken = purchase.getPurchaseToken();
                            payButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onProductDetailsLoaded(Map<String, ProductInfo> productDetailsMap) {
                        // Puts the store's formatted price for product "2" into the pay button
                        // label.
                        payButton.setText(getString(R.string.pay_4_promo, productDetailsMap.get("2").getPrice()));
                    }

                    @Override
                    public void onPurchaseCancelled(PurchaseInfo purchase) {
                    }

                });



    }

    private void setupInterstitialAd() {
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this);

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // The interstitial is shown as soon as it loads, unless the "premium" preference
                // is true.
                if (!new AppPreferences(getApplicationContext()).getBoolean("premium"))
                    interstitialAd.showAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }
        });

        interstitialAd.loadAd();

    }
    /**
     * Opens the entered link with ACTION_VIEW only when URLUtil.isValidUrl accepts it; otherwise
     * it shows the URL error toast.
     */
    private void openTestApp(EditText editText, View v) {
        String link = editText.getText().toString().trim();
        if (URLUtil.isValidUrl(link)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } else {
            ToastUtil.error(this, getResources().getString(R.string.url_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void togglePromotion(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            promotionLayout.setVisibility(View.VISIBLE);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in a fixed order, and the first failing one shows its toast and returns without
     * uploading. The image is checked first, then the title, then the description, and last either
     * the promotion fields or the category and language selections.
     */
    private void validateAndUpload(EditText editText, View v) {
        String statusTitle = titleInput.getText().toString().trim();
        String statusDescription = descriptionInput.getText().toString().trim();
        String appUrl = editText.getText().toString().trim();

        if (imagePath == null) {
            ToastUtil.error(this, getResources().getString(R.string.image_upload_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (statusTitle.length() == 0) {
            ToastUtil.error(this, getResources().getString(R.string.edit_text_upload_title_error0),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // A trimmed title of "ab", with length 2, is rejected here; "abc" passes.
        if (statusTitle.length() < 3) {
            ToastUtil.error(this, getResources().getString(R.string.edit_text_upload_title_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Rejects any title containing five question marks in a row.
        if (statusTitle.contains("?????")) {
            ToastUtil.error(this, getResources().getString(R.string.edit_text_upload_title_error1),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (statusDescription.length() == 0) {
            ToastUtil.error(this, getResources().getString(R.string.edit_text_upload_desc_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Promotion mode is detected only from promotionLayout's visibility. In this branch the
        // category and language checks are skipped.
        if (promotionLayout.getVisibility() == View.VISIBLE) {
            if (!URLUtil.isValidUrl(appUrl)) {
                ToastUtil.error(this, getResources().getString(R.string.url_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (purchaseToken.equals("")) {
                ToastUtil.error(this, getResources().getString(R.string.pay_for_promo), Toast.LENGTH_SHORT).show();
                return;
            }
            // Packs four fields into the description, in this order: app URL, "1", the user's
            // description, and the purchase token, with PROMO_SEPARATOR between each pair.
            statusDescription = appUrl + AppUtils.PROMO_SEPARATOR + "1" + AppUtils.PROMO_SEPARATOR + statusDescription + AppUtils.PROMO_SEPARATOR + purchaseToken;
            statusTitle += " [AD]";

        } else {
            if (categoryAdapter.getSelectedItems().size() == 0) {
                ToastUtil.error(this, getResources().getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                return;
            }
            // Between one and four categories are accepted; five or more are refused.
            if (categoryAdapter.getSelectedItems().size() > 4) {
                ToastUtil.error(this, getResources().getString(R.string.select_category_max),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (languageAdapter.getSelectedItems().size() == 0) {
                ToastUtil.error(this, getResources().getString(R.string.select_correct_language), Toast.LENGTH_SHORT).show();
                return;
            }

        }
        uploadImage(statusTitle, statusDescription);
    }

    /**
     * The picked image comes back in onActivityResult under imageRequestCode.
     */
    protected void launchImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, imageRequestCode);
    }

    /**
     * The floating action button hides while the keyboard is open.
     */
    private void onKeyboardVisibilityChanged(boolean isOpen) {
        if (isOpen) {
            uploadFab.hide();
        } else {
            uploadFab.show();
        }
    }


    /**
     * Turns the privacy policy and upload guide phrases inside the terms text into links that open
     * WebviewActivity.
     */
    private void setupTermsLinks() {
        String textToDisplay = getString(R.string.upload_terms);

        SpannableString spannableString = new SpannableString(textToDisplay);
        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Pages open in the web view only when App.isNetworkAvailable() is true; otherwise a network error
                // toast is shown.
                if (!App.isNetworkAvailable()) {
                    ToastUtil.error(UploadImageActivity.this, getString(R.string.error_net)).show();
                } else {
                    Intent intent = new Intent(UploadImageActivity.this, WebviewActivity.class);
                    intent.putExtra("url", getString(R.string.policy_privacy_url));
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        };
        ClickableSpan guide = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!App.isNetworkAvailable()) {
                    ToastUtil.error(UploadImageActivity.this, getString(R.string.error_net)).show();
                } else {
                    Intent intent = new Intent(UploadImageActivity.this, WebviewActivity.class);
                    intent.putExtra("url", getString(R.string.upload_guide_url));
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        };

        // Each span runs from the first occurrence of its phrase to the phrase's end. For example,
        // a phrase of length 14 found at index 20 covers characters 20 to 34.
        spannableString.setSpan(policy, textToDisplay.indexOf(getString(R.string.policy_privacy)), textToDisplay.indexOf(getString(R.string.policy_privacy)) + getString(R.string.policy_privacy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(guide, textToDisplay.indexOf(getString(R.string.upload_guide)), textToDisplay.indexOf(getString(R.string.upload_guide)) + getString(R.string.upload_guide).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textView = findViewById(R.id.upload_terms);
        textView.setText(spannableString);
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on the image request, and only when it succeeded with returned data.
        if (requestCode == imageRequestCode && resultCode == RESULT_OK && null != data) {

            Uri contentUri = data.getData();
            // Asks the media provider for the file-system path column of the picked item.
            String[] filePath = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver()
                    .query(contentUri, filePath, null, null, null);
            cursor.moveToFirst();
            // Reads the path from the first row, closes the cursor, and stores the path in the
            // field that both validation and uploadImage read.
            String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
            cursor.close();
            this.imagePath = imagePath;

            File file = new File(this.imagePath);

            Log.v("SIZE", "" + file.getName());

            // Decodes the file straight from its path as a preview shown as the select area's
            // background.
            Drawable selectedImage = Drawable
                    .createFromPath(file.getAbsolutePath());
            selectImageLayout
                    .setBackground(selectedImage);

            TextView fileName = findViewById(R.id.file_name);
            fileName.setText(file.getName());

        } else {

            Log.i("SonaSys", "resultCode: " + resultCode);

            // Only RESULT_CANCELED gets its own log line; any other result code is logged only by
            // the line above.
            switch (resultCode) {

                // RESULT_CANCELED means the picker was closed without a choice.
                case RESULT_CANCELED:

                    Log.i("SonaSys", "User cancelled");

                    break;

            }
        }
    }

    // Upload image to server
    public void uploadImage(String title, String description) {
        // imagePath is non-null here because validateAndUpload returns early while it is null.
        final File file = new File(imagePath);

        // Integer division truncates to whole megabytes. A 5.9 MB file counts as 5 and passes,
        // while a 6.0 MB file counts as 6 and is refused.
        int maxSize = Integer.parseInt(String.valueOf(file.length() / (1024 * 1024)));

        if (maxSize > 5) {
            ToastUtil.error(getApplicationContext(), "Maximum file size is allowed 5MB",
                    Toast.LENGTH_LONG).show();

            return;
        }

        // Only a lowercase ".webp" name ending is refused; every other file name is sent.
        if(file.getName().endsWith(".webp")){
            ToastUtil.error(getApplicationContext(), "Upload only jpg/png image.", Toast.LENGTH_LONG).show();

            return;
        }
        final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        long differenceInMillis = System.currentTimeMillis() - appPreferences.getLong("HOUR_TIME");
        long hours = TimeUnit.MILLISECONDS.toHours(differenceInMillis);
        // Same cooldown test as in initViews, but here it blocks the request while fewer than
        // POST_INTERVAL_HOURS have passed since the last stamp.
        if (hours < AppUtils.POST_INTERVAL_HOURS) {

            ToastUtil.info(getApplicationContext(),
                    "You can post new status after " + AppUtils.POST_INTERVAL_HOURS + " hours only. Time left " + formatRemainingTime(differenceInMillis),
                    Toast.LENGTH_LONG).show();
        } else {
            uploadDialog.show();

            final ApiService apiService = ApiClient.getClient().create(ApiService.class);

            File imageFile = new File(imagePath);

            // Wraps the file so that ProgressRequestBody reports upload progress to this
            // activity's onProgress.
            ProgressRequestBody fileBody = new ProgressRequestBody(imageFile, this);

            // The server receives the image under the multipart field "uploaded_file", keeping the
            // original file name.
            MultipartBody.Part fileBodyPart = MultipartBody.Part.createFormData("uploaded_file", imageFile.getName(), fileBody);

            String userId = appPreferences.getString("ID_USER");
            String userToken = appPreferences.getString("TOKEN_USER");

            // Capitalises the first character. For example, "sunset" becomes "Sunset". The title
            // is non-empty here because validation requires at least three characters.
            title = title.substring(0, 1).toUpperCase() + title.substring(1);

            Call<ApiResponse> call = createUploadCall(apiService, fileBodyPart, userId, userToken, title, description);

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response.isSuccessful()) {

                        // Stamping the time only after a successful response starts the next
                        // cooldown; failed uploads leave the user free to retry at once.
                        appPreferences.putLong("HOUR_TIME", System.currentTimeMillis());

                        ToastUtil.success(getApplication(), getResources().getString(R.string.image_upload_success), Toast.LENGTH_LONG).show();

                        // On success the dialog is dismissed just below and the screen closes.
                        finish();

                    } else {
                        ToastUtil.error(getApplication(), getResources().getString(R.string.no_connexion),
                                Toast.LENGTH_LONG).show();
                    }

                    // Runs in both branches, so the upload dialog never stays open after a
                    // response.
                    uploadDialog.dismiss();
                    uploadDialog.cancel();
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {

                    ToastUtil.error(getApplication(), getResources().getString(R.string.no_connexion),
                            Toast.LENGTH_LONG).show();

                    uploadDialog.dismiss();
                    uploadDialog.cancel();
                }
            });
        }
    }
    /** The upload request; UploadGifActivity sends the same fields to uploadGif. */
    protected Call<ApiResponse> createUploadCall(ApiService apiService, MultipartBody.Part file,
                                                 String userId, String userToken, String title, String description) {
        // The language and category id strings are built at call time from the adapters' current
        // selections.
        return apiService.uploadImage(file, userId, userToken, title, description, buildLanguageParam(), buildCategoryParam());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.info_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home (up) item behaves like Back, and the info item opens the upload guide when the
        // network is available.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.info_web:
                if (!App.isNetworkAvailable())
                    ToastUtil.error(this, getString(R.string.error_net)).show();
                else {
                    Intent i = new Intent(UploadImageActivity.this, WebviewActivity.class);
                    i.putExtra("url", getString(R.string.upload_guide_url));
                    startActivity(i);

                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                break;
        }
        // Returns the superclass result even for handled items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_image);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.upload_image));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        // The tag must be read before initViews, which copies it into the description field.
        if (intent.hasExtra("tag")) {

            tag = intent.getStringExtra("tag");
        }

        initViews();
        bindClickListeners();

        // Hides the upload button while the soft keyboard is open and shows it again when it
        // closes.
        KeyboardVisibilityEvent.registerEventListener(this,
                isOpen -> onKeyboardVisibilityChanged(isOpen));
        setupInterstitialAd();

        setupTermsLinks();
        // Billing is set up last. The pay click handler only reads billingClient when the user
        // taps, by which point onCreate has finished.
        setupBilling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the interstitial ad created in setupInterstitialAd.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onCategoryPicked(Category category) {

    }

    @Override
    public void onCategorySelected(Language language) {

    }

    /**
     * Joins the selected category ids, each with a leading underscore. Ids 3 and 7 give "_3_7",
     * and no selection gives an empty string.
     */
    public String buildCategoryParam() {

        int size = categoryAdapter.getSelectedItems().size();
        String idList = "";

        for (int i = 0; i < size; i++) {

            Category category = categoryAdapter.getSelectedItems().get(i);

            idList = idList + "_" + category.getId();
        }

        Log.v("categories", idList);

        return idList;
    }

    /**
     * Same format as buildCategoryParam, using the selected language ids. Ids 2 and 5 give "_2_5".
     */
    public String buildLanguageParam() {

        int size = languageAdapter.getSelectedItems().size();
        String idList = "";

        for (int i = 0; i < size; i++) {

            Language language = languageAdapter.getSelectedItems().get(i);

            idList = idList + "_" + language.getId();
        }

        Log.v("colors", idList);

        return idList;
    }

    @Override
    public void onProgress(int progress) {
        // Called by ProgressRequestBody during the upload. The dialog uses ProgressDialog's
        // default maximum of 100.
        uploadDialog.setProgress(progress);
    }
}
