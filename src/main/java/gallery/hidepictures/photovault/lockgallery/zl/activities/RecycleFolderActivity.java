/*
 * Shows the files in the trash as a three-column grid and lets the user search them by name,
 * select some or all, and restore or permanently delete them. loadData runs a TrashLoader on
 * PrivateFileStore.executor, and the result comes back to RecycleHandler as message 295, which
 * fills allItems (the full trash) and displayedItems (what the adapter shows). The selection is
 * the static AlbumHelper.pathCache, keyed by file path with the mime type as value. The restore,
 * delete, select-all and title-count code all read it, and setSelectMode clears it. After a
 * successful restore, removeSelectedAndRefresh must drop the selected paths from allItems before
 * the cache is cleared. onDestroy enqueues a one-time BackupWorker.
 */
package gallery.hidepictures.photovault.lockgallery.zl.activities;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import cylalin.appcompat.widget.UiTaskRunnable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zennolix.common.view.SafeGridLayoutManager;

import app.analytics.AnalyticsSender;
import app.analytics.LocaleHelper;
import app.analytics.LogUtil;
import androidx.work.OneTimeWorkRequest;
import def.recycle.MenuItemClickListener;
import def.listeners.RecycleActivityListener;
import def.recycle.RecycleScrollListener;
import def.recycle.SwipeRefreshListener;
import def.recycle.DeleteCallback;
import androidx.work.WorkManager;
import app.gallery.adapters.RecycleFolderAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.appcompat.app.ActionBar;
import kotlin.jvm.internal.Intrinsics;
import app.backup.AlbumHelper;
import app.backup.MediaFile;
import app.backup.PrivateFileStore;
import app.backup.TrashLoader;
import def.tasks.RestoreTask;
import def.event.RefreshEvent;
import app.ui.helpers.ViewHelper;
import def.base.ActivityBase;
import def.directory.DirectoryListener;
import app.properties.ProgressDialogHelper;
import app.menu.MenuItemData;
import app.media.FileDeleteTask;
import app.media.GridSpacingDecoration;
import app.media.TextViewUtils;
import app.media.ToastUtils;
import app.popup.PopupMenu;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.dialog.delete.ConfirmDialog;

import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;
import gallery.hidepictures.photovault.lockgallery.zl.views.AlertTipView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import selravex.applockfinger.fingerprintapplock.R;

import org.greenrobot.eventbus.ThreadMode;

public class RecycleFolderActivity extends ActivityBase implements View.OnClickListener{

    /**
     * True while the search action view is expanded. It changes only through setSearchMode and
     * drives menu visibility, back handling and the empty-state text.
     */
    public boolean isSearching = false;
    /**
     * True while the user is picking files. It is written only through setSelectMode, which also
     * empties the shared selection.
     */
    public boolean isSelecting = false;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Rebuilt from scratch each time the overflow popup opens, so entries never pile up.
     */
    public final ArrayList<MenuItemData> moreMenuItems = new ArrayList<>();
    public static final int DEFAULT_INDEX = 0;
    public MenuItem searchItem;
    /**
     * The same ArrayList instance is handed to the adapter in onCreate and is never reassigned
     * here. It is cleared and refilled in place, so adapter.folders keeps pointing at the current
     * contents.
     */
    public ArrayList<MediaFile> displayedItems = new ArrayList<>();
    /**
     * The complete trash contents from the last load. Search filters a copy out of it and never
     * changes it; restores and RefreshEvents remove from it.
     */
    public ArrayList<MediaFile> allItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public RecycleFolderAdapter adapter;
    public AppCompatTextView restoreButton;
    public AppCompatTextView deleteButton;
    public ProgressDialogHelper loadingDialog;
    public Toolbar toolbar;
    public ActionBar actionBar;
    public TextView titleView;
    public FileDeleteTask deleteTask;
    public RelativeLayout contentView;
    public LinearLayout defaultView;
    public LinearLayout loadingView;
    public TextView emptyText;
    public TextView selectAllView;
    public AlertTipView tipView;
    /**
     * Set to true before every load and handed to TrashLoader together with the handler.
     */
    public AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Receives the loader's result on the thread that created it and holds the activity only
     * weakly.
     */
    public final RecycleHandler handler = new RecycleHandler(this);

    /**
     * One callback instance is shared by the restore-all and restore-selected paths.
     */
    public DirectoryListener restoreCallback = new RestoreCallback();

