/*
 * LiveData observer with two roles chosen by kind. With kind 0 it records description strings in
 * MireRiaActivity's paramMap. With any other kind it starts a file move for
 * PrivateFolderListFragment when a folder id arrives. The target is cast according to kind, so
 * each instance must be built with a matching target.
 */
package app.mireria;

import androidx.lifecycle.Observer;

import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity;

import app.backup.AlbumHelper;
import app.folderpicker.FolderDeleteCallback;
import app.folderpicker.PrivateFolderListFragment;
import def.log.Logger;

public final class MireRiaObserver implements Observer {
    public final int kind;
    public final Object target;

    public MireRiaObserver(Object obj, int size) {
        this.kind = size;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object item) {
        int kind = this.kind;
        Object activity = this.target;
        switch (kind) {
            case 0:
                MireRiaActivity activity2 = (MireRiaActivity) activity;
                String desc = (String) item;
                // This runs only when Logger.debugEnabled is false. A description not yet in
                // paramMap is logged once. Every description is stored mapped to itself, so a
                // repeat overwrites the same entry.
                if (!Logger.debugEnabled) {
                    if (activity2.paramMap.get(desc) == null) {
                        Logger.logDebug("Clean des" + desc);
                        activity2.paramMap.put(desc, desc);
                        return;
                    }
                    activity2.paramMap.put(desc, desc);
                    return;
                }
                return;
            default:
                PrivateFolderListFragment privateFolderListFragment = (PrivateFolderListFragment) activity;
                // An id of -1 is skipped. Any other id goes both to FolderDeleteCallback and to
                // moveFiles, with true as the first argument.
                if (((Long) item).longValue() != -1) {
                    AlbumHelper.moveFiles(true, new FolderDeleteCallback(privateFolderListFragment, ((Number) item).longValue()), ((Number) item).longValue());
                    return;
                }
                return;
        }
    }
}
