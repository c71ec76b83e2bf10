/*
 * Builds its whole screen in code, with no layout resource: a vertical LinearLayout holds the
 * Toolbar, installed as the support action bar, above a WebView that takes the remaining height.
 * The WebView's client sends mailto links to openMail instead of loading them. The up arrow closes
 * the page, and Back first walks the WebView's own history before leaving.
 */
package dev.in.common.core.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The privacy-policy page: a toolbar titled with the "title" extra over a WebView that loads the
 * "url" extra. "dark" picks a black bar (else white) and "color" is the bar's text colour; a mail
 * link on the page opens the mail app addressed to the "email" extra.
 */
public class PolicyActivity extends AppCompatActivity {
    /**
     * Kept as a field because onBackPressed reads it after onCreate; it is null until onCreate has
     * run.
     */
    public WebView webView;
    public String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // Without a "color" extra the title is black, which makes it unreadable on the black bar
        // that "dark" selects.
        int color = intent.getIntExtra("color", Color.BLACK);
        boolean dark = intent.getBooleanExtra("dark", false);
        // Stored rather than used here because openMail reads it later, when a link is clicked.
        email = intent.getStringExtra("email");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        toolbar.setTitleTextColor(color);
        toolbar.setTitle(title);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        webView.setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning true stops the WebView from loading the link itself; any other link
                // returns false and opens inside the WebView. The address in the clicked link is
                // not read: openMail builds its own from the "email" extra.
                if (link != null && link.startsWith("mailto:")) {
                    openMail();
                    return true;
                }
                return false;
            }
        });
        // Height 0 with weight 1 makes the WebView fill whatever height the toolbar leaves below
        // it.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // getSupportActionBar is only non-null after setSupportActionBar, so this order is
        // required for the next line.
        setSupportActionBar(toolbar);
        // The up arrow this shows arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With no "url" extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** Any failure to find a mail app is ignored. */
    public void openMail() {
        try {
            // With no "email" extra the URI is a bare "mailto:" with no recipient.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email == null ? "" : email))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the page at once, without going back through the WebView's history the way
        // Back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages opened inside the WebView first, for example three followed
        // links take three presses before the activity finishes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
