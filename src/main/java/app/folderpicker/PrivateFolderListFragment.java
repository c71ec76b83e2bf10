/*
 * Shows the private folders as a two-column grid and lets the user open, pick, pin, move or delete
 * them. Folder lists are loaded off the main thread by an AlbumLoader run on
 * FolderExecutors.executor, which is handed the ListHandler; that handler runs on the looper of
 * the thread that ran onCreate and applies messages 291, 293, 1000 and 1639 to the list, the empty
 * state and the refresh spinner. The arguments choose among a browse mode, a single-target
 * selection mode with a confirm button and a picker mode that returns the choice to the activity,
 * while a long press in browse mode enters multi-select for the bottom actions. The loaded list is
 * shared through the static AndroidVersion.folders and AndroidVersion.folderSnapshot fields, and
 * exitSelectMode and onDestroyView put the snapshot back into folders. A RefreshEvent either
 * refreshes at once or sets pendingRefresh, which onResume consumes.
 */
package app.folderpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import cylalin.activity.AppHelpers;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import cylalin.appcompat.widget.WidgetUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zennolix.common.activity.FeedbackActivity;
import com.zennolix.common.view.SafeGridLayoutManager;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;

import app.analytics.AdminLockHelper;
import app.analytics.AnalyticsSender;
import app.analytics.LocaleHelper;
import app.analytics.LogUtil;
import app.analytics.ScreenHelper;
import app.backup.AlbumHelper;
import app.backup.BackupItem;
import app.backup.FileListPresenter;
import app.backup.FolderExecutors;
import app.backup.AlbumLoader;
import app.backup.MediaFile;
import app.backup.BackupTask2;
import app.base.PermissionActivity;
import app.cache.AndroidVersion;
import app.collections.CollectionUtilsKt;
import app.context.AppContextHolder;
import app.clean.FlowUtils;
import app.dialog.confirm.BaseBottomSheetDialog;
import app.dialog.confirm.MessageDialog;
import kotlinx.coroutines.Dispatchers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import def.event.EventData;
import androidx.appcompat.app.ActionBar;
import def.directory.DirectoryListener;
import app.holder.FolderViewHolder;
import app.holder.FooterViewHolder;
import app.mireria.ActionClickListener;
import app.mireria.GalleryClickListener;
import app.mireria.MireRiaBoolObserver;
import app.mireria.MireRiaFlowObserver;
import app.mireria.MireRiaObserver;
import app.mireria.MultiActionClickListener;
import app.mireria.ScanActionClickListener;
import app.model.MediaItem;
import app.media.CrashLogger;
import app.media.FileDeleteTask;
import app.media.PathRoot;
import app.media.TextViewUtils;
import app.media.ToastUtils;
import app.menu.MenuItemData;
import app.ui.screens.BackClickListener;
import app.photo.AddClickListener;
import app.popup.PopupMenu;
import app.directory.DatabaseManager;
import app.properties.ProgressDialogHelper;
import def.event.RefreshEvent;
import def.settings.DialogHost;
import app.dialog.delete.SortDialog;
import app.tasks.DeferredTask;
import def.permission.AutoImportPermissionCallback;
import app.dialog.security.VaultUninstallDialog;
import app.viewmodel2.PrivateViewModel;
import app.viewmodel2.VideoDurationLoader;
import app.workbuilder.WorkRequestBuilder;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;
import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;
import gallery.hidepictures.photovault.lockgallery.zl.activities.UninstallProtectionActivity;
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;
import gallery.hidepictures.photovault.lockgallery.zl.views.AlertTipView;
import gallery.hidepictures.photovault.lockgallery.zl.views.MySwipeRefreshLayout;

import selravex.applockfinger.fingerprintapplock.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Swipe gestures reach it through onRefresh, back presses through onBackPressed only while
 * resumed, and RefreshEvent posts through the EventBus registration made in onCreate and removed
 * in onDestroy.
 */
