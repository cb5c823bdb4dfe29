/*
 * Adapts a list of categories to rows whose layout is chosen at construction: the public
 * constructor uses item_category_all, and the package constructor lets CategoryListAdapter use its
 * own row. Each bind sets the title, loads the image or a placeholder, and wires the tap to
 * CategoryActivity.open with that row's category.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.Category;

import coders.hub.daily_status.ui.Activities.CategoryActivity;

import com.squareup.picasso.Picasso;

import daily.status.earn.money.R;

import java.util.List;

/**
 * The rows of the Categories tab: image and title of each category, a tap opens the category's
 * statuses. The list is held by reference, so the owner refills it in place and notifies.
 */
public class AllCategoryAdapter extends RecyclerView.Adapter<AllCategoryAdapter.CategoryHolder> {
    /**
     * Package-visible so that CategoryListAdapter can read the list and the activity when it binds
     * its extra tile.
     */
    final List<Category> categories;
    final Activity activity;
    private final int layout;

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        CategoryHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_view_item_category);
            title = view.findViewById(R.id.text_view_item_category_title);
        }
    }

    public AllCategoryAdapter(List<Category> categories, Activity activity) {
        this(categories, activity, R.layout.item_category_all);
    }

    /**
     * For a subclass with another row layout holding the same two ids.
     */
    AllCategoryAdapter(List<Category> categories, Activity activity, int layout) {
        this.categories = categories;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        Category category = categories.get(position);
        holder.title.setText(category.getTitle());
        // A missing or empty image address skips Picasso and shows the placeholder straight away.
        if (category.getImage() == null || category.getImage().isEmpty()) {
            holder.image.setImageResource(R.drawable.bg_image_placeholder);
        } else {
            // The placeholder also stands in while the image loads and when the load fails.
            Picasso.with(activity).load(category.getImage()).placeholder(R.drawable.bg_image_placeholder)
                    .error(R.drawable.bg_image_placeholder).into(holder.image);
        }
        // Set on every bind, so the tap opens the category now at this position, not the one a
        // recycled holder showed before.
        holder.itemView.setOnClickListener(v -> CategoryActivity.open(activity, category));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
