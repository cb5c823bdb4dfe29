/*
 * Lets the user choose content languages from a list fetched from the server and saves that
 * choice. onCreate creates the preferences, binds the views, starts the request and then attaches
 * the button listeners. The Retrofit callback fills the shared languages list and marks entries
 * whose ids appear in the comma-separated "LANGUAGE_DEFAULT" preference. It then wraps that list
 * in a new adapter. saveLanguageSelection reads the adapter's selected items, writes their ids
 * back to the same preference, caches the whole list and closes the screen. A failed request shows
 * an indefinite snackbar whose action calls loadLanguages again.
 */
package coders.hub.daily_status.ui.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LanguageAdapter;
import app.adapter.LanguageViewHolder;

import com.google.android.material.snackbar.Snackbar;
import com.leo.simplearcloader.SimpleArcLoader;

import app.storage.AppPreferences;
import app.storage.LanguageCache;

import daily.status.earn.money.R;

import app.network.ApiClient;
import app.network.ApiService;

import api.model.Language;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageActivity extends AppCompatActivity implements LanguageViewHolder.LanguageSelectListener {

    private Toolbar toolbar;
    private RecyclerView selectionList;
    private LanguageAdapter adapter;

    private AppPreferences preferences;
    private SimpleArcLoader loader;
    private GridLayoutManager layoutManager;
    /**
     * A single final list is shared by the network callback, the adapter and
     * saveLanguageSelection, so all three see the same Language objects and selection flags.
     */
    private final List<Language> languages = new ArrayList<>();
    private Button backButton;
    private Button selectButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        preferences = new AppPreferences(this.getApplicationContext());
        setContentView(R.layout.activity_language);
        setupViews();
        loadLanguages();
        setListeners();
    }

    @Override
    public void onLanguageSelected(Language language) {
    }

    public void setListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        selectButton.setOnClickListener(this::saveLanguageSelection);
    }

    public void loadLanguages() {
        // The list stays hidden behind the arc loader until the callback decides what to show; a
        // snackbar retry goes through this same path.
        selectionList.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so views are updated directly inside them.
        apiService.getLanguages().enqueue(new Callback<List<Language>>() {
            @Override
            public void onFailure(Call<List<Language>> call, Throwable th) {
                // On failure both the list and the loader are hidden, and a snackbar offers the
                // retry.
                selectionList.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                Snackbar.make(selectionList, getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.retry), view -> loadLanguages()).show();
            }

            @Override
            public void onResponse(Call<List<Language>> call, Response<List<Language>> response) {
                if (response.isSuccessful()) {
                    languages.addAll(response.body());
                    selectionList.setVisibility(View.VISIBLE);
                    loader.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        languages.clear();
                        String defaultLanguageId = preferences.getString("LANGUAGE_DEFAULT");
                        // A stored value of "3,7" splits into ["3", "7"].
                        String[] languageListId = defaultLanguageId.split(",");
                        for (int i = 0; i < response.body().size(); i++) {
                            languages.add(response.body().get(i));
                            // Mark languages that were previously saved as selected
                            if (defaultLanguageId.length() != 0) {
                                // The surrounding length check matters because splitting an empty
                                // string yields one empty token, and Integer.parseInt("") would
                                // throw NumberFormatException.
                                for (String id : languageListId) {
                                    // Every stored id is compared with each language; with "3,7"
                                    // saved, the languages with ids 3 and 7 come back selected.
                                    if (languages.get(i).getId() == Integer.parseInt(id)) {
                                        languages.get(i).setSelected(true);
                                    }
                                }
                            }
                        }
                    }
                    // The layout manager is a one-column grid, so items stack vertically.
                    selectionList.setHasFixedSize(true);
                    selectionList.setLayoutManager(layoutManager);
                    // Each successful response builds a new adapter over the shared list, with
                    // this activity as the selection listener.
                    adapter = new LanguageAdapter(LanguageActivity.this, languages, true, LanguageActivity.this);
                    selectionList.setAdapter(adapter);
                } else {
                    // A non-success HTTP response hides both views and, unlike onFailure, offers
                    // no retry.
                    selectionList.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);

                }
            }
        });
    }

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        backButton = findViewById(R.id.button_back_langauge);
        selectButton = findViewById(R.id.button_select_langauge);
        loader = findViewById(R.id.simple_arc_loader_lang);
        layoutManager = new GridLayoutManager(this, 1);
        selectionList = findViewById(R.id.selection_list);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void saveLanguageSelection(View view) {
        // adapter is null until the first successful response, so tapping select before the list
        // loads does nothing.
        if (adapter == null) {
            return;
        }
        int n = adapter.getSelectedItems().size();
        // Selected language ids are stored as a comma-separated list
        String ids = "";
        // Builds ids in selection order: selected ids 3 then 7 produce "3,7", the same format
        // loadLanguages splits on the next visit.
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                ids += adapter.getSelectedItems().get(i).getId();
            } else {
                ids += "," + adapter.getSelectedItems().get(i).getId();
            }
            // Also flags the matching entries in the shared list, comparing ids by value with
            // equals, so the cached copy carries the selection state.
            for (int j = 0; j < languages.size(); j++) {
                if (languages.get(j).getId().equals(adapter.getSelectedItems().get(i).getId())) {
                    languages.get(j).setSelected(true);
                }
            }

        }
        adapter.notifyDataSetChanged();
        // With nothing selected, an empty string is stored, which loadLanguages treats as no saved
        // languages.
        preferences.putString("LANGUAGE_DEFAULT", ids);
        LanguageCache cache = new LanguageCache(getApplicationContext());
        // The cache receives a new ArrayList holding the same Language objects, not the live field
        // itself.
        cache.saveLanguages(new ArrayList<>(languages));
        finish();
    }
}
