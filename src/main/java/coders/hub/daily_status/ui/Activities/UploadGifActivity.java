/*
 * Reuses UploadImageActivity's upload screen for GIFs by overriding three steps: the picker asks
 * the gallery only for "image/gif", uploadImage refuses a chosen path that does not end in ".gif"
 * before handing over to the parent's checks, and createUploadCall sends the file to uploadGif
 * with the same language and category parameters.
 */
package coders.hub.daily_status.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import api.model.ApiResponse;

import app.network.ApiService;

import daily.status.earn.money.R;

import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;

import toast.ToastUtil;

/**
 * Uploads a GIF: UploadImageActivity's screen and rules, with a GIF-only picker and the uploadGif
 * endpoint (the same fields as uploadImage).
 */
public class UploadGifActivity extends UploadImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent's onCreate so these texts overwrite whatever its setup put in the
        // toolbar and file line.
        getSupportActionBar().setTitle(R.string.upload_gif);
        ((TextView) findViewById(R.id.file_name)).setText(R.string.select_gif);
    }

    @Override
    protected void launchImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/gif");
        // Uses the inherited imageRequestCode, so the picked GIF comes back under the same request
        // code as an image pick.
        startActivityForResult(intent, imageRequestCode);
    }

    /** Only ".gif" files are sent; the rest of the checks are the image upload's. */
    @Override
    public void uploadImage(String title, String description) {
        // Compared in Locale.ROOT lower case, so "ANIM.GIF" passes in any device locale.
        if (!imagePath.toLowerCase(Locale.ROOT).endsWith(".gif")) {
            ToastUtil.error(this, getString(R.string.upload_correct_gif), Toast.LENGTH_SHORT).show();
            return;
        }
        super.uploadImage(title, description);
    }

    @Override
    protected Call<ApiResponse> createUploadCall(ApiService apiService, MultipartBody.Part file,
                                                 String userId, String userToken, String title, String description) {
        return apiService.uploadGif(file, userId, userToken, title, description, buildLanguageParam(), buildCategoryParam());
    }
}
