/*
 * Runs the app's home screen: a six-page tab pager with a matching tab bar, a navigation drawer,
 * an upload speed dial, search, and the rating, info and subscription dialogs. onCreate calls its
 * setup steps in a fixed order. onResume then syncs the drawer with the stored login state and
 * restarts the activity when the stored language has changed. Decisions read flags from
 * AppPreferences such as LOGGED, NOT_RATE_APP and premium. The rating and info dialogs share the
 * dialog field, which their handlers and RatingFeedbackCallback dismiss. Screens that may change
 * login set refreshOnResume so the follow page rechecks login on return.
 */
package coders.hub.daily_status.ui.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.LanguageAdapter;
import app.adapter.LanguageViewHolder;

import app.network.ApiClient;
import app.network.ApiService;

import app.feed.CategoriesFragment;
import app.feed.FavoritesFragment;
import app.feed.FollowFragment;
import app.feed.DownloadsFragment;
import app.feed.PopularFragment;
import app.feed.StatusFragment;

import coders.hub.daily_status.App;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import app.storage.AppPreferences;

import daily.status.earn.money.R;

import de.hdodenhof.circleimageview.CircleImageView;

import devlight.io.library.ntb.NavigationTabBar;

import billing.BillingClient;
import billing.BillingListener;
import billing.ProductDetails;
import billing.Purchase;

import api.model.ApiResponse;
import api.model.Language;

import toast.ToastUtil;

