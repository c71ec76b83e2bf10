/*
 * Gives the home junk card two separate jobs. A tap starts JunkScanActivity with the string
 * "home", and showSize redraws the size text from CleanerSettings' last scan size.
 */
package app.mireria;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity;

import app.junk.CleanerSettings;

import selravex.applockfinger.fingerprintapplock.R;

/** Home's junk card: opens the junk cleaner and shows the last junk size. */
public class HomeJunkClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeJunkClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JunkScanActivity.Companion.start(activity, "home");
    }

    public void showSize() {
        long size = CleanerSettings.INSTANCE.getLastScanSize();
        TextView sizeView = activity.findViewById(R.id.home_junk_size);
        // Formatter.formatFileSize reads the long as bytes and turns it into a localized text such
        // as "12 MB", which then fills the home_junk_size string.
        sizeView.setText(activity.getString(R.string.home_junk_size, Formatter.formatFileSize(activity, size)));
    }
}
