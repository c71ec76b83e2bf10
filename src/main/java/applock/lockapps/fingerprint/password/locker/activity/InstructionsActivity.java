/*
 * Shows an FAQ screen. After two signature checks in onCreate, it builds a list of InstructionItem
 * entries: one entry with type -1, then seven questions typed 1 to 7. That list goes to an
 * InstructionAdapter in a vertical RecyclerView, with this activity as the adapter's listener and
 * an InstructionsCallback as its problem listener. openFaqPage turns an item type and title into a
 * SettingsActivity launch carrying one boolean extra. When launched with from_third_lock, the
 * screen skips its own lock check, and a RESULT_OK for request 1000 replays the stored
 * pendingFaqType and pendingQuery through openFaqPage.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.R;

import androidx.core.app.ActivityCompat;
import def.integrity.IntegrityKt;
import def.integritycheck.IntegrityCheckKt;
import app.mireria.InstructionsCallback;
import app.mireria.InstructionsItemDecoration;
import app.adapter.InstructionAdapter;
import app.ui.screens.BaseActivity;
import kotlin.text.Charsets;
import def.model.InstructionItem;
import app.lock.support.DialogThemer;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InstructionsActivity extends BaseActivity implements InstructionAdapter.InstructionsListener {

    public RecyclerView recyclerView;
    public List<InstructionItem> items;
    public InstructionAdapter adapter;
    /**
     * True only when the launching intent carried from_third_lock. It turns off this screen's own
     * lock check and keeps the activity open after openFaqPage starts SettingsActivity.
     */
    public boolean fromThirdLock;
    /**
     * Read only in onActivityResult, where they are passed to openFaqPage as the type and title
     * once request 1000 returns OK.
     */
    public int pendingFaqType;
    public String pendingQuery;
    /**
     * Set true in onCreate when opened from the third lock, and cleared when request 1000 returns
     * RESULT_OK.
     */
    public boolean awaitingResult;

    @Override
    public boolean shouldLock() {
        // Coming from the third lock means the user has already unlocked, so this screen returns
        // false; otherwise the base class decides.
        if (fromThirdLock) {
            return false;
        }
        return super.shouldLock();
    }

    @Override
    public boolean isHomeScreen() {
        return true;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK. Any other request code or result leaves awaitingResult set and
        // opens nothing.
        if (i2 == -1 && i == 1000) {
            awaitingResult = false;
            openFaqPage(pendingFaqType, pendingQuery);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compare part of the signing certificate with the expected value;
        // on even milliseconds only a random-length prefix is compared
        try {
            // The range 1269 to 1300 gives a 31-character slice. substring throws
            // StringIndexOutOfBoundsException if the signature string is shorter than 1300
            // characters, and the catch below handles that like a mismatch.
            String signature = IntegrityKt.getSignature(this).substring(1269, 1300);
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            byte[] expected = "e7ffa34d8b09de4e174e2e79a10f96e".getBytes(charset);
            // The parity of the current time picks the mode. On even milliseconds, bytes 0 through
            // a random last index are compared: if each character is one byte, nextInt(0, 15)
            // gives 0 to 14, so 1 to 15 bytes are checked. On odd milliseconds the whole slice
            // must match.
            if (System.currentTimeMillis() % 2 == 0L) {
                int last = IntegrityKt.random.nextInt(0, actual.length / 2);
                for (int i = 0; i <= last; i++) {
                    if (actual[i] != expected[i]) {
                        IntegrityKt.fail();
                        // throw null raises a NullPointerException, which the catch below also
                        // receives, so fail() runs once more before the exception leaves onCreate.
                        throw null;
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityKt.fail();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            IntegrityKt.fail();
            throw null;
        }
        try {
            // Same scheme against a second signature source, over characters 792 to 823.
            String signature = IntegrityCheckKt.getSignature(this).substring(792, 823);
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            byte[] expected = "f4798dddd41cc1ece12ffbc3afd1770".getBytes(charset);
            if (System.currentTimeMillis() % 2 == 0L) {
                int last = IntegrityCheckKt.random.nextInt(0, actual.length / 2);
                for (int i = 0; i <= last; i++) {
                    if (actual[i] != expected[i]) {
                        IntegrityCheckKt.fail();
                        throw null;
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityCheckKt.fail();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            IntegrityCheckKt.fail();
            throw null;
        }
        setContentView(R.layout.activity_instructions);
        if (getIntent() != null) {
            // Defaults to false, so a plain launch keeps the normal lock and finishes after
            // navigating.
            fromThirdLock = getIntent().getBooleanExtra("from_third_lock", false);
            if (fromThirdLock) {
                awaitingResult = true;
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting_faq);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InstructionItem item;
        recyclerView = (RecyclerView) findViewById(R.id.instruction_list);

        items = new ArrayList<>();
        items.clear();
        // This first entry has type -1 and no text, and openFaqPage has no case for it.
        item = new InstructionItem();
        item.type = -1;
        this.items.add(item);

        // Types 1 to 7 are the keys openFaqPage switches on, so a new question needs a matching
        // case there. Only this first question starts expanded.
        item = createItem(R.drawable.ic_random, getResources().getString(R.string.how_set_pin_code),
                getResources().getString(R.string.how_set_pin_code_answer, getResources().getString(R.string.app_name_short)
                ));
        item.type = 1;
        item.expanded = true;
        this.items.add(item);

        item = createItem(R.drawable.ic_settings_fingerprint, getResources().getString(R.string.how_turn_on_fingerprint_lock),
                getResources().getString(R.string.how_set_fingerprint_lock_answer, getResources().getString(R.string.app_name_short)
                ));
        item.type = 2;
        this.items.add(item);

        item = createItem(R.drawable.ic_faq_remove, getResources().getString(R.string.how_turn_off_fingerprint_lock),
                getResources().getString(R.string.how_remove_fingerprint_lock_answer,
                        getResources().getString(R.string.app_name_short),
                        getResources().getString(R.string.fingerprint_unlock)
                ));
        item.type = 3;
        this.items.add(item);

        item = createItem(R.drawable.ic_settings_change_pwd, getResources().getString(R.string.how_change_password),
                getResources().getString(R.string.how_change_password_answer, getResources().getString(R.string.app_name_short)
                ));
        item.type = 4;
        this.items.add(item);

        item = createItem(R.drawable.ic_settings_uninstall, getResources().getString(R.string.how_prevent_uninstalling),
                getResources().getString(R.string.how_prevent_uninstalling_answer, getResources().getString(R.string.app_name_short)
                ));
        item.type = 5;
        this.items.add(item);

        item = createItem(R.drawable.ic_faq_repeat, getResources().getString(R.string.how_unlock_repeatedly),
                getResources().getString(R.string.how_unlock_repeatedly_answer, getResources().getString(R.string.relock_option),
                        getResources().getString(R.string.feedback_or_suggestion)
                ));
        item.type = 6;
        this.items.add(item);

        item = createItem(R.drawable.ic_settings_camouflage, getResources().getString(R.string.how_hide_app),
                getResources().getString(R.string.how_hide_app_answer, getResources().getString(R.string.app_name_short),
                        getResources().getString(R.string.icon_camouflage)
                ));
        item.type = 7;
        this.items.add(item);

        adapter = new InstructionAdapter(this, items);
        // Set before the adapter is attached to the RecyclerView.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new InstructionsItemDecoration(this));

        adapter.problemListener = new InstructionsCallback(this);
    }

    /**
     * Returns a collapsed item with its icon at half alpha. Callers set type, and expanded where
     * needed, afterwards.
     */
    public final InstructionItem createItem(int res, CharSequence s, CharSequence s2) {
        InstructionItem instructionItem = new InstructionItem();
        instructionItem.iconRes = res;
        instructionItem.iconAlpha = 0.5f;
        instructionItem.expanded = false;
        instructionItem.title = s;
        instructionItem.body = s2;
        return instructionItem;
    }

    /**
     * Types 2 and 6 also test the title, lowercased on both sides, as a substring match. For
     * example, type 6 with a title containing the feedback_or_suggestion text sets faq_feedback,
     * and any other title, including an empty one, sets faq_relock_setting.
     */
    public final void openFaqPage(int type, String title) {
        Intent intent = new Intent(this, SettingsActivity.class);
        switch (type) {
            case 1:
                intent.putExtra("faq_password_type", true);
                break;
            case 2:
                // Titles mentioning the fingerprint_unlock text go to SettingsActivity with
                // faq_set_fingerprint. Any other title calls DialogThemer.openFingerprintSettings,
                // sets skipLockCheck and returns without starting SettingsActivity or finishing.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains(getResources().getString(R.string.fingerprint_unlock).toLowerCase())) {
                    intent.putExtra("faq_set_fingerprint", true);
                } else {
                    DialogThemer.openFingerprintSettings(this);
                    skipLockCheck = true;
                    return;
                }
                break;
            case 3:
                intent.putExtra("faq_set_fingerprint", true);
                break;
            case 6:
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains(
                        getResources().getString(R.string.feedback_or_suggestion).toLowerCase())) {
                    intent.putExtra("faq_feedback", true);
                } else {
                    intent.putExtra("faq_relock_setting", true);
                }
                break;
            case 4:
                intent.putExtra("faq_change_password", true);
                break;
            case 5:
                intent.putExtra("faq_prevent_uninstall", true);
                break;
            case 7:
                intent.putExtra("faq_hide_app", true);
                break;
            // Other types, including -1, still start SettingsActivity, but with no extra.
            default:
                break;
        }
        startActivity(intent);
        // From the third lock this activity stays in the back stack. Otherwise it finishes after
        // any running transition.
        if (!fromThirdLock) {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
