/*
 * Contract for the media table, which holds both device media the picker has seen and the vault's
 * hidden files. The hidden flag and the delete time decide which of these a query returns. The
 * defaults save, saveAll, getDeletedMedia and loadAll only forward to abstract methods, so an
 * implementation such as MediaDao carries all the behaviour, including its refusal of main-thread
 * calls.
 */
package app.media2;

import java.util.List;

import app.model.MediaItem;

/** The media table: device media the picker has seen and the vault's hidden files (MediaDao). */
public interface MediaCache {
    /** Runs a SELECT over media given as plain SQL. */
    List<MediaItem> query(String sql);

    /**
     * Every media row, whatever its hidden flag or delete time.
     */
    List<MediaItem> getAll();

    /** Files of one album: hidden and not in the recycle bin. */
    List<MediaItem> getItemsByFolder(long folderId);

    /** The recycle bin: hidden files with a delete time. */
    List<MediaItem> getAllItems();

    /** Device media cached for one folder (not hidden). */
    List<MediaItem> getMediaFromPath(String parentPath);

    List<MediaItem> findByPath(String path);

    /**
     * In MediaDao this returns null when no row has that id.
     */
    MediaItem getMediumById(long id);

    void insert(MediaItem item);

    void insertAll(List<MediaItem> items);

    void deleteById(long id);

    void deleteItems(List<Long> ids);

    /** Deletes the row of the file at this path. */
    void delete(String path);

    void updateVideoDuration(String path, int duration);

    void updateRotation(String path, int rotation);

    default void save(MediaItem item) {
        insert(item);
    }

    default void saveAll(List<MediaItem> items) {
        insertAll(items);
    }

    /** The recycle bin's items (getAllItems). */
    default List<MediaItem> getDeletedMedia() {
        return getAllItems();
    }

    default List<MediaItem> loadAll() {
        return getAll();
    }
}
