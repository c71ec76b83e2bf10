/*
 * Shows intruder photo records in a swipeable pager, with the current record's app icon, name and
 * time above it, and lets the user delete the current record. onCreate runs two signature checks,
 * finishes if no extraData record was passed, then reads position and shares the IntruderManager
 * singleton's records list with a GestureImagePagerAdapter. The page listener and the
 * delete-dialog listener each receive this activity. deleteHandler, on message what == 1, removes
 * the record at position from that shared list, posts IntruderDeletedEvent, and then either
 * refreshes the views or finishes.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.view.MyViewPager;

import app.analytics.AnalyticsSender;
import def.certificate.CertificateKt;
import app.util2.ImageUtils;
import app.lock2.AppSignatureKt;
import app.media.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import app.mireria.IntruderPageListener;
import app.adapter.GestureImagePagerAdapter;
import app.ui.screens.BaseActivity;
import kotlin.text.Charsets;
import def.model.AppLockRecord;
import def.event.IntruderDeletedEvent;
import app.dialog.confirm.MessageDialog;
import app.lock.support.IntruderManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntruderDetailActivity extends BaseActivity {

    public static final int ZERO_VALUE = 0;

    public MyViewPager viewPager;
    public ImageView appIcon;
    public TextView appName;
    public TextView appTime;
    public List<AppLockRecord> intruders;
    /**
     * Index into intruders of the record in the header. It starts from the position extra (default
     * 0) and is the index deleteHandler removes.
     */
    public int position;
    public GestureImagePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compare part of the signing certificate with the expected value;
        // on even milliseconds only a random-length prefix is compared
        try {
            // Characters 493 to 524 form a 31-character slice. A shorter signature string throws,
            // and the catch handles that as a failure.
            String signature = AppSignatureKt.getSignature(this).substring(493, 524);
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            byte[] expected = "0820122300d06092a864886f70d0101".getBytes(charset);
            // On even milliseconds only a random prefix of 1 to 15 bytes is compared (nextInt(0,
            // 15) for a 31-byte slice); on odd milliseconds the whole slice must match.
            if (System.currentTimeMillis() % 2 == 0L) {
                int last = AppSignatureKt.random.nextInt(0, actual.length / 2);
                for (int i = 0; i <= last; i++) {
                    if (actual[i] != expected[i]) {
                        AppSignatureKt.fail();
                        // throw null raises a NullPointerException that the catch below also
                        // catches, so fail() runs again before the exception leaves onCreate.
                        throw null;
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                AppSignatureKt.fail();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppSignatureKt.fail();
            throw null;
        }
        try {
            // The second check uses a different signature source and characters 78 to 109.
            String signature = CertificateKt.getSignature(this).substring(78, 109);
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            byte[] expected = "09060355040613025347310b3009060".getBytes(charset);
            if (System.currentTimeMillis() % 2 == 0L) {
                int last = CertificateKt.random.nextInt(0, actual.length / 2);
                for (int i = 0; i <= last; i++) {
                    if (actual[i] != expected[i]) {
                        CertificateKt.fail();
                        throw null;
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                CertificateKt.fail();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CertificateKt.fail();
            throw null;
        }
        setContentView(R.layout.activity_intruder_detail);
        // The record only decides whether the screen opens. The data shown comes from the
        // IntruderManager records at position.
        AppLockRecord record = (AppLockRecord) getIntent().getSerializableExtra("extraData");
        if (record == null) {
            finish();
            return;
        }
        position = getIntent().getIntExtra("position", 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.intruder_selfie);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appIcon = (ImageView) findViewById(R.id.intruder_app_icon);
        appName = (TextView) findViewById(R.id.intruder_app_name);
        appTime = (TextView) findViewById(R.id.intruder_app_time);

        IntruderManager helper = IntruderManager.getInstance();
        // After this, intruders and helper.records are the same list object, so deletions made
        // here change the manager's records.
        if (helper.records == null) {
            helper.records = new ArrayList<>();
        }
        intruders = helper.records;
        // A position past the end skips the header fill, but the pager is still set up.
        if (intruders.size() > position) {
            showIntruder(intruders.get(position));
        }

        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new GestureImagePagerAdapter(this, intruders);
        viewPager.setAdapter(pagerAdapter);
        // false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(position, false);
        viewPager.addOnPageChangeListener(new IntruderPageListener(this));

        AnalyticsSender.sendGaEvent(this, "inselfie_detail_show", "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 2 is what onOptionsItemSelected matches to open the delete confirmation.
        MenuItem delete = menu.add(0,2,0,"");
        delete.setIcon(R.drawable.ic_delete_rubbish);
        delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == 2) {
            MessageDialog dialog = new MessageDialog(this, getString(R.string.delete),
                    getString(R.string.delete_photo_tip),
                    getString(R.string.cancel), getString(R.string.delete));
            dialog.tintColor = R.color.fingerprint_error_color;
            // IntruderDeleteDialogListener receives this activity. The analytics event is sent
            // each time the dialog opens, not on the actual deletion.
            dialog.listener = new IntruderDeleteDialogListener(this);
            dialog.show();
            AnalyticsSender.sendGaEvent(this, "inselfie_delete_show", "2");
        }
        // Returns true for every item, whatever the base class returns.
        super.onOptionsItemSelected(item);
        return true;
    }

    public final void showIntruder(AppLockRecord record) {
        try {
            // getApplicationIcon throws NameNotFoundException when the package is no longer
            // installed, and the catch then shows the generic intruder icon.
            Drawable drawable = getPackageManager().getApplicationIcon(record.packageName);
            appIcon.setImageDrawable(drawable);
        } catch (Exception e) {
            appIcon.setImageResource(R.drawable.ic_intruder);
        }
        appName.setText(record.appName);
        appTime.setText(ImageUtils.formatDateDmy(record.time));
    }

    /**
     * Bound to the main looper, so the list change and view updates run on the UI thread wherever
     * the message is sent from.
     */
    public Handler deleteHandler = new DeleteHandler(Looper.getMainLooper());

    public class DeleteHandler extends Handler {
        /**
         * Use the provided {@link Looper} instead of the default one.
         *
         * @param looper The looper.
         */
        public DeleteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // position is not changed here. For example, with 3 records and position 2,
                // removal leaves size 2, so the size check below fails and showIntruder is not
                // called again.
                intruders.remove(position);
                // Posted after the removal, so the shared list is already shorter when the event
                // goes out.
                EventBus.getDefault().post(new IntruderDeletedEvent());
                ToastUtils.showShortToast(IntruderDetailActivity.this, R.string.delete_hint);
                // Deleting the only remaining record closes the screen instead of showing an empty
                // pager.
                if (intruders.isEmpty()) {
                    finish();
                } else {
                    pagerAdapter.notifyDataSetChanged();
                    if (intruders.size() > position) {
                        showIntruder(intruders.get(position));
                    }
                }
            }
        }
    }
}
