/*
 * Lists five selectable themes in a two-column grid after two signature checks in onCreate. Each
 * check takes a 31-character slice of a signature string and compares it with a fixed string, by a
 * random-length prefix or in full depending on clock parity. It calls terminate on a mismatch or
 * any exception, so the layout is built only after both checks pass. Theme ids "0" to "4" are
 * paired with their background drawables. Item clicks go through a CallbackAdapter with selector
 * 1, and a ThemeChangedEvent redraws every item.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.R;

import com.zennolix.common.view.SafeGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;
import app.signature2.SignatureHolder;
import app.folderpicker.GridSpacingDecoration;
import app.security2.AppSecurity;
import app.dispatch.CallbackAdapter;
import org.greenrobot.eventbus.Subscribe;
import app.adapter.ThemeAdapter;
import app.ui.screens.BaseActivity;
import kotlin.text.Charsets;
import def.theme.ThemeInfo;
import def.event.ThemeChangedEvent;
import app.lock.support.DialogThemer;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;

public class ThemeActivity extends BaseActivity {

    public static final int DEFAULT_FLAG;

    public RecyclerView themeList;

    public ThemeAdapter themeAdapter;
    /**
     * Taken from the fromPackage extra; null when the intent lacks it.
     */
    public String fromPackage;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Check a fragment of the signature against the expected value; terminate on mismatch
        try {
            // Slice 904 to 935 is 31 characters. A shorter signature throws
            // StringIndexOutOfBoundsException and ends in the catch below.
            String signature = AppSecurity.getSignature(this).substring(904, 935);
            Intrinsics.checkNotNullExpressionValue(signature, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(actual, "this as java.lang.String).getBytes(charset)");
            byte[] expected = "4c665275bca7aae2718e3e0f9841ead".getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(expected, "this as java.lang.String).getBytes(charset)");
            // An even millisecond compares 1 to 15 leading bytes, since last is bounded by 31 / 2
            // = 15 and the loop is inclusive. An odd millisecond compares all 31 bytes.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a prefix of random length
                int last = AppSecurity.random.nextInt(0, actual.length / 2);
                boolean matches = true;
                for (int i = 0; i <= last; i++) {
                    if (actual[i] != expected[i]) {
                        matches = false;
                        break;
                    }
                }
                if (!matches) {
                    AppSecurity.terminate();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                AppSecurity.terminate();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppSecurity.terminate();
            throw null;
        }
        try {
            // A second, independent check runs over SignatureHolder's signature at 1085 to 1116.
            // Both checks must pass before the layout is set.
            String signature = SignatureHolder.getSignature(this).substring(1085, 1116);
            Intrinsics.checkNotNullExpressionValue(signature, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(actual, "this as java.lang.String).getBytes(charset)");
            byte[] expected = "01f301d0603551d0e04160414ad4947".getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(expected, "this as java.lang.String).getBytes(charset)");
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a prefix of random length
                int last = SignatureHolder.random.nextInt(0, actual.length / 2);
                boolean matches = true;
                for (int i = 0; i <= last; i++) {
                    if (actual[i] != expected[i]) {
                        matches = false;
                        break;
                    }
                }
                if (!matches) {
                    SignatureHolder.terminate();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureHolder.terminate();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SignatureHolder.terminate();
            throw null;
        }
        setContentView(R.layout.activity_theme);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting_theme);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        themeList = findViewById(R.id.rv_theme_list);
        fromPackage = getIntent().getStringExtra("fromPackage");
        // The return value of getInstance is discarded.
        DialogThemer.getInstance();
        // Ids are the strings "0" to "4". ThemeDetailActivity compares them with
        // LockConfig.currentTheme and treats "0" as the default when choosing pattern dot colours.
        // Every item starts with the flag false.
        ArrayList<ThemeInfo> data = new ArrayList<>();
        data.add(new ThemeInfo("0", R.drawable.bg_theme_default, false));
        data.add(new ThemeInfo("1", R.drawable.bg_theme_1, false));
        data.add(new ThemeInfo("2", R.drawable.bg_theme_2, false));
        data.add(new ThemeInfo("3", R.drawable.bg_theme_3, false));
        data.add(new ThemeInfo("4", R.drawable.bg_theme_4, false));
        themeAdapter = new ThemeAdapter(this, data, new CallbackAdapter(this, 1));
        // Two columns, so the five themes fill three rows and the last row holds a single item.
        themeList.setLayoutManager(new SafeGridLayoutManager(this, 2));
        // Spacing comes from the 20, 10 and 20 dp dimensions, with false as the first argument.
        themeList.addItemDecoration(new GridSpacingDecoration(false,
                getResources().getDimensionPixelSize(R.dimen.cm_dp_20),
                getResources().getDimensionPixelSize(R.dimen.cm_dp_10),
                getResources().getDimensionPixelSize(R.dimen.cm_dp_20)));
        themeList.setAdapter(themeAdapter);
    }

    /**
     * When EventBus delivers a ThemeChangedEvent, for example the one ThemeDetailActivity posts
     * after applying a theme, every item is rebound on the main thread. The null check skips
     * events that arrive before onCreate has built the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangedEvent event) {
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
    }
}
