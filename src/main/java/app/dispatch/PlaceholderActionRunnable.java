/*
 * Wraps one of five deferred actions as a Runnable, chosen by galleryAction. run() casts target
 * and the two arguments to the types that action expects. Action 0 passes a query's SQL text and
 * the b field of the third value to onQuery on the target's b. Actions 1 to 3 forward to static
 * methods. The default branch rebuilds a folder picker's adapter and reveals its grid at most once
 * per shared flag.
 */
package app.dispatch;

import android.view.View;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.AFMIC;
import com.inmobi.media.AVMIC;
import com.inmobi.media.AWMIC;
import com.inmobi.media.DYMIC;
import com.inmobi.media.DZMIC;
import com.my.target.LTMC;
import com.my.target.OTMC;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.folderpicker.FolderPickerFragment;
import app.dispatch.A0P1;
import app.dispatch.ZP1;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;

/**
 * Runs one of several deferred actions; {@code galleryAction} selects the action and
 * the remaining fields hold the values it works on.
 */
public final class PlaceholderActionRunnable implements Runnable {
    /**
     * Any value other than 0 to 3 runs the folder picker branch.
     */
    public final int galleryAction;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    public PlaceholderActionRunnable(Object target, Object firstArg, Object secondArg, int galleryAction) {
        this.galleryAction = galleryAction;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (galleryAction) {
            case 0:
                ZP1 queryDatabase = (ZP1) this.target;
                SupportSQLiteQuery sqlQuery = (SupportSQLiteQuery) this.firstArg;
                A0P1 program = (A0P1) this.secondArg;
                // Only the SQL text is taken from the query; the list comes from the A0P1 value's
                // b field.
                queryDatabase.b.onQuery(sqlQuery.getSql(), program.b);
                return;
            case 1:
                AVMIC.w((AFMIC) this.target, (AVMIC) this.firstArg, (InMobiAdRequestStatus) this.secondArg);
                return;
            case 2:
                DYMIC.c((AWMIC) this.target, (AdConfig) this.firstArg, (DZMIC) this.secondArg);
                return;
            case 3:
                LTMC.a((LTMC) this.target, (OTMC) this.firstArg, (String) this.secondArg);
                return;
            default:
                Ref.BooleanRef placeholderVisible = (Ref.BooleanRef) this.target;
                FolderPickerFragment folderPickerFragment = (FolderPickerFragment) this.firstArg;
                ArrayList arrayList = (ArrayList) this.secondArg;
                int fragmentInit = FolderPickerFragment.NONE;
                Intrinsics.checkNotNullParameter(placeholderVisible, "$isPlaceholderVisible");
                Intrinsics.checkNotNullParameter(folderPickerFragment, "this$0");
                Intrinsics.checkNotNullParameter(arrayList, "$sortDirs");
                // The BooleanRef is shared state. The first run that sees it true clears it and
                // swaps the empty label for the grid. Later runs with the same reference skip the
                // view changes and only rebuild the adapter.
                if (placeholderVisible.element) {
                    placeholderVisible.element = false;
                    View view = folderPickerFragment.emptyTextLabel;
                    if (view == null) {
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
                }
                // Runs whether or not the placeholder was visible. It passes the sorted list
                // itself rather than a copy, an empty search text, and false as the last flag.
                folderPickerFragment.setupAdapter(arrayList, "", false);
                return;
        }
    }
}
