/*
 * Lists locally saved items, read from DownloadStore with no network call. Each time the fragment
 * becomes visible, and on swipe-to-refresh, loadDownloads rebuilds the shared downloads list. The
 * list starts with a header item of view type 0, followed by stored entries whose local file still
 * exists, and the surviving entries are written back so that entries with missing files drop out
 * of storage. setupViews reads ad settings from string resources and the SUBSCRIBED preference,
 * then connects a StatusAdapter to the list. onCreateView runs setupViews before any load, because
 * loadDownloads uses refreshLayout, adapter and emptyImage.
 */
package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.StatusAdapter;

import app.storage.AppPreferences;
import app.storage.DownloadStore;

import daily.status.earn.money.R;

import api.model.FeedItem;

import app.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsFragment extends Fragment {

    private RecyclerView recyclerView;
    private LoadingDialog downloadDialog;
    private SwipeRefreshLayout refreshLayout;
    private List<FeedItem> downloads;
    private StatusAdapter adapter;
    private View rootView;
    private GridLayoutManager layoutManager;
    private RelativeLayout emptyLayout;
    private Integer pageNumber = 0;
    private ImageView emptyImage;
    private AppPreferences appPreferences;


    private Integer adsInterval = 8;
    private Boolean adsEnabled = false;

    public DownloadsFragment() {
        downloads = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        appPreferences = new AppPreferences(getActivity().getApplicationContext());
        setupViews(rootView);
        setupRefreshListener();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Storage is reread on every visibility change, so files removed elsewhere disappear the
        // next time the tab is shown.
        if (isVisibleToUser) {
            pageNumber = 0;
            loadDownloads();
        }
    }

    public void setupRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 0;
                loadDownloads();
            }
        });
    }

    public void loadDownloads() {
        refreshLayout.setRefreshing(true);


        DownloadStore downloadStore = new DownloadStore(getActivity());
        List<FeedItem> stored = downloadStore.loadStatuses();
        // A null result from the store counts as no saved items.
        if(stored==null){
            stored = new ArrayList<>();
        }
        downloads.clear();
        // The header always sits at position 0, so downloads never has fewer than one entry.
        downloads.add(new FeedItem().setViewType(0));

        for(int x =0; x<stored.size(); x++){
            // Stored items with view type 0 are skipped so the header cannot appear twice.
            if (stored.get(x).getViewType()!=0) {
                File localFile = new File(stored.get(x).getLocal());
                // Entries whose file is gone are dropped. For example, with 3 stored items and one
                // file missing, downloads ends up with 3 entries (header plus 2), and cleaned
                // saves 2.
                if(localFile.exists()){
                downloads.add(stored.get(x));}
            }
        }

        ArrayList<FeedItem> cleaned = new ArrayList<FeedItem>();

        // rebuild the stored list without the header item
        for(int x =0; x<downloads.size(); x++){
            if (downloads.get(x).getViewType()!=0) {
                cleaned.add(downloads.get(x));
            }
        }

        // save the cleaned list
        downloadStore.saveStatuses(cleaned);



        // A size of exactly 1 means only the header is present, so the empty image is shown. The
        // adapter is not notified in that case because the list view is hidden.
        if (downloads.size() != 1) {
            adapter.notifyDataSetChanged();
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        refreshLayout.setRefreshing(false);
    }


    public void setupViews(View view) {

        // Ads turn on only when the resource is exactly "true", and the interval resource must
        // then parse as an integer, otherwise parseInt throws NumberFormatException.
        if (getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")) {
            adsEnabled = true;
            adsInterval = Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }

        AppPreferences appPref = new AppPreferences(getActivity().getApplicationContext());
        String isActiveAd = appPref.getString("SUBSCRIBED");
        // A SUBSCRIBED preference of "TRUE" turns ads off, even when the resources enabled them.
        if (isActiveAd.equals("TRUE")) {
            adsEnabled = false;
        }

        emptyLayout = view.findViewById(R.id.activity_downloads);
        recyclerView = view.findViewById(R.id.recycle_view_home_download);
        refreshLayout = view.findViewById(R.id.swipe_refreshl_home_download);
        emptyImage = view.findViewById(R.id.imageView_empty_download);

        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView = rootView.findViewById(R.id.recycle_view_home_download);
        refreshLayout = rootView.findViewById(R.id.swipe_refreshl_home_download);
        // The dialog is attached to the list view and passed to the adapter, so the adapter can
        // show it over the list.
        downloadDialog = new LoadingDialog.LoaderDialogBuilder(getActivity()).setView(recyclerView).setLayout(R.layout.dialog_view).build();
        adapter = new StatusAdapter(downloads, null, getActivity(), downloadDialog, false, true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }
}
