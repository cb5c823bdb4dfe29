/*
 * Shows a single-column list of categories fetched from a remote API through Retrofit.
 * onCreateView inflates the layout, bindViews attaches an adapter to the shared categories list,
 * and setupListeners routes swipe-to-refresh and the try-again button to loadCategories. The first
 * fetch starts from setUserVisibleHint when the fragment first becomes visible. The asynchronous
 * callbacks replace the list contents, switch between the list and the error layout, and stop the
 * refresh spinner.
 */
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.AllCategoryAdapter;

import app.network.ApiClient;
import app.network.ApiService;

import api.model.Category;

import daily.status.earn.money.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesFragment extends Fragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private LinearLayout errorLayout, loadingLayout;
    private RelativeLayout loadMoreLayout;
    private Button tryAgainButton;

    private Integer pageNumber = 0;
    private String lastCategoryId = "0";
    /**
     * Set before the first fetch so later visibility changes don't fetch again; swipe-to-refresh
     * and the try-again button call loadCategories directly and ignore this flag.
     */
    private boolean hasLoaded = false;

    /**
     * Created once in the constructor and handed to the adapter by reference, so loadCategories
     * changes it in place instead of building a new list or adapter.
     */
    private List<Category> categories;
    private AllCategoryAdapter adapter;
    private GridLayoutManager layoutManager;


    public CategoriesFragment() {
        categories = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected overrides are
        // not called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        // Must run before setupListeners, which attaches listeners to refreshLayout and
        // tryAgainButton, and both are only looked up here.
        bindViews();
        setupListeners();
        return rootView;
    }

    /**
     * Binds views after view is loaded.
     */
    private void bindViews() {
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        tryAgainButton = rootView.findViewById(R.id.button_try_again);
        refreshLayout = rootView.findViewById(R.id.swipe_refreshl_categroies_fragment);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        loadingLayout = rootView.findViewById(R.id.linear_layout_load_categroies_fragment);
        recyclerView = rootView.findViewById(R.id.recycler_view_categroies_fragment);

        // A span count of 1 makes the grid a plain vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        adapter = new AllCategoryAdapter(categories, getActivity());

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     *  Fetches data from api service
     */

    public void loadCategories() {
        // The spinner stays on until one of the two callbacks turns it off.
        refreshLayout.setRefreshing(true);
        ApiService mAPIService;
        mAPIService = ApiClient.getClient().create(ApiService.class);
        Call<List<Category>> call = mAPIService.getAllCategories();
        // Retrofit on Android delivers these callbacks on the main thread, so they can change
        // views directly.
        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {

                if (response.isSuccessful()) {
                    // An empty body keeps whatever was shown before. For example, 5 categories
                    // stay on screen if a refresh returns an empty list, and the list is still
                    // made visible below.
                    if (response.body().size() != 0) {
                        categories.clear();
                        categories.addAll(response.body());
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                } else {
                    // A non-2xx status gets the same error screen as a network failure.
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // Covers transport or conversion errors. The error layout stays visible until a
                // later successful response hides it.
                recyclerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!hasLoaded) {
                hasLoaded = true;
                loadCategories();
            }
        }
    }

    private void setupListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });
        // Retrying reuses the normal load path, and the callbacks set visibility again based on
        // the outcome.
        tryAgainButton.setOnClickListener(view -> onTryAgainClicked(view));

    }

    private void onTryAgainClicked(View view) {
        loadCategories();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning false leaves the selected item for other handlers, such as the host activity,
        // to process.
        return false;
    }

}
