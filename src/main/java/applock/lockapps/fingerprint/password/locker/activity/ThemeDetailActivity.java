/*
 * Previews one theme and lets the user apply it. onCreate runs two signature checks that call
 * terminate on a mismatch or an exception. It then reads the Serializable theme extra and the
 * optional fromPackage extra, and shows the theme image and the source app's icon. It shows a
 * disabled pattern view or a disabled keyboard layout, depending on whether a password is set. The
 * apply button is dimmed when the theme is already current. onClick stores the id, shows a toast,
 * posts ThemeChangedEvent and closes with a transition.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import applock.lockapps.fingerprint.password.locker.R;

import com.bumptech.glide.Glide;
import com.talvelor.gesture.core.GestureViewManager;
import com.talvelor.gesture.core.component.PatternViewComponent;

import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import kotlin.jvm.internal.Intrinsics;
import app.media.ToastUtils;
import def.error.AdError;
import org.greenrobot.eventbus.EventBus;
import app.ui.screens.BaseActivity;
import kotlin.text.Charsets;
import def.activityguard.ActivityIntegrityGuard;
import def.theme.ThemeInfo;
import def.event.ThemeChangedEvent;
import androidx.core.app.ActivityCompat;
import app.analytics.AppUtils;
import app.analytics.ScreenHelper;
import def.keystoreguard.KeyStoreGuard;

import java.nio.charset.Charset;
import java.util.Arrays;

public class ThemeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Deserialized from the theme extra. It supplies the id, the image resource and the choice of
     * dot colour.
     */
    public ThemeInfo theme;

    public PatternViewComponent patternLockView;

    public View keyboardLayout;

    public View applyButton;

    public ImageView appIconView;

    /**
     * Package whose icon is shown. When it is empty or absent, no icon is loaded.
     */
    public String fromPackage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Check a fragment of the signature against the expected value; terminate on mismatch
        try {
            // Slice 1644 to 1675 is 31 characters, the length of the expected string.
            String signature = ActivityIntegrityGuard.getSignature(this).substring(1644, 1675);
            Intrinsics.checkNotNullExpressionValue(signature, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(actual, "this as java.lang.String).getBytes(charset)");
            byte[] expected = "276a45baf689b4456a5f561a2206953".getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(expected, "this as java.lang.String).getBytes(charset)");
            // An even millisecond compares a prefix of 1 to 15 bytes; an odd one compares all 31
            // bytes.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a prefix of random length
                int last = ActivityIntegrityGuard.random.nextInt(0, actual.length / 2);
                boolean matches = true;
                for (int i = 0; i <= last; i++) {
                    if (actual[i] != expected[i]) {
                        matches = false;
                        break;
                    }
                }
                if (!matches) {
                    ActivityIntegrityGuard.terminate();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                ActivityIntegrityGuard.terminate();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ActivityIntegrityGuard.terminate();
            throw null;
        }
        try {
            // The second check covers KeyStoreGuard's signature at 213 to 244 and runs only if the
            // first one passed.
            String signature = KeyStoreGuard.getSignature(this).substring(213, 244);
            Intrinsics.checkNotNullExpressionValue(signature, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(actual, "this as java.lang.String).getBytes(charset)");
            byte[] expected = "b310e300c06035504031305786c6f63".getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(expected, "this as java.lang.String).getBytes(charset)");
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a prefix of random length
                int last = KeyStoreGuard.random.nextInt(0, actual.length / 2);
                boolean matches = true;
                for (int i = 0; i <= last; i++) {
                    if (actual[i] != expected[i]) {
                        matches = false;
                        break;
                    }
                }
                if (!matches) {
                    KeyStoreGuard.terminate();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                KeyStoreGuard.terminate();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            KeyStoreGuard.terminate();
            throw null;
        }
        setContentView(R.layout.activity_theme_detail);
        theme = (ThemeInfo) getIntent().getSerializableExtra("theme");
        // Without a theme extra the screen finishes and returns before any view setup.
        // applyButton then never gets a listener, and onClick never sees a null theme.
        if (theme == null) {
            ActivityCompat.finishAfterTransition(this);
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ScreenHelper.getInstance().setTransparentSystemBars(this);
        // The status_bar view is given the reported status bar height, set just after the system
        // bars are made transparent.
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(this);
        findViewById(R.id.toolbar).setBackgroundResource(R.color.transparent);
        fromPackage = getIntent().getStringExtra("fromPackage");
        ((ImageView) findViewById(R.id.iv_new_theme)).setImageResource(theme.imageResId);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        patternLockView = findViewById(R.id.patter_lock_view);
        appIconView = findViewById(R.id.app_icon);
        applyButton = findViewById(R.id.tv_apply_theme);
        if (!TextUtils.isEmpty(fromPackage)) {
            try {
                // getApplicationIcon throws for a package that is not installed. That, and any
                // exception Glide throws at call time, is swallowed and the icon view is left
                // unchanged.
                Drawable drawable = getPackageManager().getApplicationIcon(fromPackage);
                Glide.with(this)
                        .load(drawable)
                        .into(appIconView);
            } catch (Exception e) {
                //ignore
            }
        }
        int padding = AppUtils.getDimensionPx(this, R.dimen.cm_dp_24);
        // Left, top and right padding are 24 dp; the bottom padding is the navigation bar height
        // instead.
        findViewById(R.id.bottom_layout).setPadding(padding, padding, padding,
                ScreenHelper.getInstance().getNavigationBarHeight(this));
        // Equal ids mean this theme is already applied, so the button is disabled and dimmed to
        // half opacity. TextUtils.equals also treats two null ids as equal.
        if (TextUtils.equals(theme.id, LockConfig.getInstance(this).currentTheme)) {
            applyButton.setEnabled(false);
            applyButton.setAlpha(0.5f);
        } else {
            applyButton.setEnabled(true);
            applyButton.setAlpha(1f);
        }


        // With no password set, a non-interactive pattern view is the preview. Theme "0" gets the
        // default dot colour and every other id gets the themed colour.
        if (LockConfig.getInstance(this).isNoPassword()) {
            keyboardLayout.setVisibility(View.GONE);
            patternLockView.setVisibility(View.VISIBLE);
            patternLockView.setEnabled(false);
            if (TextUtils.equals(theme.id, "0")) {
                patternLockView.setNormalStateColor(getColor(R.color.pattern_dot_normal_color));
            } else {
                patternLockView.setNormalStateColor(getColor(R.color.pattern_dot_normal_color_theme));
            }
        } else {
            // Otherwise the disabled keyboard layout is shown. A GestureViewManager is built with
            // mode AdError.NORMAL, the keyboard layout and the pressed and normal drawables, and
            // is added as an observer of this activity's lifecycle.
            keyboardLayout.setVisibility(View.VISIBLE);
            keyboardLayout.setEnabled(false);
            GestureViewManager.Builder viewHandler = new GestureViewManager.Builder();
            viewHandler.state.mode = AdError.NORMAL;
            viewHandler.addView(View.GONE, keyboardLayout);
            viewHandler.state.defaultPattern = new int[]{R.drawable.bg_figure_pressed, R.drawable.bg_figure_normal};
            getLifecycle().addObserver(viewHandler.build());
            patternLockView.setVisibility(View.GONE);
        }
        // The listener is attached only on this path, after the theme has been checked for null.
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_apply_theme) {
            // The in-memory LockConfig and the stored current_theme are both updated before
            // ThemeChangedEvent is posted. Subscribers that read the current theme on that event
            // therefore see the new id.
            LockConfig.getInstance(this).currentTheme = theme.id;
            LockSharedPrefs.getInstance().putString(this, "current_theme", theme.id);
            ToastUtils.showToastMessage(this, getString(R.string.theme_applied), false, false);
            EventBus.getDefault().post(new ThemeChangedEvent());
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public int getStatusBarColor() {
        // A transparent status bar colour matches the transparent system bars set up in onCreate.
        return R.color.transparent;
    }

}
