/*
 * Runnable that carries one target object and an int kind. On run it casts the target by kind and
 * performs one action, so a single class can be posted to any executor for many unrelated jobs.
 * Kind 0 clears a loader's table flags, 1 queues and flushes a pending callback on a message
 * channel, 2 to 10 forward to calls on the target, 11 and 12 refresh UI, 13 retries backup
 * recovery, 14 notifies a directory listener, and every other kind notifies a folder listener.
 */
package app.dispatch;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.inmobi.media.AFMIC;
import com.inmobi.media.AIMIC;
import com.inmobi.media.ASMIC;
import com.inmobi.media.AVMIC;
import com.inmobi.media.FIMIC;
import com.inmobi.media.FVMIC;
import com.inmobi.media.NMIC;
import com.my.target.W7TMC;
import com.my.target.common.MyTargetManager;

import def.pending.PendingCallback;
import androidx.appcompat.app.ActionBar;
import kotlin.jvm.internal.Intrinsics;
import def.util.DialogListener;
import app.backup.AlbumHelper;
import app.backup.DatabaseBackup;
import def.directory.DirectoryListener;
import def.folders.FolderListener;
import app.settings.AppPreferences;
import def.dispatch.MessageChannel;
import def.dispatch.ResultDispatcher;
import def.reporting.ErrorReporter;
import def.viewer.FragmentHost;

import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;

import java.util.Arrays;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunner(Object o, int i) {
        this.kind = i;
        this.target = o;
    }

    @Override
    public final void run() {
        // Used only by kind 13, as the first version number passed to recoverData.
        int i = 1;
        switch (this.kind) {
            case 0:
                LoaderState state = (LoaderState) this.target;
                // Locks the loader state and then its table flags, nested. Other code that takes
                // both locks in the opposite order could deadlock against this one.
                synchronized (state) {
                    state.refreshPending = false;
                    LoaderState.TableFlags tableFlags = state.tableFlags;
                    synchronized (tableFlags) {
                        boolean[] flags = tableFlags.flags;
                        // Clears every table flag and marks the flags as needing a sync while the
                        // flags lock is held.
                        Arrays.fill(flags, false);
                        tableFlags.needsSync = true;
                    }
                    return;
                }
            case 1:
                MessageChannel messageChannel = (MessageChannel) this.target;
                ResultDispatcher.Source source = messageChannel.currentSource();
                PendingCallback callback = new PendingCallback(source, 6);
                // The source is stored under key 1028 and the callback is queued under the same
                // key. The queue is flushed before the listeners are released.
                messageChannel.sources.put(1028, source);
                DialogListener listeners = messageChannel.listeners;
                listeners.queueEvent(1028, callback);
                listeners.flushEvents();
                messageChannel.listeners.release();
                return;
            case 2:
                AFMIC.l((AFMIC) this.target);
                return;
            case 3:
                AIMIC.d0((AIMIC) this.target);
                return;
            case 4:
                ASMIC.A((ASMIC) this.target);
                return;
            case 5:
                AVMIC.m((AVMIC) this.target);
                return;
            case 6:
                FIMIC.b((FIMIC) this.target);
                return;
            case 7:
                FVMIC.j((FVMIC) this.target);
                return;
            case 8:
                NMIC.l((NMIC) this.target);
                return;
            case 9:
                MyTargetManager.a((Context) this.target);
                return;
            case 10:
                ((W7TMC) this.target).b();
                return;
            case 11:
                AppCompatActivity activity = (AppCompatActivity) this.target;
                // Throws if the target is null, before the action bar is touched.
                Intrinsics.checkNotNullParameter(activity, "$this_updateSystemView");
                ActionBar supportActionBar = activity.getSupportActionBar();
                // An activity without a support action bar is left unchanged.
                if (supportActionBar != null) {
                    supportActionBar.show();
                }
                return;
            case 12:
                FragmentHost fragmentHost = (FragmentHost) this.target;
                Intrinsics.checkNotNullParameter(fragmentHost, "this$0");
                int count = FragmentHost.instanceCount;
                fragmentHost.updateViews();
                // After the views are updated, the host is moved back to position 0.
                fragmentHost.setPosition(0);
                return;
            case 13:
                AppPreferences appPreferences = (AppPreferences) this.target;
                StateSerializer pendingAction = PrivateFolderActivity.sPendingAction;
                DatabaseBackup instance = DatabaseBackup.INSTANCE;
                int lastVersion = DatabaseBackup.version;
                // Polls once per second until recoverData reports true or the version limit is reached.
                while (true) {
                    // Trace with a version of 3: recoverData(1) and recoverData(2) are tried with
                    // a one-second sleep after each failure, then i reaches 3 and the loop ends
                    // without calling recoverData(3). If the version is 1 or less, recoverData is
                    // never called.
                    if (i >= lastVersion || instance.recoverData(i)) {
                        break;
                    } else if (i == DatabaseBackup.version) {
                        break;
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt during the sleep is reported and the loop moves on to
                            // the next version.
                            ErrorReporter.getInstance().recordException(e);
                        }
                        i++;
                    }
                }
                // The recovery flag is cleared whether or not any recoverData call succeeded.
                appPreferences.putBoolean2("isRecoveryPrivate", false);
                return;
            case 14:
                DirectoryListener directoryListener = (DirectoryListener) this.target;
                int selected = AlbumHelper.selectedCount;
                directoryListener.onChanged();
                return;
            default:
                FolderListener folderListener = (FolderListener) this.target;
                int selection = AlbumHelper.selectedCount;
                folderListener.onChanged();
                return;
        }
    }
}
