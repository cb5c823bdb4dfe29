package coders.hub.daily_status.ui.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import api.model.ApiItem;
import api.model.ApiResponse;

import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;

import com.google.android.material.snackbar.Snackbar;
import com.leo.simplearcloader.SimpleArcLoader;
import com.squareup.picasso.Picasso;

import daily.status.earn.money.R;

import de.hdodenhof.circleimageview.CircleImageView;

import toast.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the logged-in user's name, e-mail and social links (UserActivity's edit button, extras id,
 * name and image). The current values come from getUser; the avatar is shown only.
 */
public class EditActivity extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    private EditText nameInput;
    private EditText emailInput;
    private EditText facebookInput;
    private EditText twitterInput;
    private EditText instagramInput;
    private Button saveButton;
    private SimpleArcLoader loader;
    private AppPreferences preferences;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(getApplicationContext());
        if (!preferences.getString("LOGGED").equals("TRUE")) {
            finish();
            return;
        }
        setContentView(R.layout.activity_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.edit_profile));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = findViewById(R.id.coordinator_layout_edit_activity);
        nameInput = findViewById(R.id.edit_text_name_edit_activity);
        emailInput = findViewById(R.id.edit_text_email_edit_activity);
        facebookInput = findViewById(R.id.edit_text_facebook_edit_activity);
        twitterInput = findViewById(R.id.edit_text_twitter_edit_activity);
        instagramInput = findViewById(R.id.edit_text_instagram_edit_activity);
        saveButton = findViewById(R.id.button_save_edit_activity);
        loader = findViewById(R.id.simple_arc_loader_edit_activity);
        CircleImageView profileImage = findViewById(R.id.image_view_profile_edit_activity);

        userId = getIntent().getIntExtra("id", Integer.parseInt(preferences.getString("ID_USER")));
        String name = getIntent().getStringExtra("name");
        nameInput.setText(name != null ? name : preferences.getString("NAME_USER"));
        String image = getIntent().getStringExtra("image");
        // Picasso refuses an empty path; the layout already shows the default picture.
        if (image != null && !image.isEmpty()) {
            Picasso.with(this).load(image).placeholder(R.drawable.profile).error(R.drawable.profile).into(profileImage);
        }
        saveButton.setOnClickListener(this::validateAndSave);
        loadProfile();
    }

    private void setLoading(boolean loading) {
        saveButton.setEnabled(!loading);
        loader.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void showRetry() {
        Snackbar.make(coordinatorLayout, R.string.no_connexion, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, v -> loadProfile()).show();
    }

    private void loadProfile() {
        setLoading(true);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getUser(userId, userId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                setLoading(false);
                if (!response.isSuccessful() || response.body() == null) {
                    showRetry();
                    return;
                }
                for (ApiItem item : response.body().getValues()) {
                    switch (item.getName()) {
                        case "email":
                            emailInput.setText(item.getValue());
                            break;
                        case "facebook":
                            facebookInput.setText(item.getValue());
                            break;
                        case "twitter":
                            twitterInput.setText(item.getValue());
                            break;
                        case "instagram":
                            instagramInput.setText(item.getValue());
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                setLoading(false);
                showRetry();
            }
        });
    }

    /**
     * UserActivity shows a social link only when it starts with http:// or https://, so other
     * links are refused here; an empty link removes it.
     */
    private static boolean isLink(String link) {
        return link.isEmpty() || link.startsWith("http://") || link.startsWith("https://");
    }

    private void validateAndSave(View v) {
        String name = nameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String facebook = facebookInput.getText().toString().trim();
        String twitter = twitterInput.getText().toString().trim();
        String instagram = instagramInput.getText().toString().trim();

        if (name.isEmpty()) {
            ToastUtil.error(this, getResources().getString(R.string.login_name_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isLink(facebook) || !isLink(twitter) || !isLink(instagram)) {
            ToastUtil.error(this, getResources().getString(R.string.link_error), Toast.LENGTH_SHORT).show();
            return;
        }
        setLoading(true);
        Integer user = Integer.parseInt(preferences.getString("ID_USER"));
        String key = preferences.getString("TOKEN_USER");
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.editUser(user, key, name, email, facebook, twitter, instagram).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                setLoading(false);
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtil.error(EditActivity.this, getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!response.body().getCode().equals(200)) {
                    ToastUtil.error(EditActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The drawer header reads the name again in MainActivity.onResume.
                preferences.putString("NAME_USER", name);
                ToastUtil.success(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                setLoading(false);
                ToastUtil.error(EditActivity.this, getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
