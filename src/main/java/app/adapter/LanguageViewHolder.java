/*
 * Looks up the row's flag, check image and checked text once, with the row itself as background
 * and the checked text doubling as title.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.Language;

import daily.status.earn.money.R;

/**
 * A row of LanguageAdapter. A tap toggles the row's language and tells the listener, which then
 * applies the "all" and single-selection rules.
 */
public class LanguageViewHolder extends RecyclerView.ViewHolder {

    public interface LanguageSelectListener {
        void onLanguageSelected(Language language);
    }

    TextView title;
    View background;
    ImageView flag;
    View check;
    CheckedTextView checkedView;
    /**
     * Must be set by the adapter before the row can be tapped, since the click handler reads it.
     */
    Language language;

    public LanguageViewHolder(View view, LanguageSelectListener listener) {
        super(view);
        background = view;
        flag = view.findViewById(R.id.image_view_item_language_flag);
        checkedView = view.findViewById(R.id.checked_text_view_item_language);
        title = checkedView;
        check = view.findViewById(R.id.image_view_item_language_check);
        // Order matters: the model flips first, the view mirrors it, and only then the listener
        // runs, so the listener sees the new state.
        view.setOnClickListener(v -> {
            language.setSelected(!language.isSelected());
            setChecked(language.isSelected());
            listener.onLanguageSelected(language);
        });
    }

    public void setChecked(boolean checked) {
        checkedView.setChecked(checked);
    }
}
