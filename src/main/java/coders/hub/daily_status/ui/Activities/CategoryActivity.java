package coders.hub.daily_status.ui.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.model.Category;

import app.feed.VideoListFragment;

import daily.status.earn.money.R;

/**
 * A category's statuses (extras "id" int and "title"), newest first and paged, under a toolbar
 * titled with the category. The list is a VideoListFragment given the category.
 */
public class CategoryActivity extends AppCompatActivity {

    /**
     * Opens the statuses of the category, as a tap on a category does.
     */
    public static void open(Activity activity, Category category) {
        Intent intent = new Intent(activity, CategoryActivity.class);
        intent.putExtra("id", category.getId().intValue());
        intent.putExtra("title", category.getTitle());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(listTitle());
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            VideoListFragment fragment = new VideoListFragment();
            fragment.setArguments(listArguments());
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_category_activity, fragment).commit();
        }
    }

    /**
     * The toolbar's title: the category's.
     */
    protected String listTitle() {
        return getIntent().getStringExtra("title");
    }

    /**
     * The VideoListFragment arguments that choose the statuses: the category's.
     */
    protected Bundle listArguments() {
        Bundle arguments = new Bundle();
        arguments.putInt("category", getIntent().getIntExtra("id", 0));
        return arguments;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
