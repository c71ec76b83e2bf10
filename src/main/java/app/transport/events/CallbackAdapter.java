/*
 * Lets one object serve as the callback for many unrelated interfaces, covering player events,
 * metrics cleanup, event replay, sink binding, folder refresh, popup menu actions and crash report
 * cleanup. Each callback method casts target to the single type it expects. Only invoke and the
 * no-argument a() look at kind, so the constructor must be given a target that matches the
 * interface the caller registers the object for. A mismatch fails with ClassCastException only
 * when that callback fires, not when the adapter is built.
 */
package app.transport.events;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.my.target.B0TMC;
import com.my.target.D2TMC;
import com.my.target.D6TMC;
import com.my.target.F5TMC;
import com.my.target.R9TMC;
import com.my.target.common.MyTargetActivity;

import app.analytics.AnalyticsSender;
import app.backup.AlbumHelper;
import app.backup.BackupItem;
import app.backup.MediaFile;
import kotlin.collections.CollectionsKt;
import def.common.DialogListener;
import def.crash.CrashReport;
import def.crash.CrashReporter;
import def.event.EventRecord;
import app.folderpicker.FolderPickerFragment;
import app.folderpicker.PrivateFolderListFragment;
import def.player.PlayerConstants;
import def.player.PlayerErrorListener;
import def.player.PlayerEvents;
import def.player.PlayerListener;
import def.prefs.PrefsStore;
import app.properties.MessageView;
import def.scheduling.BatchTask;
import def.session.VaultSession;
import app.ads.CrashlyticsSinkBinder;
import app.ads.MessageSink;
import app.ads.SinkBinder;
import def.store.MetricsReporter;
import def.text.TextCues;
import kotlin.jvm.internal.Intrinsics;

import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * One callback object for many listener types; {@code target} holds the object acted upon and
 * {@code kind} picks the behaviour where one interface serves several targets.
 */
