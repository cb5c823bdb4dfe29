/*
 * Shows one user's profile. onCreate reads the user id, name, image and an optional "from" value
 * from the intent extras, builds the views and a one-page video pager, wires the click handlers
 * and then calls populateProfile, which ends by calling loadStats. loadStats asks the server for
 * the profile's stats as name/value pairs and applies each pair to a view or field. Follow taps go
 * through toggleFollow, which changes the locally held follower count by one instead of reloading.
 * The follower and following lists are fetched on demand and shown in dialogs. Back and up
 * navigation share one rule based on the "from" extra.
 */
package coders.hub.daily_status.ui.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.UserListAdapter;

import com.google.android.material.snackbar.Snackbar;

import app.storage.AppPreferences;

import daily.status.earn.money.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.network.ApiClient;
import app.network.ApiService;

import api.model.ApiResponse;
import api.model.SuggestedUser;

import app.feed.VideoListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import com.squareup.picasso.Picasso;

import toast.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActivity extends AppCompatActivity {

    /**
     * A TreeMap, so floorEntry returns the largest threshold not above a count. Each key is a
     * power of 1000, up to 10^18, which still fits in a long.
     */
    private static final NavigableMap<Long, String> UNIT_SUFFIXES;

    static {
        UNIT_SUFFIXES = new TreeMap<>();
        UNIT_SUFFIXES.put(1_000L, "K");
        UNIT_SUFFIXES.put(1_000_000L, "M");
        UNIT_SUFFIXES.put(1_000_000_000L, "G");
        UNIT_SUFFIXES.put(1_000_000_000_000L, "T");
        UNIT_SUFFIXES.put(1_000_000_000_000_000L, "P");
        UNIT_SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    private CircleImageView profileImage;
    private TextView nameView;
    private TextView followersCountView;
    /**
     * Unformatted follower total from the last stats load. toggleFollow moves it by one and
     * reformats it, so the label changes without a new request.
     */
    private int followersCount;
    private TextView followingCountView;
    private CoordinatorLayout coordinatorLayout;
    private Button followButton;
    private ImageView emailIcon;
    private ImageView facebookIcon;
    private ImageView instagramIcon;
    private ImageView twitterIcon;
    private Button editButton;
    private ImageView reportIcon;
    private LinearLayout followersLayout;
    private LinearLayout followingLayout;
    private String email;
    private String facebookUrl;
    private String instagramUrl;
    private String twitterUrl;
    /**
     * Value of the "from" extra. Any non-null value makes back and up navigation open MainActivity
     * and finish this screen instead of returning to the previous one.
     */
    private String fromSource;
    private int userId;
    private String userName;
    private String userImage;
    private ProgressDialog progressDialog;
    private AlertDialog.Builder followersDialog;
    private AlertDialog.Builder followingsDialog;
    private TextView statusCountView;
    private ImageView verifiedIcon;
    private Toolbar toolbar;


    private ViewPager viewPager;
    /**
     * Pager pages and their titles, kept as parallel lists. addPage appends to both, so index i of
     * one always matches index i of the other.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> fragmentTitles = new ArrayList<>();
    private List<SuggestedUser> users = new ArrayList<>();

    // Shortens a count to at most one decimal with a unit suffix, e.g. 1500 -> "1.5K"
    public static String formatCount(long count) {
        // Negating Long.MIN_VALUE overflows back to itself, so it is shifted by one before the
        // sign is split off.
        if (count == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (count < 0) return "-" + formatCount(-count);
        if (count < 1000) return Long.toString(count);
        // The count is at least 1000 here, so floorEntry always finds an entry. For example, 1500
        // gets (1000, "K") and 2,500,000 gets (1,000,000, "M").
        Map.Entry<Long, String> e = UNIT_SUFFIXES.floorEntry(count);
        long divideBy = e.getKey();
        String suffix = e.getValue();

        // For example, 1500 / (1000 / 10) = 15, which is 1.5 times ten. 123456 / 100 = 1234.
        long truncated = count / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the leading part is under 10 and its tenths digit is
        // non-zero. For 15, 1.5 differs from 1, giving "1.5K". For 10, 1.0 equals 1, giving "1K".
        // For 1234, which is not under 100, the result is 1234 / 10 = 123 and "123K", with the
        // remainder dropped rather than rounded.
        boolean hasDecimal = truncated < 100 && truncated / 10d != truncated / 10;
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Requests the stats of userId and applies each returned pair by its name; pairs with any
     * other name are skipped by the switch. The viewer id is sent as -1 when no one is logged in.
     */
    private void loadStats() {
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        int me = -1;
        if (preferences.getString("LOGGED").equals("TRUE")) {
            // While logged in, the follow button stays disabled until this request finishes. Both
            // the response and the failure callback enable it again.
            followButton.setEnabled(false);
            me = Integer.parseInt(preferences.getString("ID_USER"));
        }
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<ApiResponse> call = apiService.getUser(userId, me);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    // Pairs are handled in the order the server sends them, so the same name sent
                    // twice ends with the later value shown.
                    for (int i = 0; i < response.body().getValues().size(); i++) {
                        switch (response.body().getValues().get(i).getName()) {
                            case "followers":
                                // The value must be a plain integer string; Integer.parseInt
                                // throws on anything else. The full count is kept for toggleFollow.
                                followersCount = Integer.parseInt(response.body().getValues().get(i).getValue());
                                followersCountView.setText(formatCount(followersCount));
                                break;
                            case "status":
                                statusCountView.setText(formatCount(Integer.parseInt(response.body().getValues().get(i).getValue())));
                                break;
                            case "earning":
                                TextView totalEarningView = findViewById(R.id.total_earning);
                                totalEarningView.setText("TOTAL EARNING: " + response.body().getValues().get(i).getValue());
                                break;
                            case "followings":
                                followingCountView.setText(formatCount(Integer.parseInt(response.body().getValues().get(i).getValue())));
                                break;
                            case "follow":
                                // Tells whether the viewer already follows this user. Only the
                                // exact string "true" counts as following.
                                if (response.body().getValues().get(i).getValue().equals("true")) {
                                    followButton.setText("UnFollow");
                                } else {
                                    followButton.setText("Follow");
                                }
                                break;
                            case "email":
                                email = response.body().getValues().get(i).getValue();
                                // The email icon is made visible only for a non-empty address. For
                                // null or empty it keeps whatever visibility the layout gave it.
                                if (email != null && !email.isEmpty()) {
                                    emailIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "facebook":
                                facebookUrl = response.body().getValues().get(i).getValue();
                                // The link icon is shown only for an absolute http or https URL,
                                // because openFacebook parses the stored value unchanged into a
                                // view intent. The same check is used for Instagram and Twitter
                                // below.
                                if (facebookUrl != null && !facebookUrl.isEmpty() && (facebookUrl.startsWith("http://") || facebookUrl.startsWith("https://"))) {
                                    facebookIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "trusted":
                                if (response.body().getValues().get(i).getValue().equals("true")) {
                                    verifiedIcon.setVisibility(View.VISIBLE);

                                    // When the profile is the logged-in user's own, the verified
                                    // flag is also stored under "trusted" in preferences. It is
                                    // written as true here and as false in the else branch.
                                    if (preferences.getString("LOGGED").equals("TRUE")) {
                                        int id = Integer.parseInt(preferences.getString("ID_USER"));
                                        if (userId == id) {
                                            preferences.putBoolean("trusted", true);
                                        }
                                    }
                                } else {
                                    verifiedIcon.setVisibility(View.GONE);
                                    if (preferences.getString("LOGGED").equals("TRUE")) {
                                        int id = Integer.parseInt(preferences.getString("ID_USER"));
                                        if (userId == id) {
                                            preferences.putBoolean("trusted", false);
                                        }
                                    }
                                }
                                break;
                            case "instagram":
                                instagramUrl = response.body().getValues().get(i).getValue();
                                if (instagramUrl != null && !instagramUrl.isEmpty() && (instagramUrl.startsWith("http://") || instagramUrl.startsWith("https://"))) {
                                    instagramIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "twitter":
                                twitterUrl = response.body().getValues().get(i).getValue();
                                if (twitterUrl != null && !twitterUrl.isEmpty() && (twitterUrl.startsWith("http://") || twitterUrl.startsWith("https://"))) {
                                    twitterIcon.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                } else {
                    // Reached when a response arrives with an unsuccessful HTTP status. The
                    // indefinite snackbar stays on screen, and its retry action runs loadStats
                    // again.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE)
                            .setAction(getResources().getString(R.string.retry), view -> loadStats());
                    snackbar.setActionTextColor(Color.RED);
                    View snackbarView = snackbar.getView();
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();

                }
                // Runs after both branches, so the button is usable even when the stats failed to
                // load.
                followButton.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a network failure, the button is enabled again and the same retry snackbar is
                // offered.
                followButton.setEnabled(true);
                Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getResources().getString(R.string.retry), view -> loadStats());
                snackbar.setActionTextColor(Color.RED);
                View snackbarView = snackbar.getView();
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            }
        });
    }

    /**
     * Must run after initViews, because every view used here is looked up there and is null before
     * it.
     */
    private void setListeners() {
        emailIcon.setOnClickListener(this::sendEmail);
        facebookIcon.setOnClickListener(this::openFacebook);
        instagramIcon.setOnClickListener(this::openInstagram);
        twitterIcon.setOnClickListener(this::openTwitter);
        followingLayout.setOnClickListener(this::showFollowingList);
        followersLayout.setOnClickListener(this::onFollowersClick);
        // followingLayout receives two listeners; this later call is the one kept. A tap therefore
        // runs showFollowings, which fetches the list from the server.
        followingLayout.setOnClickListener(this::onFollowingsClick);
        // The toolbar arrow goes through onBackPressed, so it follows the same "from" rule as the
        // back key.
        toolbar.setNavigationOnClickListener(this::onNavigateUp);
        followButton.setOnClickListener(this::onFollowButtonClick);
        editButton.setOnClickListener(this::openEditProfile);
        reportIcon.setOnClickListener(this::showReportBlockMenu);
    }

    private void onNavigateUp(View v) {
        onBackPressed();
    }

    private void onFollowersClick(View view) {
        showFollowers();
    }

    private void onFollowingsClick(View v) {
        showFollowings();
    }

    private void onFollowButtonClick(View v) {
        toggleFollow();
    }

    /**
     * Fills in the name and picture from the extras, chooses which buttons the viewer sees, and
     * then starts the stats load.
     */
    private void populateProfile() {
        nameView.setText(userName);
        if (!userImage.isEmpty()) {
            // Picasso shows the bundled profile drawable while loading and if the load fails.
            Picasso.with(getApplicationContext()).load(userImage).placeholder(R.drawable.profile).error(R.drawable.profile).into(profileImage);
        } else {
            Picasso.with(getApplicationContext()).load(R.drawable.profile).placeholder(R.drawable.profile).error(R.drawable.profile).into(profileImage);
        }
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        // When no one is logged in, none of these visibilities change and the layout's own
        // settings stay.
        if (preferences.getString("LOGGED").toString().equals("TRUE")) {
            int id = Integer.parseInt(preferences.getString("ID_USER"));
            // On the viewer's own profile, the edit button replaces the follow button and the
            // report menu is hidden.
            if (userId == id) {
                followButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                reportIcon.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            }
        }
        loadStats();
    }

    /**
     * setContentView has to come first, since findViewById only finds views in the layout that has
     * been set.
     */
    private void initViews() {
        setContentView(R.layout.activity_user);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The action bar may not exist before setSupportActionBar, hence the null check. After the
        // call the toolbar is the action bar, and the up arrow is enabled on it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        verifiedIcon = findViewById(R.id.image_view_status_verified);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        profileImage = findViewById(R.id.image_view_profile_user_activity);
        nameView = findViewById(R.id.text_view_profile_user_activity);
        followersCountView = findViewById(R.id.text_view_followers_count_user_activity);
        followingCountView = findViewById(R.id.text_view_following_count_activity_user);
        followButton = findViewById(R.id.button_follow_user_activity);
        followersLayout = findViewById(R.id.linear_layout_followers);
        followingLayout = findViewById(R.id.linear_layout_following);
        emailIcon = findViewById(R.id.image_view_activity_user_email);
        instagramIcon = findViewById(R.id.image_view_activity_user_instagram);
        twitterIcon = findViewById(R.id.image_view_activity_user_twitter);
        facebookIcon = findViewById(R.id.image_view_activity_user_facebook);
        editButton = findViewById(R.id.button_edit_user_activity);
        statusCountView = findViewById(R.id.text_view_status_count_activity_user);
        viewPager = findViewById(R.id.main_view_pager);
        reportIcon = findViewById(R.id.report);
        // setupPager puts userId into the fragment arguments, so onCreate must set userId before
        // calling initViews.
        setupPager(viewPager);
    }

    /**
     * Builds a pager with one "Videos" page. Its VideoListFragment receives this user's id under
     * "user" and the type "video".
     */
    private void setupPager(ViewPager viewPager) {
        String type = "video";

        UserPagerAdapter userPagerAdapter = new UserPagerAdapter(getSupportFragmentManager());

        Bundle bundle = new Bundle();
        bundle.putInt("user", userId);
        bundle.putString("type", type);
        Fragment fragment = new VideoListFragment();
        fragment.setArguments(bundle);
        userPagerAdapter.addPage(fragment, "Videos");

        viewPager.setAdapter(userPagerAdapter);
        viewPager.setCurrentItem(0);
    }

    private void sendEmail(View v) {
        // Uri.fromParts builds a mailto URI from the stored address. With ACTION_SENDTO and a
        // chooser, the user picks an app that handles mailto.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        startActivity(Intent.createChooser(intent, "Send email via:-"));
    }

    private void openFacebook(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL was checked for an http or https prefix before the icon was shown.
        intent.setData(Uri.parse(facebookUrl));
        startActivity(intent);
    }

    private void openInstagram(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(instagramUrl));
        startActivity(intent);
    }

    private void openTwitter(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(twitterUrl));
        startActivity(intent);
    }

    /**
     * An inner class, so it reads the activity's fragments and fragmentTitles lists. setupPager
     * adds pages before setAdapter; pages added afterwards would need notifyDataSetChanged before
     * the pager counted them.
     */
    class UserPagerAdapter extends FragmentPagerAdapter {

        UserPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }
    }

    /**
     * Shows a progress dialog, then requests this user's followers. Every callback closes the
     * dialog. An unsuccessful status shows nothing more, an empty list shows a toast, and
     * otherwise a dialog lists the users.
     */
    public void showFollowers() {
        progressDialog = ProgressDialog.show(UserActivity.this, null, getResources().getString(R.string.operation_progress), true);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<List<SuggestedUser>> call = apiService.getFollowers(userId);
        call.enqueue(new Callback<List<SuggestedUser>>() {
            @Override
            public void onResponse(Call<List<SuggestedUser>> call, Response<List<SuggestedUser>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().size() >= 1) {
                        followersDialog = new AlertDialog.Builder(UserActivity.this);
                        followersDialog.setIcon(R.drawable.ic_follow);
                        followersDialog.setTitle("Followers");
                        LayoutInflater layoutInflater = UserActivity.this.getLayoutInflater();
                        // Inflated with no parent, because the dialog supplies the container
                        // through setView.
                        final View userRowView = layoutInflater.inflate(R.layout.user_row, null);
                        ListView listView = userRowView.findViewById(R.id.user_rows);
                        listView.setAdapter(new UserListAdapter(response.body(), UserActivity.this));
                        followersDialog.setView(userRowView);
                        followersDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        followersDialog.show();
                    } else {

                        ToastUtil.error(UserActivity.this, "No followers found!").show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SuggestedUser>> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as showFollowers, for the accounts this user follows, with its own builder field
     * and texts.
     */
    public void showFollowings() {
        progressDialog = ProgressDialog.show(UserActivity.this, null, getResources().getString(R.string.operation_progress), true);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<List<SuggestedUser>> call = apiService.getFollowings(userId);
        call.enqueue(new Callback<List<SuggestedUser>>() {
            @Override
            public void onResponse(Call<List<SuggestedUser>> call, Response<List<SuggestedUser>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().size() >= 1) {
                        followingsDialog = new AlertDialog.Builder(UserActivity.this);
                        followingsDialog.setIcon(R.drawable.ic_follow);
                        followingsDialog.setTitle("Followings");
                        LayoutInflater layoutInflater = UserActivity.this.getLayoutInflater();
                        View userRowView = layoutInflater.inflate(R.layout.user_row, null);
                        ListView listView = userRowView.findViewById(R.id.user_rows);
                        listView.setAdapter(new UserListAdapter(response.body(), UserActivity.this));
                        followingsDialog.setView(userRowView);
                        followingsDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        followingsDialog.show();
                    } else {

                        ToastUtil.error(UserActivity.this, "No following found!").show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SuggestedUser>> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * A non-null "from" means this screen returns to MainActivity and finishes. Otherwise normal
     * back handling runs. Both paths use the same back animation.
     */
    @Override
    public void onBackPressed() {
        if (fromSource != null) {
            startActivity(new Intent(UserActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        }
    }

    /**
     * One endpoint toggles the relation. The response code tells which state resulted, and the
     * button and count are updated to match.
     */
    public void toggleFollow() {
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        if (preferences.getString("LOGGED").toString().equals("TRUE")) {
            followButton.setText(getResources().getString(R.string.loading));
            followButton.setEnabled(false);
            // The logged-in user's id and token come from preferences and are sent with the
            // request.
            String id = preferences.getString("ID_USER");
            String token = preferences.getString("TOKEN_USER");
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            Call<ApiResponse> call = apiService.followUser(userId, Integer.parseInt(id), token);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response.isSuccessful()) {

                        // 200: now following, 202: unfollowed
                        if (response.body().getCode().equals(200)) {
                            followButton.setText("UnFollow");
                            // Pre-increment, so the field and the label change together. For
                            // example, 999 becomes 1000 and is shown as "1K".
                            followersCountView.setText(formatCount(++followersCount));
                        } else if (response.body().getCode().equals(202)) {
                            followButton.setText("Follow");
                            followersCountView.setText(formatCount(--followersCount));
                        }
                    }
                    // Enabled again after any response, whatever code it carried.
                    followButton.setEnabled(true);

                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    followButton.setEnabled(true);
                }
            });
        } else {
            // With no one logged in, the login screen opens and the follow state is left
            // unchanged.
            startActivity(new Intent(UserActivity.this, LoginActivity.class));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initViews, which needs userId for the pager arguments, and
        // before populateProfile, which needs the name and image.
        Bundle bundle = getIntent().getExtras();
        fromSource = bundle.getString("from");
        userId = bundle.getInt("id");
        userName = bundle.getString("name");
        userImage = bundle.getString("image");


        // The order matters: views first, then listeners on those views, then data that fills
        // them.
        initViews();
        setListeners();
        populateProfile();
    }

    /**
     * Opens the edit screen with the same id, name and image extras this screen received.
     */
    private void openEditProfile(View view) {
        Intent intent = new Intent(UserActivity.this, EditActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("name", userName);
        intent.putExtra("image", userImage);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's home item gets the same "from" handling as onBackPressed and reports
        // the event as consumed.
        if (menuItem.getItemId() == android.R.id.home) {
            if (fromSource != null) {
                startActivity(new Intent(UserActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                finish();
            } else {
                // Calls the framework's back handling directly, which matches the else branch of
                // this class's override.
                super.onBackPressed();
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);

    }

    /**
     * Shows a dialog built from the users field, without any network request.
     */
    private void showFollowingList(View view) {
        followingsDialog = new AlertDialog.Builder(this);
        followingsDialog.setIcon(R.drawable.ic_follow);
        followingsDialog.setTitle("Following");
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View userRowView = layoutInflater.inflate(R.layout.user_row, null);
        ListView listView = userRowView.findViewById(R.id.user_rows);
        listView.setAdapter(new UserListAdapter(users, this));
        followingsDialog.setView(userRowView);
        followingsDialog.setNegativeButton("Close", (dialog, which) -> dialog.dismiss());
        followingsDialog.show();
    }

    /**
     * Offers two actions. The first opens the support screen with a prefilled report, and the
     * second marks the user as blocked on this device.
     */
    private void showReportBlockMenu(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] options = {"Report User", "Block User"};
        builder.setItems(options, (dialog, which) -> {
            if (which == 0) {
                // For example, userId 42 gives "Report User_42", which is passed to
                // SupportActivity as add_msg.
                String type = options[which] + "_" + userId;
                Intent intent = new Intent(UserActivity.this, SupportActivity.class);
                intent.putExtra("add_msg", type);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                AppPreferences preferences = new AppPreferences(getApplicationContext());
                // The block is only stored locally, for example under "block_user_42", and no
                // request is sent. The toast asks for a refresh because lists already shown are
                // not changed here.
                preferences.putBoolean("block_user_" + userId, true);
                ToastUtil.error(this, userName + " has been blocked! " + "Refresh your status list.").show();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
