/*
 * Shows each SuggestedUser of a list owned by the caller as a ListView row, reusing recycled rows
 * and leaving all binding to SubscriptionAdapter.bindUser.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import api.model.SuggestedUser;

import daily.status.earn.money.R;

import java.util.List;

/**
 * The rows of the followers and followings dialogs (a ListView): the same rows as
 * SubscriptionAdapter's, a tap opens the user's profile.
 */
public class UserListAdapter extends BaseAdapter {
    /**
     * The caller's list itself is kept, so the caller must call notifyDataSetChanged after
     * changing it.
     */
    private final List<SuggestedUser> users;
    private final Activity activity;

    public UserListAdapter(List<SuggestedUser> users, Activity activity) {
        this.users = users;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public SuggestedUser getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is bound again instead of being inflated again.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_user, parent, false);
        SubscriptionAdapter.bindUser(row, users.get(position), activity);
        return row;
    }
}