import app.util.AppUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements LanguageViewHolder.LanguageSelectListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds whichever rating or info dialog was shown last. Each show call overwrites it, and the
     * button, key and feedback callbacks dismiss this field rather than the dialog that created
     * them, so only the newest dialog is reachable.
     */
    private Dialog dialog;
    private Menu menu;
    private MenuItem languageItem;
    private LanguageAdapter languageAdapter;
    private BillingClient billingClient;
    /**
     * Display price of subscription product "1", set by onProductsLoaded. It stays null until the
     * billing client reports products, and showSubscribeDialog formats whatever value it holds at
     * that moment.
     */
    private String price;
    private Dialog subscribeDialog;
    private TextView goProView;
    private TextView cancelProView;
    /**
     * Chooses whether onResume shows the earnings and refer-and-earn drawer items to a logged-in
     * user; logged-out users never see them, whatever this value is.
     */
    private Boolean showEarningItems = true;
    private AppPreferences prefs;
    /**
     * Backing list for TabPagerAdapter. Its order is the tab order, so index 0 is the page that
     * onBackPressed and nav_home return to, and it must line up with the tab bar models and the
     * title switch in setupSpeedDialAndTabs.
     */
    private final List<Fragment> pagerFragments = new ArrayList<>();
    /**
     * Read by TabPagerAdapter.getPageTitle at the same index as pagerFragments.
     */
    private final List<String> pageTitles = new ArrayList<>();
    private SpeedDialView speedDial;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private MaterialSearchView searchView;
    private FollowFragment followFragment;
    private NavigationView navigationView;
    private TextView nameView;
    private CircleImageView profileImage;
    private List<Fragment> fragments;
    /**
     * Language value seen on the first onResume; later resumes compare it with LANGUAGE_DEFAULT to
     * detect a change made in another screen.
     */
    private String currentLanguage;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It is zero at start,
     * so the first press on the home tab can never exit directly.
     */
    private long lastBackPress;
    /**
     * Set when a launched screen may change login state; the next onResume clears it and calls
     * followFragment.checkLogin once.
     */
    private Boolean refreshOnResume = false;


    /**
     * Hashes each signing certificate of the installed package with SHA, Base64-encodes the digest
     * and compares it with a fixed expected value. On a mismatch it opens the store listing for
     * this package, shows an update toast and finishes the activity. Lookup or hashing errors are
     * only logged, so the activity keeps running in that case.
     */
    public void verifySignature(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Every certificate must match; with several certificates, each mismatch repeats the
            // store launch and the finish call.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, whose output ends with a newline, which is why the
                // comparison below trims the key first.
                String key = new String(Base64.encode(md.digest(), 0));
                if (!key.trim().equals("WkZplz2vwHqfLc3iHCs6Pxyw4Lw=")) {
                    String packageName = this.getApplication().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                    ToastUtil.error(this, "Please update the app.").show();
                    // finish() does not stop the remaining loop iterations or the rest of
                    // onCreate, which still goes on to fetchFcmToken and checkInstallReferrer.
                    finish();
                }
            }

        } catch (NoSuchAlgorithmException e) {
            Log.e("checkKey", "checkKey()", e);
        } catch (Exception e) {
            Log.e("checkKey", "checkKey()", e);
        }

    }
    /**
     * Requests a push token only when online and no token is stored yet. sendTokenToServer saves
     * the token only after the server accepts it, so later launches skip this request, while a
     * failed registration is tried again on the next launch.
     */
    private void fetchFcmToken() {
        if (!App.isNetworkAvailable())
            return;
        if (!TextUtils.isEmpty(prefs.getString("token")))
            return;
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onFcmTokenComplete);
    }
    /**
     * Reads the Play install referrer for users who are not logged in and saves it as refer_code
     * when its length is 4 to 9 characters. For example, "AB12C" (5 characters) is saved, while a
     * 12-character string is ignored. Every response path ends the connection.
     */
    private void checkInstallReferrer() {
        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        // A logged-in user skips the lookup entirely, so this method only writes refer_code before
        // login.
        if (appPreferences.getString("LOGGED").equals("TRUE")){
            return;
        }
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String code = response.getInstallReferrer();
                            int length = code.length();
                            if (length>3&&length<10){
                                appPreferences.putString("refer_code", code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block ends the connection even when reading the referrer
                            // throws.
                            referrerClient.endConnection();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        referrerClient.endConnection();
                        break;
                    default:
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
    /**
     * Redirects to PermissionActivity and finishes when required media access is missing. On API
     * 23 to 32 the test is WRITE_EXTERNAL_STORAGE alone. Below API 23 nothing is checked.
     */
    public void checkPermissions(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getApplicationContext(), PermissionActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the three checks are joined with &&, so the redirect happens
            // only when images, video and notifications are all ungranted; granting any one of
            // them keeps the user here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getApplicationContext(), PermissionActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
            }
        }
    }
    /**
     * Shows one onboarding step per launch while online: the language picker on the first launch,
     * then the FAQ prompt on the next. Each flag is written before its step runs, so a step
     * appears once even if the user backs out. Offline launches only show an error toast and leave
     * both flags unset, so the steps wait for a connected launch.
     */
    public void checkFirstRun(){
        if (App.isNetworkAvailable()) {
            if (!prefs.getString("first_lang_set").equals("true")){
                prefs.putString("first_lang_set", "true");
                startActivity(new Intent(getApplicationContext(), LanguageActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }else if (!prefs.getString("first_learn_faq").equals("true")){
                // Passing true selects the Yes/Later button layout of showInfoDialog, whose Yes
                // button opens the FAQ web page.
                prefs.putString("first_learn_faq", "true");
                showInfoDialog(true,getString(R.string.faq_tutorials),
                        getString(R.string.learn_about_app));
            }
        }else {
            ToastUtil.error(this, getString(R.string.error_net)).show();
        }
    }
    /**
     * Dispatches drawer items by id. Every branch falls through to close the drawer, and the
     * method always returns true so the tapped item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            viewPager.setCurrentItem(0);
        }else if (id == R.id.login) {
            startActivity(new Intent(this, LoginActivity.class));
            // refreshOnResume makes onResume call followFragment.checkLogin after the login screen
            // returns.
            refreshOnResume = true;
        }else if (R.id.whatsapp_saver == id) {
            startActivity(new Intent(this, WhatsAppActivity.class));
        }else if (id == R.id.nav_exit) {
            final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
            if (appPreferences.getString("NOT_RATE_APP").equals("TRUE")) {
                // super.onBackPressed skips this class's override, so exiting from the drawer
                // bypasses the tab reset and the double-tap check.
                super.onBackPressed();
            }else {
                // With exitApp true, closing the rating dialog with the Later, Cancel or Never
                // button, the back key or short feedback finishes the activity.
                showRatingDialog(true);
            }
        }else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }else if (id == R.id.my_profile) {
            final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
            if (appPreferences.getString("LOGGED").equals("TRUE")) {
                // ID_USER must hold a decimal integer whenever LOGGED is TRUE; Integer.parseInt
                // throws NumberFormatException otherwise, and nothing here catches it.
                final int userid = Integer.parseInt(appPreferences.getString("ID_USER"));
                final Intent intent = new Intent(getApplicationContext(), UserActivity.class);
                intent.putExtra("id", userid);
                intent.putExtra("image", appPreferences.getString("IMAGE_USER"));
                intent.putExtra("name", appPreferences.getString("NAME_USER"));
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                refreshOnResume = true;
            }
        }else if (id == R.id.my_earnings) {
            final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
            if (appPreferences.getString("LOGGED").equals("TRUE")) {
                startActivity(new Intent(getApplicationContext(), EarningActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                refreshOnResume = true;
            }
        }else if  (id == R.id.refer_and_earn) {
            final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
            if (appPreferences.getString("LOGGED").equals("TRUE")) {
                startActivity(new Intent(getApplicationContext(), ReferAndEarn.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                refreshOnResume = true;
            }

        }else if (id == R.id.logout) {
            logout();
        } else if (id == R.id.nav_share) {
            final String packageName = this.getApplication().getPackageName();
            final String message = "Best android app for earning and social media status." +
                    " Download " + getString(R.string.app_name) + " app from:" +
                    " http://play.google.com/store/apps/details?id=" + packageName;
            // Shares plain text through the system chooser, with a web store link built from this
            // package name.
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
        }else if (id == R.id.nav_rate) {
            showRatingDialog(false);
        }else if (id == R.id.nav_help) {
            startActivity(new Intent(this, SupportActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }else if (id == R.id.nav_policy) {
            if (!App.isNetworkAvailable()) {
                ToastUtil.error(this, getString(R.string.error_net)).show();
            } else {
                startActivity(new Intent(this, PolicyActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }else if (id == R.id.nav_faq) {
            if (!App.isNetworkAvailable()) {
                ToastUtil.error(this, getString(R.string.error_net)).show();
            } else {
                final Intent faqIntent = new Intent(this, WebviewActivity.class);
                faqIntent.putExtra("url", getString(R.string.faq_url));
                startActivity(faqIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }else if (id == R.id.buy_now) {
            showInfoDialog(false,getString(R.string.reduce_ads),
                    getString(R.string.reduce_ads_message));
        }else if (id == R.id.premium_user) {
            // premium is set by the billing listener on purchase or restore; premium users get a
            // toast instead of the dialog.
            if (!prefs.getBoolean("premium")) {
                showSubscribeDialog();
            } else {
                ToastUtil.info(this, "You are already a premium user.").show();
            }
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Removes every stored session key, including LOGGED. It then redraws the drawer header and
     * menu from LOGGED, asks the follow page to recheck login and shows a logout toast.
     */
    public void logout(){
        final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        appPreferences.remove("ID_USER");
        appPreferences.remove("SALT_USER");
        appPreferences.remove("TOKEN_USER");
        appPreferences.remove("NAME_USER");
        appPreferences.remove("TYPE_USER");
        appPreferences.remove("USERN_USER");
        appPreferences.remove("IMAGE_USER");
        appPreferences.remove("LOGGED");

        if (appPreferences.getString("LOGGED").equals("TRUE")) {
            nameView.setText(appPreferences.getString("NAME_USER"));
            Picasso.with(getApplicationContext()).load(appPreferences.getString("IMAGE_USER"))
                    .placeholder(R.drawable.profile)
                    .error(R.drawable.profile).resize(200,200).centerCrop()
                    .into(profileImage);

        } else {
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.my_profile).setVisible(false);
            nav_Menu.findItem(R.id.my_earnings).setVisible(false);
            nav_Menu.findItem(R.id.refer_and_earn).setVisible(false);
            nav_Menu.findItem(R.id.logout).setVisible(false);
            nav_Menu.findItem(R.id.login).setVisible(true);
            nameView.setText(getResources().getString(R.string.please_login));
            Picasso.with(getApplicationContext()).load(R.drawable.profile)
                    .placeholder(R.drawable.profile)
                    .error(R.drawable.profile).resize(200,200).centerCrop()
                    .into(profileImage);
        }
        // A checkLogin failure is logged and swallowed so that the logout toast still appears.
        try{
            followFragment.checkLogin();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        ToastUtil.normal(this,
                getString(R.string.message_logout),
                Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Builds a rating dialog and stores it in the dialog field. Ratings above 3 open the store;
     * lower ratings swap in the feedback form. The Never, high-rating and feedback paths set
     * NOT_RATE_APP, which stops onBackPressed and the exit item from showing this dialog again.
     * With exitApp true, every close path except a high rating finishes the activity.
     */
    public void showRatingDialog(final boolean exitApp) {
		
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        // Not cancelable, so outside taps do nothing and back presses reach onRatingDialogKey
        // instead.
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rating_app);

        AppCompatRatingBar ratingBar = dialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        final LinearLayout feedbackLayout =  dialog.findViewById(R.id.linear_layout_feedback);
        final LinearLayout rateLayout = dialog.findViewById(R.id.linear_layout_rate);
        final Button submitFeedBack = dialog.findViewById(R.id.buttun_send_feedback);
        Button buttonLater = dialog.findViewById(R.id.button_later);
        Button buttonNever = dialog.findViewById(R.id.button_never);
        Button buttonCancel = dialog.findViewById(R.id.button_cancel);
        buttonNever.setOnClickListener(v -> onNeverRateClick(appPreferences,exitApp,v));

        buttonLater.setOnClickListener(v -> onLaterRateClick(exitApp,v));

        buttonCancel.setOnClickListener(v -> onCancelRateClick(exitApp,v));
        final EditText suggestions = dialog.findViewById(R.id.edit_text_feed_back);
        // The feedback handler receives the rating bar so that the sent subject can include the
        // chosen star value.
        submitFeedBack.setOnClickListener(v -> onSendFeedback(suggestions,appPreferences,submitFeedBack,exitApp,ratingBar,v));
        ratingBar.setOnRatingBarChangeListener((RatingBar ratingBar1, float rating, boolean fromUser) -> onRatingChanged(appPreferences,feedbackLayout,rateLayout,ratingBar1,rating,fromUser));
        dialog.setOnKeyListener((arg0, keyCode, event) -> onRatingDialogKey(exitApp,arg0,keyCode,event));

        dialog.show();
    }

    /**
     * Reuses the rating layout as a two-button message dialog with the rating bar hidden. With y_n
     * true the buttons read Yes and Later, and Yes opens the FAQ page when online. With y_n false
     * they read Normal and Reduce, which write reduce_ads false or true. Either button and the
     * back key dismiss the dialog.
     */
    public void showInfoDialog(boolean y_n,String title,String message){

        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rating_app);

        AppCompatRatingBar ratingBar = dialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        ratingBar.setVisibility(View.GONE);
        // button_later takes the Normal label, or Yes when y_n is true, and is routed to
        // onAdsToggleClick.
        Button buttonNegative = dialog.findViewById(R.id.button_later);
        buttonNegative.setText("Normal");
        // button_never takes the Reduce label, or Later when y_n is true, and is routed to
        // onReduceAdsClick.
        Button buttonPositive = dialog.findViewById(R.id.button_never);
        buttonPositive.setText("Reduce");
        if (y_n){
            buttonPositive.setText("Later");
            buttonNegative.setText("Yes");
        }


        TextView titleView = dialog.findViewById(R.id.title);
        titleView.setText(title);

        TextView messageView = dialog.findViewById(R.id.message);
        messageView.setText(message);

        buttonPositive.setOnClickListener(v -> onReduceAdsClick(y_n,appPreferences,v));
        buttonNegative.setOnClickListener(v -> onAdsToggleClick(y_n,appPreferences,v));
        dialog.setOnKeyListener(this::onNormalDialogKey);
        dialog.show();
    }

    /**
     * Shows the subscription offer in its own subscribeDialog field, so it does not overwrite the
     * shared dialog. The price text uses whatever onProductsLoaded has stored. Go pro starts the
     * purchase of product "1"; cancel or back only dismiss.
     */
    public void showSubscribeDialog() {
        subscribeDialog = new Dialog(this, R.style.Theme_Dialog1);
        subscribeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subscribeDialog.setCancelable(false);
        subscribeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        subscribeDialog.setContentView(R.layout.dialog_subscribe);
        goProView  = subscribeDialog.findViewById(R.id.text_view_go_pro);
        cancelProView  = subscribeDialog.findViewById(R.id.text_cancel);
        TextView description = subscribeDialog.findViewById(R.id.iap_price);
        description.setText(getString(R.string.description_subsribte5,price));
        goProView.setOnClickListener(this::onGoProClick);
        cancelProView.setOnClickListener(this::onCancelProClick);
        subscribeDialog.setOnKeyListener(this::onSubscribeDialogKey);
        subscribeDialog.show();
    }
    private static void onSdkConfigured(final AppLovinSdkConfiguration configuration) {

    }

    /**
     * Subscribes this device to a fixed messaging topic on every launch, so messages sent to that
     * topic reach it.
     */
    private void subscribeToTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("StatusAllInOne");
    }

    /**
     * Handles back presses in priority order: close an open drawer; else return to tab 0; else, on
     * tab 0, either require a second press within 2000 ms (once NOT_RATE_APP is TRUE) or show the
     * rating dialog, which finishes the activity on close.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, true);
            }else {
                final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
                if (appPreferences.getString("NOT_RATE_APP").equals("TRUE")) {
                    // Example: a press at 10000 ms shows the hint and stores 10000. A second press
                    // at 11500 exits since 12000 > 11500, while one at 12500 only shows the hint
                    // again and restarts the window.
                    if (lastBackPress + 2000 > System.currentTimeMillis()) {
                        super.onBackPressed();
                    } else {
                        final Toast toast = ToastUtil.normal(this, "Tap back button again in order to exit", Toast.LENGTH_SHORT);
                        toast.show();
                        lastBackPress = System.currentTimeMillis();
                    }
                }else {
                    showRatingDialog(true);
                }
            }
        }
    }

    /**
     * Order matters here. prefs must exist before checkFirstRun and fetchFcmToken, navigationView
     * before setupSpeedDialAndTabs reads its header views, and the search view before
     * onCreateOptionsMenu wires the search item.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = new AppPreferences(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Latest");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // checkPermissions may call finish(), but onCreate still runs every later step for this
        // instance.
        checkPermissions();
        initFragments();
        setupSpeedDialAndTabs();
        checkFirstRun();
        setupSearchView();
        subscribeToTopic();
        setupAds();
        setupBilling();
        initAppLovin();
        verifySignature();
        fetchFcmToken();
        checkInstallReferrer();
    }

    /**
     * Keeps the menu and the language item for later use and hands the search item to the search
     * view, which setupSearchView has already created in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        final MenuItem item = menu.findItem(R.id.action_search);
        languageItem = menu.findItem(R.id.action_language);
        searchView.setMenuItem(item);
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing client created in setupBilling.
        billingClient.release();
    }

    /**
     * Language opens the picker, and onResume later restarts this activity if the stored language
     * changed. Pro shows the subscription dialog unless premium is already set. The base class
     * result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_language) {
            startActivity(new Intent(this, LanguageActivity.class));
        }else if (id == R.id.action_pro) {
            if (!prefs.getBoolean("premium")) {
                showSubscribeDialog();
            }else {
                ToastUtil.info(this, "You are already a premium user.").show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the drawer items, header name and avatar from the stored login state on every
     * resume, so logins and logouts made in other screens show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        Menu nav_Menu = navigationView.getMenu();
        if (appPreferences.getString("LOGGED").equals("TRUE")) {
            nav_Menu.findItem(R.id.my_profile).setVisible(true);
            nav_Menu.findItem(R.id.my_earnings).setVisible(showEarningItems);
            nav_Menu.findItem(R.id.refer_and_earn).setVisible(showEarningItems);
            nav_Menu.findItem(R.id.logout).setVisible(true);
            nav_Menu.findItem(R.id.login).setVisible(false);
            nameView.setText(appPreferences.getString("NAME_USER").toString());
            Picasso.with(getApplicationContext()).load(appPreferences.getString("IMAGE_USER").toString())
                    .placeholder(R.drawable.profile)
                    .error(R.drawable.profile).resize(200,200).centerCrop()
                    .into(profileImage);

        } else {
            nav_Menu.findItem(R.id.my_earnings).setVisible(false);
            nav_Menu.findItem(R.id.refer_and_earn).setVisible(false);
            nav_Menu.findItem(R.id.my_profile).setVisible(false);
            nav_Menu.findItem(R.id.logout).setVisible(false);
            nav_Menu.findItem(R.id.login).setVisible(true);
            nameView.setText(getResources().getString(R.string.please_login));
            Picasso.with(getApplicationContext()).load(R.drawable.profile)
                    .placeholder(R.drawable.profile)
                    .error(R.drawable.profile).resize(200,200).centerCrop()
                    .into(profileImage);
        }
        // The flag is cleared before checkLogin runs, so a throwing call is not retried on every
        // resume.
        if (refreshOnResume) {
            try {
                refreshOnResume = false;
                followFragment.checkLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The first resume only records LANGUAGE_DEFAULT. On later resumes, if the stored value
        // differs from the recorded one, a new MainActivity starts and this one finishes, so every
        // page reloads for the new language.
        if (currentLanguage == null) {
            currentLanguage = prefs.getString("LANGUAGE_DEFAULT");
        }else {
            if (!currentLanguage.equals(prefs.getString("LANGUAGE_DEFAULT"))) {
                currentLanguage = prefs.getString("LANGUAGE_DEFAULT");
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Back closes the info dialog. Returning true consumes every key, so other keys reach neither
     * the dialog nor the activity.
     */
    private boolean onNormalDialogKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
        return true;
    }

    /**
     * The task result is cast to String, the token value. An unsuccessful task is ignored, and
     * because no token gets stored, the next launch asks again.
     */
    private void onFcmTokenComplete(Task task) {
        if (task.isSuccessful()) {
            String token = (String) task.getResult();
            sendTokenToServer(token);
            Log.e("AppConstants", "onComplete: new Token got");
        }
    }

    private void onCancelProClick(View v) {
        subscribeDialog.dismiss();
    }

    /**
     * Gates the speed dial. Logged-out users are sent to login. Logged-in users are blocked with
     * an info dialog when uploadStatus is 0 and they are neither trusted nor uploadAllowed.
     * Otherwise the item id maps to an upload type: gif 1, image 2, video 3, quote 4. Every path
     * returns false.
     */
    private boolean onSpeedDialAction(AppPreferences prefs, SpeedDialActionItem speedDialActionItem) {
        if (!prefs.getString("LOGGED").equals("TRUE")) {
            startActivity(new Intent(this, LoginActivity.class));
            refreshOnResume = true;
            return false;
        }else {
            // Example: uploadStatus 0 with trusted false and uploadAllowed false blocks the
            // upload. A nonzero uploadStatus, a stored trusted flag (set by a purchase) or
            // uploadAllowed true lets the user through.
            if (AppUtils.uploadStatus==0&&!prefs.getBoolean("trusted")&&!AppUtils.uploadAllowed) {
                showInfoDialog(true, getString(R.string.upload_status),
                        getString(R.string.upload_status_error));
                return false;
            }
        }
        switch (speedDialActionItem.getId()) {
            case R.id.fab_image:
                openUploadActivity(2);
                return false;
            case R.id.fab_video:
                openUploadActivity(3);
                return false;
            case R.id.fab_gif:
                openUploadActivity(1);
                return false;
            case R.id.fab_quote:
                openUploadActivity(4);
                return false;
        }
        return false;
    }

    /**
     * Back dismisses only the subscription dialog, and every key is consumed.
     */
    private boolean onSubscribeDialogKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            subscribeDialog.dismiss();
        }
        return true;
    }

    /**
     * Only user-made changes count, so programmatic rating updates are ignored. A rating above 3
     * opens the store, sets NOT_RATE_APP and dismisses without finishing, even when exitApp is
     * set. A rating of 3 or below hides the rating row and shows the feedback form.
     */
    private void onRatingChanged(AppPreferences appPreferences, LinearLayout feedbackLayout, LinearLayout rateLayout, RatingBar ratingBar1, float rating, boolean fromUser) {
        if (fromUser) {
            if (rating > 3) {
                final String packageName = this.getApplication().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                appPreferences.putString("NOT_RATE_APP", "TRUE");
                dialog.dismiss();
            } else {
                feedbackLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back dismisses the rating dialog and finishes the activity when the dialog was opened for
     * exit; every key is consumed.
     */
    private boolean onRatingDialogKey(boolean exitApp, DialogInterface arg0, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (exitApp) {
                finish();
            }
        }
        return true;
    }

    /**
     * Storing NOT_RATE_APP makes later back presses use the double-tap exit instead of this
     * dialog.
     */
    private void onNeverRateClick(AppPreferences appPreferences, boolean exitApp, View v) {
        appPreferences.putString("NOT_RATE_APP", "TRUE");
        dialog.dismiss();
        if (exitApp) {
            finish();
        }
    }

    /**
     * Later and Cancel leave NOT_RATE_APP unset, so the dialog comes back on the next exit
     * attempt.
     */
    private void onLaterRateClick(boolean exitApp, View v) {
        dialog.dismiss();
        if (exitApp) {
            finish();
        }
    }

    private void onCancelRateClick(boolean exitApp, View v) {
        dialog.dismiss();
        if (exitApp) {
            finish();
        }
    }


    /**
     * Checks rating feedback by trimmed length. Under 4 characters it is rejected with a toast and
     * nothing else changes. From 4 to 29 characters it shows the sent message and closes without a
     * network call. From 30 up it is sent through the API, and RatingFeedbackCallback closes the
     * dialog. Example: "good app" (8 characters) only shows the toast, while a 40-character text
     * is sent.
     */
    private void onSendFeedback(EditText suggestions, AppPreferences appPreferences, Button submitFeedBack, boolean exitApp, final AppCompatRatingBar ratingBar, View v) {
        String suggest_str = suggestions.getText().toString().trim();
        if (suggest_str.length() < 4) {
            ToastUtil.normal(getApplicationContext(),"Please enter proper details", Toast.LENGTH_SHORT).show();
            return;
        }
        // NOT_RATE_APP is saved before any sending, so the dialog will not return even if the
        // request later fails.
        appPreferences.putString("NOT_RATE_APP", "TRUE");

        // Blocks repeat taps while the dialog closes or the request is in flight.
        submitFeedBack.setClickable(false);
        if (suggest_str.length() < 30) {
            ToastUtil.success(getApplicationContext(),
                    getResources().getString(R.string.message_sended),
                    Toast.LENGTH_SHORT)
                    .show();
            dialog.dismiss();
            if (exitApp) {
                finish();
            }
            return;
        }
        // Logged-in users get their ID prefixed with HTML line breaks; for example, ID 42 yields
        // "User ID:- 42<br><br>" before the text.
        if (appPreferences.getString("LOGGED").equals("TRUE")) {
            suggest_str = "User ID:- " + appPreferences.getString("ID_USER") + "<br><br>" + suggest_str;
        }
        ToastUtil.normal(this,
                "Please wait...",
                Toast.LENGTH_SHORT)
                .show();
        // The subject concatenates a float, so 4 stars becomes "4.0 star(s) Rating"; the callback
        // finishes the activity after the reply when exitApp is true.
        ApiClient.getClient()
                .create(ApiService.class)
                .sendSupportMessage("Rating Feedback", ratingBar.getRating() + " star(s) Rating"
                        , suggest_str).enqueue(new RatingFeedbackCallback(this,exitApp));
    }

    /**
     * Only the Reduce button (y_n false) writes reduce_ads true; with y_n true this is the Later
     * button and only dismisses.
     */
    private void onReduceAdsClick(boolean y_n, AppPreferences appPreferences, View v) {
        if (!y_n) {
            appPreferences.putBoolean("reduce_ads", true);
            ToastUtil.info(this, "Earning and Ads have been reduced!").show();
        }
        dialog.dismiss();
    }

    /**
     * With y_n true this is Yes, which opens the FAQ page when online. With y_n false it is
     * Normal, which writes reduce_ads false. The dialog closes in both cases, offline included.
     */
    private void onAdsToggleClick(boolean y_n, AppPreferences appPreferences, View v) {
        if (y_n) {

            if (!App.isNetworkAvailable()) {
                ToastUtil.error(this, getString(R.string.error_net)).show();
            } else {
                final Intent faqIntent = new Intent(this, WebviewActivity.class);
                faqIntent.putExtra("url", getString(R.string.faq_url));
                startActivity(faqIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        } else {
            appPreferences.putBoolean("reduce_ads", false);
            ToastUtil.success(this, "Earning and Ads have been enabled.").show();
        }
        dialog.dismiss();
    }

    /**
     * Starts the purchase of product "1", the only id given to the billing client, and closes the
     * offer; the outcome arrives through the listener in setupBilling.
     */
    private void onGoProClick(View v) {
        billingClient.purchase(this, "1");
        subscribeDialog.dismiss();
    }
    /**
     * Maps upload types 1 gif, 2 image, 3 video and 4 quote to their screens; any other value
     * starts nothing but still sets the transition animation.
     */
    private void openUploadActivity(int type) {
        switch (type) {
            case 1: {
                startActivity(new Intent(this, UploadGifActivity.class));
                break;
            }
            case 2: {
                startActivity(new Intent(this, UploadImageActivity.class));
                break;
            }
            case 3: {
                startActivity(new Intent(this, UploadVideoActivity.class));
                break;
            }
            case 4: {
                startActivity(new Intent(this, UploadQuoteActivity.class));
                break;
            }
        }
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onLanguageSelected(Language language) {
        languageAdapter.getSelectedItems();
    }

    /**
     * Public hook that sets refreshOnResume, so the next onResume calls followFragment.checkLogin.
     */
    public void setPendingRefresh() {
        refreshOnResume = true;
    }

    /**
     * Package-private so that RatingFeedbackCallback can dismiss the current shared dialog once
     * the feedback request finishes.
     */
    Dialog getDialog() {
        return dialog;
    }


    /**
     * Sets the mediation provider before initializing the SDK.
     */
    private void initAppLovin() {
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, MainActivity::onSdkConfigured );
    }

    /**
     * Serves pages from the outer pagerFragments and pageTitles lists, so addFragment and title
     * lookups act on the activity's fields rather than on adapter state.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        /**
         * Appends to the list, so call order sets the tab index. Because getCount reads the list
         * size, fragments must be added before setAdapter or be followed by notifyDataSetChanged.
         */
        public void addFragment(Fragment fragment) {
            pagerFragments.add(fragment);
        }

        /**
         * Return the Fragment associated with a specified position.
         *
         * @param position Position of item
         * @return Item to display
         */
        @Override
        public Fragment getItem(int position) {
            return pagerFragments.get(position);
        }

        /**
         * Return the number of views available.
         *
         * @return The number of views available.
         */
        @Override
        public int getCount() {
            return pagerFragments.size();
        }


        /**
         * Needs one title in pageTitles for each fragment, at the same index.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }

    private void setupSearchView() {
        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(true);
        // A submitted query is trimmed and opens SearchActivity; text changes are not handled.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent search = new Intent(MainActivity.this, SearchActivity.class);
                search.putExtra("query", query.trim());
                startActivity(search);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Builds a four-entry fragment list and the first followFragment. setupSpeedDialAndTabs,
     * called next in onCreate, replaces followFragment with the instance it adds to the pager, so
     * checkLogin calls reach the page on screen.
     */
    private void initFragments() {
        fragments = new ArrayList<>(4);
        StatusFragment statusFragment = new StatusFragment();
        PopularFragment popularVideoFragment = new PopularFragment();
        FavoritesFragment favoritesFragment = new FavoritesFragment();
        followFragment = new FollowFragment();
        fragments.add(statusFragment);
        fragments.add(popularVideoFragment);
        fragments.add(followFragment);
        fragments.add(favoritesFragment);
    }
    /**
     * Builds the four upload speed-dial actions, the six-page pager with a matching six-tab bar,
     * the title switch, and the drawer header views used by onResume and logout.
     */
    private void setupSpeedDialAndTabs() {
        speedDial = findViewById(R.id.speed_dial_main_activity);
        speedDial.inflate(R.menu.menu_speed_dial);
        speedDial.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_gif,
                R.drawable.ic_gif)
                .setFabImageTintColor(ResourcesCompat.getColor(getResources(),
                        R.color.white, getTheme()))
                .setLabel(getString(R.string.upload_gif))
                .setFabBackgroundColor(getResources().getColor(R.color.pruple))
                .setLabelBackgroundColor(getResources().getColor(R.color.white))
                .create());
        speedDial.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_video,
                R.drawable.ic_videocam)
                .setFabImageTintColor(ResourcesCompat.getColor(getResources(),
                        R.color.white, getTheme()))
                .setLabel(getString(R.string.upload_video))
                .setFabBackgroundColor(getResources().getColor(R.color.pruple))
                .setLabelBackgroundColor(getResources().getColor(R.color.white))
                .create());
        speedDial.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_image,
                R.drawable.ic_image)
                .setFabImageTintColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()))
                .setLabel(getString(R.string.upload_image))
                .setFabBackgroundColor(getResources().getColor(R.color.pruple))
                .setLabelBackgroundColor(getResources().getColor(R.color.white))
                .create());
        speedDial.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_quote,
                R.drawable.ic_quote)
                .setFabImageTintColor(ResourcesCompat.getColor(getResources(),
                        R.color.white, getTheme()))
                .setLabel(getString(R.string.write_quote))
                .setFabBackgroundColor(getResources().getColor(R.color.pruple))
                .setLabelBackgroundColor(getResources().getColor(R.color.white))
                .create());
        // The listener captures this local prefs instance and reads LOGGED and trusted through it
        // on each tap.
        final AppPreferences prefs = new AppPreferences(getApplicationContext());
        speedDial.setOnActionSelectedListener(speedDialActionItem -> onSpeedDialAction(prefs, speedDialActionItem));
        // This instance is the one added to the pager and the one that logout and onResume call
        // checkLogin on.
        followFragment = new FollowFragment();
        viewPager = findViewById(R.id.vp_horizontal_ntb);
        // A limit of 100 far exceeds the six pages, so every page is created and kept alive at
        // once.
        viewPager.setOffscreenPageLimit(100);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Page order: 0 latest, 1 popular, 2 follow, 3 categories, 4 favorites, 5 downloads. The
        // tab models and the onPageSelected titles follow the same indexes.
        pagerAdapter.addFragment(new StatusFragment());
        pagerAdapter.addFragment(new PopularFragment());
        pagerAdapter.addFragment(followFragment);
        pagerAdapter.addFragment(new CategoriesFragment());
        pagerAdapter.addFragment(new FavoritesFragment());
        pagerAdapter.addFragment(new DownloadsFragment());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Every tab uses colors[1], so tab_colors needs at least two entries or
        // ArrayIndexOutOfBoundsException is thrown.
        final String[] colors = getResources().getStringArray(R.array.tab_colors);
        final NavigationTabBar navigationTabBar = findViewById(R.id.ntb_horizontal);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_home),
                        Color.parseColor(colors[1]))
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_whatshot),
                        Color.parseColor(colors[1])).build()

        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_subscriptions),
                        Color.parseColor(colors[1])).build()
        );

        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_categories),
                        Color.parseColor(colors[1])).build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_favorite_black),
                        Color.parseColor(colors[1])).build()
        );

        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_folder_black),
                        Color.parseColor(colors[1])).build()
        );
        navigationTabBar.setModels(models);
        // The tab bar is bound to the pager at index 0 and listens to its page changes, so the
        // page listener below is registered on the tab bar rather than on the pager.
        navigationTabBar.setViewPager(viewPager, 0);
        navigationTabBar.setBehaviorEnabled(true);
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, int index) {
                // Any badge on a tab is hidden once that tab is reached.
                model.hideBadge();
            }

            @Override
            public void onStartTabSelected(final NavigationTabBar.Model model, int index) {

            }

        });
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Indexes must match the page order above; a new page needs a case here, or the
                // title stays unchanged.
                switch (position) {
                    case 0:
                        getSupportActionBar().setTitle("Latest");
                        break;
                    case 1:
                        getSupportActionBar().setTitle("Popular");
                        break;
                    case 2:
                        getSupportActionBar().setTitle("Follow");
                        break;
                    case 3:
                        getSupportActionBar().setTitle("Categories");
                        break;
                    case 4:
                        getSupportActionBar().setTitle("Favorites");
                        break;
                    case 5:
                        getSupportActionBar().setTitle("Downloads");
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Header view 0 holds the name and avatar views that onResume and logout update, so they
        // must be found before the first onResume.
        final View headerLayout = navigationView.getHeaderView(0);
        nameView = headerLayout.findViewById(R.id.text_view_name_nave_header);
        profileImage = headerLayout.findViewById(R.id.circle_image_view_profile_nav_header);

        viewPager = findViewById(R.id.vp_horizontal_ntb);
        viewPager.setOffscreenPageLimit(100);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupAds(){
        
    }

    /**
     * Registers the token with the API. Only a successful HTTP response stores it under token,
     * which fetchFcmToken checks to skip future requests. A failed call is logged and left for the
     * next launch.
     */
    private void sendTokenToServer(final String token) {
        // Sending Token to our API
        final ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.registerDevice(token).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    prefs.putString("token",token);
                    // A successful response must carry a body, since getMessage is called on it
                    // directly.
                    Log.v("MainActivity ----- : ", "Check : " + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.v("MainActivity ----- : ", "Check : " + t.getMessage());
            }
        });
    }
    /**
     * Creates the billing client for subscription product "1" only, with empty lists for the other
     * product kinds, and routes its events into prefs and the price field.
     */
    private void setupBilling() {
        (billingClient =  new BillingClient(this,
                Collections.singletonList("1"), Collections.emptyList(),
                Collections.emptyList(), "BASE64_LICENSE_KEY_PLACEHOLDER",
                true)).setListener(new BillingListener() {
            @Override
            public void onProductsLoaded(final Map<String, ProductDetails> productDetails) {
                // If product "1" is absent from the map, get returns null and the
                // NullPointerException is caught, leaving price unchanged.
                try {
                    price = productDetails.get("1").getPrice();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPurchased(final Purchase purchase) {
                // A purchase of "1" stores the order id and sets premium, trusted and SUBSCRIBED;
                // trusted also lifts the upload gate in onSpeedDialAction.
                if (purchase.getProductId().equals("1")) {
                    ToastUtil.success(MainActivity.this, "Now you are a premium user.").show();
                    prefs.putString("orderId",purchase.getOrderId());
                    prefs.putBoolean("premium", true);
                    prefs.putBoolean("trusted",true);
                    prefs.putString("SUBSCRIBED", "TRUE");
                    
                }
            }

            @Override
            public void onPurchaseRestored(final Purchase purchase) {
                // A restored purchase writes the same flags as a new one but shows no toast.
                if (purchase.getProductId().equals("1")) {
                    
                    prefs.putString("orderId",purchase.getOrderId());
                    prefs.putBoolean("premium", true);
                    prefs.putBoolean("trusted",true);
                    prefs.putString("SUBSCRIBED", "TRUE");
                    
                }
            }
        });
    }


    @Override
    public void onPause() {

        super.onPause();
    }
}
