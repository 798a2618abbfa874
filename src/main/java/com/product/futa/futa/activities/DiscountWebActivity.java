/*
 * Opens the URL from the URL_LINK extra in a WebView with JavaScript enabled and keeps every
 * followed link inside that view. RedirectWebViewClient intercepts each link load and loads it
 * again in the same WebView, so no outside browser is opened. The toolbar arrow and the home item
 * both just finish the activity.
 */
package com.product.futa.futa.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;

public class DiscountWebActivity extends BaseActivity {

    private WebView webView;
    private Activity activity;
    private boolean loaded = false;

    /**
     * Sub-class web view
     */
    private class RedirectWebViewClient extends WebViewClient {

        private final int stateLoading = 1;
        private final int stateRedirect = 2;
        private int navigationState;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView that the client has handled the URL. The explicit
            // loadUrl then loads it here instead of handing it to another app.
            this.navigationState = stateRedirect;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) { }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Create, setting for toolbar
     */
    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.discount_action);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Create, for web view
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reuses the activity_payment layout, which is why the WebView is looked up by
        // the paymentView id.
        setContentView(R.layout.activity_payment);

        activity = this;

        // Register for toolbar
        setupToolbar();

        // Initial
        String paymentURL = getIntent().getStringExtra("URL_LINK");
        // The extra is null when the starter did not put URL_LINK into the intent.
        loaded = false;

        webView = (WebView) findViewById(R.id.paymentView);
        // JavaScript is turned on for pages that need scripts, and the lint warning about it is
        // suppressed by the annotation on this method.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // The client is installed before loadUrl, so links and redirects on the very first page
        // already go through RedirectWebViewClient.
        webView.setWebViewClient(new DiscountWebActivity.RedirectWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl(paymentURL);

        // Send screen track
        ScreenTracker.sendScreen(ScreenTracker.webPaymentScreen);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean state;
        switch (item.getItemId()) {
            // The home item finishes, matching the toolbar arrow.
            case android.R.id.home:
                finish();
                state = true;
                break;
            default:
                state = super.onOptionsItemSelected(item);
                break;
        }
        return state;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
