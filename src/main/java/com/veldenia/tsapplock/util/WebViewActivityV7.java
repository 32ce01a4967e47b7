package com.veldenia.tsapplock.util;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the web page named by the {@code bundle_url} extra (FAQ, vendor and privacy pages) in a
 * WebView. Links stay inside the view; Back first goes back in the page history.
 */
public class WebViewActivityV7 extends AppCompatActivity {

    /**
     * Intent extra holding the URL to load.
     */
    public static final String EXTRA_URL = "bundle_url";

    private final Logger logger = LoggerFactory.getLogger(getClass());

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        String url = getIntent().getStringExtra(EXTRA_URL);
        logger.debug("loading {}", url);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
