/*
 * Runs one of nine unrelated deferred actions, chosen by kind, so callers can post varied work to
 * a handler or executor without a class for each. The constructor stores a target and an argument
 * as plain Objects. run casts them back to the types its kind implies, so a mismatched pair fails
 * with ClassCastException only when the task runs. Kinds 0 to 7 each have their own case, and any
 * other kind runs the folder picker refresh.
 */
package app.lockscreen;

import android.animation.AnimatorSet;
import android.net.Uri;

import applock.lockapps.fingerprint.password.locker.service.LockService;
import applock.lockapps.fingerprint.password.locker.view.LockAppWindow;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.AFMIC;
import com.inmobi.media.AJMIC;
import com.inmobi.media.ASMIC;
import com.inmobi.media.AVMIC;
import com.inmobi.media.QMIC;

import app.analytics.ScreenHelper;
import app.folderpicker.FolderPickerFragment;
import def.loader.UriLoader;
import def.pages.PagePresenter;
import def.tasks.TaskRunner;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Objects;

public final class ActionRunnable
implements Runnable {
    public final Object argument;
    public final Object target;
    /**
     * Selects the branch in run; values below 0 or above 7 fall to the default branch.
     */
    public final int kind;

    public ActionRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LockAppWindow lockScreen = (LockAppWindow) this.target;
                AnimatorSet animatorSet = (AnimatorSet) this.argument;
                Objects.requireNonNull(lockScreen);
                // Only a set that is still running is interrupted: the icon and slogan are passed
                // to the helper with true before cancel, and then the static LockService flag
                // records the cancel.
                if (animatorSet != null && animatorSet.isRunning()) {
                    ScreenHelper.getInstance().setViewsVisibleAlpha(true, lockScreen.lockIcon, lockScreen.lockSlogan);
                    animatorSet.cancel();
                    LockService.animationCancelled = true;
                }
                return;
            }
            case 1: {
                PagePresenter.ItemHolder itemHolder = (PagePresenter.ItemHolder) this.target;
                ((PagePresenter) this.argument).handleItem(itemHolder.item, itemHolder.extra);
                return;
            }
            case 2: {
                UriLoader.Request request = (UriLoader.Request) this.target;
                Uri uri = (Uri) this.argument;
                // isPending is cleared before load runs.
                request.isPending = false;
                request.load(uri);
                return;
            }
            case 3: {
                Runnable task = (Runnable) this.target;
                TaskRunner.Callback callback = (TaskRunner.Callback) this.argument;
                // A success calls onResult(null) and a thrown Exception calls onError; because
                // onResult sits inside the try, an exception from onResult itself also reaches
                // onError.
                try {
                    task.run();
                    ((ResultCallback) callback).onResult(null);
                } catch (Exception e) {
                    ((ResultCallback) callback).onError(e);
                }
                return;
            }
            // Kinds 4 to 7 forward to static methods of ad classes, with the target as the first
            // argument and the argument as the second.
            case 4:
                AFMIC.p((AFMIC) this.target, (QMIC) this.argument);
                return;
            case 5:
                AJMIC.x((AJMIC) this.target, (AdMetaInfo) this.argument);
                return;
            case 6:
                ASMIC.z((ASMIC) this.target, (AdMetaInfo) this.argument);
                return;
            case 7:
                AVMIC.p((AVMIC) this.target, (InMobiAdRequestStatus) this.argument);
                return;
            default: {
                FolderPickerFragment fragment = (FolderPickerFragment) this.target;
                ArrayList sortDirs = (ArrayList) this.argument;
                int sortType = FolderPickerFragment.DEFAULT_SORT_TYPE;
                // Each check throws with the given name when fragment or list is null, before
                // updateDirs is reached.
                Intrinsics.checkNotNull(fragment, "this$0");
                Intrinsics.checkNotNull(sortDirs, "$sortDirs");
                fragment.updateDirs(sortDirs, "", true);
                return;
            }
        }
    }

}