public class PrivateFolderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EventData,
        PrivateFolderActivity.BackPressListener {
    public static final int defaultFlag = 0;
    public static final int DEFAULT_MODE = 0;

    /** The list can act on its selection: attached, and its activity not finishing. */
    public boolean isReady() {
        return isAttachedAndNotFinishing();
    }

    /**
     * Rebuilt from scratch on every tap of the "more" menu item, so entries never pile up between
     * taps.
     */
    public ArrayList<MenuItemData> menuItems = new ArrayList<>();
    /**
     * Activity-scoped view model whose scope and job context run the video duration loading in
     * message 293 and whose isLoading is observed from onCreate.
     */
    public PrivateViewModel syncViewModel;
    public RecyclerView recyclerView;
    public FolderGridAdapter folderAdapter;
    public FileListPresenter folderOperator;
    public FileDeleteTask deleteTask;
    public ProgressDialogHelper progressDialog = null;
    public Handler handler;
    public RelativeLayout bottomFeedbackLayout;
    public TextView feedbackLabel;
    public SpannableString feedbackText;
    public MessageDialog dialogHelper;
    public MySwipeRefreshLayout refreshLayout;
    /**
     * Activity-scoped, so the fragment that opened this list reads the picked folder from its
     * folder value; onBackPressed sets that value to null.
     */
    public PickerResultViewModel folderViewModel;
    public View bottomActions, moreButton, pinButton, unpinButton, unlockButton, deleteButton;
    public TextView selectAllText;
    /**
     * The list the adapter draws, with adapter position i showing folders.get(i). It is replaced
     * by message 291, by exitSelectMode and by onDestroyView with the snapshot, and after
     * exitSelectMode it is the same list object as AndroidVersion.folderSnapshot, so removals
     * through it change the snapshot too.
     */
    public List<BackupItem> folders;
    /**
     * Reused buffer that message 291 fills with the freshly loaded folders before the source
     * folders are filtered out; it is then published as AndroidVersion.folderSnapshot, so the
     * snapshot keeps every loaded folder.
     */
    public List<BackupItem> folderList = new ArrayList<>();
    /**
     * Names of the loaded folders, handed to the new-album dialog that the add tile opens in
     * selection mode.
     */
    public ArrayList<String> folderNames;
    public View emptyFolderView;
    public View importLayout;
    public View firstImportHint, hintIndicator;
    public AlertTipView vaultTips;
    public TextView confirmButton;
    public ActionBar toolbar;
    /**
     * Set from the "isPickerMode" argument; in this mode confirming a folder finishes the activity
     * with a result instead of popping the back stack, and showEmptyState does nothing.
     */
    public boolean pickerMode = false;
    public boolean viewCreated;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set from the "isSelectionMode" argument; the user chooses one target folder, the options
     * menu is off and the add tile stays visible even with no folders.
     */
    public boolean selectionMode = false;
    /**
     * True between enterSelectMode and exitSelectMode; the adapter then drops the add tile and
     * footer and shows check marks keyed by selectedIds.
     */
    public boolean multiSelectActive;
    public boolean isAddTo = true;
    /**
     * Timestamps of the folders checked in multi-select; a folder's timestamp is the only id this
     * class uses for it.
     */
    public Set<Long> selectedIds = new HashSet<>();
    /**
     * Set when a RefreshEvent arrives while it cannot be applied in browse mode; onResume clears
     * it and reloads.
     */
    public boolean pendingRefresh;
    /**
     * Set to true in loadFolders and handed to the loader; onViewCreated chooses between the empty
     * view and the list only while it reads false.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Posted 200 ms after each long press to clear the refresh layout's long-click flag.
     */
    public Runnable clearLongClickRunnable = new LongPressResetTask();
    /**
     * Time of the last accepted sort tap, used to ignore taps less than 500 ms apart.
     */
    public long lastSortClickTime = 0L;
    /**
     * Timestamps of folders hidden from this list; they are removed both from the list seeded in
     * onCreate and from every list delivered by message 291.
     */
    public long[] sourceFolderIds;
    public int comeFrom = 0;
    /**
     * The field starts true, but onCreate reads the "initStart" argument with a default of false,
     * so a fragment given arguments without that key ends up false.
     */
    public boolean autoStartImport = true;
    /**
     * One-shot flag so message 1000 is queued at most once, the first time message 293 finds
     * folders to show.
     */
    public boolean importHintPending = true;

    /**
     * The argument keys must match those read in onCreate(). initStart becomes autoStartImport, which
     * defaults to false there if missing.
     */
    public static PrivateFolderListFragment newInstance(long[] sourceFolderId,
                                                        boolean isSelectionMode, boolean isPickerMode,
                                                        boolean isAddTo, boolean initStart, int comeFrom) {
        PrivateFolderListFragment fragment = new PrivateFolderListFragment();
        Bundle bundle = new Bundle();
        bundle.putLongArray("sourceFolderId", sourceFolderId);
        bundle.putBoolean("isSelectionMode", isSelectionMode);
        bundle.putBoolean("isPickerMode", isPickerMode);

        bundle.putBoolean("isAddTo", isAddTo);
        bundle.putBoolean("initStart", initStart);
        bundle.putInt("comeFrom", comeFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Collects the key "private_" plus the timestamp of each selected folder still in folders,
     * then adds or removes those keys in the pinned set. For example, with selected ids 17 and 42
     * and only folder 17 in the list, only "private_17" is changed. The toast shows only when at
     * least one key was built, but the refresh and the exit from multi-select happen whenever
     * folders is non-null.
     */
    public final void pinOrUnpinSelected(boolean isPinned) {
        if (folders != null) {
            HashSet<String> pinSet = new HashSet<>();
            for (BackupItem folder : folders) {
                if (selectedIds.contains(folder.timestamp)) {
                    pinSet.add("private_" + folder.timestamp);
                }
            }
            if (pinSet.size() > 0) {
                if (isPinned) {
                    DatabaseManager.getInstance(getActivity()).addPinnedFolders(pinSet);
                    ToastUtils.showToastWithFlag(requireContext(), R.string.topped_successfully, false);
                    AnalyticsSender.sendGaEvent(requireContext(), "vault_pin_ok_toast", "");
                } else {
                    DatabaseManager.getInstance(getActivity()).removePinnedFolders(pinSet);
                    ToastUtils.showToastWithFlag(requireContext(), R.string.untopped_successfully, false);
                }
            }

            // Reloading starts before exitSelectMode so the spinner runs while the list falls back
            // to the snapshot.
            refreshFolders(true);
            exitSelectMode();
        }
    }

    /**
     * Counts how many selected folders are pinned: Pin shows while any selected folder is
     * unpinned, Unpin only when all of them are. With 3 selected and 2 pinned, Pin shows and Unpin
     * hides; with 3 of 3 pinned, Pin hides and Unpin shows.
     */
    public final void updateSelectionButtons() {
        Set<String> pinStrList = DatabaseManager.getInstance(getActivity()).getPinnedFolders();

        int selectedCount = selectedIds.size();
        int pinnedCount = 0;
        Iterator<Long> iterator = selectedIds.iterator();
        while (iterator.hasNext()) {
            Long id = iterator.next();
            if (pinStrList.contains("private_" + id)) {
                pinnedCount++;
            }
        }
        // With nothing selected the buttons keep their last state; the bottom bar is hidden by the
        // callers in that case.
        if (selectedCount == 0) {
            return;
        }
        pinButton.setVisibility(pinnedCount < selectedCount ? View.VISIBLE : View.GONE);
        if (pinButton.getVisibility() != View.VISIBLE) {
            unpinButton.setVisibility(pinnedCount == selectedCount ? View.VISIBLE : View.GONE);
        } else {
            unpinButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the refresh layout's long-click flag that onLongClick sets; it tolerates the layout
     * having been released in onDestroy or onDestroyView.
     */
    public class LongPressResetTask implements Runnable {
        @Override
        public void run() {
            if (refreshLayout != null) {
                refreshLayout.setLongClick(false);
            }
        }
    }

    /**
     * One listener serves the top import row, the empty view's import button and the confirm
     * button, dispatching on the clicked view's id.
     */
    public class ImportClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_import || v.getId() == R.id.layout_import_layout) {
                // Marks the hosting activity active only when the import starts from the empty
                // state; the cast assumes the host is a PrivateFolderActivity.
                if (null != emptyFolderView && emptyFolderView.getVisibility() == View.VISIBLE) {
                    ((PrivateFolderActivity) getActivity()).active = true;
                }
                // Any import tap clears the stored first-import hint flag for good, so
                // showEmptyState and onRefreshList stop showing the hint.
                DatabaseManager.getInstance(requireContext())
                        .putBoolean("should_show_first_import_hint", false);
                if (firstImportHint != null) {
                    firstImportHint.setVisibility(View.GONE);
                }
                if (hintIndicator != null) {
                    hintIndicator.setVisibility(View.GONE);
                }
                // Publishes the current list through the static field before opening the picker,
                // which also receives the folder count, 0 when the list is null.
                AndroidVersion.folders = folders;
                PrivateFolderActivity.showFolderPicker(PrivateFolderListFragment.this, null, false,
                        folders != null ? folders.size() : 0);
            } else if (v.getId() == R.id.btn_confirm_selection) {
                // Guards against no choice (-1) and against an index left over from a longer list,
                // e.g. index 4 after the list shrank to 3 folders.
                if (folderAdapter.selectedPosition < 0 || folderAdapter.selectedPosition >= folders.size()) {
                    return;
                }
                confirmPickedFolder(PrivateFolderListFragment.this, folders.get(folderAdapter.selectedPosition));
            }
        }
    }

    /**
     * In picker mode the chosen folder's timestamp and title go back to the activity as result
     * extras and the activity finishes. Otherwise the back stack is popped and the folder is
     * published through folderViewModel, but only while isStateSaved is false; onStop sets it, and
     * the fragment manager rejects back-stack changes after state is saved.
     */
    public static void confirmPickedFolder(PrivateFolderListFragment fragment, BackupItem selectedFolder) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        if (fragment.pickerMode) {
            Intent intent = new Intent();
            intent.putExtra("selectedFolderId", selectedFolder.timestamp);
            intent.putExtra("selectedFolderName", selectedFolder.title);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
            // Posts through the default EventBus after finishing so other listeners learn of the
            // pick.
            WidgetUtils.postEvent(EventBus.getDefault());
            return;
        }
        if (!fragment.isStateSaved) {
            fragment.getActivity().getSupportFragmentManager().popBackStack();
            fragment.folderViewModel.folder.setValue(selectedFolder);
        }

    }

    /**
     * Static helper used by the adapter, the select-all listener and enterSelectMode to show or
     * hide the bottom action bar.
     */
    public static void setBottomActionsVisible(PrivateFolderListFragment fragment, boolean show) {
        if (show) {
            fragment.bottomActions.setVisibility(View.VISIBLE);
        } else {
            fragment.bottomActions.setVisibility(View.GONE);
        }
    }

    /**
     * Nulls the field after dismissing, so a second call from another callback does nothing.
     */
    public static void dismissProgressDialog(PrivateFolderListFragment fragment) {
        ProgressDialogHelper dialog = fragment.progressDialog;
        if (dialog != null) {
            dialog.dismissDialog();
            fragment.progressDialog = null;
        }
    }

    /**
     * Returns true only when it showed the uninstall protection dialog, which consumes the back
     * press. The dialog shows when AlbumHelper.needsPrompt is true and device admin is not active;
     * the "is_first_show_prevent_tips" flag is written false whenever needsPrompt is true, even if
     * admin is already active.
     */
    public boolean showPreventDialogIfNeeded() {
        new DialogHost(requireContext()).getBoolean("is_first_show_prevent_tips", true);
        new DialogHost(requireContext()).sync();
        if (AlbumHelper.needsPrompt(requireContext())) {
            new DialogHost(requireContext()).putBoolean("is_first_show_prevent_tips", false);
            if (!AdminLockHelper.getInstance().isAdminActive(requireContext())) {
                VaultUninstallDialog dialog = new VaultUninstallDialog(requireContext(), 1);
                dialog.listener = new PreventTipsCallback();
                dialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * A swipe-down reload keeps the spinner running until message 293 or 1639 stops it.
     */
    @Override
    public void onRefresh() {
        refreshFolders(true);
    }

    /**
     * Returns true when the press is consumed. Multi-select is left first; otherwise the picked
     * folder is cleared, selection mode lets the activity handle the press, and only with
     * autoStartImport can the protection dialog consume it.
     */
    @Override
    public boolean onBackPressed() {
        if (multiSelectActive) {
            exitSelectMode();
            return true;
        }
        folderViewModel.folder.setValue(null);
        if (selectionMode) {
            return false;
        }
        if (autoStartImport) {
            return showPreventDialogIfNeeded();
        }
        return false;
    }

    /**
     * Grid adapter whose positions are laid out as folders first (position i is folders.get(i)),
     * then the add tile at position folders.size() when it is counted, then the feedback footer as
     * the last position when hasFooter is set.
     */
    public class FolderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener,
            View.OnLongClickListener {
        /**
         * Counts the add tile; although named a header it is drawn after the folders at position
         * folders.size().
         */
        public int headerCount = 1;
        public boolean isRtl;
        /**
         * Index into folders of the target chosen in selection mode, or -1 when none; whether it
         * is -1 changes the item count.
         */
        public int selectedPosition = -1;
        /**
         * Recomputed by every getItemCount call; getItemViewType calls getItemCount first, so it
         * never reads a stale value.
         */
        public boolean hasFooter = false;

        public FolderGridAdapter(Context context) {
            isRtl = LocaleHelper.isRtlLayout(context);
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is type 2 and takes the last position; folder tiles and the add tile
            // share type 1.
            if (hasFooter && position == getItemCount() - 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than 1 or 2 yields null.
            switch (viewType) {
                case 1:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_grid, parent, false);
                    return new FolderViewHolder(view);
                case 2:
                    View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zl_private_grid_footer, parent, false);
                    return new FooterViewHolder(footerView);
            }
            return null;
        }

        /**
         * Counts differ by mode. Empty list: 1 (add tile) in selection mode, otherwise 0.
         * Multi-select: folders only. Selection mode: folders plus the add tile while nothing is
         * chosen. Browse: folders, add tile and, above the AlbumHelper.position threshold, a
         * footer; with 5 folders and a threshold of 4 that is 5 + 1 + 1 = 7, with the footer at
         * position 6.
         */
        @Override
        public int getItemCount() {
            int itemCount = 0;
            hasFooter = false;
            if (null == folders || folders.isEmpty()) {
                if (selectionMode) {
                    // Creates an empty list here so onBindViewHolder can call folders.size() when
                    // drawing the lone add tile.
                    if (null == folders) {
                        folders = new ArrayList<>();
                    }
                    itemCount += headerCount;
                }
            } else if (multiSelectActive) {
                itemCount += folders.size();
            } else if (selectionMode) {
                if (selectedPosition < 0) {
                    itemCount += headerCount;
                }
                itemCount += folders.size();
            } else {
                itemCount += headerCount;
                itemCount += folders.size();
                if(folders.size() > AlbumHelper.position) {
                    hasFooter = true;
                    itemCount += 1;
                }
            }
            return itemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footer = (FooterViewHolder) holder;
                // Re-checks the same threshold as getItemCount so a recycled footer hides when the
                // list is empty or not above it.
                int visiable = folders.isEmpty() ? View.GONE :
                        folders.size() > AlbumHelper.position ? View.VISIBLE : View.GONE;
                footer.footerLayout.setVisibility(visiable);
                footer.footerLayout.setTag(footer);
                // The footer's feedback button routes to this adapter's onClick, where the id
                // bottom_feedback is matched.
                footer.feedbackButton.setOnClickListener(this);
                if (feedbackText != null) {
                    footer.feedbackText.setText(feedbackText);
                }
            }
            else {
                FolderViewHolder vh = (FolderViewHolder) holder;
                // Positions below folders.size() are folder tiles; position folders.size() is the
                // add tile.
                if (position < folders.size()) {
                    BackupItem item = folders.get(position);
                    // Only the first file's kind is read, to pick the error image; a folder with
                    // no files gives kind -1 and so the generic error image.
                    MediaFile mediaFile = item.files == null || item.files.isEmpty() ? null : item
                            .files.get(0);
                    int kind = mediaFile == null ? -1 : mediaFile.kind;

                    // A folder with a non-empty note uses it as the thumbnail source, with an
                    // error image chosen by the first file's kind (a video gets the video error image).
                    // Otherwise the default folder image is shown.
                    if (!TextUtils.isEmpty(item.note)) {
                        int placeholderResId = kind == MediaItem.TYPE_VIDEOS ? R.drawable
                                .ic_video_list_error :
                                R.drawable.ic_media_thumb_error;
                        Glide.with(PrivateFolderListFragment.this)
                                .load(item.note)
                                .signature(AppHelpers.fileSignature(item.note))
                                .error(placeholderResId)
                                .centerCrop()
                                .skipMemoryCache(false)
                                .into(vh.thumbView);
                    } else {
                        Glide.with(PrivateFolderListFragment.this)
                                .load(R.drawable.ic_vault_folder_with_bg)
                                .centerCrop()
                                .skipMemoryCache(false)
                                .placeholder(R.drawable.ic_vault_folder_with_bg)
                                .into(vh.thumbView);
                    }
                    // The pinned set is read again for every bound tile, so pin marks follow
                    // changes made by pinOrUnpinSelected after a refresh.
                    Set<String> pinStrList = DatabaseManager.getInstance(getActivity()).getPinnedFolders();
                    if (pinStrList.contains("private_" + item.timestamp)) {
                        vh.pinView.setVisibility(View.VISIBLE);
                    } else {
                        vh.pinView.setVisibility(View.GONE);
                    }
                    // Selected folders get the check mark (mirrored for right-to-left layouts) and
                    // the dim mask; unselected ones show the empty circle.
                    if (multiSelectActive) {
                        if (selectedIds.contains(item.timestamp)) {
                            vh.checkView.setVisibility(View.VISIBLE);
                            vh.checkView.setImageResource(isRtl ? R.drawable.ic_vault_ok_rtl : R.drawable
                                    .ic_vault_ok);
                            vh.maskView.setVisibility(View.VISIBLE);
                            vh.uncheckView.setVisibility(View.GONE);
                        } else {
                            vh.checkView.setVisibility(View.GONE);
                            vh.maskView.setVisibility(View.GONE);
                            vh.uncheckView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        vh.checkView.setVisibility(View.GONE);
                        vh.maskView.setVisibility(View.GONE);
                        vh.uncheckView.setVisibility(View.GONE);
                    }
                    // Tagging the container with the folder lets onClick and onLongClick recover
                    // it without a position lookup.
                    vh.container.setTag(item);
                    vh.countView.setVisibility(View.VISIBLE);
                    vh.nameView.setText(item.title);
                    // The count text shows item.priority.
                    vh.countView.setText(String.valueOf(item.priority));
                    // Runs after the multi-select block, so in selection mode the single chosen
                    // position decides the marks.
                    if (selectionMode) {
                        if (selectedPosition == position) {
                            vh.checkView.setVisibility(View.VISIBLE);
                            vh.checkView.setImageResource(isRtl ? R.drawable.ic_vault_ok_rtl : R.drawable
                                    .ic_vault_ok);
                            vh.maskView.setVisibility(View.VISIBLE);
                            vh.uncheckView.setVisibility(View.GONE);
                        } else {
                            vh.checkView.setVisibility(View.GONE);
                            vh.maskView.setVisibility(View.GONE);
                            vh.uncheckView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Long press, and so multi-select, is only available in browse mode.
                    vh.container.setOnLongClickListener(multiSelectActive || selectionMode ? null : this);
                } else if (position == folders.size()) {
                    Glide.with(PrivateFolderListFragment.this)
                            .load(R.drawable.ic_zl_add_folder)
                            .centerCrop()
                            .into(vh.thumbView);
                    vh.nameView.setText("");
                    vh.countView.setVisibility(View.INVISIBLE);
                    // The add tile is tagged with its ImageView so onClick takes the ImageView
                    // branch; its marks are cleared because a recycled folder view may still show
                    // them.
                    vh.container.setTag(vh.thumbView);
                    vh.uncheckView.setVisibility(View.GONE);
                    vh.checkView.setVisibility(View.GONE);
                    vh.maskView.setVisibility(View.GONE);
                    vh.pinView.setVisibility(View.GONE);
                }
                // Every folder tile and the add tile share this adapter as click listener.
                vh.container.setOnClickListener(this);
            }
        }

        /**
         * Dispatches on the tag set during binding: a folder, a CheckBox, the add tile's
         * ImageView, or the footer's feedback button by id.
         */
        @Override
        public void onClick(View v) {
            if (!isAttachedAndNotFinishing()) {
                return;
            }
            if (v.getTag() instanceof BackupItem) {
                BackupItem folder = (BackupItem) v.getTag();
                if (multiSelectActive) {
                    // Toggles the folder in selectedIds; removing the last one hides the bottom
                    // bar, adding any shows it.
                    if (selectedIds.contains(folder.timestamp)) {
                        selectedIds.remove(folder.timestamp);
                        updateSelectionButtons();
                        if (selectedIds.isEmpty()) {
                            setBottomActionsVisible(PrivateFolderListFragment.this, false);
                        }
                    } else {
                        selectedIds.add(folder.timestamp);
                        updateSelectionButtons();
                        setBottomActionsVisible(PrivateFolderListFragment.this, true);
                    }
                    if (toolbar != null) {
                        toolbar.setTitle(getString(R.string.x_selected, String.valueOf(selectedIds.size())));
                        toolbar.setSubtitle(null);
                    }
                    int totalFolders = 0;
                    if (folders != null && !folders.isEmpty()) {
                        totalFolders = folders.size();
                    }
                    // Select-all shows as selected once every listed folder is selected, e.g. 3 of
                    // 3; with an empty list 0 >= 0 also counts as all.
                    boolean selectAll = selectedIds.size() >= totalFolders;
                    TextViewUtils.setSelected(selectAllText, selectAll);
                    // The full redraw is posted to run after the click handling rather than inside
                    // it; run() removing its own callbacks drops any second copy still queued.
                    class RefreshRunnable implements Runnable {
                        @Override
                        public void run() {
                            recyclerView.removeCallbacks(this);
                            folderAdapter.notifyDataSetChanged();
                            updateFeedbackLayout();
                        }
                    }
                    recyclerView.post(new RefreshRunnable());
                } else if (selectionMode) {
                    // Tracks the previous choice. From none to index 2: full redraw, since the add
                    // tile leaves and the count drops by one. Tapping 2 again returns to -1 with a
                    // full redraw as the tile comes back. Tapping 4 while 2 is chosen keeps the
                    // count, so only items 4 and 2 change. The confirm text turns fully white once
                    // a folder is chosen and back to half-white when cleared.
                    int position = selectedPosition;
                    selectedPosition = folders.indexOf(folder);
                    if (position < 0 && selectedPosition >= 0) {
                        confirmButton.setTextColor(v.getContext().getResources().getColor(R.color.white));
                        notifyDataSetChanged();
                    } else if (position >= 0 && position == selectedPosition) {
                        selectedPosition = -1;
                        confirmButton.setTextColor(v.getContext().getResources().getColor(R.color.white_a50));
                        notifyDataSetChanged();
                    } else {
                        confirmButton.setTextColor(v.getContext().getResources().getColor(R.color.white));
                        notifyItemChanged(selectedPosition);
                        notifyItemChanged(position);
                    }
                } else {
                    // In browse mode a tap opens the folder's files, passing the folder count.
                    PrivateFolderActivity.showVideoFileList(PrivateFolderListFragment.this, folder,
                            folders != null ? folders.size() : 0, false);
                }
            } else if (v.getTag() instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) v.getTag();
                checkBox.setChecked(!checkBox.isChecked());
            } else if (v.getTag() instanceof ImageView) {
                // In browse mode the add tile acts like the import row; in selection mode it opens
                // the new-album dialog with the existing folder names.
                if (!selectionMode) {
                    importLayout.performClick();
                    return;
                }
                AnalyticsSender.sendGaEvent(getActivity(), "vault_newablum_show", "");
                AlbumHelper.showRenameDialog(getActivity(), null, R.string.action_ok, false,
                        folderNames, new NewAlbumCallback(PrivateFolderListFragment.this), 1);
            } else if (v.getId() == R.id.bottom_feedback) {
                FeedbackActivity.start(getActivity(), 4);
            }

        }

        /**
         * Disables pull-to-refresh and flags a long click, with the flag cleared 200 ms later
         * through clearLongClickRunnable. In multi-select the press is not consumed; otherwise
         * multi-select starts with the pressed folder selected, or with nothing selected if the
         * tag is not a folder.
         */
        @Override
        public boolean onLongClick(View v) {
            handler.postDelayed(clearLongClickRunnable, 200L);
            if (refreshLayout != null) {
                refreshLayout.setCanRefresh(false);
                refreshLayout.setLongClick(true);
            }
            if (multiSelectActive) {
                return false;
            }
            Long clickedFolderId = null;
            if (v.getTag() instanceof BackupItem) {
                BackupItem folder = (BackupItem) v.getTag();
                clickedFolderId = folder.timestamp;
            }
            enterSelectMode(clickedFolderId);
            return true;
        }

        /**
         * Keeps selectedIds in step with any checkbox tagged with a folder id; buttons without a
         * Long tag are ignored.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getTag() instanceof Long) {
                Long folderId = (Long) buttonView.getTag();
                if (isChecked) {
                    selectedIds.add(folderId);
                } else {
                    selectedIds.remove(folderId);
                }
            }
        }
    }

    /**
     * Disables pull-to-refresh, clears selectedIds and hides the import row and tips before
     * preselecting the pressed folder. Because multiSelectActive is set before the redraw,
     * getItemCount already returns just folders.size(), so with one folder preselected out of one
     * the select-all toggle shows as selected.
     */
    public final void enterSelectMode(Long firstFolderId) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
            refreshLayout.setSelectMode(true);
        }
        // Must be set before the menu is invalidated and the adapter notified, so both draw the
        // multi-select state.
        multiSelectActive = true;
        selectedIds.clear();
        if (null != importLayout) {
            importLayout.setVisibility(View.GONE);
        }
        if (null != vaultTips) {
            vaultTips.setVisibility(View.GONE);
        }
        // Clears padding for the select layout; exitSelectMode does not restore it.
        recyclerView.setPadding(0, 0, 0, 0);

        if (firstFolderId != null) {
            selectedIds.add(firstFolderId);
        }
        // The title becomes the selection count, e.g. "1 selected" after a long press on a folder.
        toolbar.setTitle(getString(R.string.x_selected, String.valueOf(selectedIds.size())));
        PrivateFolderListFragment.this.getActivity().invalidateOptionsMenu();
        if (folderAdapter != null) {
            updateFeedbackLayout();
            folderAdapter.notifyDataSetChanged();
        }
        updateSelectionButtons();

        if (!selectedIds.isEmpty()) {
            setBottomActionsVisible(PrivateFolderListFragment.this, true);
        }
        boolean selectAll = selectedIds.size() >= folderAdapter.getItemCount();
        TextViewUtils.setSelected(selectAllText, selectAll);
    }

    /**
     * Clears the selection and puts the snapshot list back into folders, then restores
     * pull-to-refresh, the title, the menu and the import row, and picks the empty view or the
     * list. Callers that need selectedIds, such as the delete callback, must read it before
     * calling this.
     */
    public final void exitSelectMode() {
        multiSelectActive = false;
        selectedIds.clear();
        folders = AndroidVersion.folderSnapshot;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            refreshLayout.setSelectMode(false);
            refreshLayout.setCanRefresh(true);
        }
        toolbar.setTitle(R.string.vault);
        toolbar.setSubtitle(null);
        if (null != activity) {
            activity.invalidateOptionsMenu();
        }
        if (null != folderAdapter) {
            folderAdapter.notifyDataSetChanged();
            updateFeedbackLayout();
        }
        // Selection mode always shows the list, since the add tile stays even with no folders.
        boolean hasFolders = (folders != null && !folders.isEmpty()) || selectionMode;
        if (hasFolders) {
            showFolderList();
        } else {
            showEmptyState();
        }
        if (null != importLayout) {
            importLayout.setVisibility(View.VISIBLE);
        }
        if (null != vaultTips) {
            vaultTips.setVisibility(View.VISIBLE);
        }
        bottomActions.setVisibility(View.GONE);
    }

    /**
     * Dropping queued messages keeps loader results and the long-press reset from running on a
     * destroyed fragment; unregistering pairs with the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        LogUtil.logDefault("PrivateListFragment--onDestroy");
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        refreshLayout = null;
        folderAdapter = null;
        super.onDestroy();
    }

    /**
     * viewCreated false makes message 291 store data without touching views; clearing
     * emptyFolderView lets showEmptyState inflate it from the next view's stub; folders falls back
     * to the snapshot.
     */
    @Override
    public void onDestroyView() {
        LogUtil.logDefault("PrivateListFragment--onDestroyView");
        viewCreated = false;
        emptyFolderView = null;
        if (null != recyclerView) {
            recyclerView.setAdapter(null);
        }
        refreshLayout = null;
        folders = null;
        folders = AndroidVersion.folderSnapshot;
        super.onDestroyView();
    }

    /**
     * Optionally shows the spinner, then reloads; the spinner is stopped by message 293 or 1639.
     */
    public final void refreshFolders(boolean show) {
        LogUtil.logDefault("PrivateListFragment-refresh");
        if (null != this.refreshLayout) {
            this.refreshLayout.setRefreshing(show);
        }
        loadFolders(true, false);
    }

    /**
     * Applies loader results on its looper and drops every message once the fragment is detached
     * or its activity is finishing.
     */
    private class ListHandler extends Handler {

        ListHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (!isAttachedAndNotFinishing()) {
                return;
            }
            if (null != handler) {
                switch (msg.what) {
                    // If the shared list has folders, their video durations are loaded on the IO
                    // dispatcher in the view model's scope. Outside multi-select it then shows the
                    // empty view or the list, and it stops the spinner in every mode.
                    case 293:
                        List cachedFolders = AndroidVersion.folders;
                        if (cachedFolders != null && !cachedFolders.isEmpty()) {
                            List listFolderInfo = AndroidVersion.folders;
                            FlowUtils.launch(syncViewModel.scope,
                                    Dispatchers.getIO().plus(syncViewModel.jobContext), 0,
                                    new VideoDurationLoader(listFolderInfo, null), 2, null);
                        }
                        if (!multiSelectActive) {
                            // An empty list in browse mode also clears importHintPending, so
                            // message 1000 is never queued after the empty state was shown.
                            if ((folders == null || folders.isEmpty()) && !selectionMode) {
                                importHintPending = false;
                                showEmptyState();
                            } else {
                                DatabaseManager.getInstance(requireContext())
                                        .putBoolean("should_show_first_import_hint",
                                                false);
                                showFolderList();
                                // The first time folders appear with autoStartImport, message 1000
                                // is queued once to ask for the import permission.
                                if (autoStartImport && importHintPending) {
                                    sendEmptyMessage(1000);
                                    importHintPending = false;
                                }
                            }
                            getActivity().invalidateOptionsMenu();
                        }
                        if (null != refreshLayout && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        break;
                    // Requests permission 2 with the auto-import callback only outside selection
                    // mode, when AlbumHelper.needsPrompt is true and the host is a
                    // PermissionActivity.
                    case 1000:
                        if (!selectionMode && AlbumHelper.needsPrompt(requireContext()) && getActivity() instanceof PermissionActivity) {
                            ((PermissionActivity) getActivity()).requestPermission(2,
                                    new AutoImportPermissionCallback(PrivateFolderListFragment.this));
                        }

                        break;
                    // Carries a new folder list in msg.obj; anything that is not a List is
                    // ignored.
                    case 291:
                        if (!(msg.obj instanceof List)) {
                            break;
                        }
                        folders = (List) msg.obj;
                        if (CollectionUtils.isEmpty(folders)) {
                            showEmptyState();
                        } else {
                            showFolderList();
                        }
                        // AndroidVersion.folders becomes the same list object as folders, while
                        // the snapshot is a copy taken before filtering; the source-folder removal
                        // below thus changes the shared list but not the snapshot.
                        AndroidVersion.folders = folders;
                        folderList.clear();
                        folderList.addAll(folders);
                        AndroidVersion.folderSnapshot = folderList;
                        folderNames = CollectionUtilsKt.toFolderNames(folders);
                        LogUtil.logDefault("PrivateListFragment_UPDATE_SET:" + folders.size());
                        // Removes every folder whose timestamp matches any source id; with source
                        // ids 100 and 200, both of those tiles disappear.
                        if (sourceFolderIds != null) {
                            Iterator<BackupItem> iterator = folders.iterator();
                            while (iterator.hasNext()) {
                                BackupItem item = iterator.next();
                                for (int i = 0; i < sourceFolderIds.length; i++) {
                                    if (sourceFolderIds[i] == item.timestamp) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                        // Without a view or adapter the new data is kept but nothing is redrawn.
                        if (!viewCreated
                                || folderAdapter == null

                        ) {
                            return;
                        }
                        if (null != recyclerView) {
                            if (folders == null || folders.isEmpty()) {

                            } else {
                                // A new global-layout listener is attached only when the list is
                                // non-empty and the tree observer exists.
                                layoutListener = new ColumnLayoutListener(PrivateFolderListFragment.this);
                                if (recyclerView.getViewTreeObserver() != null) {
                                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener
                                            (layoutListener);
                                }
                            }
                        }

                        folderAdapter.notifyDataSetChanged();
                        getActivity().invalidateOptionsMenu();
                        break;

                    // Only stops the spinner.
                    case 1639:
                        if (null != refreshLayout && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Starts the spinner only if it is not running already.
     */
    public void showRefreshing() {
        if (null != refreshLayout && !refreshLayout.isRefreshing()) {
            LogUtil.logDefault("PrivateListFragment------------showRefreshing");
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * Gathers the files of each selected folder that has files and is not the target; with folders
     * 1 and 2 selected and target 2, only folder 1's files move. From the recycle bin each file's
     * folder field is first set to its source folder's title. The move runs on the shared executor
     * with a progress dialog; with nothing to move the user simply leaves multi-select.
     */
    public final void moveSelectedFolders(long targetFolderId, String targetFolderPath,
                                          boolean fromRecycleBin) {
        ArrayList<MediaFile> doFiles = new ArrayList<>();
        if (null != folders) {
            for (BackupItem folder : folders) {
                if (targetFolderId != folder.timestamp && selectedIds.contains(folder.timestamp)
                        && (folder.files != null && folder.files.size() > 0)) {
                    if (fromRecycleBin) {
                        for (MediaFile file : folder.files) {
                            file.folder = folder.title;
                        }
                    }
                    doFiles.addAll(folder.files);
                }
            }
        }
        if (!doFiles.isEmpty()) {
            LogUtil.logDefault("PrivateListFragment-doMove: " + doFiles.size());
            int selectedCount = doFiles.size();
            progressDialog = new ProgressDialogHelper(getActivity(), R.string.moving, 1);
            progressDialog.updateProgress(0, selectedCount);
            class MoveCallback implements DirectoryListener {

                @Override
                public void onMoved() {
                    dismissProgressDialog(PrivateFolderListFragment.this);
                    Context context = AppContextHolder.getContext();
                    ToastUtils.showToastMessage(context, context.getString(R.string.moved_successful), false, false);
                    if (fromRecycleBin) {
                        deleteFolders(false, true, selectedIds);
                        AnalyticsSender.sendGaEvent(getActivity(), "vault_torecycle_ok_toast", "");
                    } else {
                        AnalyticsSender.sendGaEvent(getActivity(), "vault_move_ok_toast", "");
                        exitSelectMode();
                        refreshFolders(true);
                        Context context1 = AppContextHolder.AppHolder.getContext();
                        WorkRequest request = WorkRequestBuilder.buildOneTime(BackupWorker.class,
                                "OneTimeWorkRequestBuilder<BackupWorker>().build()");
                        WorkManager.getInstance(context1).enqueue(request);
                    }
                }

                @Override
                public void onProgress(int max, int progress) {
                    if (!isAttachedAndNotFinishing()) {
                        return;
                    }
                    progressDialog.updateProgress(max, progress);
                }

                @Override
                public void onCancelled() {
                    dismissProgressDialog(PrivateFolderListFragment.this);
                    if (fromRecycleBin) {
                        ToastUtils.showShortToast(requireContext(), R.string.moved_successful);
                    } else {
                        ToastUtils.showShortToast(requireContext(), R.string.moved_successful);
                    }
                    exitSelectMode();
                    refreshFolders(true);
                }
            }

            final DirectoryListener listener = new MoveCallback();
            FolderExecutors.executor.execute(new BackupTask2(doFiles, targetFolderId, targetFolderPath, listener));
        } else {
            exitSelectMode();
        }
    }

    /**
     * The selectedIds parameter hides the field; the callers shown pass the field itself, so the
     * callback reads the same set that exitSelectMode clears. An empty or null set only dismisses
     * the progress dialog.
     */
    public final void deleteFolders(boolean async, final boolean fromMove, final Set<Long> selectedIds) {
        if (selectedIds != null && !selectedIds.isEmpty()) {
            class FolderOpCallback implements FileListPresenter.CountCallback {
                @Override
                public void onCountChanged(int count) {
                    // Nothing runs if the fragment is detached or its activity is finishing when
                    // the operation reports back.
                    if (!isAttachedAndNotFinishing()) {
                        return;
                    }
                    // The deleted folders are removed from the displayed list before
                    // exitSelectMode clears the set they are matched against.
                    dismissProgressDialog(PrivateFolderListFragment.this);
                    if (folders != null) {
                        for (Iterator<BackupItem> iterator = folders.iterator();
                             iterator.hasNext(); ) {
                            BackupItem folder = iterator.next();
                            if (selectedIds.contains(folder.timestamp)) {
                                iterator.remove();
                            }
                        }
                    }

                    exitSelectMode();
                    refreshFolders(true);
                    // Deletion triggered by a move shows no delete toast.
                    if (!fromMove) {
                        ToastUtils.showToastMessage(requireContext(),
                                PrivateFolderListFragment.this.getString(R.string.delete_successfully), false, false);
                        AnalyticsSender.sendGaEvent(getActivity(), "vault_delete_ok_toast", "");
                    }
                }
            }

            AlbumHelper.moveFiles(async,
                    new FolderOpCallback(),
                    selectedIds.toArray(new Long[selectedIds.size()]));
        } else {
            dismissProgressDialog(this);
        }

    }

    /**
     * In browse mode the bottom feedback row shows only for 1 up to AlbumHelper.position folders,
     * the range where the grid has no footer. With a threshold of 4, 3 folders show this row and 5
     * folders show the grid footer instead.
     */
    public final void updateFeedbackLayout() {

        if (multiSelectActive || selectionMode) {
            bottomFeedbackLayout.setVisibility(View.GONE);
        } else {
            int visable = folders != null && !folders.isEmpty() ? folders.size() <= AlbumHelper
                    .position ? View.VISIBLE : View.GONE : View.GONE;
            if (null != bottomFeedbackLayout) {
                bottomFeedbackLayout.setVisibility(visable);
            }
        }
    }

    public final void configureToolbar(boolean selectMode) {
        if (getActivity() instanceof PrivateFolderActivity) {
            PrivateFolderActivity pfm = (PrivateFolderActivity) getActivity();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 51875:
                if (folderOperator != null) {
                }
                break;
        }
    }

    /**
     * Only the bottom button acts: it sets the activity's skipLockOnce flag when it is a
     * PermissionActivity and then requests device admin permission with code 301.
     */
    private class PreventTipsCallback implements BaseBottomSheetDialog.DialogCallback {

        @Override
        public void onCloseClick() {
        }

        @Override
        public void onTopClick() {
        }

        @Override
        public void onTipClick() {
        }

        @Override
        public void onBottomClick() {
            if (getActivity() instanceof PermissionActivity) {
                ((PermissionActivity) getActivity()).skipLockOnce = true;
            }
            AdminLockHelper.getInstance().requestAdminPermission(getActivity(), 301);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * Clears and re-inflates the menu on each invalidate, so every visibility and icon is
     * recomputed from the current mode and data.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (null != menu) {
            menu.clear();
        }
        inflater.inflate(R.menu.menu_private_list, menu);
        boolean hasData = PrivateFolderListFragment.this.folders != null && !PrivateFolderListFragment.this.folders.isEmpty();

        // Rebinds the select-all text, whose selected look is true when the selection covers every
        // adapter item; folderAdapter is created in onCreate, before any menu.
        selectAllText = (TextView) menu.findItem(R.id.select_all).getActionView().findViewById(R.id.tv_select_all);
        int selectedCount = selectedIds.size();
        boolean selectAll = selectedCount >= folderAdapter.getItemCount();
        TextViewUtils.setSelected(selectAllText, selectAll);
        selectAllText.setOnClickListener(new SelectAllClickListener());

        // Feedback shows only in browse mode with no folders; sort and more need folders;
        // select-all shows only in multi-select; the recycle bin is hidden in multi-select.
        menu.findItem(R.id.feedback).setVisible(!multiSelectActive && !hasData);
        menu.findItem(R.id.sort).setVisible(!multiSelectActive && hasData);
        menu.findItem(R.id.menu_more).setVisible(!multiSelectActive && hasData);
        menu.findItem(R.id.select_all).setVisible(multiSelectActive);
        menu.findItem(R.id.recycle_bin).setVisible(!multiSelectActive);
        MenuItem categoryItem = menu.findItem(R.id.recycle_bin);
        Context context = requireContext();
        // The "new" recycle icon shows while its stored flag is true; the recycle bin action
        // clears it. The more icon's flag defaults to true and is cleared on the first "more" tap.
        int recycleRes = new DialogHost(context).getBoolean("isShowRecyclerNewFeature", false) ? R.drawable.ic_recycle_new : R.drawable.ic_add_recycle;
        categoryItem.setIcon(recycleRes);
        Context context1 = requireContext();
        boolean flag = new DialogHost(context1).getBoolean("isShowMoreNewFeature", true);
        int moreRes = flag ? R.drawable.ic_private_more_new : R.drawable.ic_more;
        menu.findItem(R.id.menu_more).setIcon(moreRes);
    }

    /**
     * Selects all folders when fewer than all are selected, otherwise clears the selection; with 2
     * of 5 selected a tap selects all 5, and a second tap clears them.
     */
    class SelectAllClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            boolean selected = false;
            if (folderAdapter != null) {
                if (selectedIds.size() < folders.size()) {
                    for (BackupItem backupItem : folders) {
                        selectedIds.add(backupItem.timestamp);
                    }
                    updateSelectionButtons();
                    setBottomActionsVisible(PrivateFolderListFragment.this, true);
                    folderAdapter.notifyDataSetChanged();
                    selected = true;
                } else {
                    selectedIds.clear();
                    setBottomActionsVisible(PrivateFolderListFragment.this, false);
                    folderAdapter.notifyDataSetChanged();
                }
                TextViewUtils.setSelected(selectAllText, selected);
                toolbar.setTitle(getString(R.string.x_selected, String.valueOf(selectedIds.size())));
                toolbar.setSubtitle(null);
                AnalyticsSender.sendGaEvent(requireContext(), "vault_select_all_click", selected ? "Y" : "N");
            }
        }
    }

    /**
     * Returns false on every path.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isAttachedAndNotFinishing()) {
            return false;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                // Skips the back press once state is saved.
                if (!isStateSaved) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.sort:
                long clickTime = System.currentTimeMillis();
                // Ignores taps 500 ms or less after the last accepted one; taps at 1000 and 1300
                // ms open one dialog, while a tap at 1600 ms opens another.
                if (clickTime - lastSortClickTime > 500L) {
                    lastSortClickTime = clickTime;
                    FragmentActivity sortActivity = getActivity();
                    new SortDialog(sortActivity,
                            true, false, "",
                            false, true,
                            1, new ShowListAction(this));
                }
                break;
            case R.id.menu_more:
                AnalyticsSender.sendGaEvent(getActivity(), "vault_more_click", "");
                // The "select" entry appears only with folders; the uninstall protection entry
                // carries the stored new-feature flag; feedback is always listed.
                menuItems.clear();
                if (folders != null && !folders.isEmpty()) {
                    menuItems.add(new MenuItemData(0, R.string.select, false, false,
                            false, false));
                }
                Context context = requireContext();
                boolean flag = new DialogHost(context).getBoolean("isShowNewUninstall", true);
                menuItems.add(new MenuItemData(0, R.string.uninstall_protection, false, flag,
                        false, false));
                menuItems.add(new MenuItemData(0, R.string.feedback_or_suggestion, false, false,
                        false, false));
                View morePopView = getActivity().findViewById(R.id.menu_more);
                Context moreContext = requireContext();
                boolean firstClick = new DialogHost(moreContext).getBoolean("isShowMoreNewFeature",
                        true);
                // The first tap clears the flag and invalidates the menu so the plain more icon
                // replaces the new one.
                if (firstClick) {
                    Context flagContext = requireContext();
                    (new DialogHost(flagContext)).putBoolean("isShowMoreNewFeature", false);
                    getActivity().invalidateOptionsMenu();
                }

                moreContext = requireContext();
                new PopupMenu(moreContext,
                        morePopView, menuItems,
                        true,
                        0.0F,
                        new VaultMenuAction(this, 0)).show();
                break;
            case R.id.feedback:
                FeedbackActivity.start(getActivity(), 3);
                break;
            // Clears the recycle bin's new-feature flag on first use, then opens the recycle
            // folder screen.
            case R.id.recycle_bin:
                Context context1 = requireContext();
                DialogHost dialogHost = new DialogHost(context1);
                boolean flag1 = dialogHost.getBoolean("isShowRecyclerNewFeature", false);
                if (flag1) {
                    Context recycleContext = requireContext();
                    new DialogHost(recycleContext).putBoolean("isShowRecyclerNewFeature", false);
                    getActivity().invalidateOptionsMenu();
                }
                AnalyticsSender.sendGaEvent(getActivity(), "vault_recycle_click", "");
                FragmentActivity recycleActivity = getActivity();
                startActivity(new Intent(recycleActivity, RecycleFolderActivity.class));
        }

        return false;
    }

    /**
     * Collects the paths of every file in the selected folders. With no files the folders are
     * deleted directly and the callback closes the progress dialog; otherwise the files are
     * deleted first and the folder records are removed in onSuccess.
     */
    public final void startDeleteSelected() {
        if (!isAttachedAndNotFinishing() || this.selectedIds == null || this.selectedIds.isEmpty()) {
            return;
        }
        progressDialog = new ProgressDialogHelper(getActivity(), R.string.delete_progress, 1);
        ArrayList<String> paths = new ArrayList<>();
        if (folders != null) {
            for (BackupItem folder : folders) {
                if (this.selectedIds.contains(folder.timestamp) && folder.files != null) {
                    for (MediaFile file : folder.files) {
                        paths.add(file.path);
                    }
                }
            }
        }
        if (paths.isEmpty()) {
            LogUtil.logDefault("PrivateListFragment-doDelete: " + paths.size());
            deleteFolders(false, false, selectedIds);
            return;
        }
        this.progressDialog.updateProgress(0, paths.size());
        class DeleteCallback implements FileDeleteTask.DeleteCallback {
            @Override
            public void onBegin() {
            }

            @Override
            public void onProgress(int deleted, int total) {
                if (!isAttachedAndNotFinishing()) {
                    return;
                }
                progressDialog.updateProgress(deleted, total);
            }

            @Override
            public void onSuccess() {
                // The task reference is dropped before the attach check, so it is cleared even if
                // the fragment is gone.
                deleteTask = null;
                if (!isAttachedAndNotFinishing()) {
                    return;
                }
                deleteFolders(false, false, selectedIds);
            }

            @Override
            public void onCancelled() {
                if (!isAttachedAndNotFinishing()) {
                    return;
                }
                dismissProgressDialog(PrivateFolderListFragment.this);
                FileDeleteTask task = deleteTask;
                if (task != null) {
                    // the task's path helper is created on first use
                    if (task.pathParser == null) {
                        task.pathParser = new PathRoot(task, task.failedPath);
                    }
                }
            }

            @Override
            public void onFailure() {
                // A failed delete leaves multi-select and reports the failure in an alert.
                deleteTask = null;
                if (!isAttachedAndNotFinishing()) {
                    return;
                }
                dismissProgressDialog(PrivateFolderListFragment.this);
                exitSelectMode();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_failed);
                builder.setMessage(R.string.delete_failed_cant_write);
                builder.setPositiveButton(R.string.action_ok, null);
                builder.show();
            }
        }

        this.deleteTask = new FileDeleteTask(getActivity(), paths, new DeleteCallback());
        this.deleteTask.deleteFiles(true);
        // Appends a fixed entry to the crash log after the deletion starts.
        CrashLogger.appendCrashLog(requireContext(), "私密中删除文件");
    }

    /**
     * The loader scans only when no folders are in memory yet; it gets the handler to post results
     * and the loading flag.
     */
    public final void loadFolders(final boolean show, boolean isFirst) {
        LogUtil.logDefault("PrivateListFragment-loadData");
        loading.set(true);
        boolean scan = (folders == null || folders.isEmpty());
        FolderExecutors.executor.execute(new AlbumLoader(handler, loading, scan));
    }

    /**
     * Does nothing in picker or selection mode. Otherwise it hides the import row, tips and bottom
     * feedback, shows the empty view wired to the shared import listener and disables
     * pull-to-refresh.
     */
    public final void showEmptyState() {
        if (!isAttachedAndNotFinishing() || pickerMode || selectionMode) {
            return;
        }
        // The empty view is inflated from its stub only once per view. onDestroyView() clears the reference,
        // so a new view inflates it again.
        if (null == emptyFolderView) {
            View footerView = getView();
            if (null == footerView) {
                return;
            }
            ViewStub folderEmptyStub = footerView.findViewById(R.id.layout_empty_folder_stub);
            emptyFolderView = folderEmptyStub.inflate()
                    .findViewById(R.id.folder_empty_view);
            if (null == emptyFolderView) {
                return;
            }
        }
        if (!selectionMode) {
            if (null != importLayout) {
                importLayout.setVisibility(View.GONE);
            }
            if (null != vaultTips) {
                vaultTips.setVisibility(View.GONE);
            }
        }
        bottomFeedbackLayout.setVisibility(View.GONE);
        emptyFolderView.setVisibility(View.VISIBLE);
        // This local name hides the field: it is the empty view's own import button, not the top
        // import row.
        View importLayout = emptyFolderView.findViewById(R.id.layout_import_layout);
        importLayout.setOnClickListener(importOrConfirmListener);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
            refreshLayout.setCanRefresh(true);
        }
        firstImportHint = emptyFolderView.findViewById(R.id.tv_first_import_hint);
        hintIndicator = emptyFolderView.findViewById(R.id.iv_hint_indicator);
        // The first-import hint shows only while its stored flag is still true and no restore is
        // running.
        if (DatabaseManager.getInstance(requireContext())
                .getBoolean("should_show_first_import_hint", true)) {
            if (DatabaseManager.getInstance(requireContext()).isRestoring()) {
                hintIndicator.setVisibility(View
                        .GONE);
                firstImportHint.setVisibility(View.GONE);
            } else {
                hintIndicator.setVisibility(View
                        .VISIBLE);
                firstImportHint.setVisibility(View.VISIBLE);
            }
        } else {
            firstImportHint.setVisibility(View.GONE);
            hintIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses showEmptyState: hides the empty view and, outside selection mode, shows the import
     * row and tips, then re-enables pull-to-refresh.
     */
    public final void showFolderList() {
        if (!isAttachedAndNotFinishing()) {
            return;
        }
        if (null != emptyFolderView) {
            emptyFolderView.setVisibility(View.GONE);
        }
        if (!selectionMode) {
            if (null != importLayout) {
                importLayout.setVisibility(View.VISIBLE);
            }
            if (null != vaultTips) {
                vaultTips.setVisibility(View.VISIBLE);
            }
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            refreshLayout.setCanRefresh(true);
        }
    }

    /**
     * The same instance is set on the top import row, the empty view's import button and the
     * confirm button.
     */
    public View.OnClickListener importOrConfirmListener = new ImportClickListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_private_list, container, false);
        // Scoped to the activity, so the fragment waiting for a picked folder reads the same
        // instance.
        folderViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory())
                .get(PickerResultViewModel.class);
        if (!selectionMode) {
            // Outside selection mode the size and refresh flag are observed for the fragment's
            // lifetime and the picked folder for the view's lifetime.
            folderViewModel.size.observe(this, new MireRiaObserver(this, 1));
            folderViewModel.folder.observe(getViewLifecycleOwner(), new MireRiaFlowObserver(this, 1));
            folderViewModel.refreshFlag.observe(this, new LoadingObserver(this));
        }
        ScreenHelper screenHelper = ScreenHelper.getInstance();
        Context context = requireContext();
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        recyclerView = view.findViewById(R.id.recycler_view);
        // Two columns; the span lookup below widens only the footer.
        SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(getActivity(), 2);
        // Gives the footer every column so it fills a whole row, and every other tile a single
        // column.
        class FolderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
            @Override
            public int getSpanSize(int position) {
                if (recyclerView.getAdapter().getItemViewType(position) == 2) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        }
        layoutManager.setSpanSizeLookup(new FolderSpanSizeLookup());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(false, getResources()
                .getDimensionPixelSize(R.dimen.cm_dp_20),
                getResources()  .getDimensionPixelSize(R.dimen.cm_dp_10),
                getResources()  .getDimensionPixelSize(R.dimen.cm_dp_20)));
        // The adapter is created in onCreate(), so a recreated view reuses the existing adapter.
        if (null != folderAdapter) {
            recyclerView.setAdapter(folderAdapter);
        }
        bottomFeedbackLayout = view.findViewById(R.id.bottom_empty_feedback);
        View feed = bottomFeedbackLayout.findViewById(R.id.bottom_feedback);
        feed.setOnClickListener(new ScanActionClickListener(this,6));
        feedbackLabel = view.findViewById(R.id.tv_feedback);
        // The underline covers the whole feedback string; the same text is shown in the grid
        // footer.
        feedbackText = new SpannableString(getString(R.string.feedback_or_suggestion));
        feedbackText.setSpan(new UnderlineSpan(), 0, getString(R.string
                .feedback_or_suggestion).length(), 33);
        feedbackLabel.setText(feedbackText);
        refreshLayout = view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setEnabled(true);
        refreshLayout.setCanRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        TextViewUtils.styleRefreshLayout(refreshLayout);
        confirmButton = view.findViewById(R.id.btn_confirm_selection);
        // Assumes the host is an AppCompatActivity with an action bar.
        toolbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setHomeAsUpIndicator(R.drawable.lock_ic_toolbar_back);
        // The picker and the move-to variant of selection mode show an OK button; the add-to
        // variant shows hide; browse mode shows the vault title.
        if (this.pickerMode) {
            toolbar.setTitle((int) R.string.move_to);
            confirmButton.setText(R.string.action_ok);
            configureToolbar(true);
        } else if (this.selectionMode) {
            if (this.isAddTo) {
                toolbar.setTitle((int) R.string.add_to);
                confirmButton.setText((int) R.string.hide);
            } else {
                toolbar.setTitle((int) R.string.move_to);
                confirmButton.setText(R.string.action_ok);
            }
            configureToolbar(true);
        } else {
            toolbar.setTitle((int) R.string.vault);
            configureToolbar(false);
        }
        toolbar.setSubtitle(null);
        importLayout = view.findViewById(R.id.layout_import);
        vaultTips = view.findViewById(R.id.tv_vault_tips);
        String content = getString(R.string.vault_tips, getString(R.string.app_name_short));
        vaultTips.setAlertTip(content);
        // Starts the uninstall protection screen from the activity with request code 5555, so the
        // result goes to the activity, not to this fragment.
        class UninstallClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                ComponentActivity activity = PrivateFolderListFragment.this.getActivity();
                Intent intent = new Intent(activity, UninstallProtectionActivity.class);
                activity.startActivityForResult(intent, 5555);
            }
        }
        vaultTips.setOnClickListener(new UninstallClickListener());

        // Each bottom action gets its own listener built with this fragment and a numeric code.
        bottomActions = view.findViewById(R.id.ll_bottom_actions);
        moreButton = bottomActions.findViewById(R.id.ll_more);
        moreButton.setOnClickListener(new ActionClickListener(this,6));
        pinButton = bottomActions.findViewById(R.id.ll_pin);
        pinButton.setOnClickListener(new AddClickListener(this, 6));
        unpinButton = bottomActions.findViewById(R.id.ll_unpin);
        unpinButton.setOnClickListener(new BackClickListener(PrivateFolderListFragment.this, 5));
        unlockButton = bottomActions.findViewById(R.id.ll_unlock);
        unlockButton.setOnClickListener(new MultiActionClickListener(this, 7));
        deleteButton = bottomActions.findViewById(R.id.ll_delete);
        deleteButton.setOnClickListener(new GalleryClickListener(this, 6));

        // In selection mode the confirm button starts half-white; the adapter turns it fully white
        // once a target is chosen.
        if (selectionMode) {
            setHasOptionsMenu(false);
            importLayout.setVisibility(View.GONE);
            vaultTips.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setTextColor(getActivity().getResources().getColor(R.color.white_a50));
        } else {
            setHasOptionsMenu(true);
            importLayout.setVisibility(View.VISIBLE);
            vaultTips.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        }
        importLayout.setOnClickListener(importOrConfirmListener);
        confirmButton.setOnClickListener(importOrConfirmListener);
        updateFeedbackLayout();
        // Set last, so message 291 only updates views once all of them are bound.
        viewCreated = true;
        return view;
    }

    /**
     * Reads the mode arguments, then builds the handler and adapter once for the fragment's life.
     * On first creation the folder list is seeded from the shared cache, source folders are
     * filtered out and a load starts unless a restore is running; a deferred task is posted in
     * either case.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        syncViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(PrivateViewModel.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectionMode = arguments.getBoolean("isSelectionMode", false);
            pickerMode = arguments.getBoolean("isPickerMode", false);

            isAddTo = arguments.getBoolean("isAddTo", true);
            autoStartImport = arguments.getBoolean("initStart", false);
            sourceFolderIds = arguments.getLongArray("sourceFolderId");
            comeFrom = arguments.getInt("comeFrom");
        }
        handler = new ListHandler(Looper.myLooper());
        folderAdapter = new FolderGridAdapter(requireContext());
        // Null only on the first creation of this instance, so a retained instance keeps its list.
        if (folders == null) {
            folders = AndroidVersion.folders;
            List<BackupItem> temp = new ArrayList<>();
            List<BackupItem> backupItemsS = AndroidVersion.folderSnapshot;
            if (backupItemsS != null) {
                // Filtering then works on this copy and leaves the snapshot intact; with no
                // snapshot, folders is the shared AndroidVersion.folders list itself and the
                // filter removes from it.
                temp.addAll(backupItemsS);
                folders = temp;
            }
            if (folders != null && sourceFolderIds != null) {
                Iterator<BackupItem> iterator = folders.iterator();
                while (iterator.hasNext()) {
                    BackupItem item = iterator.next();
                    for (int i = 0; i < sourceFolderIds.length; i++) {
                        if (sourceFolderIds[i] == item.timestamp) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            boolean isRestoring = DatabaseManager.getInstance(getActivity()).isRestoring();
            if (!isRestoring) {
                loadFolders(false, true);
            }
            handler.post(new DeferredTask(this, isRestoring, 1));
        }
        EventBus.getDefault().register(this);
        syncViewModel.isLoading.observe(this, new MireRiaBoolObserver(this, 1));
    }

    /**
     * Shows the spinner while a restore is running and the activity is awaiting permission, then
     * applies any refresh that was deferred while the fragment was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isRestoring = DatabaseManager.getInstance(getActivity()).isRestoring();
        // Assumes the host is a PrivateFolderActivity.
        boolean awaitingPermission = ((PrivateFolderActivity) getActivity()).awaitingPermission;
        LogUtil.logDefault("PrivateListFragment-onResume:" + isRestoring + "---" + awaitingPermission);
        if (isRestoring && awaitingPermission) {
            showRefreshing();
        }
        // This pairs with onPause(): the activity forwards back presses to this fragment only between
        // these two calls.
        if (getActivity() instanceof PrivateFolderActivity) {
            ((PrivateFolderActivity) getActivity()).backPressListener = this;
        }
        // Reloads once for a RefreshEvent that arrived while it could not be applied.
        if (pendingRefresh) {
            pendingRefresh = false;
            showRefreshing();
            loadFolders(false, false);
        }
    }

    /**
     * Stops forwarding back presses and stops the spinner so it does not keep running off screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof PrivateFolderActivity) {
            ((PrivateFolderActivity) getActivity()).backPressListener = null;
        }


        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // isStateSaved now blocks the home action and back-stack changes in confirmPickedFolder.
        isResumed = false;
        isStateSaved = true;
    }

    /**
     * While a load is running the decision waits for message 291 or 293; otherwise selection mode
     * always shows the list, and browse mode shows the empty view for no folders.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!loading.get()) {
            if (folders == null || folders.isEmpty()) {
                if (selectionMode) {
                    showFolderList();
                    return;
                }
                showEmptyState();
            } else {
                showFolderList();
            }
        }
    }

    /**
     * Handled on the main thread and only while a view and refresh layout exist and the event asks
     * for a refresh. On first install it shows the import hint, stopping the spinner, if the event
     * asks and the flag is still set; otherwise it starts the spinner and clears the hint for
     * good. Any other event reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(RefreshEvent event) {
        if (event != null && viewCreated && refreshLayout != null && event.refresh) {
            if (event.firstInstall) {
                LogUtil.logDefault("PrivateListFragment, RefreshListEvent, from Recovery, " +
                        "isFirstInstall");
                if (event.showImportHint && DatabaseManager.getInstance(requireContext())
                        .getBoolean("should_show_first_import_hint", true)) {
                    if (firstImportHint != null) {
                        firstImportHint.setVisibility(View.VISIBLE);
                    }
                    if (hintIndicator != null) {
                        hintIndicator.setVisibility(View.VISIBLE);
                    }
                    if (null != refreshLayout && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    showRefreshing();
                    DatabaseManager.getInstance(requireContext())
                            .putBoolean("should_show_first_import_hint", false);
                    if (firstImportHint != null) {
                        firstImportHint.setVisibility(View.GONE);
                    }
                    if (hintIndicator != null) {
                        hintIndicator.setVisibility(View.GONE);
                    }
                }
            } else {
                LogUtil.logDefault("PrivateListFragment, RefreshListEvent, from Recovery, " +
                        "notFirstInstall");
                refreshFolders(true);
            }
            pendingRefresh = false;
            getActivity().invalidateOptionsMenu();
        } else {
            // In selection, multi-select or picker mode an event that cannot be applied is
            // dropped, not deferred.
            if (selectionMode || multiSelectActive || pickerMode) {
                return;
            }
            pendingRefresh = true;
        }
    }
}
