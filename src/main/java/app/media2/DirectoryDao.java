/*
 * DAO contract for folders that hold media, keyed by path. Implementations provide deleteByPath
 * and updateByPath. delete, deleteDirPath and updateDirectory are default names that forward to
 * those two with the same arguments, so overriding only the abstract methods covers every caller.
 */
package app.media2;

import java.util.List;

import def.model.Directory;

/** The directories table: the device folders that hold media (DirectoryDaoImpl). */
public interface DirectoryDao {
    void insert(Directory directory);

    void deleteByPath(String path);

    void updateByPath(String path, String filename, String thumbnail, int mediaCount, long lastModified, long dateTaken, long size, int mediaTypes, String sortValue);

    List<Directory> getAll();

    default void delete(String path) {
        deleteByPath(path);
    }

    default void deleteDirPath(String path) {
        deleteByPath(path);
    }

    default void updateDirectory(String path, String filename, String thumbnail, int mediaCount, long lastModified, long dateTaken, long size, int mediaTypes, String sortValue) {
        updateByPath(path, filename, thumbnail, mediaCount, lastModified, dateTaken, size, mediaTypes, sortValue);
    }
}
