/*
 * Robolectric tests of the language picker screen, run against a server that TestServer.start
 * brings up before each test. The first test waits for the fetched list to be bound and checks it.
 * It then taps two rows and the confirm button, and reads back both the comma-joined default
 * stored through AppPreferences and the JSON cache kept in the "daily_status" shared preferences.
 * The second test points ApiClient's base URL setting at an unreachable address before the screen
 * is built, then checks that the list stays hidden once loading ends.
 */
package coders.hub.daily_status.ui.Activities;

import static coders.hub.daily_status.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;
import app.storage.AppPreferences;
import coders.hub.daily_status.TestServer;
import daily.status.earn.money.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Before
    public void startServer() throws IOException {
        TestServer.start();
    }

    @After
    public void pointBackAtServer() throws IOException {
        // The same start runs after every test as well as before it; the unreachable-server test
        // changes ApiClient's base URL setting while it runs.
        TestServer.start();
    }

    @Test
    public void listsTheServersLanguagesAndSavesTwoChosen() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.selection_list);
        // The list is filled asynchronously, so the test polls until an adapter is set and more
        // than two rows are laid out, enough for the row indexes 0 to 2 used below.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("All", ((TextView) list.getChildAt(0).findViewById(R.id.checked_text_view_item_language)).getText().toString());

        // Rows 1 and 2 are the first entries after the "All" row; their ids 1 and 2 are what both
        // stores are expected to hold below.
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        activity.findViewById(R.id.button_select_langauge).performClick();

        // The chosen ids are stored as one comma-joined string, "1,2" for these two taps.
        assertEquals("1,2", new AppPreferences(activity).getString("LANGUAGE_DEFAULT"));
        String cache = RuntimeEnvironment.getApplication().getSharedPreferences("daily_status", 0).getString("LANGUAGE_CACHE", "");
        List<Integer> cachedSelection = new ArrayList<>();
        // The cache is a JSON array of language objects; only those flagged "selected" are
        // collected, in array order, so the cache must agree with the saved default.
        for (JsonElement language : new JsonParser().parse(cache).getAsJsonArray()) {
            if (language.getAsJsonObject().get("selected").getAsBoolean()) {
                cachedSelection.add(language.getAsJsonObject().get("id").getAsInt());
            }
        }
        assertEquals(Arrays.asList(1, 2), cachedSelection);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keepsTheListHiddenWhenTheServerIsUnreachable() throws IOException {
        System.setProperty(ApiClient.BASE_URL_SETTING, TestServer.unreachableUrl());
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        View loader = activity.findViewById(R.id.simple_arc_loader_lang);
        // The loader going GONE marks the end of the failed request; the list must then still be
        // hidden rather than shown empty.
        waitFor(() -> loader.getVisibility() == View.GONE);

        assertEquals(View.GONE, activity.findViewById(R.id.selection_list).getVisibility());
    }
}
