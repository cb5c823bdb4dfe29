/*
 * Lists the saved statuses from the messaging app's hidden statuses folder in a swipe-to-refresh
 * RecyclerView, with a banner ad for non-premium users. Below Android Q the folder is read
 * straight from storage. From Q on, the user grants the folder once through the system folder
 * picker. The granted tree URI is kept under "wa_uri", and later launches and refreshes rescan it.
 * Both paths refill, in place, the single mediaList that the adapter holds.
 */
package coders.hub.daily_status.ui.Activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.StatusAdapter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import app.storage.AppPreferences;

import daily.status.earn.money.R;

import app.util.AppUtils;

import api.model.RequestBuilder;

import java.io.File;
import java.util.ArrayList;

public class WhatsAppActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ArrayList<RequestBuilder> mediaList;
    private StatusAdapter adapter;
    /**
     * Below Q this is a plain path appended to AppUtils.storageRoot. From Q on it is a
     * percent-encoded document id (%2F for '/'), which is appended after "%3A" in the picker's
     * initial URI.
     */
    private static final String statusPath = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? (File.separator + "WhatsApp/Media/.Statuses") : "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
    private SwipeRefreshLayout swipeRefresh;
    private MaxAdView adView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animation for every back navigation, including the toolbar's up
        // button, which repeats this pair.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.whatsapp_saver));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mediaList = new ArrayList<>();
        // Filling the list before the adapter exists means the first layout already shows any
        // statuses found on pre-Q storage.
        loadStatuses(new File(AppUtils.storageRoot + statusPath));

        swipeRefresh = findViewById(R.id.swipe_refreshl_whatsapp_saver);
        recyclerView = findViewById(R.id.recyclerViewMedia);
        layoutManager = new LinearLayoutManager(this);
        // The adapter keeps this same list instance, so later clear/add calls plus
        // notifyDataSetChanged are enough to update the screen.
        adapter = new StatusAdapter(mediaList, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh.setOnRefreshListener(this::refreshStatuses);

        // Must run after the adapter is set, because scanFolder calls adapter.notifyDataSetChanged
        // when a saved grant is rescanned.
        ensureFolderAccess();

        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        if (!appPreferences.getBoolean("premium"))
            showBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing below Q. From Q on, it rescans the stored tree, or asks for the folder when no
     * grant has been stored yet.
     */
    private void ensureFolderAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppPreferences appPreferences = new AppPreferences(this.getApplicationContext());
            String uri = appPreferences.getString("wa_uri");
            // A null or empty stored value both count as no grant, so the permission dialog is
            // shown.
            if (uri != null && !uri.equals("")) {
                scanFolder(Uri.parse(uri));
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle("Allow Permission");
                alertBuilder.setMessage("Follow the steps to use Whatsapp Status Saver, click OK -> USE THIS FOLDER -> ALLOW");
                // Dismissing the dialog by back or outside touch triggers neither button, so the
                // screen stays open with whatever list is already loaded.
                alertBuilder.setCancelable(true);

                alertBuilder.setPositiveButton(
                        android.R.string.ok,
                        (dialog, which) -> openFolderPicker(dialog, which));

                alertBuilder.setNegativeButton(
                        android.R.string.cancel,
                        (dialog, which) -> onAccessDenied(dialog, which));

                AlertDialog alert = alertBuilder.create();
                alert.show();
            }
        }
    }

    /**
     * Returns mediaList as refilled. A missing or unreadable directory gives a null listing and
     * leaves the list empty. Suffix matching is case-sensitive, so "a.JPG" is skipped. Kind is 0
     * for .mp4 and 1 for .jpg and .gif.
     */
    private ArrayList<RequestBuilder> loadStatuses(File directory) {
        mediaList.clear();
        File[] statuses = directory.listFiles();
        if (statuses != null) {
            for (File file : statuses) {
                if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".gif") || file.getName().endsWith(".mp4")) && !mediaList.contains(file)) {
                    if (file.getName().endsWith(".mp4")) {
                        mediaList.add(new RequestBuilder().setFile(file).setKind(0));
                    } else mediaList.add(new RequestBuilder().setFile(file).setKind(1));
                }
            }
        }
        return mediaList;
    }

    /**
     * Builds a document-tree picker intent for the primary storage volume and points its start
     * location at the statuses folder.
     */
    private void openFolderPicker(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent;
        StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
        intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
        // Point the picker at the WhatsApp statuses folder
        Uri uri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI");
        String uriString = uri.toString();
        // For example, a value ending in ".../root/primary" becomes
        // ".../document/primary%3AAndroid%2Fmedia%2F...%2F.Statuses", a document URI the picker
        // can open directly.
        uriString = uriString.replace("/root/", "/document/");
        uriString += "%3A" + statusPath;
        uri = Uri.parse(uriString);
        intent.putExtra("android.provider.extra.INITIAL_URI", uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Persistable and prefix grants let onFolderPicked keep access to the picked tree and all
        // of its children across restarts.
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        storageLauncher.launch(intent);
    }

    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity starts, as registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> storageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                onFolderPicked(result);
            });

    private void onAccessDenied(DialogInterface dialog, int which) {
        dialog.cancel();
        onBackPressed();
    }

    /**
     * Only a RESULT_OK pick is handled; a cancelled picker leaves the list and stored URI
     * unchanged.
     */
    private void onFolderPicked(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent resultData = result.getData();
            Uri treeUri = resultData.getData();
            if (treeUri != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        // Persisting the grant keeps the stored "wa_uri" readable on later
                        // launches; if this throws, the error is logged and the folder is still
                        // scanned with the temporary grant.
                        getContentResolver().takePersistableUriPermission(treeUri, flag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            scanFolder(treeUri);
        }
    }

    private void refreshStatuses() {
        // The spinner is stopped at once because both reloads below run synchronously on this
        // thread.
        swipeRefresh.setRefreshing(false);
        loadStatuses(new File(AppUtils.storageRoot + statusPath));
        adapter.notifyDataSetChanged();
        // From Q on, this rescans the stored tree or shows the permission dialog again. As a
        // result, a refresh after an earlier empty scan re-prompts.
        ensureFolderAccess();
    }

    /**
     * Only a folder that exists, is a directory and is both readable and writable is listed.
     * Otherwise the list and adapter are left as they were.
     */
    private void scanFolder(Uri treeUri) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(this, treeUri);
        if (documentFile != null && documentFile.exists() && documentFile.isDirectory() && documentFile.canRead() && documentFile.canWrite()) {
            DocumentFile[] documentFiles = documentFile.listFiles();
            mediaList.clear();
            for (DocumentFile document : documentFiles) {
                // The File wraps the content URI string, so getName returns its last '/' segment,
                // such as "primary%3A...%2Fabc.jpg". That segment still ends with the real file
                // name, so the suffix checks work.
                File file = new File(document.getUri().toString());
                System.out.println(file);
                if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".gif") || file.getName().endsWith(".mp4")) && !mediaList.contains(file)) {
                    if (file.getName().endsWith(".mp4")) {
                        // The full URI string is stored as the name, because the File built from
                        // it is not a real filesystem path.
                        mediaList.add(new RequestBuilder().setFile(file).setName(document.getUri().toString()).setKind(0));
                    } else
                        mediaList.add(new RequestBuilder().setFile(file).setName(document.getUri().toString()).setKind(1));
                }
            }

            // The grant is saved only when at least one status was found, so picking a wrong or
            // empty folder leads to a new prompt on the next refresh or launch.
            if (!mediaList.isEmpty()) {
                AppPreferences appPreferences = new AppPreferences(getApplicationContext());
                appPreferences.putString("wa_uri", treeUri.toString());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates an adaptive banner and adds it to the ads container only once an ad has loaded, so
     * nothing shows while loading or after a load failure.
     */
    private void showBannerAd() {
        final RelativeLayout adsContainer = findViewById(R.id.relativeLayoutAds);
        adView = new MaxAdView("YOUR_AD_UNIT_ID", this);

        MaxAdViewAdListener listener = new MaxAdViewAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Clearing the container first means a later reload never stacks a second copy of
                // the banner.
                adsContainer.removeAllViews();
                adsContainer.addView(adView);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        };
        adView.setListener(listener);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The adaptive banner height comes in dp and is converted to pixels for the layout params.
        // The width fills the parent.
        int heightPx = AppLovinSdkUtils.dpToPx(this, MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight());
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        adView.setExtraParameter("adaptive_banner", "true");
        adView.setBackgroundColor(getResources().getColor(R.color.white));
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // adView stays null for premium users, so only a banner that was actually created gets
        // destroyed.
        if (adView != null) {
            adView.destroy();
        }
    }
}
