/*
 * Builds the quote form inside UploadImageActivity's screen: onCreate inflates the quote layout at
 * the top of the form and hides the file selector, title, description and promotion controls.
 * Typing mirrors into a preview; the colour and font rows are built from the quote_colors and
 * font_array resources, and tapping an item records it in color or font, restyles the preview and
 * fades the other items. The first colour and font are picked at start so both fields always hold
 * a value. The upload button runs validateAndUpload, and uploadQuote then checks the posting
 * interval before sending.
 */
package coders.hub.daily_status.ui.Activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.model.ApiResponse;

import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;
import app.util.AppUtils;

import daily.status.earn.money.R;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toast.ToastUtil;

/**
 * Writes a quote: text, background colour and font, with a live preview. The category and
 * language pickers, the posting interval warning, the terms and the info menu are
 * UploadImageActivity's; the file, title, description and promotion parts are hidden.
 */
public class UploadQuoteActivity extends UploadImageActivity {

    private EditText quoteInput;
    private TextView preview;
    /**
     * Hex digits without "#", as stored in quote_colors; set at start to the first entry.
     */
    private String color;
    /**
     * 1-based index into font_array, so 1 means fontPaths[0].
     */
    private int font = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.write_quote);

        View select = findViewById(R.id.linear_layout_select);
        ViewGroup form = (ViewGroup) select.getParent();
        // Index 0 puts the quote block above everything else in the form, including the file
        // selector hidden next.
        form.addView(getLayoutInflater().inflate(R.layout.activity_upload_quote, form, false), 0);
        select.setVisibility(View.GONE);
        findViewById(R.id.edit_text_upload_title).setVisibility(View.GONE);
        findViewById(R.id.edit_text_upload_description).setVisibility(View.GONE);
        findViewById(R.id.promo_check).setVisibility(View.GONE);

        preview = findViewById(R.id.text_view_preview_activity_upload_quote);
        quoteInput = findViewById(R.id.edit_text_quote_activity_upload_quote);
        quoteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit copies the whole text, so the preview always matches the field, even
                // when it is emptied.
                preview.setText(s);
            }
        });

        // 40dp in pixels: on a density of 2.0 this is 80 px; it sizes each swatch and, at a
        // quarter, pads each font sample.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        LinearLayout colors = findViewById(R.id.linear_layout_colors_activity_upload_quote);
        for (String hex : getResources().getStringArray(R.array.quote_colors)) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            // Color.parseColor throws on a malformed entry, so every quote_colors item must be a
            // valid hex colour without "#".
            swatch.setColor(Color.parseColor("#" + hex));
            View view = new View(this);
            view.setBackground(swatch);
            // hex is captured per swatch, so each listener passes its own colour.
            view.setOnClickListener(v -> pickColor(colors, v, hex));
            colors.addView(view, new LinearLayout.LayoutParams(size, size));
        }

        LinearLayout fonts = findViewById(R.id.linear_layout_fonts_activity_upload_quote);
        String[] fontPaths = getResources().getStringArray(R.array.font_array);
        for (int i = 0; i < fontPaths.length; i++) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[i]);
            // The lambda needs an effectively final copy of i + 1; the third font gets number 3.
            int number = i + 1;
            TextView sample = new TextView(this);
            sample.setText("Aa");
            sample.setTextSize(22);
            sample.setTypeface(typeface);
            sample.setPadding(size / 4, 0, size / 4, 0);
            sample.setOnClickListener(v -> pickFont(fonts, v, number, typeface));
            fonts.addView(sample);
        }

        // Going through the same pick methods colours the preview, sets color and font and fades
        // the other items, so an untouched form still uploads the first choices.
        pickColor(colors, colors.getChildAt(0), getResources().getStringArray(R.array.quote_colors)[0]);
        pickFont(fonts, fonts.getChildAt(0), 1, Typeface.createFromAsset(getAssets(), fontPaths[0]));

        findViewById(R.id.fab_upload).setOnClickListener(v -> validateAndUpload());
    }

    private void pickColor(ViewGroup row, View chosen, String hex) {
        color = hex;
        ((GradientDrawable) preview.getBackground().mutate()).setColor(Color.parseColor("#" + hex));
        highlight(row, chosen);
    }

    private void pickFont(ViewGroup row, View chosen, int number, Typeface typeface) {
        font = number;
        preview.setTypeface(typeface);
        highlight(row, chosen);
    }

    /** The chosen item of a row is drawn fully, the others faded. */
    private static void highlight(ViewGroup row, View chosen) {
        // Children are compared by identity; only the exact chosen view stays fully opaque.
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setAlpha(row.getChildAt(i) == chosen ? 1f : 0.35f);
        }
    }

    /** The image upload's rules: its title rule for the text, 1-4 categories, a language. */
    private void validateAndUpload() {
        String quote = quoteInput.getText().toString().trim();

        // Checks run in order and stop at the first failure, each with its own message.
        if (quote.length() == 0) {
            ToastUtil.error(this, getString(R.string.edit_text_upload_title_error0), Toast.LENGTH_SHORT).show();
            return;
        }
        // For example "Hi" (2 characters after trimming) is refused.
        if (quote.length() < 3) {
            ToastUtil.error(this, getString(R.string.edit_text_upload_title_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (quote.contains("?????")) {
            ToastUtil.error(this, getString(R.string.edit_text_upload_title_error1), Toast.LENGTH_SHORT).show();
            return;
        }
        // A null adapter counts as no category selected.
        if (categoryAdapter == null || categoryAdapter.getSelectedItems().size() == 0) {
            ToastUtil.error(this, getString(R.string.select_category), Toast.LENGTH_SHORT).show();
            return;
        }
        // Up to 4 categories pass; a fifth is refused.
        if (categoryAdapter.getSelectedItems().size() > 4) {
            ToastUtil.error(this, getString(R.string.select_category_max), Toast.LENGTH_SHORT).show();
            return;
        }
        if (languageAdapter == null || languageAdapter.getSelectedItems().size() == 0) {
            ToastUtil.error(this, getString(R.string.select_correct_language), Toast.LENGTH_SHORT).show();
            return;
        }
        uploadQuote(quote);
    }

    /**
     * Sends the text as Base64 of its UTF-8 bytes (what the feeds decode), the colour without "#"
     * and the 1-based font number.
     */
    private void uploadQuote(String quote) {
        final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        // HOUR_TIME holds the time of the last successful upload; toHours truncates, so with an
        // interval of N hours a gap of N−1 hours and 59 minutes still blocks.
        long differenceInMillis = System.currentTimeMillis() - appPreferences.getLong("HOUR_TIME");
        if (TimeUnit.MILLISECONDS.toHours(differenceInMillis) < AppUtils.POST_INTERVAL_HOURS) {
            ToastUtil.info(getApplicationContext(),
                    "You can post new status after " + AppUtils.POST_INTERVAL_HOURS + " hours only. Time left " + formatRemainingTime(differenceInMillis),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Indeterminate and dismissed in both callbacks, so it never outlives the request.
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.operation_progress), true);
        // UTF-8 keeps non-Latin text intact, and NO_WRAP keeps the encoded value on one line with
        // no line breaks.
        String encoded = Base64.encodeToString(quote.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        ApiService service = ApiClient.getClient().create(ApiService.class);
        service.uploadQuote(appPreferences.getString("ID_USER"), appPreferences.getString("TOKEN_USER"),
                encoded, color, font, buildLanguageParam(), buildCategoryParam()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                dialog.dismiss();
                // Only an HTTP success resets the interval clock, so a failed attempt does not
                // start a new wait.
                if (response.isSuccessful()) {
                    appPreferences.putLong("HOUR_TIME", System.currentTimeMillis());
                    ToastUtil.success(getApplication(), getString(R.string.quote_upload_success), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    ToastUtil.error(getApplication(), getString(R.string.no_connexion), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                dialog.dismiss();
                ToastUtil.error(getApplication(), getString(R.string.no_connexion), Toast.LENGTH_LONG).show();
            }
        });
    }
}
