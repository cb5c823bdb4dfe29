/*
 * Tests the search flow and the category screens against the local test server, starting each test
 * from the MainActivity that TestServer.startMain returns. Searching is driven through the
 * toolbar's search field, and categories through a row click in the Categories tab and in the
 * popular row of the Latest tab. The intent each action starts is used to build the SearchActivity
 * or CategoryActivity, whose list is then compared row by row with what ApiService returns for the
 * same query.
 */
package coders.hub.daily_status;

import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import api.model.Category;
import api.model.FeedItem;
import app.network.ApiClient;
import app.network.ApiService;
import coders.hub.daily_status.ui.Activities.CategoryActivity;
import coders.hub.daily_status.ui.Activities.MainActivity;
import coders.hub.daily_status.ui.Activities.SearchActivity;
import daily.status.earn.money.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Searching from the main screen, and the categories: the Categories tab, the popular row of the
 * Latest tab and a category's statuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchAndCategoriesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiService api;
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        // The server must be running before the activity starts, so that its first loads reach it.
        TestServer.start();
        api = ApiClient.getClient().create(ApiService.class);
        main = TestServer.startMain();
    }

    /**
     * Kind to view type, matching the lists: video 2, image 3, gif 4, quote 5.
     */
    private static int viewType(FeedItem status) {
        return Arrays.asList("video", "image", "gif", "quote").indexOf(status.getKind()) + 2;
    }

    /** The list of a CategoryActivity or SearchActivity holds these statuses, in order, after skip rows. */
    private static void assertListed(List<FeedItem> statuses, RecyclerView list, int skip) {
        // The row count must equal skip plus the number of statuses, and each status row must have
        // its kind's view type.
        assertEquals(skip + statuses.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < statuses.size(); i++) {
            assertEquals(viewType(statuses.get(i)), list.getAdapter().getItemViewType(skip + i));
        }
    }

    @Test
    public void searchingShowsTheMatchingUsersThenTheMatchingStatuses() throws IOException {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        TextView field = main.findViewById(R.id.search_src_text);
        // The padding checks that the query passed on is trimmed to "ha".
        field.setText(" ha ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("ha", started.getStringExtra("query"));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        assertEquals("ha", search.getSupportActionBar().getTitle());
        RecyclerView list = search.findViewById(R.id.recycler_view_video_list_fragment);
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        List<FeedItem> statuses = api.searchStatuses("created", "0", 0, "ha").execute().body();
        assertTrue(statuses.size() > 0);
        // Row 0 of the results, of view type 9, holds the matching users in a nested list; the
        // statuses follow from row 1.
        assertEquals(9, list.getAdapter().getItemViewType(0));
        assertListed(statuses, list, 1);
        RecyclerView users = list.getChildAt(0).findViewById(R.id.recycle_view_users_items);
        assertEquals(api.searchUsers("ha").execute().body().size(), users.getAdapter().getItemCount());
    }

    @Test
    public void categoriesFromTheTabAndThePopularRowOpenTheirStatuses() throws IOException {
        ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(3);
        RecyclerView tab = main.findViewById(R.id.recycler_view_categroies_fragment);
        // Waits for more than one laid-out child, so the second category's row exists before it is
        // clicked.
        waitFor(() -> tab.getChildCount() > 1);
        Category second = api.getAllCategories().execute().body().get(1);
        tab.getChildAt(1).performClick();
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(second.getTitle(), category.getSupportActionBar().getTitle());
        RecyclerView list = category.findViewById(R.id.recycler_view_video_list_fragment);
        List<FeedItem> statuses = api.getStatusesByCategory(0, "created", "0", second.getId()).execute().body();
        // Category results have no header row, so the count must equal the server's list exactly.
        waitFor(() -> list.getAdapter().getItemCount() == statuses.size());
        assertListed(statuses, list, 0);

        RecyclerView latest = main.findViewById(R.id.recycler_view_status_fragment);
        // Row 1 of the Latest feed, of view type 1, holds the popular categories row.
        waitFor(() -> latest.getChildCount() > 1 && latest.getAdapter().getItemViewType(1) == 1);
        RecyclerView popular = latest.getChildAt(1).findViewById(R.id.recycler_view_item_categories);
        Category top = api.getPopularCategories().execute().body().get(0);
        assertEquals(top.getTitle(), ((TextView) popular.getChildAt(0).findViewById(R.id.text_view_item_category_title)).getText().toString());
        popular.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        // The category is passed to CategoryActivity by its id in the "id" extra.
        assertEquals(top.getId().intValue(), opened.getIntExtra("id", 0));
    }
}
