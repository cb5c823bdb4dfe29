/*
 * Shows a paged feed of statuses from followed users, with a row of suggested users above it, and
 * shows a login prompt to logged-out users instead. Each full load calls loadSuggestions, whose
 * callback then calls fetchFeed for the first page; after that, scrolling to the end calls
 * loadNextPage for more pages. All three add to the shared items and suggestions lists and then
 * call notifyDataSetChanged on the adapter. The pageNumber, adCounter and hasMore fields carry
 * paging state between calls, and every reload path resets pageNumber and hasMore and clears both
 * lists before loading again.
 */
package app.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.StatusAdapter;

import coders.hub.daily_status.ui.Activities.LoginActivity;
import coders.hub.daily_status.ui.Activities.MainActivity;

import daily.status.earn.money.R;

import app.storage.AppPreferences;
import app.network.ApiClient;
import app.network.ApiService;
import app.util.AppUtils;
import api.model.FeedItem;
import api.model.SuggestedUser;
import app.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowFragment extends Fragment {

    private static final NavigableMap<Long, String> compactSuffixes = new TreeMap<>();


    /**
     * Rows given to the adapter: feed items from the server plus synthetic rows, view type 6 for
     * an ad after every adInterval-th post when ads are on and view type 7 for the suggestions
     * header.
     */
    private List<FeedItem> items = new ArrayList<>();
    private StatusAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private LinearLayout errorLayout, loginPromptLayout;
    private RelativeLayout loadMoreLayout, followContainer;
    private Button tryAgainButton, loginButton;
    /**
     * pageNumber is the next page to request and rises only after a non-empty page arrives, so a
     * failed or empty request asks for the same page next time. adCounter counts kept posts since
     * the last ad row and carries over between pages. adInterval keeps 4 unless the ads flag
     * resource reads "true".
     */
    private Integer userId, pageNumber = 0, adCounter = 0, adInterval = 4;
    /**
     * Gate for infinite scroll: it is cleared before each next-page request so further scroll
     * events don't start another request, and it is set back only when a non-empty page arrives.
     */
    private boolean hasMore = true;
    private AppPreferences prefs;
    private String language;
    private int visibleCount, totalCount, firstVisibleItem;
    private ImageView emptyImage;
    private View rootView;
    /**
     * hasLoaded makes setUserVisibleHint start a load only the first time the page is shown.
     */
    private Boolean adsEnabled = false, hasLoaded = false;
    private SwipeRefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;
    private List<SuggestedUser> suggestions = new ArrayList<>();
    // The next-page request in flight; a reload cancels it, so a late page is not added to the new list.
    private Call<List<FeedItem>> pageRequest;

    static {
        compactSuffixes.put(1L * 1000, "K");
        compactSuffixes.put(1L * 1000 * 1000, "M");
        compactSuffixes.put(1L * 1000 * 1000 * 1000, "G");
        compactSuffixes.put(1L * 1000 * 1000 * 1000 * 1000, "T");
        compactSuffixes.put(1L * 1000 * 1000 * 1000 * 1000 * 1000, "P");
        compactSuffixes.put(1L * 1000 * 1000 * 1000 * 1000 * 1000 * 1000, "E");
    }

    public FollowFragment() {
        // required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_follow, container, false);

        prefs = new AppPreferences(getActivity().getApplicationContext());
        // The language is sent with every feed request.
        language = prefs.getString("LANGUAGE_DEFAULT");

        // initViews must run before setupListeners, because the listeners attach to views and the
        // layout manager found there.
        initViews();
        setupListeners();
        return rootView;
    }

    private void setupListeners() {
        // Infinite scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // The end is reached when the index of the first visible row plus the rows on
                    // screen reaches the item count. With 20 items, first visible 16 and 4 on
                    // screen, 16 + 4 >= 20, so the next page loads.
                    if (hasMore && (visibleCount + firstVisibleItem >= totalCount)) {
                        hasMore = false;
                        loadNextPage();
                    }
                }
            }
        });

        // Swipe to refresh
        refreshLayout.setOnRefreshListener(this::refreshFeed);


        tryAgainButton.setOnClickListener(view -> onTryAgainClick(view));

        loginButton.setOnClickListener(view -> onLoginClick(view));
    }

    private void refreshFeed() {
        // The list must be cleared before loadSuggestions runs, because the suggestions header is
        // appended and lands at the top only when the list is empty.
        pageNumber = 0;
        adCounter = 0;
        hasMore = true;
        items.clear();
        suggestions.clear();
        // Notifying here empties the screen at once instead of after the network round trip.
        adapter.notifyDataSetChanged();
        loadSuggestions();
    }



    private void onTryAgainClick(View view) {
        // Same reset and reload as a swipe refresh, run from the error layout's button.
        pageNumber = 0;
        adCounter = 0;
        hasMore = true;
        items.clear();
        suggestions.clear();
        adapter.notifyDataSetChanged();
        loadSuggestions();
    }

    private void onLoginClick(View view) {
        ((MainActivity) getActivity()).setPendingRefresh();
        startFragmentActivity(FollowFragment.this, new Intent(getActivity(), LoginActivity.class));
    }

    private void loadNextPage() {
        // The footer spinner is hidden on every outcome: a page with posts, an empty page, or a
        // failure, including a cancelled call, which Retrofit reports through onFailure.
        loadMoreLayout.setVisibility(View.VISIBLE);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<List<FeedItem>> call = apiService.getStatusesByFollow(pageNumber, language, userId);
        pageRequest = call;

        call.enqueue(new Callback<List<FeedItem>>() {
            @Override
            public void onResponse(Call<List<FeedItem>> call, Response<List<FeedItem>> response) {
                // The reply can arrive after the fragment is detached, when getActivity() returns
                // null, so returning early keeps it from touching the activity or views.
                if (!isAdded()) {
                    return;
                }
                // An empty or failed page leaves hasMore false, so scrolling stops asking for more
                // until a reload sets it back.
                if (response.isSuccessful() && response.body().size() != 0) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // Posts from blocked users are dropped before they count toward ads. With
                        // adInterval 4 and a 10-post page, ad rows follow posts 4 and 8 and
                        // adCounter ends at 2, so the next page's ad row follows its second post.
                        if (!AppUtils.isBlocked(getActivity(), response.body().get(i).getUserId())) {
                            items.add(response.body().get(i));
                            if (adsEnabled) {
                                adCounter++;
                                if (adCounter == adInterval) {
                                    items.add(new FeedItem().setViewType(6));
                                    adCounter = 0;
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                    pageNumber++;
                    hasMore = true;
                }

                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<FeedItem>> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    private void fetchFeed() {
        errorLayout.setVisibility(View.GONE);
        // The refresh spinner is shown for the first page and turned off in every outcome below.
        refreshLayout.setRefreshing(true);
        adapter.notifyDataSetChanged();

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<List<FeedItem>> call = apiService.getStatusesByFollow(pageNumber, language, userId);

        call.enqueue(new Callback<List<FeedItem>>() {
            @Override
            public void onResponse(Call<List<FeedItem>> call, Response<List<FeedItem>> response) {
                if (!isAdded()) {
                    return;
                }
                // There are three outcomes. Posts show the list. An empty body hides the list,
                // along with any suggestions header added before it, and shows the empty image. An
                // unsuccessful status or a network failure shows the error layout with its
                // try-again button.
                if (response.isSuccessful()) {
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            if (!AppUtils.isBlocked(getActivity(), response.body().get(i).getUserId())) {
                                items.add(response.body().get(i));
                                if (adsEnabled) {
                                    adCounter++;
                                    if (adCounter == adInterval) {
                                        items.add(new FeedItem().setViewType(6));
                                        adCounter = 0;
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                        // Only a non-empty first page marks the feed as loaded.
                        hasLoaded = true;
                        recyclerView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<FeedItem>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Re-reads login state. When the user is logged in, it takes the user id and reloads from
     * scratch; otherwise it shows the login prompt.
     */
    public void checkLogin() {
        try {
            AppPreferences prefs = new AppPreferences(getActivity());
            if (prefs.getString("LOGGED").equals("TRUE")) {
                followContainer.setVisibility(View.VISIBLE);
                loginPromptLayout.setVisibility(View.GONE);
                // Integer.parseInt throws NumberFormatException for a non-numeric id, which the
                // catch below handles.
                userId = Integer.parseInt(prefs.getString("ID_USER"));
                pageNumber = 0;
                adCounter = 0;
                hasMore = true;
                items.clear();
                suggestions.clear();
                adapter.notifyDataSetChanged();
                loadSuggestions();
            } else {
                followContainer.setVisibility(View.GONE);
                loginPromptLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // Any exception in the block restarts MainActivity and finishes the current activity.
            startFragmentActivity(FollowFragment.this, new Intent(getContext(), MainActivity.class));
            getActivity().finish();
        }
    }

    public void initViews() {
        // Setup facebook ads
        if (getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")) {
            adsEnabled = true;
            adInterval = Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }

        // If it is already a subcribed user, dont show the ads
        if (new AppPreferences(getActivity().getApplicationContext()).getString("SUBSCRIBED").equals("TRUE")) {
            adsEnabled = false;
        }

        emptyImage = rootView.findViewById(R.id.imageView_empty_follow);

        followContainer = rootView.findViewById(R.id.relative_layout_follow_fragment);
        refreshLayout = rootView.findViewById(R.id.swipe_refreshl_follow_fragment);
        recyclerView = rootView.findViewById(R.id.recycle_view_follow_fragment);
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);

        loginPromptLayout = rootView.findViewById(R.id.linear_layout_follow_fragment_me);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);

        tryAgainButton = rootView.findViewById(R.id.button_try_again);
        loginButton = rootView.findViewById(R.id.button_login_nav_follow_fragment);

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        loadingDialog = new LoadingDialog.LoaderDialogBuilder(getActivity())
                .setView(refreshLayout)
                .setLayout(R.layout.dialog_view)
                .build();

        // The adapter is given the items and suggestions fields; the loaders add to these same
        // lists and then call notifyDataSetChanged.
        adapter = new StatusAdapter(items, null, getActivity(), loadingDialog, false, false, suggestions);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Same end-of-list check as in setupListeners. Whichever listener triggers first clears
        // hasMore, so one scroll event starts at most one request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (hasMore && (visibleCount + firstVisibleItem >= totalCount)) {
                        hasMore = false;
                        loadNextPage();
                    }
                }
            }
        });

        AppPreferences prefs = new AppPreferences(getActivity().getApplicationContext());
        // userId is set only when logged in; otherwise it stays null and the follow container is
        // hidden behind the login prompt.
        if (prefs.getString("LOGGED").equals("TRUE")) {
            userId = Integer.parseInt(prefs.getString("ID_USER"));
            loginPromptLayout.setVisibility(View.GONE);
            followContainer.setVisibility(View.VISIBLE);
        } else {
            loginPromptLayout.setVisibility(View.VISIBLE);
            followContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Suggestions load before the feed. A header row of view type 7 is added first, so it sits
     * above the feed items. The feed fetch follows every response and a network failure.
     */
    public void loadSuggestions() {
        if (pageRequest != null) pageRequest.cancel();
        Call<List<SuggestedUser>> call = ApiClient.getClient().create(ApiService.class).getSuggestedUsers(userId);
        call.enqueue(new Callback<List<SuggestedUser>>() {
            @Override
            public void onResponse(Call<List<SuggestedUser>> call, Response<List<SuggestedUser>> response) {
                // Returning here also skips fetchFeed, so a detached fragment starts no feed
                // request.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body().size() > 0) {
                        // The header row is added whenever the server returns any suggestion, even
                        // if all of them are then dropped as blocked.
                        items.add(new FeedItem().setViewType(7));
                        for (int i = 0; i < response.body().size(); i++) {
                            // Blocked users are left out of the suggestions list.
                            if (!AppUtils.isBlocked(getActivity(), response.body().get(i).getId())) {
                                suggestions.add(response.body().get(i));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                fetchFeed();
            }

            @Override
            public void onFailure(Call<List<SuggestedUser>> call, Throwable t) {
                fetchFeed();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // hasLoaded is set right after the load starts, so switching back to this page does
            // not reload it.
            if (!hasLoaded) {
                pageNumber = 0;
                hasMore = true;
                items.clear();
                suggestions.clear();
                adapter.notifyDataSetChanged();
                loadSuggestions();
                hasLoaded = true;
            }
        }
    }

    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            // The activity is started through the fragment, not through its host activity.
            fragment.startActivity(intent);
        }
    }
}
