/*
 * Starts an ACTION_VIEW intent for url from the given activity. If no app can handle it or the URL
 * fails, the exception is only logged. The dialog is dismissed either way, after the attempt.
 */
package app.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Dialog button that opens the app's store page. */
public class MarketLinkListener implements DialogInterface.OnClickListener {
    public final String url;
    public final Activity activity;

    public MarketLinkListener(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
