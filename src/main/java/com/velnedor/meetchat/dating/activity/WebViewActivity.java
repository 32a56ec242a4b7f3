/*
 * Shows a URL in an in-app WebView with a toolbar title and a back arrow. The static launchers
 * pack the url, the title and a for_ins flag into the intent. onCreate reads them and loads the
 * page only when the network is available. The WebViewClient switches between three mutually
 * exclusive screens (loading, content, error) as pages start, finish or fail. It keeps every
 * navigation in this view, first offering it to InstagramHelper when for_ins is set.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.util.InstagramHelper;

public class WebViewActivity extends ActivityBase {

    Toolbar toolbar;
    RelativeLayout errorScreen;
    RelativeLayout loadingScreen;
    RelativeLayout contentScreen;
    WebView webView;

    String url;
    String title;

    /**
     * Opens the bundled help page through launchBrowser, so for_ins is false and no redirect
     * handling happens.
     */
    public static void showHelp(Context context) {
        WebViewActivity.launchBrowser(context, "file:///android_asset/help.html", "help");
    }

    /**
     * launch sets for_ins true, so redirects go to InstagramHelper.handleRedirect first;
     * launchBrowser sets it false.
     */
    public static void launch(Context context, String url, String title) {
        context.startActivity(createIntent(context, url, title, true));
    }

    public static void launchBrowser(Context context, String url, String title) {
        context.startActivity(createIntent(context, url, title, false));
    }

    private static Intent createIntent(Context context, String url, String title, boolean for_ins) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("for_ins", for_ins);

        // NEW_TASK lets callers pass a non-activity Context, such as the application, to
        // startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();

        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");

        getSupportActionBar().setTitle(title);

        errorScreen = findViewById(R.id.WebViewErrorScreen);
        loadingScreen = findViewById(R.id.WebViewLoadingScreen);
        contentScreen = findViewById(R.id.WebViewContentScreen);

        webView = findViewById(R.id.webView);

        WebViewClient webViewClient = new WebViewClient() {
            // Returns true in every case, so the WebView never loads the URL on its own. Either
            // the helper consumes it, or the URL is loaded again in this same view.
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                Log.d("WeBrowser-->", url);

                // Read from the activity's intent on each navigation instead of being cached in a
                // field.
                boolean for_ins = getIntent().getBooleanExtra("for_ins", false);

                // The && short-circuits, so handleRedirect is called only when for_ins is set.
                if (for_ins && InstagramHelper.handleRedirect(WebViewActivity.this, url)) {
                    return true;
                }

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                showLoading();
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                // The help event is logged only for the bundled help asset, not for other pages.
                if (TextUtils.equals("file:///android_asset/help.html", url)) {
                    EventTracker.getInstance(view.getContext()).logEvent("help_show_time");
                }

                showContent();
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                // Shows the error screen, and the platform's error description appears as a toast.
                showError();

                Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
            }
        };

        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);

        // When offline, nothing is loaded and the error screen is shown directly.
        if (App.getInstance().isNetworkAvailable()) {
            webView.loadUrl(url);
        } else {
            showError();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each show method hides the other two, so exactly one of the three screens is visible.
     */
    public void showLoading() {
        errorScreen.setVisibility(View.GONE);
        contentScreen.setVisibility(View.GONE);
        loadingScreen.setVisibility(View.VISIBLE);
    }

    public void showError() {
        loadingScreen.setVisibility(View.GONE);
        contentScreen.setVisibility(View.GONE);
        errorScreen.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        errorScreen.setVisibility(View.GONE);
        loadingScreen.setVisibility(View.GONE);
        contentScreen.setVisibility(View.VISIBLE);
    }

}
