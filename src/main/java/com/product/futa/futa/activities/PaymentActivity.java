/*
 * Loads the gateway's payment page in a WebView and turns the gateway's final redirect into the
 * booking result screen. PaymentWebViewClient checks every address, both when the WebView asks
 * whether to override a load and when a page starts. It hands a return address to showResult,
 * whose finished flag makes those two checks open the result screen only once. setupToolbar adds a
 * close arrow that finishes without opening any result screen.
 */
package com.product.futa.futa.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;

/**
 * Shows the payment gateway's page from the "URL_LINK" extra. When the gateway sends the browser
 * back to the app (its return address, .../api/payreturn?BookingNo=...&Status=...), the result
 * screen opens: BookSucessActivity for Status=1, BookFailActivity otherwise.
 */
public class PaymentActivity extends BaseActivity {

    private static final String RETURN_PATH = "api/payreturn";

    private WebView webView;
    /**
     * Set by the first showResult call; both client callbacks can see the same return address, and
     * this flag keeps the result screen from opening twice.
     */
    private boolean finished = false;

    /**
     * Keeps the gateway's pages and redirects inside this WebView and watches each address for
     * the return to the app.
     */
    private class PaymentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every address means the WebView never loads on its own: other
            // addresses are reloaded here, and the return address is never loaded at all.
            if (isReturnUrl(url)) {
                showResult(url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Catches return addresses that reach the WebView without passing through
            // shouldOverrideUrlLoading, such as a load started by loadUrl.
            if (isReturnUrl(url)) {
                showResult(url);
            }
        }
    }

    private static boolean isReturnUrl(String url) {
        // A plain substring test: any address that contains api/payreturn anywhere, even inside a
        // query parameter, counts as the return.
        return url != null && url.contains(RETURN_PATH);
    }

    /**
     * Opens the result screen once, as a fresh task so that back cannot return to the payment,
     * and closes this screen.
     */
    private void showResult(String url) {
        if (finished) {
            return;
        }
        finished = true;
        // Only a Status of exactly "1" counts as paid; e.g. ...?BookingNo=X&Status=1 opens
        // BookSucessActivity, while Status=0 or a missing Status opens BookFailActivity.
        boolean paid = "1".equals(Uri.parse(url).getQueryParameter("Status"));
        Intent intent = new Intent(this, paid ? BookSucessActivity.class : BookFailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.payment_web_action);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setupToolbar();

        webView = (WebView) findViewById(R.id.paymentView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The client is set before loadUrl so that the gateway's redirects are watched too.
        webView.setWebViewClient(new PaymentWebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL_LINK"));

        ScreenTracker.sendScreen(ScreenTracker.webPaymentScreen);
    }
}
