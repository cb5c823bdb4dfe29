package app.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.Language;

import daily.status.earn.money.R;

/**
 * A chip of CategoryAdapter2 (item_category_select). A tap toggles the chip's language and tells
 * the listener, which then applies the single-selection rule.
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public interface CategorySelectListener {
        void onCategorySelected(Language language);
    }

    TextView title;
    CheckedTextView checkedView;
    Language language;
    private final CategorySelectListener listener;

    public CategoryViewHolder(View view, CategorySelectListener listener) {
        super(view);
        this.listener = listener;
        // The layout's one CheckedTextView is both the title and the check.
        checkedView = view.findViewById(R.id.text_view_item_category_select_title);
        title = checkedView;
        view.setOnClickListener(v -> onClick());
    }

    void onClick() {
        language.setSelected(!language.isSelected());
        setChecked(language.isSelected());
        listener.onCategorySelected(language);
    }

    public void setChecked(boolean checked) {
        checkedView.setChecked(checked);
    }

    /**
     * Checkbox mark for multiple choice, radio mark for single choice.
     */
    void setCheckMark(boolean multiSelect) {
        TypedValue value = new TypedValue();
        checkedView.getContext().getTheme().resolveAttribute(multiSelect
                ? android.R.attr.listChoiceIndicatorMultiple : android.R.attr.listChoiceIndicatorSingle, value, true);
        checkedView.setCheckMarkDrawable(value.resourceId);
    }
}
