/*
 * Declares the callback interfaces shared by the backup screens, plus a presenter that restores a
 * list of MediaFile through MediaRestorer and relays the outcome to a FileListView.
 * RestoreCallback applies the same name-first buffering as FileListLoader's callback. After
 * onNameReady or onNamesReady, the next onFilesReady stores its list and forwards only the name,
 * and a later onError hands over the stored list instead of the message. load sets the view that
 * these relays use.
 */
package app.backup;

import def.event.EventData;
import app.media.PathRoot;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Loads a media list on PrivateFileStore.executor and relays results to FileListView through
 * RestoreCallback. The constructor arguments are ignored.
 */
public class FileListPresenter {

    public FileListView view;
    public RestoreCallback callback = new RestoreCallback(null);
    public PathRoot loader;
    public List<MediaFile> files;

    public FileListPresenter(long timestamp, String query) {
    }

    /**
     * Creates the PathRoot once and reuses it afterwards. It captures callback.firstName at that
     * moment, which is still null if no name has arrived.
     */
    public void ensureLoader(EventData event, int type) {
        if (loader == null) {
            loader = new PathRoot(callback, callback.firstName);
        }
        Objects.requireNonNull(loader);
    }

    /**
     * The view must be set here first: onProgress, onError and onFilesReady call it without a null
     * check.
     */
    public void load(List<MediaFile> list, FileListView view) {
        this.view = view;
        this.files = list;
        view.onStart();
        List<MediaFile> remaining = files;
        RestoreCallback callback = this.callback;
        // Null until an onFilesReady under a pending name has stored a list.
        List<MediaFile> list2 = callback.files;
        int count = AlbumHelper.selectedCount;

        // A null or empty list skips the executor and calls onFilesReady with an empty list on the
        // calling thread.
        if (remaining != null && !remaining.isEmpty()) {
            PrivateFileStore.executor.execute(new MediaRestorer(remaining, list2, callback, true));
        } else {
            callback.onFilesReady(Collections.emptyList());
        }
    }


    public interface ExtendedView extends FileListView {

    }

    public interface NamesCallback extends LoadCallback {
        void onNamesReady(List<String> names);
    }

    public interface CountCallback {
        void onCountChanged(int count);
    }

    public class RestoreCallback implements NamesCallback, ExtendedView, PathRoot.PathListener {
        public final FileListPresenter presenter = FileListPresenter.this;
        /**
         * Set when a name arrives; cleared by the first onFilesReady or onError after it.
         */
        public boolean pending;
        public String firstName;
        public List<String> names;

        public Set<String> keys;
        public List<MediaFile> files;

        public RestoreCallback(Object registrar) {
        }

        @Override
        public void onNameReady(String name) {
            pending = true;
            firstName = name;
        }

        @Override
        public void onLoadError(String message) {
            // Every path ends in a NullPointerException.
            if (pending) {
                pending = false;
                Objects.requireNonNull(FileListPresenter.this);
                throw null;
            }
            if (keys != null) {
                Objects.requireNonNull(FileListPresenter.this);
                throw null;
            }
            Objects.requireNonNull(FileListPresenter.this);
            throw null;
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onNamesReady(List<String> names) {
            pending = true;
            this.names = names;
            // names must be non-empty; an empty list throws IndexOutOfBoundsException.
            firstName = names.get(0);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(String message) {
            // Example: onNameReady("A") then onFilesReady(list) makes the view see
            // onNameReady("A") while list is kept. A later onError("x") makes the view see
            // onFilesReady(list), not the message.
            if (pending) {
                pending = false;
                view.onNameReady(firstName);
            } else {
                if (files != null) {
                    view.onFilesReady(files);
                } else {
                    view.onError(message);
                }
            }
        }

        @Override
        public void onResult(Set<String> keys, int count, int offset, String query, boolean ascending) {
            // Every path ends in a NullPointerException.
            if (pending) {
                pending = false;
                this.keys = keys;
                Objects.requireNonNull(FileListPresenter.this);
                throw null;
            }
            Objects.requireNonNull(FileListPresenter.this);
            throw null;
        }

        @Override
        public void onProgress(int now, int max) {
            // Passed straight through, with no buffering.
            view.onProgress(now, max);
        }

        /** Nothing could be restored: the view hears it as an error. */
        public void onFinished(String message) {
            onError(message);
        }

        @Override
        public void onFilesReady(List<MediaFile> files) {
            if (pending) {
                pending = false;
                this.files = files;

                view.onNameReady(firstName);
            } else {
                view.onFilesReady(files);
            }
        }

        @Override
        public void onPageProgress(int now, int max) {
            // Always ends in a NullPointerException.
            Objects.requireNonNull(FileListPresenter.this);
            throw null;
        }
    }

    /**
     * The restore side's view contract; onNameReady can arrive in place of onFilesReady when a
     * name came first.
     */
    public interface FileListView {
        void onStart();

        void onError(String message);

        void onProgress(int now, int max);

        void onNameReady(String name);

        void onFilesReady(List<MediaFile> files);
    }

    /**
     * The move side's contract, driven by FileListLoader.LoaderCallback under the same name-first
     * rule for onResult.
     */
    public interface LoadCallback {

        void onNameReady(String name);

        void onLoadError(String message);

        void onFinish();

        void onResult(Set<String> keys, int count, int offset, String query, boolean ascending);

        void onPageProgress(int now, int max);
    }

    public interface ItemCallback {
        void onItemLoaded(BackupItem item);
    }

}
