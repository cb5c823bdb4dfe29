/*
 * Lets the user open the language picker, toggle the "reduce_ads" preference and see the installed
 * version with the server's verdict on it. onCreate reads the version code from the package
 * manager before calling checkVersion, which sends that code to the server and writes either the
 * up-to-date text or the server's message into the status line. A failed request leaves the
 * no-connection text in that line plus an indefinite Snackbar whose retry repeats the check.
 */
package coders.hub.daily_status.ui.Activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.pm.PackageInfoCompat;

import api.model.ApiResponse;

import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;

import com.google.android.material.snackbar.Snackbar;

import daily.status.earn.money.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings (drawer nav_settings): the feed languages (LanguageActivity), the reduce_ads preference
 * and the app version checked against the server.
 */
public class SettingsActivity extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    private TextView versionStatusView;
    /**
     * Narrowed from the long version code; it stays 0 if the package lookup fails, and 0 is then
     * what the server is asked about.
     */
    private int versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nav_settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = findViewById(R.id.coordinator_layout_settings_activity);
        versionStatusView = findViewById(R.id.text_view_version_status_settings_activity);
        findViewById(R.id.linear_layout_language_settings_activity).setOnClickListener(this::openLanguages);

        AppPreferences preferences = new AppPreferences(getApplicationContext());
        SwitchCompat reduceAdsSwitch = findViewById(R.id.switch_reduce_ads_settings_activity);
        // The switch is set from the stored value before the listener is attached, so this initial
        // setChecked does not write the preference back.
        reduceAdsSwitch.setChecked(preferences.getBoolean("reduce_ads"));
        // Each change is written straight to preferences; there is no save step.
        reduceAdsSwitch.setOnCheckedChangeListener((button, checked) -> preferences.putBoolean("reduce_ads", checked));

        TextView versionView = findViewById(R.id.text_view_version_settings_activity);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // getLongVersionCode works on all API levels, where newer ones keep the version code
            // as a long; the cast keeps its low 32 bits.
            versionCode = (int) PackageInfoCompat.getLongVersionCode(info);
            versionView.setText(getResources().getString(R.string.settings_version, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        // Called after versionCode is set, since the request sends it.
        checkVersion();
    }

    private void openLanguages(View v) {
        startActivity(new Intent(this, LanguageActivity.class));
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    private void checkVersion() {
        // Shown while the request is in flight; every retry passes through here and resets the
        // line to this text.
        versionStatusView.setText(R.string.loading);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.checkVersion(versionCode).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    showRetry();
                    return;
                }
                // 200: this is the latest version; otherwise the server says what is newer.
                if (response.body().getCode().equals(200)) {
                    versionStatusView.setText(R.string.version_up_to_date);
                } else {
                    versionStatusView.setText(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showRetry();
            }
        });
    }

    private void showRetry() {
        // The status line also shows the failure, so it never keeps the loading text after an
        // error.
        versionStatusView.setText(R.string.no_connexion);
        Snackbar.make(coordinatorLayout, R.string.no_connexion, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, v -> checkVersion()).show();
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
