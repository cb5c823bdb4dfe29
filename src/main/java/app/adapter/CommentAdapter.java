/*
 * Binds a list of Comment objects to rows that show an avatar, author name, time, a verified badge
 * and the comment text. The text is Base64-decoded as UTF-8 unless the comment is hidden. Tapping
 * the avatar or the name looks up the comment at the holder's current position and starts
 * UserActivity with that author's id, name and image as extras. The list is kept by reference, so
 * after changing it the caller has to call the adapter's notify methods.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coders.hub.daily_status.ui.Activities.UserActivity;

import daily.status.earn.money.R;

import de.hdodenhof.circleimageview.CircleImageView;

import api.model.Comment;

import java.io.UnsupportedEncodingException;
import java.util.List;

import com.squareup.picasso.Picasso;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    private List<Comment> comments;
    private Context context;

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView avatar;
        private final TextView contentView;
        private final TextView nameView;
        private final TextView timeView;
        private final ImageView verifiedBadge;

        CommentViewHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.image_view_comment_iten);
            this.verifiedBadge = itemView.findViewById(R.id.image_view_comment_item_verified);
            this.nameView = itemView.findViewById(R.id.text_view_name_item_comment);
            this.timeView = itemView.findViewById(R.id.text_view_time_item_comment);
            this.contentView = itemView.findViewById(R.id.text_view_content_item_comment);
        }
    }

    public CommentAdapter(List<Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the root's layout params, so the next line sets full
        // width and wrapped height for RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {
        String text;

        holder.timeView.setText(comments.get(position).getTime());

        // comment content is stored Base64-encoded
        byte[] data= Base64.decode(comments.get(position).getContent(),Base64.DEFAULT);
        try {
            // Java always supports UTF-8, so the catch is not expected to run; if it did, the row
            // would show the still-encoded content.
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            text =comments.get(position).getContent();
        }

        holder.nameView.setText(comments.get(position).getName());

        // Picasso loads the avatar asynchronously and shows the profile drawable if the load
        // fails.
        Picasso.with(this.context).load(comments.get(position).getImage()).error(R.drawable.profile).into(holder.avatar);

        // A hidden comment shows a fixed string in gray instead of its text.
        if (!comments.get(position).isVisible()) {
            holder.contentView.setText(this.context.getResources().getString(R.string.comment_hidden));
            holder.contentView.setTextColor(this.context.getResources().getColor(R.color.gray_color));
        } else {
            holder.contentView.setText(text);
            holder.contentView.setTextColor(this.context.getResources().getColor(R.color.primary_text));
        }


        // Only the exact string true shows the badge. GONE is used rather than INVISIBLE so that a
        // recycled row gives up the badge's space.
        if (comments.get(position).getVerified().equals("true")) {
            holder.verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedBadge.setVisibility(View.GONE);
        }

        // Listeners are set on every bind because holders are recycled. They read the position at
        // tap time rather than capturing position, so they act on the comment the row shows at
        // that moment.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommentAdapter.this.onImageClick(holder, v);
            }
        });
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommentAdapter.this.onNameClick(holder, v);
            }
        });

    }

    private void onImageClick(CommentViewHolder holder, View view) {
        // getAdapterPosition is NO_POSITION while the list is changing; such a tap opens nothing.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            openUserActivity(this.comments.get(holder.getAdapterPosition()));
        }
    }

    private void onNameClick(CommentViewHolder holder, View view) {
        // Same lookup as onImageClick, so the avatar and the name lead to the same user screen.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            openUserActivity(this.comments.get(holder.getAdapterPosition()));
        }
    }

    /**
     * The receiving screen gets the author's id, name and image under the keys id, name and image.
     */
    private void openUserActivity(Comment comment) {
        Intent intent = new Intent(this.context, UserActivity.class);
        intent.putExtra("id", comment.getId());
        intent.putExtra("name", comment.getName());
        intent.putExtra("image", comment.getImage());
        // FLAG_ACTIVITY_NEW_TASK is what startActivity needs when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommentAdapter.startActivity(this.context, intent);
    }

    /**
     * Starts the activity only for a non-null intent.
     */
    public static void startActivity(Context context, Intent intent) {
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }
}
