package coders.hub.daily_status.ui.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.network.ApiClient;

import coders.hub.daily_status.ui.view.CustomWebView;

import com.leo.simplearcloader.SimpleArcLoader;

import daily.status.earn.money.R;

import okhttp3.HttpUrl;

import toast.ToastUtil;

/**
 * Shows a web page (extra url: the FAQ, the privacy policy, the upload guide, a slide's link) inside
 * the app. Links open in the same view, and back goes back in the page history first.
 */
public class WebviewActivity extends AppCompatActivity {

    private CustomWebView webView;
    private SimpleArcLoader loader;
    private Toolbar toolbar;

    /** The page to show; PolicyActivity gives its fixed one. */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.loading));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loader = findViewById(R.id.simple_arc_loader_webview_activity);
        webView = findViewById(R.id.web_view_webview_activity);
        // CustomWebView hands every touch to this detector without a null check.
        webView.setGestureDetector(new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()));
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient, links load in this view instead of a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loader.setVisibility(View.GONE);
                if (view.getTitle() != null && !view.getTitle().isEmpty()) {
                    toolbar.setTitle(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    loader.setVisibility(View.GONE);
                    ToastUtil.error(WebviewActivity.this, getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                }
            }
        });
        String url = getPageUrl();
        if (url != null) {
            // The app's own pages are paths on its server (ApiClient's address); a full address
            // stays as it is.
            HttpUrl page = ApiClient.getClient().baseUrl().resolve(url);
            webView.loadUrl(page != null ? page.toString() : url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        }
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
}
