/*
 * Shows the logged-in user's earnings and sends withdrawal requests. onCreate reads the user id
 * and token from AppPreferences and builds one ApiService. loadAll then fires three independent
 * requests whose callbacks each fill their own views: the summary texts, the transactions list and
 * the withdrawals list. Only a failure of the summary offers a retry, and that retry reruns all
 * three. A successful withdrawal clears the inputs and reloads everything.
 */
package coders.hub.daily_status.ui.Activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import api.model.ApiItem;
import api.model.ApiResponse;
import api.model.Earnings;
import api.model.Payout;

import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;

import com.google.android.material.snackbar.Snackbar;
import com.leo.simplearcloader.SimpleArcLoader;

import daily.status.earn.money.R;

import java.util.List;

import toast.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The logged-in user's earnings (drawer my_earnings): the summary of getEarnings, the transactions
 * and withdrawals as two lists, and a withdrawal request.
 */
public class EarningActivity extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    private TextView earningView;
    private TextView withdrawnView;
    private TextView balanceView;
    private LinearLayout transactionsLayout;
    private LinearLayout withdrawalsLayout;
    private TextView noTransactionsView;
    private TextView noWithdrawalsView;
    private EditText methodInput;
    private EditText accountInput;
    private Button withdrawButton;
    private SimpleArcLoader loader;
    private ApiService apiService;
    /**
     * Parsed from ID_USER in onCreate and sent with userKey on every request, so both must be set
     * before loadAll runs.
     */
    private Integer userId;
    private String userKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        // Without a login there is no id or token to send, so the screen closes before any view is
        // inflated; the return keeps the rest of onCreate from running.
        if (!preferences.getString("LOGGED").equals("TRUE")) {
            finish();
            return;
        }
        // Integer.parseInt throws NumberFormatException if ID_USER is empty or not a number, so a
        // TRUE login flag is expected to come with a numeric id.
        userId = Integer.parseInt(preferences.getString("ID_USER"));
        userKey = preferences.getString("TOKEN_USER");
        // One service instance serves all four requests of the screen.
        apiService = ApiClient.getClient().create(ApiService.class);
        setContentView(R.layout.activity_earning);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nav_my_earnings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = findViewById(R.id.coordinator_layout_earning_activity);
        earningView = findViewById(R.id.text_view_earning_earning_activity);
        withdrawnView = findViewById(R.id.text_view_withdrawn_earning_activity);
        balanceView = findViewById(R.id.text_view_balance_earning_activity);
        transactionsLayout = findViewById(R.id.linear_layout_transactions_earning_activity);
        withdrawalsLayout = findViewById(R.id.linear_layout_withdrawals_earning_activity);
        noTransactionsView = findViewById(R.id.text_view_no_transactions_earning_activity);
        noWithdrawalsView = findViewById(R.id.text_view_no_withdrawals_earning_activity);
        methodInput = findViewById(R.id.edit_text_method_earning_activity);
        accountInput = findViewById(R.id.edit_text_account_earning_activity);
        withdrawButton = findViewById(R.id.button_withdraw_earning_activity);
        loader = findViewById(R.id.simple_arc_loader_earning_activity);
        // The method reference hands requestWithdrawal the tapped button.
        withdrawButton.setOnClickListener(this::requestWithdrawal);
        loadAll();
    }

    /**
     * The three calls are enqueued at once and may answer in any order; each callback touches only
     * its own views, so the order does not matter.
     */
    private void loadAll() {
        loadSummary();
        loadTransactions();
        loadWithdrawals();
    }

    private void showRetry() {
        // LENGTH_INDEFINITE keeps the bar until it is acted on or replaced; its action reruns all
        // three loads, not just the summary.
        Snackbar.make(coordinatorLayout, R.string.no_connexion, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, v -> loadAll()).show();
    }

    private void loadSummary() {
        // The loader covers only the summary; both of its callbacks hide it again.
        loader.setVisibility(View.VISIBLE);
        apiService.getEarnings(userId, userKey).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                loader.setVisibility(View.GONE);
                if (!response.isSuccessful() || response.body() == null) {
                    showRetry();
                    return;
                }
                // The answer is a list of name/value pairs; only the names earning, withdrawn and
                // balance are shown, other names are skipped, and a name that is absent leaves
                // that view's text as it was.
                for (ApiItem item : response.body().getValues()) {
                    switch (item.getName()) {
                        case "earning":
                            earningView.setText(item.getValue());
                            break;
                        case "withdrawn":
                            withdrawnView.setText(item.getValue());
                            break;
                        case "balance":
                            balanceView.setText(item.getValue());
                            break;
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

    /** Adds a row to a list: it shows a title, a detail line and the points. */
    private void addRow(LinearLayout list, String title, String detail, int points) {
        // Inflated against the list to get its layout params but not attached (false), since
        // addView attaches it below.
        View row = LayoutInflater.from(this).inflate(R.layout.item_earning, list, false);
        ((TextView) row.findViewById(R.id.text_view_title_item_earning)).setText(title);
        ((TextView) row.findViewById(R.id.text_view_detail_item_earning)).setText(detail);
        ((TextView) row.findViewById(R.id.text_view_points_item_earning))
                .setText(getResources().getString(R.string.points_value, points));
        list.addView(row);
    }

    private void loadTransactions() {
        apiService.getTransactions(userId, userKey).enqueue(new Callback<List<Earnings>>() {
            @Override
            public void onResponse(Call<List<Earnings>> call, Response<List<Earnings>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    // An error answer keeps whatever rows are already shown.
                    return;
                }
                // Cleared before refilling so a retry, or a reload after a withdrawal, does not
                // duplicate rows.
                transactionsLayout.removeAllViews();
                for (Earnings earning : response.body()) {
                    addRow(transactionsLayout, earning.getLabel(), earning.getCreated(), earning.getPoints());
                }
                // The placeholder shows only when an answer holds zero transactions; a failed
                // request leaves it as it was.
                noTransactionsView.setVisibility(response.body().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<List<Earnings>> call, Throwable t) {
                // The summary's snackbar offers the retry of all three requests.
            }
        });
    }

    private void loadWithdrawals() {
        apiService.getWithdrawals(userId, userKey).enqueue(new Callback<List<Payout>>() {
            @Override
            public void onResponse(Call<List<Payout>> call, Response<List<Payout>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                withdrawalsLayout.removeAllViews();
                for (Payout payout : response.body()) {
                    // The title reads "method: account" and the detail "state - created"; for
                    // example a payout with method M, account A and state S gives "M: A" and "S -
                    // " followed by its creation value.
                    addRow(withdrawalsLayout, payout.getMethod() + ": " + payout.getAccount(),
                            payout.getState() + " - " + payout.getCreated(), payout.getPoints());
                }
                noWithdrawalsView.setVisibility(response.body().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<List<Payout>> call, Throwable t) {
                // The summary's snackbar offers the retry of all three requests.
            }
        });
    }

    private void requestWithdrawal(View v) {
        // Inputs are trimmed, so text made only of spaces counts as empty and is rejected before
        // any request is sent.
        String method = methodInput.getText().toString().trim();
        String account = accountInput.getText().toString().trim();
        if (method.isEmpty() || account.isEmpty()) {
            ToastUtil.error(this, getResources().getString(R.string.withdraw_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled while the request runs so a second tap cannot send another withdrawal; every
        // callback path enables it again.
        withdrawButton.setEnabled(false);
        apiService.requestWithdrawal(userId, userKey, method, account).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                withdrawButton.setEnabled(true);
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtil.error(EarningActivity.this, getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A balance under the minimum comes back with the server's message.
                if (!response.body().getCode().equals(200)) {
                    // A successful HTTP answer can still carry a refusal in its body code; any
                    // code other than 200 shows the server's message as an error, and the inputs
                    // are kept.
                    ToastUtil.error(EarningActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                ToastUtil.success(EarningActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                methodInput.setText("");
                accountInput.setText("");
                // Reloads all three parts so the summary and both lists show the server's state
                // after the request.
                loadAll();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                withdrawButton.setEnabled(true);
                ToastUtil.error(EarningActivity.this, getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Behaves like the back key, with the reverse transition animation.
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
