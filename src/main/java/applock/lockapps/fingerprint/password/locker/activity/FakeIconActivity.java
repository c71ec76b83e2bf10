/*
 * Screen for choosing a camouflage icon. It builds a three-column grid of icons grouped under
 * category header rows and marks the icon whose label matches the saved fakeIconLabel. Item clicks
 * go to FakeIconListener, and the confirm button goes to FakeIconSaveClickListener. A choice is
 * applied through message 10 on the main-looper handler, which updates launcher shortcuts from
 * selectedIcon to pendingIcon, dismisses progressDialog and finishes the tracked activities.
 * Before any layout is set, onCreate compares part of the signing certificate with a fixed value
 * and goes to SignatureHelper.onSignatureMismatch when they differ.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.R;

import app.adapter.FakeIconAdapter;
import app.ui.screens.BaseActivity;
import app.mireria.FakeIconListener;
import app.mireria.FakeIconSpanSizeLookup;
import app.analytics.AnalyticsSender;
import app.analytics.LockConfig;
import app.dialog.security.FakeIconEffectDialog;
import app.lock.support.ActivityTracker;
import app.lock.support.LauncherShortcutManager;
import def.model.FakeIconItem;
import app.security.check.IntegrityCheck;
import app.security3.SignatureHelper;
import kotlin.text.Charsets;
import def.util.HashUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FakeIconActivity extends BaseActivity {
    /**
     * Bound to the main looper, and message 10 is the only message it acts on. onDestroy clears
     * its queue so that a delayed apply cannot run after the screen is gone.
     */
    public Handler handler = new ApplyIconHandler(Looper.getMainLooper());
    public TextView confirmButton;
    public FakeIconEffectDialog progressDialog;
    public String currentIcon;
    /**
     * Passed as the second icon to updateShortcuts when message 10 is handled, with selectedIcon
     * as the first.
     */
    public FakeIconItem pendingIcon;
    /**
     * The icon that was active when the screen opened, matched by label in onCreate. It stays null
     * when no label matches.
     */
    public FakeIconItem selectedIcon;
    public RecyclerView iconList;
    public List<FakeIconItem> iconItems;

    public class ApplyIconHandler extends Handler {
        public ApplyIconHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                try {
                    // Any Throwable from these three steps is swallowed, so the remaining steps
                    // after a failing one are skipped without any report.
                    LauncherShortcutManager.getInstance().updateShortcuts(FakeIconActivity.this, FakeIconActivity.this.selectedIcon, FakeIconActivity.this.pendingIcon);
                    progressDialog.dismiss();
                    ActivityTracker.getInstance().finishActivities();
                } catch (Throwable th) {
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compare a fragment of the signing certificate with the expected one
        try {
            // Characters 349 to 379 of the certificate hex, 31 in all. A shorter string makes
            // substring throw, and the catch below sends that case to the mismatch handler.
            String certificatePart = SignatureHelper.getCertificateHex(this).substring(349, 380);
            Charset charset = Charsets.UTF_8;
            byte[] actual = certificatePart.getBytes(charset);
            byte[] expected = "009060355040813025347310b300906".getBytes(charset);
            // Clock parity picks the check. On even milliseconds only a random-length prefix is
            // compared; otherwise both byte arrays must be equal in full.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a prefix of random length is checked on this path
                int last = SignatureHelper.random.nextInt(0, actual.length / 2);
                int index = 0;
                int result;
                while (true) {
                    if (index > last) {
                        // 134217728 equals 0x8000000, so the XOR below is zero only when every
                        // byte from 0 to last matched. For example, with last = 3 and bytes 0 to 3
                        // equal, the loop exits here and 134217728 ^ 0x8000000 = 0, so the check
                        // passes. A differing byte sets 16 and gives a nonzero XOR.
                        result = 134217728;
                        break;
                    }
                    if (actual[index] != expected[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                if ((result ^ 0x8000000) != 0) {
                    SignatureHelper.onSignatureMismatch();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureHelper.onSignatureMismatch();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SignatureHelper.onSignatureMismatch();
            throw null;
        }
        IntegrityCheck.verifySignature(this);
        setContentView(R.layout.activity_fake_icon);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle((int) R.string.icon_camouflage);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.iconList = (RecyclerView) findViewById(R.id.list_view);
        this.confirmButton = (TextView) findViewById(R.id.confirm_button_view);
        this.confirmButton.setEnabled(false);
        // Three columns, with the span of each row decided by FakeIconSpanSizeLookup.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new FakeIconSpanSizeLookup(this, this.iconList));
        this.iconList.setLayoutManager(layoutManager);
        this.iconItems = new ArrayList<>();
        List<FakeIconItem> fakeIcons = LauncherShortcutManager.getInstance().getItems(this);
        this.currentIcon = LockConfig.getInstance(this).fakeIconLabel;
        // Starting at 0 makes the first icon open a header row. After that, a new header is added
        // whenever HashUtils.matches(lastGroup, icon.group) is false. An icon whose group is 0
        // leaves lastGroup at 0, so the next icon opens another header.
        int lastGroup = 0;
        for (FakeIconItem icon : fakeIcons) {
            if (lastGroup == 0 || !HashUtils.matches(lastGroup, icon.group)) {
                lastGroup = icon.group;
                // The header row has an empty label, the group value and 0, and it is flagged with
                // isCategory.
                FakeIconItem group = new FakeIconItem(this, "", lastGroup, 0);
                group.isCategory = true;
                this.iconItems.add(group);
            }
            // TextUtils.equals treats two nulls as equal. If several icons share the saved label,
            // each is marked selected and the last one becomes selectedIcon.
            if (TextUtils.equals(this.currentIcon, icon.label)) {
                this.selectedIcon = icon;
                icon.selected = true;
            } else {
                icon.selected = false;
            }
            this.iconItems.add(icon);
        }
        FakeIconAdapter adapter = new FakeIconAdapter(this, this.iconItems);
        adapter.listener = new FakeIconListener(this);
        this.iconList.setAdapter(adapter);
        this.confirmButton.setOnClickListener(new FakeIconSaveClickListener(this));
        AnalyticsSender.sendGaEvent(this, "iconcf_show", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            // This call is covered by the next one, which removes every message and callback.
            this.handler.removeMessages(10);
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}
