package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.StatusAdapter;

import daily.status.earn.money.R;

import app.storage.AppPreferences;

import app.network.ApiClient;
import app.network.ApiService;

import app.util.AppUtils;

import api.model.Category;
import api.model.FeedItem;
import api.model.Slide;

import app.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feed screen that builds one shared list through a chain of requests: slides, then categories,
 * then the first page of statuses sorted by "created". Each step starts the next one, on failure
 * as well.
 */
public class StatusFragment extends Fragment {

    private View rootView;
    private Integer pageCursor;
    private String language;
    private boolean loaded, canLoadMore;
    private int firstVisible, childCount, itemCount, adsCounter, adsInterval;
    private AppPreferences prefs;
    // Data
    private List<FeedItem> items;
    private List<Category> popularItems;
    private Boolean adsEnabled;
    private List<Slide> slides;
    // View
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout loadStatusLayout;
    private LinearLayout pageErrorLayout;
    private RelativeLayout loadMoreLayout;
    private Button tryAgainButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LoadingDialog loadingDialog;
    private StatusAdapter adapter;
    // The next-page request in flight; a reload cancels it, so a late page is not added to the new list.
    private Call<List<FeedItem>> pageRequest;

    public StatusFragment() {
        pageCursor = 0;
        language = "0";
        loaded = false;
        canLoadMore = true;
        items = new ArrayList<>();
        popularItems = new ArrayList<>();
        adsCounter = 0;
        adsInterval = 4;
        adsEnabled = false;
        slides = new ArrayList<>();
    }

    private void setListeners() {
        // Swipe-to-refresh and the retry button do the same thing: wipe everything and rebuild the
        // feed from page 0.
        swipeRefresh.setOnRefreshListener(() -> refreshData());
        tryAgainButton.setOnClickListener((view) -> onRetryClick(view));
    }

