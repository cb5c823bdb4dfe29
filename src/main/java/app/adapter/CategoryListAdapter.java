package app.adapter;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import api.model.Category;

import daily.status.earn.money.R;

import java.util.List;

/**
 * The popular categories strip of the feed (StatusAdapter view type 1): a tile per category. A
 * null item stands for the categories left out and shows a "More" tile, which switches
 * MainActivity's pager to its Categories tab.
 */
public class CategoryListAdapter extends AllCategoryAdapter {

    /** The Categories tab's index in MainActivity's pager. */
    private static final int CATEGORIES_TAB = 3;

    public CategoryListAdapter(List<Category> categories, Activity activity) {
        super(categories, activity, R.layout.item_category_list);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        if (categories.get(position) != null) {
            super.onBindViewHolder(holder, position);
            return;
        }
        holder.title.setText(R.string.more_categories);
        holder.image.setImageResource(R.drawable.ic_categories);
        holder.itemView.setOnClickListener(v -> showAllCategories());
    }

    private void showAllCategories() {
        View pager = activity.findViewById(R.id.vp_horizontal_ntb);
        if (pager instanceof ViewPager) {
            ((ViewPager) pager).setCurrentItem(CATEGORIES_TAB, true);
        }
    }
}
