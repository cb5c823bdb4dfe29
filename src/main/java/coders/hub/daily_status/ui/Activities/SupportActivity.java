/*
 * Collects an e-mail address, a name and a message and posts them to sendSupportMessage. onCreate
 * prefills the name for a signed-in user and the message from the "add_msg" extra when a caller
 * passes one. send checks the message length, prefixes the user id for a signed-in user, disables
 * the button during the request and closes the screen after a successful HTTP reply.
 */
package coders.hub.daily_status.ui.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.model.ApiResponse;

import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;

import daily.status.earn.money.R;

import toast.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Help and support (drawer nav_help; UserActivity's "Report User" with extra add_msg): sends an
 * e-mail address, a name and a message through sendSupportMessage.
 */
public class SupportActivity extends AppCompatActivity {

    private EditText emailInput;
    private EditText nameInput;
    private EditText messageInput;
    private Button sendButton;
    /**
     * Kept as a field because send checks the sign-in state again when the message goes out.
     */
    private AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nav_help));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emailInput = findViewById(R.id.edit_text_email_support_activity);
        nameInput = findViewById(R.id.edit_text_name_support_activity);
        messageInput = findViewById(R.id.edit_text_message_support_activity);
        sendButton = findViewById(R.id.button_send_support_activity);

        preferences = new AppPreferences(getApplicationContext());
        // Only the name is prefilled; the e-mail field is always left for the user.
        if (preferences.getString("LOGGED").equals("TRUE")) {
            nameInput.setText(preferences.getString("NAME_USER"));
        }
        // "Report User_42" from UserActivity's report menu.
        String addMessage = getIntent().getStringExtra("add_msg");
        // Without the extra the message field starts empty.
        if (addMessage != null) {
            messageInput.setText(addMessage);
        }
        sendButton.setOnClickListener(this::send);
    }

    private void send(View v) {
        // Trimmed before the length check, so "  ab  " counts as 2 characters and is refused.
        String message = messageInput.getText().toString().trim();
        // The same rule and message as MainActivity's feedback box.
        if (message.length() < 4) {
            ToastUtil.normal(getApplicationContext(), getResources().getString(R.string.enter_proper_details), Toast.LENGTH_SHORT).show();
            return;
        }
        // The id goes in front with HTML line breaks: id 42 and "Hello" become "User ID:-
        // 42<br><br>Hello"; the length check was already made on the bare text.
        if (preferences.getString("LOGGED").equals("TRUE")) {
            message = "User ID:- " + preferences.getString("ID_USER") + "<br><br>" + message;
        }
        sendButton.setEnabled(false);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // E-mail and name are sent trimmed but unchecked, so either may be empty.
        apiService.sendSupportMessage(emailInput.getText().toString().trim(), nameInput.getText().toString().trim(), message)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        sendButton.setEnabled(true);
                        // Only the HTTP status counts; the body's code is not read, so any
                        // successful reply is treated as sent.
                        if (!response.isSuccessful()) {
                            ToastUtil.error(SupportActivity.this, getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ToastUtil.success(getApplicationContext(), getResources().getString(R.string.message_sended), Toast.LENGTH_SHORT).show();
                        // Finishing on success discards the typed text; on failure the screen
                        // stays with its fields intact and the button enabled for another try.
                        finish();
                        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        sendButton.setEnabled(true);
                        ToastUtil.error(SupportActivity.this, getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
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
