package coders.hub.daily_status.ui.Activities;

import android.os.Bundle;

/**
 * The search results of MainActivity's search box (extra "query"): a strip of the users that
 * match, then the statuses that match, paged, under a toolbar titled with the query. The same
 * screen as CategoryActivity with the query in place of the category.
 */
public class SearchActivity extends CategoryActivity {

    @Override
    protected String listTitle() {
        return getIntent().getStringExtra("query");
    }

    @Override
    protected Bundle listArguments() {
        Bundle arguments = new Bundle();
        arguments.putString("query", getIntent().getStringExtra("query"));
        return arguments;
    }
}
