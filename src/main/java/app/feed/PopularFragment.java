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

import app.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Status feed sorted by "downloads". It loads only the first time the page becomes visible.
 */
public class PopularFragment extends Fragment {

    private View rootView;
    private Integer pageCursor, adsCounter, adsInterval;
    private String language;
    private boolean loaded, canLoadMore;
    private int firstVisible, childCount, itemCount;
    private AppPreferences prefs;
    // Data
    private List<FeedItem> items;
    private List<Category> popularItems;
    private Boolean adsEnabled;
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

    public PopularFragment() {
        pageCursor = 0;
        language = "0";
        loaded = false;
        canLoadMore = true;
        items = new ArrayList<>();
        popularItems = new ArrayList<>();
        // adsCounter and adsInterval are Integer objects here, unlike the int fields in
        // StatusFragment.
        adsCounter = 0;
        adsInterval = 4;
        adsEnabled = false;
    }

    private void setListeners() {
        // Refresh and retry reset paging and ad spacing but keep the current items. loadFeed
        // replaces them once a successful response arrives.
        swipeRefresh.setOnRefreshListener(() -> reloadAll());
        tryAgainButton.setOnClickListener((view) -> onRetryClick(view));
    }

    private void setupViews() {
        // Get ad config
        if (getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")) {
            adsEnabled = true;
            adsInterval = Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }
        // Subscribers see no ads
        boolean isSubscribed = new AppPreferences(getActivity().getApplicationContext()).getString("SUBSCRIBED").equals("TRUE");
        if (isSubscribed) {
            adsEnabled = false;
        }
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        tryAgainButton = rootView.findViewById(R.id.button_try_again);
        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_popular_fragment);
        pageErrorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        loadStatusLayout = rootView.findViewById(R.id.linear_layout_load_popular_fragment);
        recyclerView = rootView.findViewById(R.id.recycler_view_popular_fragment);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        loadingDialog = new LoadingDialog.LoaderDialogBuilder(getActivity()).setView(recyclerView).setLayout(R.layout.dialog_view).build();
        // No category list is passed here.
        adapter = new StatusAdapter(items, null, getActivity(), loadingDialog, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy <= 0) {
                    return;
                }
                childCount = layoutManager.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                // Same end-of-list trigger as in StatusFragment. canLoadMore is cleared first so
                // only one page request runs at a time.
                if (canLoadMore && (childCount + firstVisible) >= itemCount) {
                    canLoadMore = false;
                    loadMore();
                }
            }
        });
    }

    private void reloadAll(){
        pageCursor = 0;
        canLoadMore = true;
        adsCounter = 0;
        loadFeed();
    }

    private void onRetryClick(View view){
        pageCursor = 0;
        canLoadMore = true;
        adsCounter = 0;
        loadFeed();
    }

    public void loadMore() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // Paging uses the same "downloads" order as loadFeed, so later pages continue the first
        // one.
        Call<List<FeedItem>> request = api.getStatuses(pageCursor, "downloads", language);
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
                            boolean isBlocked = AppUtils.isBlocked(getActivity(), response.body().get(i).getUserId());
                            if (isBlocked) {
                                continue;
                            }
                            items.add(response.body().get(i));
                            // Ads
                            if (adsEnabled) {
                                adsCounter++;
                                if (adsCounter == adsInterval) {
                                    adsCounter = 0;
                                    items.add(new FeedItem().setViewType(6));
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The cursor moves on only after a non-empty page. An empty page leaves
                        // canLoadMore false and ends paging.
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

    public void loadFeed() {
        // While loading, only the loading layout is shown. A successful response shows the list,
        // and a failure or unsuccessful response shows the error layout.
        recyclerView.setVisibility(View.GONE);
        loadStatusLayout.setVisibility(View.VISIBLE);
        pageErrorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        if (pageRequest != null) pageRequest.cancel();
        ApiService api = ApiClient.getClient().create(ApiService.class);
        Call<List<FeedItem>> request = api.getStatuses(pageCursor, "downloads", language);
        request.enqueue(new Callback<List<FeedItem>>() {
            @Override
            public void onResponse(Call<List<FeedItem>> call, Response<List<FeedItem>> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Old items are dropped only once a successful response arrives. On failure
                    // they stay in the list, hidden behind the error layout.
                    items.clear();
                    if (response.body().size() != 0) {
                        // The type 0 header row is added only when the page has entries. An empty
                        // first page leaves the list empty.
                        items.add(new FeedItem().setViewType(0));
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
                        // The cursor is 1 after the first page, so loadMore continues from there.
                        pageCursor += 1;
                        loaded = true;
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    loadStatusLayout.setVisibility(View.GONE);
                    pageErrorLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    loadStatusLayout.setVisibility(View.GONE);
                    pageErrorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<FeedItem>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                loadStatusLayout.setVisibility(View.GONE);
                pageErrorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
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
        rootView = inflater.inflate(R.layout.fragment_popular, container, false);
        // Read the saved language
        prefs = new AppPreferences(getActivity().getApplicationContext());
        language = prefs.getString("LANGUAGE_DEFAULT");
        setupViews();
        setListeners();
        // No request starts here. setUserVisibleHint starts the first load.
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the feed the first time the page becomes visible
        if (isVisibleToUser && !loaded) {
            loadFeed();
            loaded = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
