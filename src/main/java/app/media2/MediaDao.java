/*
 * A DAO over the media table on the Room runtime, built from a RoomDatabase. The constructor
 * prepares one insert adapter and four shared statements. Writes go through execute or an explicit
 * transaction, and reads go through read, which maps cursor columns back into MediaItem by name.
 * Path lookups and updates compare full_path ignoring ASCII case, and null strings bind as "".
 * Every method asserts it is off the main thread, and writes also assert no suspending transaction
 * is open, so callers must use a background thread outside coroutine transactions.
 */
package app.media2;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the media table, written like the other DAO impls on the Room runtime: writes
 * run in a transaction, reads off the main thread, values go in as parameters.
 */
public final class MediaDao implements MediaCache {
    /**
     * The database every statement compiles against and whose transactions wrap each write.
     */
    public final RoomDatabase __db;
    /**
     * Builds an INSERT OR REPLACE for each item, so an item whose id already exists replaces that
     * row instead of failing.
     */
    public final EntityInsertionAdapter<MediaItem> __insertionAdapterOfMediaItem;
    /**
     * Shared statements are acquired and released around each use, so one compiled statement is
     * reused across calls instead of compiling on every call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByPath;
    public final SharedSQLiteStatement __preparedStmtOfUpdateVideoDuration;
    public final SharedSQLiteStatement __preparedStmtOfUpdateRotation;

    public MediaDao(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfMediaItem = new EntityInsertionAdapter<MediaItem>(database) {
            @Override
            public String createQuery() {
                // The sixteen columns are bound by position in this order, and bind and read use
                // the same order. A column added or moved here must be matched in both.
                return "INSERT OR REPLACE INTO `media` (`id`,`filename`,`folder_name`,`full_path`,`parent_path`,`last_modified`,`date_taken`,`size`,`type`,`video_duration`,`is_favorite`,`deleted_ts`,`is_private`,`original_full_path`,`folder_id`,`parentKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MediaItem value) {
                // The nullable fields id, folderId and rotation bind NULL when absent; every other
                // number binds directly.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
                bindText(statement, 2, value.name);
                bindText(statement, 3, value.folder);
                bindText(statement, 4, value.path);
                // Field names differ from column names: source fills parent_path, createdTime
                // fills date_taken, locked fills is_favorite, lastAccess fills deleted_ts, hidden
                // fills is_private and rotation fills parentKey.
                bindText(statement, 5, value.source);
                statement.bindLong(6, value.modifiedTime);
                statement.bindLong(7, value.createdTime);
                statement.bindLong(8, value.size);
                statement.bindLong(9, value.kind);
                statement.bindLong(10, value.duration);
                // Booleans are stored as 1 or 0. read treats any non-zero value as true.
                statement.bindLong(11, value.locked ? 1 : 0);
                statement.bindLong(12, value.lastAccess);
                statement.bindLong(13, value.hidden ? 1 : 0);
                bindText(statement, 14, value.originalPath);
                if (value.folderId == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, value.folderId);
                }
                if (value.rotation == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, value.rotation);
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM media WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // COLLATE NOCASE compares ASCII letters without case, so "/sdcard/A.jpg" and
                // "/SDCARD/a.jpg" match. One delete can therefore remove several rows that differ
                // only by letter case.
                return "DELETE FROM media WHERE full_path = ? COLLATE NOCASE";
            }
        };
        this.__preparedStmtOfUpdateVideoDuration = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE media SET video_duration = ? WHERE full_path = ? COLLATE NOCASE";
            }
        };
        this.__preparedStmtOfUpdateRotation = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE media SET parentKey = ? WHERE full_path = ? COLLATE NOCASE";
            }
        };
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        // The text columns are NOT NULL, so a missing value is stored as "".
        statement.bindString(index, value == null ? "" : value);
    }

    @Override
    public List<MediaItem> query(String sql) {
        // The SQL is compiled with no arguments, so any values must already be in the string. read
        // looks up result columns by name, so the SELECT must return every media column, as SELECT
        // * does.
        return read(RoomSQLiteQuery.acquire(sql, 0));
    }

    @Override
    public List<MediaItem> getAll() {
        return read(RoomSQLiteQuery.acquire("SELECT * FROM media", 0));
    }

    @Override
    public List<MediaItem> getItemsByFolder(long folderId) {
        // Hidden rows (is_private non-zero) with deleted_ts 0 are the live vault files of one
        // folder. A non-zero deleted_ts moves them to the recycle bin that getAllItems reads.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM media WHERE is_private != 0 AND deleted_ts = 0 AND folder_id = ?", 1);
        statement.bindLong(1, folderId);
        return read(statement);
    }

    @Override
    public List<MediaItem> getAllItems() {
        return read(RoomSQLiteQuery.acquire("SELECT * FROM media WHERE is_private != 0 AND deleted_ts != 0", 0));
    }

    @Override
    public List<MediaItem> getMediaFromPath(String parentPath) {
        // Device media only: rows that are not hidden and not deleted. A null parentPath is bound
        // as "" and matches only rows stored with that value.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM media WHERE is_private = 0 AND deleted_ts = 0 AND parent_path = ? COLLATE NOCASE", 1);
        statement.bindString(1, parentPath == null ? "" : parentPath);
        return read(statement);
    }

    @Override
    public List<MediaItem> findByPath(String path) {
        // Returns a list because case-insensitive matching can return several rows.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM media WHERE full_path = ? COLLATE NOCASE", 1);
        statement.bindString(1, path == null ? "" : path);
        return read(statement);
    }

    @Override
    public MediaItem getMediumById(long id) {
        // All matches are read and the first is kept. An empty result gives null.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM media WHERE id = ?", 1);
        statement.bindLong(1, id);
        List<MediaItem> items = read(statement);
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public void insert(MediaItem item) {
        // Both asserts throw before any work if the call is on the main thread or inside a
        // coroutine transaction.
        this.__db.assertNotMainThread();
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // executeInsert reports -1 when no row was written, so the id >= 0 check skips that
            // case. An item that already had an id keeps it.
            long id = this.__insertionAdapterOfMediaItem.insertAndReturnId(item);
            // A new row takes the id SQLite gave it.
            if (item.id == null && id >= 0) item.id = id;
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<MediaItem> items) {
        this.__db.assertNotMainThread();
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All items are written in one transaction, so if one throws the whole batch rolls
            // back. Unlike insert, the new ids are not copied back into the items.
            this.__insertionAdapterOfMediaItem.insert(items);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteById(long id) {
        // acquire checks the thread before taking the shared statement, and execute releases it
        // afterwards.
        SupportSQLiteStatement stmt = acquire(this.__preparedStmtOfDeleteById);
        stmt.bindLong(1, id);
        execute(this.__preparedStmtOfDeleteById, stmt);
    }

    @Override
    public void deleteItems(List<Long> ids) {
        this.__db.assertNotMainThread();
        // Builds "DELETE FROM media WHERE id IN (?,?,?)" for three ids and binds them in list
        // order from index 1. A null id binds NULL, which equals nothing, so it matches no row.
        // This statement is compiled fresh on each call, unlike the shared ones.
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM media WHERE id IN (");
        StringUtil.appendPlaceholders(sb, ids.size());
        sb.append(")");
        SupportSQLiteStatement stmt = this.__db.compileStatement(sb.toString());
        int index = 1;
        for (Long id : ids) {
            if (id == null) {
                stmt.bindNull(index);
            } else {
                stmt.bindLong(index, id);
            }
            index++;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(String path) {
        SupportSQLiteStatement stmt = acquire(this.__preparedStmtOfDeleteByPath);
        // Removes every row whose full_path matches the path, ignoring ASCII case.
        stmt.bindString(1, path == null ? "" : path);
        execute(this.__preparedStmtOfDeleteByPath, stmt);
    }

    @Override
    public void updateVideoDuration(String path, int duration) {
        SupportSQLiteStatement stmt = acquire(this.__preparedStmtOfUpdateVideoDuration);
        // Index 1 takes the new value and index 2 the path, matching the SET-then-WHERE order of
        // the SQL.
        stmt.bindLong(1, duration);
        stmt.bindString(2, path == null ? "" : path);
        execute(this.__preparedStmtOfUpdateVideoDuration, stmt);
    }

    @Override
    public void updateRotation(String path, int rotation) {
        SupportSQLiteStatement stmt = acquire(this.__preparedStmtOfUpdateRotation);
        // The rotation value is written into the parentKey column, the same column bind fills from
        // rotation.
        stmt.bindLong(1, rotation);
        stmt.bindString(2, path == null ? "" : path);
        execute(this.__preparedStmtOfUpdateRotation, stmt);
    }

    /**
     * A main-thread call throws here, before the shared statement is taken.
     */
    private SupportSQLiteStatement acquire(SharedSQLiteStatement shared) {
        this.__db.assertNotMainThread();
        return shared.acquire();
    }