    private void setupViews() {
        // Get ad config
        if (getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")) {
            adsEnabled = true;
            // parseInt throws if the resource is not a whole number. An interval of 0 or below
            // never equals the counter, so no ad rows appear.
            adsInterval = Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }
        // Subscribers see no ads
        boolean isSubscribed = new AppPreferences(getActivity().getApplicationContext()).getString("SUBSCRIBED").equals("TRUE");
        if (isSubscribed) {
            adsEnabled = false;
        }
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        tryAgainButton = rootView.findViewById(R.id.button_try_again);
        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_status_fragment);
        pageErrorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        loadStatusLayout = rootView.findViewById(R.id.linear_layout_load_status_fragment);
        recyclerView = rootView.findViewById(R.id.recycler_view_status_fragment);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        loadingDialog = new LoadingDialog.LoaderDialogBuilder(getActivity()).setView(recyclerView).setLayout(R.layout.dialog_view).build();
        // The adapter keeps these same list objects, so the fragment changes them in place and
        // then notifies. Replacing a list would leave the adapter showing the old one.
        adapter = new StatusAdapter(items, popularItems, getActivity(), loadingDialog, slides);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list.
                if (dy <= 0) {
                    return;
                }
                childCount = layoutManager.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                // This is true once the last item is on screen. Example: 5 children from position
                // 15 in a list of 20 gives 20 >= 20. canLoadMore is cleared before the request so
                // later scroll events cannot start a second one. It is set again only after a
                // non-empty page, so an empty page stops paging.
                if (canLoadMore && (childCount + firstVisible) >= itemCount) {
                    canLoadMore = false;
                    loadMore();
                }
            }
        });
    }

    /**
     * The lists are cleared and the adapter notified before reloading, so it never shows rows from
     * lists that have just been emptied.
     */
    private void refreshData() {
        popularItems.clear();
        items.clear();
        slides.clear();
        adapter.notifyDataSetChanged();
        adsCounter = 0;
        pageCursor = 0;
        canLoadMore = true;
        loadFeed();
    }

    private void onRetryClick(View view){
        popularItems.clear();
        items.clear();
        slides.clear();
        adapter.notifyDataSetChanged();
        adsCounter = 0;
        pageCursor = 0;
        canLoadMore = true;
        loadFeed();
    }

    private void loadFeed() {
        // The spinner stays on across the slide and category steps and is turned off by the
        // category and status responses.
        swipeRefresh.setRefreshing(true);
        pageErrorLayout.setVisibility(View.GONE);
        if (pageRequest != null) pageRequest.cancel();
        ApiService api = ApiClient.getClient().create(ApiService.class);
        Call<List<Slide>> request = api.getSlides();
        request.enqueue(new Callback<List<Slide>>() {
            @Override
            public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                // The type 8 marker row is added only when slides arrived. The slides go into
                // slides, which the adapter shares.
                if (response.isSuccessful() && response.body().size() != 0) {
                    slides.addAll(response.body());
                    items.add(new FeedItem().setViewType(8));
                }
                adapter.notifyDataSetChanged();
                // Categories load even when no slides came back.
                loadPopular();
            }

            @Override
            public void onFailure(Call<List<Slide>> call, Throwable t) {
                // A slide failure still lets the rest of the chain run.
                loadPopular();
            }
        });
    }

    public void loadPopular() {
        swipeRefresh.setRefreshing(true);
        ApiService api = ApiClient.getClient().create(ApiService.class);
        Call<List<Category>> request = api.getPopularCategories();
        request.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful() && response.body().size() != 0) {
                    popularItems.clear();
                    // Keep the first 10 entries and add a null entry when there are more
                    int itemCount = response.body().size();
                    for (int i = 0; i < itemCount; i++) {
                        // Example: 15 categories give 10 entries plus one null, 11 in total.
                        // Exactly 10 categories give no null.
                        if (i >= 10) {
                            popularItems.add(null);
                            break;
                        }
                        popularItems.add(response.body().get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
                // The status page loads whether or not categories arrived.
                loadAfterRefresh();
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                loadAfterRefresh();
            }

        });
    }

    public void loadMore() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        ApiService api = ApiClient.getClient().create(ApiService.class);
        Call<List<FeedItem>> request = api.getStatuses(pageCursor, "created", language);
        pageRequest = request;
        request.enqueue(new Callback<List<FeedItem>>() {
            @Override
            public void onResponse(Call<List<FeedItem>> call, Response<List<FeedItem>> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            // Only this path skips statuses with no user id, before the block
                            // check.
                            if (response.body().get(i).getUserId() == null) {
                                continue;
                            }
                            boolean isBlocked = AppUtils.isBlocked(getActivity(), response.body().get(i).getUserId());
                            if (isBlocked) {
                                continue;
                            }
                            items.add(response.body().get(i));
                            // ADS
                            if (adsEnabled) {
                                // The counter counts kept statuses, not ad rows. With an interval
                                // of 4, an ad row follows every 4th status. The counter carries
                                // over between pages so spacing stays even, and only a refresh
                                // resets it.
                                adsCounter++;
                                if (adsCounter == adsInterval) {
                                    adsCounter = 0;
                                    items.add(new FeedItem().setViewType(6));
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The cursor moves on only after a non-empty page, so the same page is
                        // requested again next time.
                        pageCursor += 1;
                        canLoadMore = true;
                    }
                }
                // The footer is hidden after every response and a failure.
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<FeedItem>> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
            }

        });
    }

    public void loadAfterRefresh() {
        swipeRefresh.setRefreshing(true);
        ApiService api = ApiClient.getClient().create(ApiService.class);
        Call<List<FeedItem>> request = api.getStatuses(pageCursor, "created", language);
        request.enqueue(new Callback<List<FeedItem>>() {
            @Override
            public void onResponse(Call<List<FeedItem>> call, Response<List<FeedItem>> response) {
                if (!isAdded()) {
                    return;
                }
                swipeRefresh.setRefreshing(false);
                // The type 1 header row is added on every response, even an empty or unsuccessful
                // one.
                items.add(new FeedItem().setViewType(1));
                if (response.isSuccessful() && response.body().size() != 0) {
                    for (int i = 0; i < response.body().size(); i++) {
                        boolean isBlocked = AppUtils.isBlocked(getActivity(), response.body().get(i).getUserId());
                        if (isBlocked) {
                            continue;
                        }
                        items.add(response.body().get(i));
                        // ADS
                        if (adsEnabled) {
                            adsCounter++;
                            if (adsCounter == adsInterval) {
                                adsCounter = 0;
                                items.add(new FeedItem().setViewType(6));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // After the first page the cursor is 1, so loadMore continues from the second
                    // page.
                    pageCursor += 1;
                    loaded = true;
                }
            }

            @Override
            public void onFailure(Call<List<FeedItem>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                pageErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Read the saved language
        prefs = new AppPreferences(getActivity().getApplicationContext());
        // The language must be read before setupViews and loadFeed because every status request
        // sends it.
        language = prefs.getString("LANGUAGE_DEFAULT");
        setupViews();
        setListeners();
        // This fragment loads as soon as its view is created, unlike PopularFragment.
        loadFeed();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
