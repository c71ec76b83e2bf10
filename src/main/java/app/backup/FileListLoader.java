/*
 * Starts a background MoveFilesTask for a map from album paths to media items and routes its
 * callbacks to a FileListPresenter.LoadCallback through the inner LoaderCallback. LoaderCallback
 * holds a result back when a name arrived first: the view gets only the name, and a later
 * onLoadError releases the stored result. LoaderCallback forwards through the loader's view field,
 * so load must set it before any callback other than onPageProgress fires.
 */
package app.backup;

import app.media.PathRoot;
import app.model.MediaItem;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileListLoader {

    public FileListPresenter.LoadCallback view;
    public LoaderCallback callback = new LoaderCallback(null);
    public Map<String, List<MediaItem>> filesByFolder;

    public FileListLoader() {
    }

    /** Hides the files: each album path maps to the device files that go into it. */
    public void lockFiles(Map<String, List<MediaItem>> map, FileListPresenter.LoadCallback adapter) {
        load(map, adapter);
    }

    /**
     * view.onFinish runs before any work starts. A null or empty map skips the executor and
     * delivers an empty onResult synchronously through callback, which still passes through the
     * pending check.
     */
    public void load(Map<String, List<MediaItem>> map, FileListPresenter.LoadCallback adapter) {
        this.view = adapter;
        this.filesByFolder = map;
        adapter.onFinish();
        Map<String, List<MediaItem>> paths = filesByFolder;
        LoaderCallback callback = this.callback;
        // keys stays null until a result is stored under a pending name, so the first task
        // receives null.
        Set<String> keys = callback.keys;
        int count = AlbumHelper.selectedCount;
        if (paths != null && !paths.isEmpty()) {
            PrivateFileStore.executor.execute(new MoveFilesTask(paths, keys, true, callback));
        } else {
            callback.onResult(Collections.emptySet(), 0, 0, null, false);
        }

    }


    public class LoaderCallback implements FileListPresenter.NamesCallback, PathRoot.PathListener {
        public boolean pending;
        public String firstName;
        public List<String> names;

        public Set<String> keys;
        public int count;
        public int offset;
        public String query;
        public boolean ascending;

        public LoaderCallback(Object tag) {
        }

        @Override
        public void onNameReady(String name) {
            // Setting pending makes the next onResult store its data and forward only this name.
            pending = true;
            firstName = name;
        }

        @Override
        public void onLoadError(String message) {
            // With a name pending, the error is swallowed and the buffered name goes to the view.
            if (pending) {
                pending = false;
                view.onNameReady(firstName);
            } else {
                // With no name pending, a result stored earlier outranks the error: its keys are
                // sent again in place of the message.
                if (keys != null) {
                    view.onResult(keys, count, offset, query, ascending);
                } else {
                    view.onLoadError(message);
                }
            }

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onNamesReady(List<String> names) {
            pending = true;
            this.names = names;
            // names must be non-empty; an empty list throws IndexOutOfBoundsException.
            this.firstName = names.get(0);
        }

        @Override
        public void onResult(Set<String> keys, int count, int offset, String query, boolean ascending) {
            if (pending) {
                pending = false;
                this.keys = keys;
                this.count = count;
                this.offset = offset;
                this.query = query;
                this.ascending = ascending;

                view.onNameReady(firstName);
            } else {
                view.onResult(keys, count, offset, query, ascending);
            }

        }

        @Override
        public void onPageProgress(int now, int max) {
            FileListPresenter.LoadCallback view = FileListLoader.this.view;
            // This is the only callback that checks view for null, so progress that arrives before
            // load is dropped.
            if (view != null) view.onPageProgress(now, max);
        }
    }

}