    /**
     * The statement is released in finally, so it returns for reuse even when executeUpdateDelete
     * throws and the transaction rolls back.
     */
    private void execute(SharedSQLiteStatement shared, SupportSQLiteStatement stmt) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            shared.release(stmt);
        }
    }

    private List<MediaItem> read(RoomSQLiteQuery statement) {
        this.__db.assertNotMainThread();
        // false asks Room not to copy the cursor into memory, and null means no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            // Column indexes are looked up once per query, not per row, so each loop step only
            // reads by index.
            int cId = CursorUtil.getColumnIndex(cursor, "id");
            int cFilename = CursorUtil.getColumnIndex(cursor, "filename");
            int cFolderName = CursorUtil.getColumnIndex(cursor, "folder_name");
            int cFullPath = CursorUtil.getColumnIndex(cursor, "full_path");
            int cParentPath = CursorUtil.getColumnIndex(cursor, "parent_path");
            int cLastModified = CursorUtil.getColumnIndex(cursor, "last_modified");
            int cDateTaken = CursorUtil.getColumnIndex(cursor, "date_taken");
            int cSize = CursorUtil.getColumnIndex(cursor, "size");
            int cType = CursorUtil.getColumnIndex(cursor, "type");
            int cVideoDuration = CursorUtil.getColumnIndex(cursor, "video_duration");
            int cIsFavorite = CursorUtil.getColumnIndex(cursor, "is_favorite");
            int cDeletedTs = CursorUtil.getColumnIndex(cursor, "deleted_ts");
            int cIsPrivate = CursorUtil.getColumnIndex(cursor, "is_private");
            int cOriginalFullPath = CursorUtil.getColumnIndex(cursor, "original_full_path");
            int cFolderId = CursorUtil.getColumnIndex(cursor, "folder_id");
            int cParentKey = CursorUtil.getColumnIndex(cursor, "parentKey");
            // The list is sized to the cursor's row count up front.
            List<MediaItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, folder_id and parentKey are checked with isNull, so a NULL stays null
                // instead of becoming 0. The other numeric columns are read directly.
                result.add(new MediaItem(
                        cursor.isNull(cId) ? null : cursor.getLong(cId),
                        cursor.getString(cFilename),
                        cursor.getString(cFolderName),
                        cursor.getString(cFullPath),
                        cursor.getString(cParentPath),
                        cursor.getLong(cLastModified),
                        cursor.getLong(cDateTaken),
                        cursor.getLong(cSize),
                        cursor.getInt(cType),
                        cursor.getInt(cVideoDuration),
                        cursor.getInt(cIsFavorite) != 0,
                        cursor.getLong(cDeletedTs),
                        cursor.getInt(cIsPrivate) != 0,
                        cursor.getString(cOriginalFullPath),
                        cursor.isNull(cFolderId) ? null : cursor.getLong(cFolderId),
                        cursor.isNull(cParentKey) ? null : cursor.getInt(cParentKey)));
            }
            return result;
        } finally {
            // The cursor is closed and the query released to Room's pool even when mapping throws,
            // so the statement must not be used after read returns.
            cursor.close();
            statement.release();
        }
    }
}
