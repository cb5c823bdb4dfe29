package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.model.FeedItem;

import app.adapter.StatusAdapter;
import app.dialog.LoadingDialog;
import app.storage.FavoriteStatusStore;

import daily.status.earn.money.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the statuses marked as favourites, behind a header item of view type 0. The list is
 * rebuilt from storage every time the page becomes visible and on a swipe refresh, so it reflects
 * favourites changed elsewhere; un-hearting a row removes it (the adapter's favourites mode).
 */
public class FavoritesFragment extends Fragment {

    private final List<FeedItem> favorites = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView emptyImage;
    private StatusAdapter adapter;

    public FavoritesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        recyclerView = rootView.findViewById(R.id.recycle_view_home_favorites);
        refreshLayout = rootView.findViewById(R.id.swipe_refreshl_home_favorites);
        emptyImage = rootView.findViewById(R.id.imageView_empty_favorites);
        LoadingDialog loadingDialog = new LoadingDialog.LoaderDialogBuilder(getActivity()).setView(recyclerView).setLayout(R.layout.dialog_view).build();
        adapter = new StatusAdapter(favorites, null, getActivity(), loadingDialog, true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        refreshLayout.setOnRefreshListener(this::loadFavorites);
        loadFavorites();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the view exists; onCreateView loads then.
        if (isVisibleToUser && adapter != null) {
            loadFavorites();
        }
    }

    public void loadFavorites() {
        List<FeedItem> stored = new FavoriteStatusStore(getActivity()).loadStatuses();
        favorites.clear();
        // Index 0 is always the header item, so a size of 1 means there are no favourites.
        favorites.add(new FeedItem().setViewType(0));
        if (stored != null) {
            for (FeedItem item : stored) {
                if (item.getViewType() != 0) {
                    favorites.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
        emptyImage.setVisibility(favorites.size() == 1 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(favorites.size() == 1 ? View.GONE : View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }
}
