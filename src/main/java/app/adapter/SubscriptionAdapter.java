/*
 * The holder keeps no view references. Each bind passes the row to bindUser, which looks up the
 * avatar and name views by id, fills them and sets the tap. bindUser is static and
 * package-visible, so any item_user row can be filled the same way.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.SuggestedUser;

import coders.hub.daily_status.ui.Activities.UserActivity;

import com.squareup.picasso.Picasso;

import daily.status.earn.money.R;

import java.util.List;

/**
 * The suggested users strip of the feed (StatusAdapter view type 7): avatar and name of each user,
 * a tap opens the user's profile. The list is held by reference.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.UserViewHolder> {
    private final List<SuggestedUser> users;
    private final Activity activity;

    static class UserViewHolder extends RecyclerView.ViewHolder {
        UserViewHolder(View view) {
            super(view);
        }
    }

    public SubscriptionAdapter(List<SuggestedUser> users, Activity activity) {
        this.users = users;
        this.activity = activity;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        bindUser(holder.itemView, users.get(position), activity);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Fills an item_user row and makes a tap on it open the user's profile.
     */
    static void bindUser(View row, SuggestedUser user, Activity activity) {
        ImageView image = row.findViewById(R.id.circle_image_view_item_user);
        TextView name = row.findViewById(R.id.text_view_item_user_name);
        name.setText(user.getName());
        // A missing or empty image shows the profile drawable without a load; otherwise that
        // drawable also serves as placeholder and error image.
        if (user.getImage() == null || user.getImage().isEmpty()) {
            image.setImageResource(R.drawable.profile);
        } else {
            Picasso.with(activity).load(user.getImage()).placeholder(R.drawable.profile).error(R.drawable.profile).into(image);
        }
        // The listener captures this user, so a recycled row opens whoever it shows now.
        row.setOnClickListener(v -> {
            Intent intent = new Intent(activity, UserActivity.class);
            // UserActivity receives the id as a plain int under "id", with the name and image
            // under "name" and "image".
            intent.putExtra("id", user.getId().intValue());
            intent.putExtra("name", user.getName());
            intent.putExtra("image", user.getImage());
            activity.startActivity(intent);
            // The enter and exit animations replace the default transition.
            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
        });
    }
}
