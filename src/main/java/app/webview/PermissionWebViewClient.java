/*
 * WebViewClient for PermissionGuideActivity. When a page finishes, it hides the activity's
 * progress bar and makes the web view's background transparent. Its other overrides just call the
 * default WebViewClient behavior.
 */
package app.webview;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cylalin.appcompat.widget.guide.PermissionGuideActivity;

public class PermissionWebViewClient extends WebViewClient {
    public final PermissionGuideActivity activity;

    public PermissionWebViewClient(PermissionGuideActivity permissionGuideActivity) {
        this.activity = permissionGuideActivity;
    }

    @Override
    public void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // The progress bar is checked for null before being hidden.
        View view = this.activity.progressBar;
        if (view != null) {
            // The bar also gives up its layout space.
            view.setVisibility(View.GONE);
        }
        // Alpha zero makes the background fully transparent, so whatever lies behind the web view
        // shows through around the page.
        this.activity.webView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
