package adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import api.model.RequestBuilder;

import app.util.AppUtils;

import com.squareup.picasso.Picasso;

import daily.status.earn.money.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import toast.ToastUtil;

/**
 * The WhatsApp statuses found by WhatsAppActivity: the picture (or a tile marked video) of each,
 * with a button that saves a copy into the "Daily Status" download folder and one that shares it.
 * From Android Q on an item's name holds its content URI, and its File only wraps that string.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    private final ArrayList<RequestBuilder> statuses;
    private final Activity activity;

    static class StatusViewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final View videoMark;
        final View saveButton;
        final View shareButton;

        StatusViewHolder(View view) {
            super(view);
            preview = view.findViewById(R.id.image_view_item_whatsapp_status);
            videoMark = view.findViewById(R.id.image_view_item_whatsapp_status_video);
            saveButton = view.findViewById(R.id.button_item_whatsapp_status_save);
            shareButton = view.findViewById(R.id.button_item_whatsapp_status_share);
        }
    }

    public StatusAdapter(ArrayList<RequestBuilder> statuses, Activity activity) {
        this.statuses = statuses;
        this.activity = activity;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_whatsapp_status, parent, false));
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        RequestBuilder status = statuses.get(position);
        // Kind 0 marks a video: its tile shows only the video mark, and the preview is cleared so
        // a recycled row does not keep the picture of an earlier item.
        boolean video = status.getKind() == 0;
        holder.videoMark.setVisibility(video ? View.VISIBLE : View.GONE);
        if (video) {
            holder.preview.setImageDrawable(null);
        } else if (contentUri(status) != null) {
            Picasso.with(activity).load(contentUri(status)).placeholder(R.drawable.bg_image_placeholder).into(holder.preview);
        } else {
            // Otherwise the item is a plain file, which Picasso loads from its File.
            Picasso.with(activity).load(status.getFile()).placeholder(R.drawable.bg_image_placeholder).into(holder.preview);
        }
        // Listeners are set on every bind so that they capture this position's status rather than
        // the one the recycled holder showed before.
        holder.saveButton.setOnClickListener(v -> save(status));
        holder.shareButton.setOnClickListener(v -> share(status));
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    /**
     * The item's content URI, or null when it is a plain file (below Android Q).
     */
    private static Uri contentUri(RequestBuilder status) {
        return status.getName() != null && status.getName().startsWith("content://") ? Uri.parse(status.getName()) : null;
    }

    /**
     * Copies the status into storageDirectory/Daily Status/ under its own file name.
     */
    private void save(RequestBuilder status) {
        Uri uri = contentUri(status);
        File folder = new File(AppUtils.storageDirectory + "/Daily Status/");
        // The result of mkdirs is ignored; if the folder cannot be made, opening the target stream
        // throws and the failure toast shows.
        folder.mkdirs();
        // A document URI's last segment reads like "primary:Android/media/.../x.jpg".
        String path = uri != null ? uri.getLastPathSegment() : status.getFile().getName();
        // Only the part after the last slash is kept: "primary:Android/media/x.jpg" gives "x.jpg",
        // and a name with no slash stays whole because lastIndexOf returns -1. A file of that name
        // already in the folder is overwritten.
        File target = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        // Try-with-resources closes both streams whether the copy succeeds or fails.
        try (InputStream in = uri != null ? activity.getContentResolver().openInputStream(uri) : new FileInputStream(status.getFile());
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read signals the end of the stream.
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
            ToastUtil.success(activity, activity.getString(R.string.status_saved)).show();
        } catch (IOException | RuntimeException e) {
            ToastUtil.error(activity, activity.getString(R.string.status_save_failed)).show();
        }
    }

    private void share(RequestBuilder status) {
        Uri uri = contentUri(status);
        if (uri == null) {
            // A plain file is turned into a content URI through the FileProvider whose authority
            // is the package name plus ".provider", since another app can only open the file
            // through such a URI.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", status.getFile());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type follows the kind: 0 is shared as video, any other kind as image.
        intent.setType(status.getKind() == 0 ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not read the URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }
}