    /**
     * Receives the outcome of RestoreTask. On success it relies on AlbumHelper.pathCache still
     * holding the restored paths, because removeSelectedAndRefresh uses exactly those keys to drop
     * files from the list.
     */
    public class RestoreCallback implements DirectoryListener {
        @Override
        public void onRestoreSuccess() {
            dismissLoadingDialog();

            removeSelectedAndRefresh();
            EventBus.getDefault().post(new RefreshEvent());
            ToastUtils.showToastMessage(
                    RecycleFolderActivity.this,
                    getResources().getString(R.string.restored_successfully),
                    false,
                    false
            );
        }

        @Override
        public void onRestoreProgress(int current, int total) {
            // Progress updates are skipped once the activity is finishing or destroyed, so no
            // dialog is touched after teardown.
            if (!isFinishing() && !isDestroyed()) {
                loadingDialog.updateProgress(current, total);
            }
        }

        @Override
        public void onRestoreCancel() {
            dismissLoadingDialog();
        }
    }

    /**
     * Does the same as setAdapterFlags but takes the activity explicitly, which lets the local
     * listener classes in onCreateOptionsMenu call it.
     */
    public static void applyAdapterFlags(RecycleFolderActivity activity, boolean selectionMode,
                                         boolean showFolderNote) {
        RecycleFolderAdapter recycleAdapter = activity.adapter;
        recycleAdapter.selectionMode = selectionMode;
        recycleAdapter.showFolderNote = showFolderNote;
        recycleAdapter.notifyDataSetChanged();
    }

    /**
     * Removes every file whose path is in the selection from allItems, leaves selection and search
     * mode, and shows all remaining files. For example, with allItems A, B, C and B, C selected, A
     * is left, displayedItems becomes [A] and the grid stays visible.
     */
    public final void removeSelectedAndRefresh() {
        Iterator<MediaFile> it = allItems.iterator();

        while (it.hasNext()) {
            MediaFile item = it.next();

            if (AlbumHelper.pathCache.containsKey(item.path)) {
                it.remove();
            }
        }

        // setSelectMode(false) clears AlbumHelper.pathCache, so the removal loop above has to run
        // before this call or nothing would be removed.
        setSelectMode(false);
        setSearchMode(false);
        showRecycleBinTitle();
        invalidateOptionsMenu();
        updateActionButtons();

        AlbumHelper.pathCache.clear();

        // Refilled in place rather than replaced, so the list the adapter holds stays the same
        // object.
        displayedItems.clear();
        displayedItems.addAll(allItems);

        adapter.folders = displayedItems;
        // Resetting the flags also calls notifyDataSetChanged, which redraws the trimmed list.
        setAdapterFlags(false, false);

        updateEmptyState(allItems.size() == 0);
    }

    /**
     * With restoreAll, the selection is rebuilt to cover every file, so the success callback
     * removes everything. Otherwise only the selected files that are currently displayed are
     * restored. If none of them are displayed, no dialog appears and no task is started.
     */
    public final void restoreFiles(boolean restoreAll) {

        if (restoreAll) {
            showLoadingDialog(R.string.restoring);

            // Rebuilt as a full selection of allItems; removeSelectedAndRefresh later matches
            // restored files by these keys.
            AlbumHelper.pathCache.clear();
            for (MediaFile item : allItems) {
                AlbumHelper.pathCache.put(item.path, item.mimeType);
            }

            PrivateFileStore.executor.execute(
                    new RestoreTask(
                            allItems,
                            this,
                            restoreCallback,
                            5
                    )
            );

        } else {
            ArrayList<MediaFile> restoreList = new ArrayList<>();

            // Filtering displayedItems instead of allItems means that, during a search, only
            // selected files matching the current query are restored.
            if (displayedItems != null) {
                for (MediaFile item : displayedItems) {
                    if (AlbumHelper.pathCache.containsKey(item.path)) {
                        restoreList.add(item);
                    }
                }
            }

            if (!restoreList.isEmpty()) {
                showLoadingDialog(R.string.restoring);

                PrivateFileStore.executor.execute(
                        new RestoreTask(
                                restoreList,
                                this,
                                restoreCallback,
                                5
                        )
                );
            }
        }
    }

