package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.model.Category;

import daily.status.earn.money.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories picker of the upload screens: one chip per category, several or one selectable.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryPicker> implements CategoryPicker.CategoryListener {
    private final CategoryPicker.CategoryListener listener;
    private final List<Category> items;
    private final boolean multiSelect;
    private final Activity activity;

    public CategoryAdapter(CategoryPicker.CategoryListener listener, List<Category> items, boolean multiSelect, Activity activity) {
        this.listener = listener;
        // A copy, so that later changes to the caller's list do not shift positions here.
        this.items = new ArrayList<>(items);
        this.multiSelect = multiSelect;
        this.activity = activity;
    }

    @Override
    public void onCategoryPicked(Category category) {
        // Single selection: the picked chip keeps the state it arrives with, every other one is cleared.
        if (!multiSelect) {
            for (Category other : items) {
                if (other != category) {
                    other.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
        listener.onCategoryPicked(category);
    }

    /**
     * The selected categories in list order, empty when none is selected.
     */
    public List<Category> getSelectedItems() {
        List<Category> selected = new ArrayList<>();
        for (Category category : items) {
            if (category.isSelected()) {
                selected.add(category);
            }
        }
        return selected;
    }

    @Override
    public CategoryPicker onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryPicker(LayoutInflater.from(activity).inflate(R.layout.item_category_select, parent, false), this);
    }

    @Override
    public void onBindViewHolder(CategoryPicker holder, int position) {
        Category category = items.get(position);
        holder.title.setText(category.getTitle());
        holder.setCheckMark(multiSelect);
        holder.category = category;
        holder.setChecked(category.isSelected());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
