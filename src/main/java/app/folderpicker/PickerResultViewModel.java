/*
 * Holds the LiveData channels that a picker shares with its observers: the current path, the
 * picked folder, a size and a refresh flag.
 */
package app.folderpicker;

import androidx.lifecycle.ViewModel;

import app.backup.BackupItem;
import app.media.SingleEventLiveData;

public class PickerResultViewModel extends ViewModel {
    public final SingleEventLiveData<String> currentPath;
    public final SingleEventLiveData<BackupItem> folder;

    public final SingleEventLiveData<Long> size;

    public final SingleEventLiveData<Boolean> refreshFlag;

    /** The album list's names for the same two events: the album picked, the albums changed. */
    public final SingleEventLiveData<BackupItem> targetFolder;
    public final SingleEventLiveData<Boolean> folderUpdated;

    public PickerResultViewModel() {
        currentPath = new SingleEventLiveData<>();
        folder = new SingleEventLiveData<>();

        size = new SingleEventLiveData<>();

        refreshFlag = new SingleEventLiveData<>();
        // These are aliases, not new instances: a value set on folder is seen through
        // targetFolder, and one set on refreshFlag through folderUpdated.
        targetFolder = folder;
        folderUpdated = refreshFlag;

        new SingleEventLiveData<>();
    }
}
