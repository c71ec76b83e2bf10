/*
 * Wraps one of sixteen deferred actions as a Runnable, chosen by galleryAction and working on
 * target and firstArg, which run() casts to the types that action expects. Some actions forward to
 * other callbacks or static methods. Others update a folder picker fragment's views, adapter and
 * filtered list. One re-saves media records, posts progress through the AppContextHolder handler
 * and enqueues a backup job. The two-argument constructor fixes the action to 15, the search
 * filter, while the other constructor lets callers choose.
 */
package app.dispatch;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.view.View;
import android.view.WindowInsets;

import cylalin.appcompat.widget.MultiTaskRunnable;
import cylalin.appcompat.widget.UiTaskRunnable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.inmobi.media.AFMIC;
import com.inmobi.media.AVMIC;
import com.inmobi.media.CXMIC;
import com.inmobi.media.IIMIC;
import com.inmobi.media.JKMIC;
import com.inmobi.media.QMIC;
import com.my.target.D2TMC;
import com.my.target.G1TMC;

import app.gallery.adapters.FolderGridAdapter;
import app.backup.AlbumHelper;
import app.backup.MediaFile;
import app.backup.PrivateFileStore;
import androidx.work.OneTimeWorkRequest;
import def.common.AppContextHolder;
import androidx.work.WorkManager;
import kotlin.jvm.internal.Intrinsics;
import def.f8.D0F8;
import app.folderpicker.FolderPickerFragment;
import app.folderpicker.SearchMatchComparator;
import def.g8.QG8;
import def.callback.ALB;
import def.callback.BLB;
import def.directory.DirectoryListener;
import def.model.Directory;
import app.model.MediaItem;
import app.dispatch.ZP1;
import def.pa.SPA;
import def.pa.TPA;
import app.properties.MessageView;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

import java.util.ArrayList;
import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * Runs one of several deferred actions; {@code galleryAction} selects the action and
 * {@code target} and {@code firstArg} hold the values it works on.
 */
public final class MultiActionRunnable implements Runnable {
    /**
     * Values 0 to 14 pick their own branch; 15 and any other value run the default search-filter
     * branch.
     */
    public final int galleryAction;
    public final Object target;
    public final Object firstArg;