public final class CallbackAdapter implements
        BatchTask.Listener,
        MetricsReporter.DbCallback,
        PlayerErrorListener.Listener,
        DialogListener.Callback,
        SinkBinder,
        Continuation,
        B0TMC.EB1.AE2,
        D2TMC.AD1,
        F5TMC.BF1.AB2,
        R9TMC.DR1,
        SwipeRefreshLayout.OnRefreshListener,
        PopupMenu.OnMenuItemClickListener{

    public final Object target;
    public final int kind;

    /**
     * Stores both values as given; nothing checks that kind and target agree.
     */
    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void invoke(Object v) {
         // Kind 4 passes the target player's playbackError to onPlayerErrorChanged; every other
         // kind treats target as TextCues and hands them to onCues.
         switch (this.kind) {
            case 4: {
                PlayerListener playbackInfo = (PlayerListener) this.target;
                PlayerEvents.Listener listener = (PlayerEvents.Listener) v;
                int state = PlayerConstants.STATE;
                listener.onPlayerErrorChanged(playbackInfo.playbackError);
                return;
            }
            default: {
                TextCues cues = (TextCues) this.target;
                ((PlayerEvents.Listener) v).onCues(cues);
                return;
            }
         }
    }

    /**
     * Clears the dropped-event log and stores the current time as the last metrics upload.
     */
    @Override
    public Object apply(Object v) {
        MetricsReporter metricsReporter = (MetricsReporter) this.target;
        SQLiteDatabase database = (SQLiteDatabase) v;
        PrefsStore defaultPrefs = MetricsReporter.DEFAULT_PREFS;
        Objects.requireNonNull(metricsReporter);
        // Dropped-event rows are removed first, then the upload time is set; both statements run
        // directly on the passed database and the method returns null.
        database.compileStatement("DELETE FROM log_event_dropped").execute();
        // The clock value is concatenated into the SQL text, so a time of 1700 yields SET
        // last_metrics_upload_ms=1700.
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + metricsReporter.clock.getTime()).execute();
        return null;
    }

    @Override
    public Object call() {
        EventDispatcher eventDispatcher = (EventDispatcher) this.target;
        // Replays every record from the dispatcher's store into its sink in iteration order; an
        // empty store saves nothing and the result is null.
        Iterator iterator = eventDispatcher.store.getAll().iterator();
        while(iterator.hasNext()) {
            EventRecord record = (EventRecord)iterator.next();

            // Every replayed record is saved with type id 1.
            eventDispatcher.sink.save(record, 1);
        }

        return null;
    }

    @Override
    public void bind(final MessageSink sink) {
        VaultSession vaultSession = (VaultSession) this.target;
        // Holding the session's lock makes the binder check, the pendingSinks update and the bind
        // one step for any other code synchronizing on the same session.
        synchronized(vaultSession) {
            // With a CrashlyticsSinkBinder the sink is also kept in pendingSinks; with any binder
            // it is bound immediately.
            if (vaultSession.binder instanceof CrashlyticsSinkBinder) {
                vaultSession.pendingSinks.add(sink);
            }

            vaultSession.binder.bind(sink);
        }
    }

    @Override
    public void onRefresh() {
        FolderPickerFragment fragment = (FolderPickerFragment)this.target;
        int i =  FolderPickerFragment.NONE;
        // A swipe refresh reloads the directory list directly after checking the fragment is
        // non-null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.loadDirectories();

    }

    @Override
    public void a(boolean hasChanged) {
        // The target must be a D6TMC; the flag is forwarded unchanged.
        D6TMC.b((D6TMC) this.target, hasChanged);
    }


    @Override
    public void a() {
        // Kinds 8 and 10 pass the target to the static helper of B0TMC or F5TMC; any other kind
        // finishes the target activity.
        switch (this.kind) {
            case 8:
                B0TMC.g((B0TMC)this.target);
                break;
            case 10:
                F5TMC.g((F5TMC)this.target);
                break;
            default:
                ((MyTargetActivity)this.target).finish();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every path returns true, so copy_to, unknown items and items whose preconditions fail
        // are still reported as handled.
        PrivateFolderListFragment privateFragment = (PrivateFolderListFragment)target;
        int defaultFlag = PrivateFolderListFragment.defaultFlag;
        Objects.requireNonNull(privateFragment);
        int itemId = item.getItemId();
        if(itemId != R.id.copy_to) {
            List<BackupItem> folders;
             if(itemId==R.id.move_to) {
                // Move needs the fragment ready and at least one selection; otherwise nothing
                // happens.
                if (privateFragment.isReady() && !privateFragment.selectedIds.isEmpty()) {
                    AnalyticsSender.sendEvent(privateFragment.requireActivity(), "vault_move_click");
                    // Copies the selected ids into a primitive array in the set's iteration order,
                    // e.g. ids {5, 9} become [5, 9], then opens the private list with the fixed
                    // arguments false and 1.
                    long[] idsL = new long[privateFragment.selectedIds.size()];
                    Iterator<Long> iterator = privateFragment.selectedIds.iterator();
                    int idsIndex = 0;
                    while(iterator.hasNext()) {
                        idsL[idsIndex] = iterator.next().longValue();
                        idsIndex++;
                    }
                    PrivateFolderActivity.showPrivateList(privateFragment, idsL, false, 1);
                }
                return true;
            }
            if(itemId == R.id.rename) {
                // Rename acts only when exactly one folder is selected; if no folder's timestamp
                // matches that id, no dialog is shown.
                if(privateFragment.selectedIds!=null && privateFragment.selectedIds.size() == 1) {
                  folders = privateFragment.folders;
                    if (folders != null) {
                        for(BackupItem folder : folders) {
                            // Selected ids are matched against folder timestamps, so a folder's
                            // timestamp serves as its id here.
                            if (privateFragment.selectedIds.contains(Long.valueOf(folder.timestamp))) {
                                AnalyticsSender.sendGaEvent(privateFragment.requireContext(), "vault_rename_show", "");
                                // The dialog receives a fresh list copy of all folders from toList
                                // and a RenameCallback tied to this fragment and the chosen
                                // folder.
                                AlbumHelper.showRenameDialog(privateFragment.requireActivity(), folder, R.string.action_ok, true, CollectionsKt.toList(privateFragment.folders), new RenameCallback(privateFragment,folder), 2);
                                return true;
                            }
                        }
                    }
                }
                return true;
            }

            if(itemId == R.id.property) {
                if (privateFragment.selectedIds != null && !privateFragment.selectedIds.isEmpty()) {
                    // The selection size is only a starting capacity; both lists grow as needed.
                    ArrayList<String> filePaths = new ArrayList<>(privateFragment.selectedIds.size());
                    ArrayList<String> dirPaths = new ArrayList<>(privateFragment.selectedIds.size());
                    folders = privateFragment.folders;
                    int privateDirExists;
                    if (folders != null) {
                        Iterator<BackupItem> it = folders.iterator();
                        while (it.hasNext()) {
                            BackupItem next = it.next();
                            if (privateFragment.selectedIds.contains(Long.valueOf(next.timestamp))) {
                                // Folders for which CollectionUtils.isEmpty(files) is false add each
                                // file path; the others add only their title.
                                if (!CollectionUtils.isEmpty(next.files)) {
                                    Iterator<MediaFile> it2 = next.files.iterator();
                                    while (it2.hasNext()) {
                                        filePaths.add(it2.next().path);
                                    }
                                } else {
                                    dirPaths.add(next.title);
                                }
                            }
                        }
                    }
                    if (!filePaths.isEmpty()) {
                        // The list view is used when there is more than one file or more than one
                        // selected folder; e.g. one folder holding one file takes the single-path
                        // branch, while one folder with three files, or two folders with one file
                        // each, takes the list branch.
                        privateDirExists = (filePaths.size() > 1 || privateFragment.selectedIds.size() > 1) ? 1 : 0;
                        FragmentActivity activity = privateFragment.requireActivity();
                        if (privateDirExists != 0) {
                            new MessageView(activity, filePaths, privateFragment.selectedIds.size(), false, 0);
                        } else {
                            String path = filePaths.get(0);
                            Intrinsics.checkNotNullParameter(activity, "activity");
                            Intrinsics.checkNotNullParameter(path, "path");
                            new MessageView(activity, path, "", false, 0);
                        }
                    } else if (dirPaths.size() > 0) {
                        // Reached only when no selected folder has files but some matched; their
                        // titles are shown with the private directory's absolute path.
                        new MessageView(privateFragment.requireActivity(), dirPaths, AlbumHelper.getPrivateDir().getAbsolutePath(), 0);
                    }
                    // Sent whenever the selection is non-empty, even if no folder matched it.
                    AnalyticsSender.sendGaEvent(privateFragment.requireActivity(), "vault_property_click", "");

                }
            }
        }
        return true;
    }

    /**
     * Returns true on the task.isSuccessful() branch and false otherwise. A failed delete of the report file
     * still yields true.
     */
    @Override
    public Object then(Task task) {
        CrashReporter crashReporter = (CrashReporter)this.target;
        Objects.requireNonNull(crashReporter);
        boolean succeeded;
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, so a failed task's result is never
            // touched.
            CrashReport report = (CrashReport)task.getResult();
            Log.isLoggable("FirebaseCrashlytics", 3);

            File file = report.getFile();
            boolean deleted = file.delete();
            if (deleted) {
                Log.isLoggable("FirebaseCrashlytics", 3);
            }

            succeeded = true;
        } else {
            succeeded = false;
        }

        return succeeded;
    }

}
