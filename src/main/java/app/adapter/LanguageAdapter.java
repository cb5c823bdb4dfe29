/*
 * Shows a list of Language entries, each with a flag image, one of five repeating background
 * drawables and a check mark when selected. The entry at index 0 acts as select-all. Picking an
 * entry with id 0 selects only the first row, while picking any other entry clears the first row
 * and, in single-choice mode, every other selection too. If a pick leaves nothing selected, the
 * first row is selected again, so at least one row is checked after each callback. The holder
 * reports taps here, and the adapter forwards the same Language to the outer listener once the
 * flags are settled.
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

import com.squareup.picasso.Picasso;

public class LanguageAdapter extends RecyclerView.Adapter implements LanguageViewHolder.LanguageSelectListener {
    Activity activity;
    LanguageViewHolder.LanguageSelectListener listener;
    private boolean multiSelect;
    private final List<Language> items;

    public LanguageAdapter(LanguageViewHolder.LanguageSelectListener listener, List<Language> items, boolean multiSelect, Activity activity) {
        this.listener = listener;
        this.multiSelect = multiSelect;
        this.activity = activity;
        // The list must not be empty, because selection handling reads index 0. The Language
        // objects are shared with the caller.
        this.items = new ArrayList<>(items);

    }

    @Override
    public void onLanguageSelected(Language language) {

        boolean notSelected = true;

        // An id of 0 marks the select-all entry, and the code treats the row at index 0 as that
        // entry.
        if (language.getId() == 0) {  //if select all

            for (Language g : items) {
                g.setSelected(false);
            }

            items.get(0).setSelected(true);
            notifyDataSetChanged();
        } else {  //item selected is not select all
            items.get(0).setSelected(false);

            //single selection mode: deselect every other item
            if (!multiSelect) {
                for (Language l : items) {
                    if (!l.equals(language) && l.isSelected()) {
                        l.setSelected(false);
                    } else if (l.equals(language) && language.isSelected()) {
                        l.setSelected(true);
                    }
                }

                notifyDataSetChanged();
            }

            notifyDataSetChanged();
        }


        //fall back to the first item when nothing is selected
        for (Language g : items) {
            if (g.isSelected()) {
                notSelected = false;
            }
        }

        if (notSelected) {
            for (Language g : items) {
                g.setSelected(false);
            }

            items.get(0).setSelected(true);

            notifyDataSetChanged();
        }


        // The outer listener receives the tapped Language, not the fallback, even when the first
        // row was selected in its place.
        listener.onLanguageSelected(language);

    }

    public List<Language> getSelectedItems() {
        List<Language> selectedItems = new ArrayList();

        for (Language l : items) {
            if (l.isSelected()) {
                selectedItems.add(l);
            }
        }

        return selectedItems;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
        Language language = items.get(position);

        String title = language.getName();
        viewHolder.title.setText(title);


        int colorBackgroundIndex = 1;

        // cycle through the five background drawables
        for (int i = 1; i < position + 1; ++i) {


            colorBackgroundIndex++;
            if (colorBackgroundIndex > 5) {
                colorBackgroundIndex = 1;
            }

        }


        switch (colorBackgroundIndex) {
            case 1:
                viewHolder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_lang_1));
                break;
            case 2:
                viewHolder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_lang_2));
                break;
            case 3:
                viewHolder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_lang_3));
                break;
            case 4:
                viewHolder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_lang_4));
                break;
            case 5:
                viewHolder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_lang_5));
                break;
        }


        // The placeholder shows while the flag loads and again if the flag fails to load.
        Picasso.with(activity.getApplicationContext()).load(language.getFlagUrl()).placeholder(R.drawable.flag_placeholder).error(R.drawable.flag_placeholder).into(viewHolder.flag);


        // GONE must be set for unselected rows because a recycled row may have shown the check for
        // an earlier item.
        if (language.isSelected()) {
            viewHolder.check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.check.setVisibility(View.GONE);
        }

        if (multiSelect) {
            TypedValue typedValue = new TypedValue();
            viewHolder.checkedView.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, typedValue, true);
            int attributeResourceMultiple = typedValue.resourceId;
            viewHolder.checkedView.setCheckMarkDrawable(attributeResourceMultiple);
        } else {
            TypedValue typedValue = new TypedValue();
            viewHolder.checkedView.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true);
            int attributeResourceSingle = typedValue.resourceId;
            viewHolder.checkedView.setCheckMarkDrawable(attributeResourceSingle);
        }


        // Storing the Language on the holder lets its tap report the right item back to
        // onLanguageSelected.
        viewHolder.language = language;
        viewHolder.setChecked(language.isSelected());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the same type for every row, so all rows share one pool of recycled holders.
     */
    @Override
    public int getItemViewType(int position) {
        return multiSelect ? 2 : 1;
    }
}
