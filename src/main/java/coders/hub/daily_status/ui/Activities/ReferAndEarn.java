/*
 * Shows the signed-in user's referral code and lets them share it or redeem someone else's.
 * onCreate leaves at once unless the "LOGGED" preference is "TRUE"; otherwise it reads the user id
 * and token that every request here sends, builds the Retrofit service, wires the two buttons and
 * starts loadCode. loadCode calls getEarnings and picks the entry named "code" out of the returned
 * name/value list, and shareCode builds its link from that value. Redeeming posts the typed code
 * with submitUserCode and, on a 200 body code, drops the stored referrer code so it is not offered
 * again.
 */
package coders.hub.daily_status.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

import daily.status.earn.money.R;

import toast.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Refer and earn (drawer refer_and_earn): shares the user's own code as an install-referrer link
 * and redeems a friend's code.
 */
public class ReferAndEarn extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    private TextView codeView;
    private Button shareButton;
    private EditText friendCodeInput;
    private Button redeemButton;
    private SimpleArcLoader loader;
    private AppPreferences preferences;
    private ApiService apiService;
    /**
     * Filled once in onCreate from the stored "ID_USER" string; Integer.parseInt throws if that
     * preference does not hold a number.
     */
    private Integer userId;
    private String userKey;
    /**
     * Null until loadCode's answer sets it; shareCode reads it as it stands.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(getApplicationContext());
        // The code and the redemption both belong to an account, and without an id and token there
        // is nothing to ask the server for, so the screen closes before inflating its layout.
        if (!preferences.getString("LOGGED").equals("TRUE")) {
            finish();
            return;
        }
        userId = Integer.parseInt(preferences.getString("ID_USER"));
        userKey = preferences.getString("TOKEN_USER");
        apiService = ApiClient.getClient().create(ApiService.class);
        setContentView(R.layout.activity_refer_and_earn);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nav_refer_and_earn));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = findViewById(R.id.coordinator_layout_refer_activity);
        codeView = findViewById(R.id.text_view_code_refer_activity);
        shareButton = findViewById(R.id.button_share_refer_activity);
        friendCodeInput = findViewById(R.id.edit_text_code_refer_activity);
        redeemButton = findViewById(R.id.button_redeem_refer_activity);
        loader = findViewById(R.id.simple_arc_loader_refer_activity);

        // A code captured from the install referrer while logged out.
        friendCodeInput.setText(preferences.getString("refer_code"));
        shareButton.setOnClickListener(this::shareCode);
        redeemButton.setOnClickListener(this::redeemCode);
        // Runs after all views are found, because its callbacks write to loader, codeView and
        // shareButton.
        loadCode();
    }

    private void loadCode() {
        loader.setVisibility(View.VISIBLE);
        // Both callbacks hide the loader, and a retry from the Snackbar calls this method again,
        // which shows it once more.
        apiService.getEarnings(userId, userKey).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                loader.setVisibility(View.GONE);
                if (!response.isSuccessful() || response.body() == null) {
                    showRetry();
                    return;
                }
                // Only the pair named "code" is used; if several carry that name the last one
                // wins, and if none does, code stays unset and the share button keeps the state
                // the layout gave it.
                for (ApiItem item : response.body().getValues()) {
                    if (item.getName().equals("code")) {
                        code = item.getValue();
                        codeView.setText(code);
                        shareButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                loader.setVisibility(View.GONE);
                showRetry();
            }
        });
    }

    private void showRetry() {
        // Indefinite, so the message stays until the user taps retry, which repeats the whole
        // loadCode request.
        Snackbar.make(coordinatorLayout, R.string.no_connexion, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, v -> loadCode()).show();
    }

    /**
     * MainActivity stores the whole referrer string when it has 4 to 9 characters, so the link's
     * referrer is the bare code.
     */
    private void shareCode(View v) {
        // The code is appended as it is, with no encoding: for code "AB12" the link ends in
        // "&referrer=AB12".
        String link = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=" + code;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // refer_share_message is formatted with three arguments in this order: app name, code,
        // link.
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                getResources().getString(R.string.refer_share_message, getResources().getString(R.string.app_name), code, link));
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
    }

    private void redeemCode(View v) {
        String friendCode = friendCodeInput.getText().toString().trim();
        // The input is trimmed first, so a field of only spaces is rejected here without any
        // request.
        if (friendCode.isEmpty()) {
            ToastUtil.error(this, getResources().getString(R.string.code_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled while the request is out so a second tap cannot send the same code twice; both
        // callbacks enable it again.
        redeemButton.setEnabled(false);
        apiService.submitUserCode(userId, userKey, friendCode).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                redeemButton.setEnabled(true);
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtil.error(ReferAndEarn.this, getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                    return;
                }
                // An HTTP success can still carry a refusal: any body code other than 200 is shown
                // with the server's own message.
                if (!response.body().getCode().equals(200)) {
                    ToastUtil.error(ReferAndEarn.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only after acceptance is the stored install-referrer code removed and the field
                // cleared, so a rejected code stays for another try.
                preferences.remove("refer_code");
                friendCodeInput.setText("");
                ToastUtil.success(ReferAndEarn.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                redeemButton.setEnabled(true);
                ToastUtil.error(ReferAndEarn.this, getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like Back and plays the reverse transition, the same as in the settings and
            // support screens.
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
