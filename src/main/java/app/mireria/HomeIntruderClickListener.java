/*
 * Drives home's intruder entry: a tap opens IntruderMainActivity, and the badge and alert are
 * drawn from IntruderManager's shared state. loadUnread first draws the badge from the records
 * already held, then hands a reload to the shared executor with a HomeCallback. The fresh result
 * therefore reaches the home screen later, not when loadUnread returns. showUnread and showBadge
 * touch views, so they must run on the main thread.
 */
package app.mireria;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.activity.IntruderMainActivity;

import app.analytics.ExecutorHolder;
import app.analytics.LockConfig;
import app.dialog.security.HomeIntruderAlertListener;
import app.dialog.security.IntruderAlertDialog;
import app.lock.support.HomeCallback;
import app.lock.support.IntruderLoadTask;
import app.lock.support.IntruderManager;
import def.model.AppLockRecord;

import selravex.applockfinger.fingerprintapplock.R;

/** Home's intruder-selfie entry with its unread badge and the new-intruder alert. */
public class HomeIntruderClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeIntruderClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A plain tap asks for neither auto-enable nor the ask-enable path, but both flags are
        // still sent, as false.
        open(false, false);
    }

    public void open(boolean autoEnable, boolean fromAskEnable) {
        Intent intent = new Intent(activity, IntruderMainActivity.class);
        intent.putExtra("autoEnable", autoEnable);
        intent.putExtra("isFromAskEnable", fromAskEnable);
        activity.startActivity(intent);
    }

    /** Shows the last known count, then reloads the records; an unread one comes back as message 18. */
    public void loadUnread() {
        showBadge();
        IntruderManager manager = IntruderManager.getInstance();
        ExecutorHolder.getExecutor().execute(new IntruderLoadTask(manager, activity.getApplicationContext(), new HomeCallback(activity)));
    }

    /** The badge, and the alert while a new intruder is flagged. */
    public void showUnread() {
        showBadge();
        AppLockRecord record = IntruderManager.getInstance().lastRecord;
        // The alert needs both a last record and the newIntruder flag. The count it shows is
        // IntruderManager's unreadCount, not the count the badge worked out itself.
        if (record != null && LockConfig.getInstance(activity).newIntruder) {
            IntruderAlertDialog dialog = new IntruderAlertDialog(activity, record, IntruderManager.getInstance().unreadCount);
            dialog.listener = new HomeIntruderAlertListener(activity);
            dialog.show();
        }
    }

    /** Counts the loaded records still unread: the intruder screen marks them read, and deletes them, in place. */
    public void showBadge() {
        int unread = 0;
        List<AppLockRecord> records = IntruderManager.getInstance().records;
        // A null records list counts as zero unread, which hides the badge.
        for (int i = 0; records != null && i < records.size(); i++) {
            if (!records.get(i).checked) {
                unread++;
            }
        }
        TextView badge = activity.findViewById(R.id.home_intruder_badge);
        badge.setText(String.valueOf(unread));
        // Zero hides the badge rather than showing "0". For example, three records with one
        // checked show 2.
        badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }
}
