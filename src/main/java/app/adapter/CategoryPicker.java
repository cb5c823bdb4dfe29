/*
 * A tap goes through the base holder to onClick, which is overridden here to flip the held
 * category, mirror it on the check and report it to pickListener, so the null listener passed up
 * goes unused. category must be set before a tap.
 */
package app.adapter;

import android.view.View;

import api.model.Category;

/**
 * A chip of CategoryAdapter: CategoryViewHolder's chip holding a Category instead of a Language.
 */
public class CategoryPicker extends CategoryViewHolder {

    public interface CategoryListener {
        void onCategoryPicked(Category category);
    }

    Category category;
    private final CategoryListener pickListener;

    public CategoryPicker(View view, CategoryListener listener) {
        super(view, null);
        this.pickListener = listener;
    }

    @Override
    void onClick() {
        category.setSelected(!category.isSelected());
        setChecked(category.isSelected());
        pickListener.onCategoryPicked(category);
    }
}
