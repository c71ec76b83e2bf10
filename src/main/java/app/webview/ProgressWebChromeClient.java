/*
 * Mirrors WebView load progress, from 0 to 100, onto the PermissionGuideActivity's progress bar.
 * The bar is shown while loading and hidden once progress reaches 100.
 */
package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cylalin.appcompat.widget.guide.PermissionGuideActivity;

public class ProgressWebChromeClient extends WebChromeClient {
    public final PermissionGuideActivity activity;

    public ProgressWebChromeClient(PermissionGuideActivity permissionGuideActivity) {
        this.activity = permissionGuideActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        // Progress is set before the visibility change, so the bar holds 100 when it is hidden.
        this.activity.progressBar.setProgress(i);
        // The bar stays visible below 100. At 100 it becomes GONE.
        if (i < 100) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
