/*
 * Shows a permission's web guide with a progress bar. onCreate reads two extras: the page URL to
 * load and the settings intent to open later. Both buttons close the screen. "Go to settings"
 * first tries to start the item's settings intent. If that fails, it hands the item to
 * PermissionManager and reports RESULT_OK. The WebView is destroyed together with the activity.
 */
package cylalin.appcompat.widget.guide;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.permission.PermissionManager;
import app.webview.PermissionWebViewClient;
import app.webview.ProgressWebChromeClient;
import def.model.IntentExtras;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * The web guide of one permission item: shows the page at the "url" extra and, on "go to
 * settings", opens the item's settings screen ("permissionIntent", an IntentExtras) and closes.
 */
public class PermissionGuideActivity extends AppCompatActivity implements View.OnClickListener {
    /** Read by PermissionManager before it opens the guide; nothing sets it. */
    public static int e;

    public WebView webView;
    public ProgressBar progressBar;
    public IntentExtras permissionIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide_web);
        progressBar = findViewById(R.id.guide_progress);
        webView = findViewById(R.id.guide_web_view);
        webView.setWebViewClient(new PermissionWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        findViewById(R.id.guide_go_settings).setOnClickListener(this);
        findViewById(R.id.guide_close).setOnClickListener(this);
        // May be null when the extra is missing; onClick then treats "go to settings" like close.
        permissionIntent = getIntent().getParcelableExtra("permissionIntent");
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a settings click with a usable intent gets here. Every other click just finishes
        // below, so the result stays RESULT_CANCELED.
        if (v.getId() == R.id.guide_go_settings && permissionIntent != null && permissionIntent.intent != null) {
            try {
                startActivity(permissionIntent.intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                // If the stock start fails, for example when no activity handles the intent,
                // PermissionManager tries the item's settings, passing -1.
                PermissionManager.getInstance().startVendorSettings(this, permissionIntent, -1);
            }
            // RESULT_OK is set even when the fallback path ran.
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // May still be null if onCreate failed before the view was found.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
