package coders.hub.daily_status.ui.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.model.ApiItem;
import api.model.ApiResponse;

import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;

import com.leo.simplearcloader.SimpleArcLoader;

import daily.status.earn.money.R;

import toast.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs the user in, or up when the username is new, through registerUser. On success it writes
 * the login keys that the other screens read (LOGGED, ID_USER, TOKEN_USER, ...), binds the device's
 * push token, redeems a stored install-referrer code and closes; the callers refresh in onResume.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText nameInput;
    private EditText usernameInput;
    private EditText passwordInput;
    private Button loginButton;
    private SimpleArcLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.login_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameInput = findViewById(R.id.edit_text_name_login_activity);
        usernameInput = findViewById(R.id.edit_text_username_login_activity);
        passwordInput = findViewById(R.id.edit_text_password_login_activity);
        loginButton = findViewById(R.id.button_login_login_activity);
        loader = findViewById(R.id.simple_arc_loader_login_activity);
        loginButton.setOnClickListener(this::validateAndLogin);
    }

    private void validateAndLogin(View v) {
        String name = nameInput.getText().toString().trim();
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();

        // Checks stop at the first empty field, so only one error toast is shown.
        if (name.isEmpty()) {
            ToastUtil.error(this, getResources().getString(R.string.login_name_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (username.isEmpty()) {
            ToastUtil.error(this, getResources().getString(R.string.login_username_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.isEmpty()) {
            ToastUtil.error(this, getResources().getString(R.string.login_password_error), Toast.LENGTH_SHORT).show();
            return;
        }
        login(name, username, password);
    }

    private void setLoading(boolean loading) {
        loginButton.setEnabled(!loading);
        loader.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void login(String name, String username, String password) {
        setLoading(true);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.registerUser(name, username, password, "email", null).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                setLoading(false);
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtil.error(LoginActivity.this, getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A wrong password (401) or a missing field (400) comes back with the server's message.
                if (!response.body().getCode().equals(200)) {
                    ToastUtil.error(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                saveLogin(response.body());
                ToastUtil.success(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                setLoading(false);
                ToastUtil.error(LoginActivity.this, getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the keys of the logged-in contract from the answer's values, then sends the stored
     * push token and install-referrer code for the new user.
     */
    private void saveLogin(ApiResponse answer) {
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        String image = "";
        for (ApiItem item : answer.getValues()) {
            String value = item.getValue() == null ? "" : item.getValue();
            switch (item.getName()) {
                case "id":
                    preferences.putString("ID_USER", String.valueOf(Integer.parseInt(value)));
                    break;
                case "name":
                    preferences.putString("NAME_USER", value);
                    break;
                case "username":
                    preferences.putString("USERN_USER", value);
                    break;
                case "type":
                    preferences.putString("TYPE_USER", value);
                    break;
                case "image":
                    image = value;
                    break;
                case "salt":
                    preferences.putString("SALT_USER", value);
                    break;
                case "token":
                    preferences.putString("TOKEN_USER", value);
                    break;
                case "trusted":
                    preferences.putBoolean("trusted", value.equals("true"));
                    break;
            }
        }
        // Never null: UserActivity calls isEmpty() on it.
        preferences.putString("IMAGE_USER", image);
        preferences.putString("LOGGED", "TRUE");

        Integer user = Integer.parseInt(preferences.getString("ID_USER"));
        String key = preferences.getString("TOKEN_USER");
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        String deviceToken = preferences.getString("token");
        if (!deviceToken.isEmpty()) {
            apiService.sendUserToken(user, key, deviceToken).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                }
            });
        }
        String referCode = preferences.getString("refer_code");
        if (!referCode.isEmpty()) {
            // Sent once: ReferAndEarn still lets the user type a code by hand.
            preferences.remove("refer_code");
            apiService.submitUserCode(user, key, referCode).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getCode().equals(200)) {
                        ToastUtil.success(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                }
            });
        }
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
