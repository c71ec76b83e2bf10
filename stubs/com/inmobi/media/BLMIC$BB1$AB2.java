// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import android.webkit.WebView;

public class BLMIC$BB1$AB2 {
    public static void b(WebView webView) { }
}
