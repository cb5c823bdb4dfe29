package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.model.FeedItem;
import api.model.SuggestedUser;

import app.adapter.StatusAdapter;
import app.dialog.LoadingDialog;
import app.network.ApiClient;
import app.network.ApiService;
import app.storage.AppPreferences;
import app.util.AppUtils;

import daily.status.earn.money.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A paged list of statuses, newest first. Its arguments choose the statuses:
 * "user" (int): that user's statuses (UserActivity's page; its "type" argument is not used), all of
 * one's own, those under review too, when it is the logged-in user;
 * "category" (int): the category's statuses (CategoryActivity);
 * "query" (String): the statuses that match, below a strip of the users that match (SearchActivity).
 * It loads in onCreateView; a page follows when the list is scrolled to its end, until a page
 * comes back empty. Statuses of blocked users are left out.
 */
public class VideoListFragment extends Fragment {

    private final List<FeedItem> items = new ArrayList<>();
    private final List<SuggestedUser> users = new ArrayList<>();
    private int page = 0;
    private boolean canLoadMore = false;
    private int user, category;
    private String query, language;
    private boolean ownStatuses;
    private StatusAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    private RelativeLayout loadMoreLayout;
    private TextView emptyText;

    public VideoListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        user = arguments.getInt("user");
        category = arguments.getInt("category");
        query = arguments.getString("query");
        AppPreferences prefs = new AppPreferences(getActivity().getApplicationContext());
        language = prefs.getString("LANGUAGE_DEFAULT").isEmpty() ? "0" : prefs.getString("LANGUAGE_DEFAULT");
        ownStatuses = prefs.getString("LOGGED").equals("TRUE") && prefs.getString("ID_USER").equals(String.valueOf(user));

        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_video_list_fragment);
        recyclerView = rootView.findViewById(R.id.recycler_view_video_list_fragment);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        emptyText = rootView.findViewById(R.id.text_view_empty_video_list_fragment);
        Button tryAgainButton = rootView.findViewById(R.id.button_try_again);

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        LoadingDialog loadingDialog = new LoadingDialog.LoaderDialogBuilder(getActivity()).setView(recyclerView).setLayout(R.layout.dialog_view).build();
        // The users list feeds the found users strip (view type 9) of a search.
        adapter = new StatusAdapter(items, null, getActivity(), loadingDialog, false, false, users);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canLoadMore is cleared first so only one page request runs at a time.
                if (dy > 0 && canLoadMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    canLoadMore = false;
                    loadPage();
                }
            }
        });
        swipeRefresh.setOnRefreshListener(this::reload);
        tryAgainButton.setOnClickListener(view -> reload());
        reload();
        return rootView;
    }

    private void reload() {
        page = 0;
        canLoadMore = false;
        items.clear();
        users.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        if (query == null) {
            loadPage();
            return;
        }
        // A search shows the users that match first; the statuses follow whatever the answer.
        api().searchUsers(query).enqueue(new Callback<List<SuggestedUser>>() {
            @Override
            public void onResponse(Call<List<SuggestedUser>> call, Response<List<SuggestedUser>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    for (SuggestedUser found : response.body()) {
                        if (!AppUtils.isBlocked(getActivity(), found.getId())) {
                            users.add(found);
                        }
                    }
                    if (!users.isEmpty()) {
                        items.add(new FeedItem().setViewType(9));
                        adapter.notifyDataSetChanged();
                    }
                }
                loadPage();
            }

            @Override
            public void onFailure(Call<List<SuggestedUser>> call, Throwable t) {
                loadPage();
            }
        });
    }

    private ApiService api() {
        return ApiClient.getClient().create(ApiService.class);
    }

    private Call<List<FeedItem>> pageRequest() {
        if (query != null) {
            return api().searchStatuses("created", language, page, query);
        }
        if (category != 0) {
            return api().getStatusesByCategory(page, "created", language, category);
        }
        if (ownStatuses) {
            return api().getMyStatuses(page, user);
        }
        return api().getStatusesByUser("created", language, user, page);
    }

    private void loadPage() {
        if (page > 0) {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
        pageRequest().enqueue(new Callback<List<FeedItem>>() {
            @Override
            public void onResponse(Call<List<FeedItem>> call, Response<List<FeedItem>> response) {
                showPage(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<List<FeedItem>> call, Throwable t) {
                showPage(null);
            }
        });
    }

    /**
     * Adds a page that came back, or shows the error layout when the first page failed (null). A
     * later page that fails or comes back empty ends paging until a refresh.
     */
    private void showPage(List<FeedItem> statuses) {
        if (!isAdded()) {
            return;
        }
        swipeRefresh.setRefreshing(false);
        loadMoreLayout.setVisibility(View.GONE);
        if (statuses == null) {
            if (page == 0) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        for (FeedItem status : statuses) {
            if (!AppUtils.isBlocked(getActivity(), status.getUserId())) {
                items.add(status);
            }
        }
        if (!statuses.isEmpty()) {
            page++;
            canLoadMore = true;
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
