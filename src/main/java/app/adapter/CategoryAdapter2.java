/*
 * Shows a list of Language entries as checkable rows, with multi-choice or single-choice check
 * marks depending on the mode fixed at construction. Each row's holder reports a tap back to this
 * adapter. In single-choice mode the adapter clears every other selection and redraws all rows,
 * then passes the same Language on to the outer listener. Selection lives in the Language objects
 * themselves, so getSelectedItems finds it by scanning the list.
 */
package app.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import daily.status.earn.money.R;

import api.model.Language;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter2 extends RecyclerView.Adapter implements CategoryViewHolder.CategorySelectListener {
    Activity activity;
    CategoryViewHolder.CategorySelectListener listener;
    private boolean multiSelect;
    private final List<Language> items;

    public CategoryAdapter2(CategoryViewHolder.CategorySelectListener listener, List<Language> items, boolean multiSelect, Activity activity) {
        this.listener = listener;
        this.multiSelect = multiSelect;
        this.activity = activity;
        // Copies the list so later additions or removals in the caller's list do not change the
        // rows. The Language objects are shared, so flags set here are seen by the caller.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    @Override
    public void onCategorySelected(Language language) {
        //single selection mode: deselect every other item
        if (!multiSelect) {
            for (Language l : items) {
                if (!l.equals(language) && l.isSelected()) {
                    l.setSelected(false);
                } else if (l.equals(language) && language.isSelected()) {
                    l.setSelected(true);
                }
            }
            // Redraws every row because any row may have lost its check, not just the tapped one.
            notifyDataSetChanged();
        }
        // Forwarded in both modes, after any deselection, so the outer listener sees the settled
        // flags.
        listener.onCategorySelected(language);

    }

    public List<Language> getSelectedItems() {
        // The result follows list order and is an empty list, never null, when nothing is
        // selected.
        List<Language> selectedItems = new ArrayList();

        for (Language l : items) {
            if (l.isSelected()) {
                selectedItems.add(l);
            }
        }

        return selectedItems;
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_select, parent, false);
        // Passing this adapter as the holder's listener routes taps through onCategorySelected
        // before they reach the outer listener.
        return new CategoryViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        Language language = items.get(position);
        String title = language.getName();
        viewHolder.title.setText(title);




        if (multiSelect) {
            TypedValue typedValue = new TypedValue();
            // Passing true follows theme references, so resourceId holds the drawable behind the
            // platform's multi-choice indicator.
            viewHolder.checkedView.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, typedValue, true);
            int attributeResourceMultiple = typedValue.resourceId;
            viewHolder.checkedView.setCheckMarkDrawable(attributeResourceMultiple);
        } else {
            TypedValue typedValue = new TypedValue();
            viewHolder.checkedView.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true);
            int attributeResourceSingle = typedValue.resourceId;
            viewHolder.checkedView.setCheckMarkDrawable(attributeResourceSingle);
        }


        viewHolder.language = language;
        viewHolder.setChecked(language.isSelected());


    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        return multiSelect ? 2 : 1;
    }


}
