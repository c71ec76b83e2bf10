/*
 * Full-screen overlay window, added through WindowManager rather than an activity, that asks
 * whether to lock newly installed apps. Work goes through a main-looper Handler: message 100
 * attaches the layout and wires its views, and message 200 refreshes the content; both catch and
 * print any throwable. newApps must be set before either message is handled, because updateContent
 * reads it. With exactly one app, the single-app layout shows its icon and name, and that app is
 * the selection. With more, a list adapter shows the apps, and the confirm button's enabled state
 * follows getSelectedLockAppList. Confirm starts a background batch lock update, and both confirm
 * and close remove the window and clear LockConfig.newApps.
 */
package app.dialog.security;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.adapter.AppListAdapter;
import app.analytics.BatchLockUpdateTask;
import app.analytics.ExecutorHolder;
import app.analytics.LocaleHelper;
import app.analytics.LockConfig;
import def.event.EventMessage;
import def.model.AppInfo;
import app.permission.PermissionManager;
import org.greenrobot.eventbus.EventBus;
import app.lock.support.PatternViewStyler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class NewAppLockView extends FrameLayout implements View.OnClickListener {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View rootView;
    /**
     * Apps to offer. This must be non-null before updateContent runs, and a size of more than one
     * switches to list mode.
     */
    public List<AppInfo> newApps;
    public ListView appListView;
    public AppListAdapter multiAppAdapter;
    public View singleAppLayout;
    public TextView tipView;
    public View confirmButton;
    public NewAppLockListener listener;
    /**
     * Filled from newApps in the single-app branch of updateContent. For other sizes,
     * getSelectedLockAppList reads only the entries here whose selected flag is set.
     */
    public List<AppInfo> pendingApps = new ArrayList<>();
    /**
     * Bound to the main looper, so attach and refresh run on the UI thread whichever thread sends
     * the messages.
     */
    public Handler handler = new NewAppHandler(Looper.getMainLooper());

    public interface NewAppLockListener {
    }

    // 100: attach the view to the window, 200: refresh its content
    public class NewAppHandler extends Handler {
        public NewAppHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Codes other than 100 and 200 are ignored.
            int i = message.what;
            if (i != 100) {
                if (i == 200) {
                    try {
                        updateContent();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            } else {
                try {
                    attachToWindow(NewAppLockView.this);
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates rootView and prepares the window parameters, but nothing is shown until
     * attachToWindow adds rootView to the window.
     */
    public NewAppLockView(Context context, NewAppLockListener newAppLockListener) {
        super(context, null, 0);
        LocaleHelper.applyLocale(context);
        this.listener = newAppLockListener;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_lock_new_app, null);
        this.windowManager = (WindowManager) getContext().getSystemService("window");
        this.layoutParams = new WindowManager.LayoutParams();
        // From Android O on, apps can't use the system-alert type, so the application-overlay type
        // is used there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        WindowManager.LayoutParams layoutParams2 = this.layoutParams;
        layoutParams2.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams2.format = PixelFormat.RGBA_8888;
        layoutParams2.gravity = Gravity.BOTTOM;
        layoutParams2.flags = 134546208;

        WindowManager.LayoutParams layoutParams3 = this.layoutParams;
        // The overlay covers the whole screen.
        layoutParams3.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams3.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Static and called by the handler with the outer instance. The parent check makes a second
     * call a no-op while rootView is still in a window.
     */
    public static void attachToWindow(NewAppLockView lockView) {
        if (lockView.rootView.getParent() == null) {
            ViewGroup.LayoutParams layoutParams2 = lockView.rootView.findViewById(R.id.navigation_bar_margin).getLayoutParams();
            int height = PatternViewStyler.getInstance2().getNavigationBarHeight(lockView.getContext());
            // The bottom spacer takes the navigation bar height, except on one device brand
            // between Android N and O_MR1 (API 24 to 27), where the layout's own height is kept.
            if (!TextUtils.equals("sony", PermissionManager.getInstance().brand) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                layoutParams2.height = height;
            }
            // The views are found and wired only after addView. updateContent below relies on
            // confirmButton, singleAppLayout, appListView and tipView being set here.
            lockView.windowManager.addView(lockView.rootView, lockView.layoutParams);
            lockView.rootView.findViewById(R.id.close_view).setOnClickListener(lockView);
            lockView.confirmButton = lockView.rootView.findViewById(R.id.confirm_button);
            lockView.confirmButton.setOnClickListener(lockView);
            lockView.singleAppLayout = lockView.rootView.findViewById(R.id.single_app_layout);
            lockView.appListView = (ListView) lockView.rootView.findViewById(R.id.multiply_app_list);
            lockView.tipView = (TextView) lockView.rootView.findViewById(R.id.lock_tip);
            ((SwitchCompat) lockView.rootView.findViewById(R.id.ask_lock_new_app_sc)).setOnCheckedChangeListener(new NewAppLockSwitchListener(lockView));
            lockView.updateContent();
            // When fingerprint unlock is enabled, posts an event of type 2 on the default
            // EventBus.
            if (LockConfig.getInstance(lockView.getContext()).fingerprintEnabled) {
                EventMessage event = new EventMessage();
                event.type = 2;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Exactly one new app counts as selected without any tap. For null or any other size, the
     * result is the entries of pendingApps whose selected flag is set. A new list is returned each
     * time.
     */
    private List<AppInfo> getSelectedLockAppList() {
        ArrayList<AppInfo> list = new ArrayList<>();
        if (this.newApps == null || this.newApps.size() != 1) {
            Iterator<AppInfo> it = this.pendingApps.iterator();
            while (it.hasNext()) {
                AppInfo next = it.next();
                if (next.selected) {
                    list.add(next);
                }
            }
        } else {
            list.addAll(this.newApps);
        }
        return list;
    }

    public void removeFromWindow() {
        View root;
        // Removes the view only while it is attached, so repeated close or confirm taps don't
        // reach removeView on a detached view, which would throw.
        if (this.windowManager != null && (root = this.rootView) != null && root.isAttachedToWindow()) {
            this.windowManager.removeView(this.rootView);
        }
    }

    public void updateContent() {
        // More than one app uses list mode. Zero or one take the single-app path, where an empty
        // list throws at get(0).
        if (this.newApps.size() > 1) {
            PatternViewStyler.getInstance2().setButtonEnabled(this.confirmButton, !getSelectedLockAppList().isEmpty());
            this.singleAppLayout.setVisibility(View.GONE);
            this.appListView.setVisibility(View.VISIBLE);
            // The adapter is created once. Later refreshes swap in the current newApps and notify,
            // rather than rebuilding it.
            if (this.multiAppAdapter == null) {
                this.multiAppAdapter = new AppListAdapter(getContext(), this.newApps);
                // Each selection change in the list re-checks whether confirm should be enabled.
                this.multiAppAdapter.listener = new AppListAdapter.AppSelectionListener() {
                    @Override
                    public void onSelectionChanged() {
                        PatternViewStyler.getInstance2().setButtonEnabled(NewAppLockView.this.confirmButton, !getSelectedLockAppList().isEmpty());
                    }
                };
                this.appListView.setAdapter(this.multiAppAdapter);
            } else {
                List<AppInfo> apps = this.newApps;
                if (apps != null) {
                    this.multiAppAdapter.data = apps;
                    this.multiAppAdapter.notifyDataSetChanged();
                }
            }
            this.tipView.setText(R.string.lock_multi_new_app_tip);
            return;
        }
        this.pendingApps.addAll(this.newApps);
        this.singleAppLayout.setVisibility(View.VISIBLE);
        this.appListView.setVisibility(View.GONE);
        PatternViewStyler.getInstance2().setButtonEnabled(this.confirmButton, true);
        ImageView imageView = (ImageView) this.rootView.findViewById(R.id.app_icon);
        AppInfo app = this.newApps.get(0);
        // Icon, name and tip share one try block, so a failed package lookup leaves the name and
        // tip unset as well.
        try {
            imageView.setImageDrawable(getContext().getPackageManager().getApplicationIcon(app.packageName));
            ((TextView) this.rootView.findViewById(R.id.app_name)).setText(app.getLabel());
            this.tipView.setText(getContext().getString(R.string.lock_new_app_tip, new Object[]{app.getLabel()}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_view) {
            removeFromWindow();
            // Both close and confirm clear the shared newApps list in LockConfig after removing
            // the window.
            LockConfig.getInstance(getContext()).newApps.clear();
            if (this.listener != null) {
                // The styler's styleHelper is cleared only when a listener was given.
                PatternViewStyler.getInstance2().styleHelper = null;
            }
        } else if (id == R.id.confirm_button) {
            LockConfig instance = LockConfig.getInstance(getContext());
            Context context = getContext();
            List<AppInfo> selectedLockAppList = getSelectedLockAppList();
            // The selection is computed before the window is removed and handed to a background
            // task together with the config and context.
            ExecutorHolder.getExecutor().execute(new BatchLockUpdateTask(instance, selectedLockAppList, context, true));
            removeFromWindow();
            LockConfig.getInstance(getContext()).newApps.clear();
            if (this.listener != null) {
                PatternViewStyler.getInstance2().styleHelper = null;
            }
        }
    }

    /**
     * Static accessor for the private selection list.
     */
    public static List selectedLockAppsOf(NewAppLockView lockView) {
        return lockView.getSelectedLockAppList();
    }
}
