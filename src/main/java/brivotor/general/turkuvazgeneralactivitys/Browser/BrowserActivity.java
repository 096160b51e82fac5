/*
 * Sets up one WebView from the activity layout. Its WebViewClient decides which links load inside
 * the view and hides the progress view, and its WebChromeClient copies each page title into the
 * activity title. The WebView field is shared by onCreate, the back handler and onDestroy, so
 * onCreate must run before the others. The toolbar's Up button closes the screen outright, unlike
 * the system back key.
 */
package brivotor.general.turkuvazgeneralactivitys.Browser;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

/**
 * The in-app browser (GlobalIntent.openInternalBrowser): shows the page of the "url" extra, with
 * its title in the toolbar. Web links stay in the screen; other schemes (tel:, mailto:...) go to
 * the system. Back steps back through the pages first.
 */
public class BrowserActivity extends LocalizationActivity {

    private WebView mWebView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar colour is the one stored under the TOOLBAR_BACK key, with the given red
            // used when none is stored; Color.parseColor throws if the stored text is not a valid
            // colour.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_BACK.getType(), "#C8102E"))));
        }
        View progress = findViewById(R.id.pb_browser);
        mWebView = findViewById(R.id.web_browser);
        // Scripts and DOM storage are switched on so pages that depend on them render as they
        // would in a browser.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself, so they stay
                // in this screen's page history.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    // Every other scheme is passed to whichever app handles ACTION_VIEW for it;
                    // when no app does, the exception is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // True in both cases, so the WebView never tries to load a scheme it cannot show.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress view is only hidden here and nothing in this screen shows it again,
                // so it covers only the first load.
                progress.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each title a page reports replaces the activity title, which the toolbar shows.
                setTitle(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url extra the WebView stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen at once, skipping the page history that onBackPressed walks.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown so that it releases its
        // resources.
        mWebView.destroy();
        super.onDestroy();
    }
}