    /**
     * The restore and delete buttons appear only while at least one path is selected.
     */
    public final void updateActionButtons() {
        if (AlbumHelper.pathCache.size() > 0) {
            restoreButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            restoreButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    public final void showRecycleBinTitle() {
        titleView.setText(getResources().getString(R.string.recycle_bin));
    }

    /**
     * The count string is formatted into the x_selected resource and replaces the title.
     */
    public final void showSelectedCount(String count) {
        titleView.setText(getString(R.string.x_selected, count));
    }

    /**
     * Picks the title and message for deleting everything or only the selection. The actual
     * deletion lives in DeleteConfirmAction, which runs only when ConfirmDialog invokes it.
     */
    public final void showDeleteConfirm(boolean deleteAll) {

        String dialogTitle = getResources().getString(deleteAll ? R.string.delete_all : R.string.delete);

        String dialogMessage = getResources().getString(deleteAll
                ? R.string.empty_recycle_bin_toast
                : R.string.delete_hide_file);

        class DeleteConfirmAction implements Function0<Unit> {

            @Override
            public Unit invoke() {
                AnalyticsSender
                        .sendGaEvent(RecycleFolderActivity.this,
                                "recycle_file_deall", "");

                // Deleting all first widens the selection to every file in allItems, so the path
                // list below covers the whole bin.
                if (deleteAll) {
                    AlbumHelper.pathCache.clear();

                    for (MediaFile item : allItems) {
                        AlbumHelper.pathCache.put(item.path, item.mimeType);
                    }
                }

                // A new list copied from the keys, so the task and its callback keep their paths
                // even after pathCache is cleared later.
                ArrayList<String> pathList = new ArrayList<>(AlbumHelper.pathCache.keySet());

                deleteTask = new FileDeleteTask(
                        RecycleFolderActivity.this,
                        pathList,

                        new DeleteCallback(
                                RecycleFolderActivity.this,
                                pathList,
                                new UiTaskRunnable(
                                        RecycleFolderActivity.this,
                                        13
                                )
                        )
                );

                deleteTask.deleteFiles(true);
                return Unit.INSTANCE;
            }
        }

        // The "show" analytics event below is sent as soon as the dialog is constructed, not when
        // the user confirms.
        new ConfirmDialog(
                this,
                dialogTitle,
                dialogMessage,
                R.string.delete,
                R.drawable.bg_recycle_delete_selector,
                R.string.cancel,
                true, new DeleteConfirmAction()
        );
        AnalyticsSender.sendGaEvent(RecycleFolderActivity.this,
                "recycle_file_deall_show", "");
    }

    /**
     * Creates nothing once the activity is finishing or destroyed, which leaves loadingDialog
     * unchanged. dismissLoadingDialog checks for null.
     */
    public final void showLoadingDialog(int messageResId) {
        if (!isFinishing() && !isDestroyed()) {
            loadingDialog = new ProgressDialogHelper(
                    this,
                    messageResId,
                    1
            );
        }
    }

    /**
     * Runs for back and home while selecting or searching, but only does anything when isSelecting
     * is true. Inside a search it drops the selection and keeps the search open; outside a search
     * it also restores the title, adapter flags and menu.
     */
    public final void exitSelectionMode() {
        if (isSearching) {
            if (isSelecting) {
                setSelectMode(false);
                tipView.setVisibility(View.GONE);
                swipeRefresh.setEnabled(false);
                // Re-expanding the search item keeps the search field open after selection ends.
                searchItem.expandActionView();
            }
        } else {
            if (isSelecting) {
                showRecycleBinTitle();
                setSelectMode(false);
                setAdapterFlags(false, false);
                invalidateOptionsMenu();
            }
        }
    }

    /**
     * Nulls the reference after dismissing, so calling it again, for example from both
     * onRestoreSuccess and onDestroy, does nothing.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    /**
     * Pull-to-refresh and the 30-day tip are available only outside search mode.
     */
    public final void setSearchMode(boolean searching) {
        isSearching = searching;

        if (searching) {
            swipeRefresh.setEnabled(false);
            tipView.setVisibility(View.GONE);
        } else {
            swipeRefresh.setEnabled(true);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shared selection is emptied on both entry and exit, so each selection session starts
     * with nothing picked. Leaving selection also hides the restore and delete buttons directly.
     */
    public final void setSelectMode(boolean selecting) {
        AlbumHelper.pathCache.clear();
        isSelecting = selecting;

        if (selecting) {
            swipeRefresh.setEnabled(false);
            tipView.setVisibility(View.GONE);
        } else {
            swipeRefresh.setEnabled(true);
            tipView.setVisibility(View.VISIBLE);

            restoreButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * An empty result shows the placeholder, whose text tells "no search result" apart from "bin
     * is empty". A non-empty result shows the grid and the tip, with the tip shown only outside
     * search.
     */
    public final void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            defaultView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);

            if (isSearching) {
                emptyText.setText(getResources().getString(R.string.no_result_found));
            } else {
                emptyText.setText(getResources().getString(R.string.recycle_bin_is_empty));
            }

        } else {
            defaultView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);

            if (isSearching) {
                tipView.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only schedules work; the list arrives later through RecycleHandler as message 295, which
     * also hides the loading view and the refresh spinner.
     */
    public final void loadData() {
        isLoading.set(true);
        LogUtil.logDefault("RecycleFolderActivity-loadData");

        PrivateFileStore.executor.execute(
                new TrashLoader(
                        isLoading,
                        handler
                )
        );
    }

    /**
     * Changes both adapter display flags and redraws every item, since the flags affect how each
     * cell renders.
     */
    public final void setAdapterFlags(boolean selectionMode, boolean showFolderNote) {
        adapter.selectionMode = selectionMode;
        adapter.showFolderNote = showFolderNote;
        adapter.notifyDataSetChanged();
    }

    /**
     * For request 52130 with RESULT_OK, it rebuilds the selection UI from AlbumHelper.pathCache.
     * Select-all is marked when the selection is at least as large as allItems (3 of 3 is marked,
     * 2 of 3 is not), and the title shows the count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 52130 && resultCode == RESULT_OK) {
            if (adapter != null) {
                TextViewUtils.setSelected(
                        selectAllView,
                        AlbumHelper.pathCache.size() >= allItems.size()
                );

                updateActionButtons();
                adapter.notifyDataSetChanged();
            }

            showSelectedCount(String.valueOf(AlbumHelper.pathCache.size()));
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // Restore acts only on the current selection; restoreFiles(false) does nothing if no
        // selected file is displayed.
        if (viewId == R.id.recycle_btn_restore) {
            AnalyticsSender
                    .sendGaEvent(RecycleFolderActivity.this,
                            "recycle_file_restore", "");
            restoreFiles(false);
        } else if (viewId == R.id.recycle_btn_delete) {
            AnalyticsSender
                    .sendGaEvent(RecycleFolderActivity.this,
                            "recycle_file_delete", "");

            // With nothing selected the delete button does nothing.
            if (!AlbumHelper.pathCache.isEmpty()) {
                // A selection covering every file is treated as "delete all". For example, 5
                // selected out of 5 shows the delete_all dialog, which then refills the selection
                // from allItems.
                boolean deleteAll = AlbumHelper.pathCache.size() >= allItems.size();
                showDeleteConfirm(deleteAll);
            }
        }
    }

    /**
     * Builds a custom toolbar title, binds the views, sets up the grid and adapter and starts the
     * first load. The views touched by setSelectMode must be found before it is called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_folder);

        // The default action bar title is disabled below, and this TextView is installed as the
        // custom view in its place.
        titleView = new TextView(this);
        titleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.cm_sp_18)
        );

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layoutParams.gravity = Gravity.START;
        titleView.setLayoutParams(layoutParams);

        Typeface typeface = ViewHelper.getCachedTypeface(this, "2");

        titleView.setTypeface(typeface);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(Color.WHITE);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(getResources().getString(R.string.recycle_bin));
        // A 0.8 line-spacing multiplier pulls the two allowed title lines closer together.
        titleView.setLineSpacing(
                0F,
                0.8F
        );

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.lock_ic_toolbar_back);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(titleView);

        showRecycleBinTitle();

        recyclerView = findViewById(R.id.recycle_list);
        restoreButton = findViewById(R.id.recycle_btn_restore);
        deleteButton = findViewById(R.id.recycle_btn_delete);
        tipView = findViewById(R.id.recycle_tip_lly);

        loadingView = findViewById(R.id.loading_view);
        LottieAnimationView lottieAnimationView = loadingView.findViewById(
                R.id.loading_view_lottie
        );
        lottieAnimationView.setScale(0.35f);
        // Stays visible until RecycleHandler receives the loaded list.
        loadingView.setVisibility(View.VISIBLE);

        // Highlights the "30" of the tip text in white
        String tipText = getString(R.string.files_permanently_deleted_30_days);
        int highlightStart = tipText.indexOf("30");
        // If the localized string has no "30", no highlighted tip is set. Otherwise exactly the
        // two characters starting at the match are colored.
        if (highlightStart != -1) {
            SpannableString spannableTip = new SpannableString(tipText);
            spannableTip.setSpan(
                    new ForegroundColorSpan(getColor(R.color.white)),
                    highlightStart,
                    highlightStart + 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            tipView.setAlertTip(spannableTip);
        }

        contentView = findViewById(R.id.recycle_content_view);
        defaultView = findViewById(R.id.recycle_default_view);
        emptyText = findViewById(R.id.recycle_default_tv);

        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setEnabled(true);
        TextViewUtils.setupSwipeRefresh(swipeRefresh);

        restoreButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Starts with an empty selection and with the restore and delete buttons hidden.
        setSelectMode(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        recyclerView.setOnScrollListener(new RecycleScrollListener(this));

        // Hidden until data arrives; updateEmptyState shows it once the list is non-empty and no
        // search is active.
        tipView.setVisibility(View.GONE);

        // The span count of 3 matches the column count given to GridSpacingDecoration below.
        SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new GridSpacingDecoration(
                        getResources().getDimensionPixelSize(R.dimen.cm_dp_2),
                        3
                )
        );

        // The adapter receives the displayedItems instance itself, which is why the rest of the
        // activity only mutates that list in place.
        adapter = new RecycleFolderAdapter(this, displayedItems);
        recyclerView.setAdapter(adapter);

        // The select-all handler in onCreateOptionsMenu later casts adapter.listener back to this
        // type.
        adapter.listener = new RecycleActivityListener(this);

        loadData();

        AnalyticsSender
                .sendGaEvent(RecycleFolderActivity.this,
                        "recycle_file_show", "");
    }

    /**
     * Runs again on every invalidateOptionsMenu. With items present and in normal mode it shows
     * search, delete and more; in selection it shows only select-all; with no items it shows none
     * of the four.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            // Clearing first keeps repeated inflation from duplicating items.
            menu.clear();
        }

        getMenuInflater().inflate(R.menu.menu_private_recycle, menu);
        searchItem = menu.findItem(R.id.menu_recycle_search);
        MenuItem deleteItem = menu.findItem(R.id.menu_recycle_delete);
        MenuItem moreItem = menu.findItem(R.id.menu_recycle_more);
        MenuItem selectAllItem = menu.findItem(R.id.select_all);

        View actionView = selectAllItem.getActionView();
        selectAllView = actionView.findViewById(R.id.tv_select_all);

        TextViewUtils.setSelected(
                selectAllView,
                AlbumHelper.pathCache.size() >= displayedItems.size()
        );

        // Toggles between selecting every file in adapter.folders and clearing the selection. For
        // example, with 2 of 6 shown files selected, a tap selects all 6; a second tap at 6 of 6
        // clears it. The title count and buttons are then updated.
        class SelectAllClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {

                if (adapter != null) {
                    boolean isSelected;

                    // Selects every shown file, or clears the selection when all are already selected
                    if (AlbumHelper.pathCache.size() < adapter.getItemCount()) {
                        isSelected = true;
                        for (MediaFile item : adapter.folders) {
                            AlbumHelper.pathCache.put(item.path, item.mimeType);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        AlbumHelper.pathCache.clear();
                        adapter.notifyDataSetChanged();
                        isSelected = false;
                    }

                    // onCreate installs a RecycleActivityListener, and this cast depends on that
                    // listener still being the one set.
                    RecycleFolderAdapter.
                            RecycleSelectionListener recycleSelectionListener = adapter.listener;

                    if (recycleSelectionListener != null) {
                        RecycleActivityListener activityListener =
                                (RecycleActivityListener) recycleSelectionListener;
                        TextViewUtils.setSelected(activityListener.activity.selectAllView, isSelected);
                        activityListener.activity.showSelectedCount(
                                String.valueOf(AlbumHelper.pathCache.size()));
                        activityListener.activity.updateActionButtons();
                    }
                }
            }
        }

        selectAllView.setOnClickListener(new SelectAllClickListener());

        // Null-safe check; the menu hides search, delete, more and select-all when nothing is
        // displayed.
        boolean hasItems = displayedItems != null && !displayedItems.isEmpty();

        searchItem.setVisible(hasItems && !isSelecting && !isSearching);
        deleteItem.setVisible(hasItems && !isSelecting && !isSearching);
        moreItem.setVisible(hasItems && !isSelecting && !isSearching);
        selectAllItem.setVisible(hasItems && isSelecting);

        // The search text and its frame follow the app's locale direction rather than the view
        // default.
        boolean isRtl = LocaleHelper.isRtlLanguage(this);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setIconified(true);
        searchView.setQueryHint(getResources().getString(R.string.search));
        searchView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        SearchView.SearchAutoComplete searchTextView =
                searchView.findViewById(androidx.appcompat.R.id.search_src_text);

        searchTextView.setTextColor(Color.WHITE);
        searchTextView.setHintTextColor(getColor(R.color.gray_707285));
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        searchTextView.setTypeface(Typeface.DEFAULT_BOLD);
        searchTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        searchTextView.setLayoutDirection(isRtl
                ? View.LAYOUT_DIRECTION_RTL
                : View.LAYOUT_DIRECTION_LTR);

        LinearLayout editFrame = searchView.findViewById(androidx.appcompat.R.id.search_edit_frame);
        editFrame.setLayoutDirection(isRtl
                ? View.LAYOUT_DIRECTION_RTL
                : View.LAYOUT_DIRECTION_LTR);

        LinearLayout.LayoutParams frameParams =
                (LinearLayout.LayoutParams) editFrame.getLayoutParams();
        // Removes the edit frame's left inset so the query text lines up with the toolbar.
        frameParams.leftMargin = 0;

        SearchManager searchManager =
                (SearchManager) getApplicationContext().getSystemService(Context.SEARCH_SERVICE);

        if (searchManager != null) {
            SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
            searchView.setSearchableInfo(searchableInfo);
        }

        // The collapse arrow matches the home-as-up icon, so closing search looks like going back.
        toolbar.setCollapseIcon(R.drawable.lock_ic_toolbar_back);

        // Expanding search hides the other actions, enters search mode and turns on
        // showFolderNote. Collapsing leaves search mode, rebuilds the menu and restores the title
        // and default flags.
        class SearchExpandListener implements MenuItem.OnActionExpandListener {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                setSearchMode(false);

                adapter.folders = displayedItems;

                invalidateOptionsMenu();
                showRecycleBinTitle();
                applyAdapterFlags(RecycleFolderActivity.this, false, false);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                AnalyticsSender
                        .sendGaEvent(RecycleFolderActivity.this,
                                "recycle_file_search", "");
                deleteItem.setVisible(false);
                moreItem.setVisible(false);
                selectAllItem.setVisible(false);
                setSearchMode(true);
                applyAdapterFlags(RecycleFolderActivity.this, false, true);
                return true;
            }
        }

        searchItem.setOnActionExpandListener(new SearchExpandListener());

        // Filters on every keystroke with a case-sensitive substring match on the name: "IMG"
        // matches "IMG_01.jpg" but not "img_02.jpg". An empty query shows every file. Queries are
        // ignored while selecting inside a search, so the selected list does not shift underneath
        // the user.
        class SearchQueryListener implements SearchView.OnQueryTextListener {
            @Override
            public boolean onQueryTextChange(String query) {
                if (isSelecting && isSearching) {
                    return false;
                } else {
                    displayedItems.clear();

                    ArrayList<MediaFile> targetList = displayedItems;
                    ArrayList<MediaFile> sourceList = allItems;
                    ArrayList<MediaFile> resultList = new ArrayList<>();

                    // For an empty query, sourceList stays allItems, so every file is copied back
                    // into the displayed list.
                    if (!query.equals("")) {

                        if (sourceList != null && sourceList.size() > 0) {
                            for (MediaFile item : sourceList) {
                                if (item.name.contains(query)) {
                                    resultList.add(item);
                                }
                            }
                        }

                        sourceList = resultList;
                    }

                    targetList.addAll(sourceList);

                    adapter.folders = displayedItems;

                    updateEmptyState(displayedItems.isEmpty());
                    applyAdapterFlags(RecycleFolderActivity.this, false, true);
                }

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        }

        searchView.setOnQueryTextListener(new SearchQueryListener());

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Stops the refresh spinner and dismisses any dialog. It removes pending handler messages
        // so a late loader result never updates torn-down views, then schedules a backup.
        super.onDestroy();

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }

        dismissLoadingDialog();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        scheduleBackup();
    }

    /**
     * Back is handled here instead of by super: it leaves selection or search, and otherwise
     * finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (isSelecting || isSearching) {
                exitSelectionMode();
            } else {
                finish();
            }

            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        // Search needs nothing here; SearchExpandListener reacts when the action view expands.
        if (itemId == R.id.menu_recycle_search) {

        } else if (itemId == R.id.menu_recycle_delete) {
            // The toolbar delete action always asks to empty the whole bin.
            showDeleteConfirm(true);
        } else if (itemId == R.id.menu_recycle_more) {
            AnalyticsSender
                    .sendGaEvent(RecycleFolderActivity.this,
                            "recycle_file_more", "");
            View anchorView = findViewById(R.id.menu_recycle_more);
            invalidateOptionsMenu();

            moreMenuItems.clear();

            // The popup lists Select and then Restore all files, in that order;
            // MenuItemClickListener handles the choice.
            moreMenuItems.add(
                    new MenuItemData(
                            0,
                            R.string.select,
                            false,
                            false,
                            false,
                            false
                    )
            );

            moreMenuItems.add(
                    new MenuItemData(
                            0,
                            R.string.restore_all_files,
                            false,
                            false,
                            false,
                            false
                    )
            );

            new PopupMenu(
                    this,
                    anchorView,
                    moreMenuItems,
                    true,
                    0.0F,
                    new MenuItemClickListener(this)
            ).show();

        } else if (itemId == android.R.id.home) {
            // Home behaves like back: it leaves selection or search first and only finishes
            // otherwise.
            if (isSelecting || isSearching) {
                exitSelectionMode();
                return true;
            } else {
                finish();
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Delivered on the main thread. For a positive rowId, it removes every file with that rowId
     * from allItems and then runs the same reset as a restore. That reset also removes any file
     * whose path is still selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(RefreshEvent fileItem) {
        if (fileItem != null) {
            Long id = fileItem.rowId;

            if (id > 0) {
                ArrayList<MediaFile> list = allItems;

                if (list != null && list.size() > 0) {
                    Iterator<MediaFile> iterator = list.iterator();

                    while (iterator.hasNext()) {
                        MediaFile item = iterator.next();
                        if (item.rowId == id) {
                            iterator.remove();
                        }
                    }
                }

                allItems = list;

                displayedItems.clear();
                displayedItems.addAll(allItems);

                removeSelectedAndRefresh();
            }
        }
    }

    /**
     * Enqueues a one-time BackupWorker on the application context, so the request does not depend
     * on this activity's lifetime.
     */
    public void scheduleBackup(){
        Context context = getApplicationContext();
        Intrinsics.checkNotNullParameter(context, "context");
        OneTimeWorkRequest build = new OneTimeWorkRequest.Builder(BackupWorker.class).build();
        Intrinsics.checkNotNullExpressionValue(build, "OneTimeWorkRequestBuilder<BackupWorker>().build()");
        WorkManager.getInstance(context).enqueue(build);
    }

    /**
     * Static and weakly referencing, so queued messages do not keep a finished activity in memory.
     * A cleared reference means the message is dropped.
     */
    public static class RecycleHandler extends Handler {

        public final WeakReference<RecycleFolderActivity> weakReference;

        public RecycleHandler(RecycleFolderActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecycleFolderActivity activity = weakReference.get();

            if (activity == null) {
                return;
            }

            // Only message code 295 is handled. It always stops the spinner and hides the loading
            // view, but it updates the lists only when obj is an ArrayList.
            if (msg.what == 295) {
                activity.swipeRefresh.setRefreshing(false);
                activity.loadingView.setVisibility(View.GONE);

                Object obj = msg.obj;

                if (obj instanceof ArrayList) {
                    ArrayList<MediaFile> list = (ArrayList<MediaFile>) obj;
                    LogUtil.logDefault(
                            "RecycleFolderActivity-loadData_list\uff1a " + list.size()
                    );

                    // Both lists are cleared and refilled in place, so the adapter's reference to
                    // displayedItems stays valid.
                    activity.displayedItems.clear();
                    activity.allItems.clear();

                    activity.displayedItems.addAll(list);
                    activity.allItems.addAll(list);

                    activity.adapter.folders = activity.displayedItems;

                    activity.updateEmptyState(activity.allItems.size() == 0);
                    // Rebuilds the menu so search, delete and more appear only when files were
                    // loaded.
                    activity.invalidateOptionsMenu();
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
