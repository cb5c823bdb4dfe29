package app.adapter;

import android.app.Activity;

import api.model.SuggestedUser;

import java.util.List;

/**
 * The found users strip of the search results (StatusAdapter view type 9): the same rows as the
 * suggested users strip.
 */
public class UsersSearchAdapter extends SubscriptionAdapter {

    public UsersSearchAdapter(List<SuggestedUser> users, Activity activity) {
        super(users, activity);
    }
}