    public MultiActionRunnable(Object target, Object firstArg, int galleryAction) {
        this.galleryAction = galleryAction;
        this.target = target;
        this.firstArg = firstArg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Shared counter. In action 13 it counts the files whose record was found and re-saved. In
        // the default branch it becomes 1 when the search text is non-empty.
        int processed = 0;
        ALB.AA1 firstViewListener;
        // In the default branch this stays null unless the grid's adapter is a FolderGridAdapter,
        // and that null is then written to the fragment's adapter field.
        FolderGridAdapter secondReturn = null;
        switch (galleryAction) {
            case 0:
                ZP1 queryDatabase = (ZP1) this.target;
                String sql = (String) this.firstArg;
                // Unlike the other query actions, the list argument here is always a new empty
                // ArrayList.
                queryDatabase.b.onQuery(sql, new ArrayList<>(0));
                return;
            case 1:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.firstArg;
                int schedulerInit = JobInfoSchedulerService.b;
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 2:
                QG8.AQ1 eventDispatcher = (QG8.AQ1) this.target;
                String message = (String) this.firstArg;
                QG8 listener = eventDispatcher.b;
                int utilInit = D0F8.a;
                listener.a(message);
                return;
            case 3:
                TPA providerField = (TPA) this.target;
                BLB provider = (BLB) this.firstArg;
                // Allows provide only once: b must still equal SPA.b. Once this runs, b holds the
                // provider, so a later run on the same TPA throws. The check is made before the
                // lock is taken.
                if (providerField.b != SPA.b) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                // Under the TPA's lock, takes the pending listener, clears a so the listener is
                // handed out only once, and installs the provider. The listener is then called
                // after the lock is released.
                synchronized (providerField) {
                    firstViewListener = providerField.a;
                    providerField.a = null;
                    providerField.b = provider;
                }
                firstViewListener.b(provider);
                return;
            case 4:
                AFMIC.o((AFMIC) this.target, (IIMIC) this.firstArg);
                return;
            case 5:
                AVMIC.q((AVMIC) this.target, (IIMIC) this.firstArg);
                return;
            case 6:
                AVMIC.o((AVMIC) this.target, (byte[]) this.firstArg);
                return;
            case 7:
                CXMIC.d((CXMIC) this.target, (String) this.firstArg);
                return;
            case 8:
                JKMIC.b((WindowInsets) this.target, (Context) this.firstArg);
                return;
            case 9:
                QMIC.i((QMIC) this.target, (String) this.firstArg);
                return;
            case 10:
                D2TMC.a((D2TMC) this.target, (Context) this.firstArg);
                return;
            case 11:
                G1TMC.a((G1TMC) this.target, (Context) this.firstArg);
                return;
            case 12:
                MessageView messageView = (MessageView) this.target;
                Double altitude = (Double) this.firstArg;
                Intrinsics.checkNotNullParameter(messageView, "this$0");
                // Formats the value with its Double string plus an m suffix, for example 12.5
                // becomes 12.5m.
                messageView.show(R.string.altitude, altitude + "m", 0);
                return;
            case 13:
                List folders = (List) this.target;
                DirectoryListener directoryListener = (DirectoryListener) this.firstArg;
                int albumInit = AlbumHelper.INIT;
                // Each MediaFile's rowId is looked up in the private file store. Rows with no
                // stored record are skipped but still produce a progress update.
                PrivateFileStore privateFileStore = new PrivateFileStore(AppContextHolder.AppHolder.getContext());
                int total = folders.size();
                for (MediaFile mediaFile : (List<MediaFile>) folders) {
                    MediaItem album = privateFileStore.getFile(mediaFile.rowId);
                    if (album != null) {
                        processed++;
                        // A found record gets the current time as its last access and the
                        // MediaFile's folder name, then is saved back.
                        album.lastAccess = System.currentTimeMillis();
                        album.setFolderName(mediaFile.folder);
                        privateFileStore.saveFile(album);
                    }
                    // The lambda needs an effectively final copy of the running count. Progress is
                    // posted after every file, for example three files with the second missing
                    // post (1, 3), (1, 3), (2, 3).
                    int done = processed;
                    AppContextHolder.AppHolder.getHandler().post(() -> directoryListener.onProgress(done, total));
                }
                // When no record was found, no backup is scheduled, and the listener gets the
                // MultiTaskRunnable action 20 instead of the UiTaskRunnable action 14.
                if (processed == 0) {
                    AppContextHolder.AppHolder.getHandler().post(new MultiTaskRunnable(directoryListener, 20));
                    return;
                }
                AppContextHolder.AppHolder.getHandler().post(new UiTaskRunnable(directoryListener, 14));
                Context appContext = AppContextHolder.AppHolder.getContext();
                // A one-time BackupWorker request is enqueued with WorkManager only after at least
                // one record was saved.
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BackupWorker.class).build();
                Intrinsics.checkNotNullExpressionValue(request, "OneTimeWorkRequestBuilder<BackupWorker>().build()");
                WorkManager.getInstance(appContext).enqueue(request);
                return;
            case 14:
                ArrayList arrayList = (ArrayList) this.target;
                FolderPickerFragment folderPickerFragment = (FolderPickerFragment) this.firstArg;
                int fragmentInit = FolderPickerFragment.NONE;
                Intrinsics.checkNotNullParameter(arrayList, "$sortDirs");
                Intrinsics.checkNotNullParameter(folderPickerFragment, "this$0");
                // With folders to show, the empty label is hidden and the grid shown. The adapter
                // is then built from a shallow clone, so it receives a list object separate from
                // the sorted one. With no folders, the refresh spinner is started instead.
                if (!arrayList.isEmpty()) {
                    View view = folderPickerFragment.emptyTextLabel;
                    if (view == null) {
                        // This call throws when the view field is unset, so the following throw is
                        // never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("directories_empty_text_label");
                        throw null;
                    }
                    view.setVisibility(View.GONE);
                    View gridView = folderPickerFragment.directoriesGrid;
                    if (gridView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("directories_grid");
                        throw null;
                    }
                    gridView.setVisibility(View.VISIBLE);
                    folderPickerFragment.setupAdapter((ArrayList) arrayList.clone(), "", true);
                    return;
                }
                SwipeRefreshLayout swipeRefreshLayout = folderPickerFragment.refreshLayout;
                if (swipeRefreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("directories_refresh_layout");
                    throw null;
                }
                swipeRefreshLayout.setRefreshing(true);
                return;
            default:
                String str = (String) this.firstArg;
                FolderPickerFragment folderPickerFragment2 = (FolderPickerFragment) this.target;
                int searchInit = FolderPickerFragment.NONE;
                Intrinsics.checkNotNullParameter(str, "$textToSearch");
                Intrinsics.checkNotNullParameter(folderPickerFragment2, "this$0");
                // An empty search text leaves filteredDirs untouched; non-empty text sets the flag
                // and filters.
                if (str.length() > 0) {
                    processed = 1;
                }
                if (processed != 0) {
                    // Filters whatever filteredDirs currently holds and writes the result back
                    // into it. Names are matched by case-insensitive substring, for example
                    // searching cam keeps Camera and MyCAM.
                    ArrayList arrayList2 = folderPickerFragment2.filteredDirs;
                    Intrinsics.checkNotNull(arrayList2);
                    ArrayList arrayList3 = new ArrayList();
                    for (Object obj : arrayList2) {
                        if (StringsKt.contains(((Directory) obj).name, str, true)) {
                            arrayList3.add(obj);
                        }
                    }
                    // The matches are sorted with SearchMatchComparator for the search text and
                    // stored as a new mutable list that replaces filteredDirs.
                    folderPickerFragment2.filteredDirs = (ArrayList) CollectionsKt.toMutableList((Iterable) CollectionsKt.sortedWith(arrayList3, new SearchMatchComparator<>(str)));
                }
                RecyclerView directoriesGrid = folderPickerFragment2.directoriesGrid;
                if (directoriesGrid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("directories_grid");
                    throw null;
                }
                // Only a FolderGridAdapter gets the new folder list and a full refresh. Any other
                // adapter, or no adapter, leaves the grid's contents unchanged.
                RecyclerView.Adapter adapter = directoriesGrid.getAdapter();
                if (adapter instanceof FolderGridAdapter) {
                    secondReturn = (FolderGridAdapter) adapter;
                }
                folderPickerFragment2.adapter = secondReturn;
                if (secondReturn != null) {
                    ArrayList<Directory> arrayList4 = folderPickerFragment2.filteredDirs;
                    Intrinsics.checkNotNull(arrayList4);
                    secondReturn.folders = arrayList4;
                    secondReturn.notifyDataSetChanged();
                }
                // The options menu is invalidated only outside multi-select mode and only when getActivity()
                // returns an activity.
                if (!folderPickerFragment2.isMultiSelect) {
                    Activity hostActivity = folderPickerFragment2.getActivity();
                    if (hostActivity != null) {
                        hostActivity.invalidateOptionsMenu();
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    public MultiActionRunnable(String textToSearch, FolderPickerFragment folderPickerFragment) {
        this.galleryAction = 15;
        this.firstArg = textToSearch;
        this.target = folderPickerFragment;
    }
}
