/*
 * Persists and loads Directory rows in the directories table through the Room database passed in
 * at construction. One insertion adapter writes a whole Directory with INSERT OR REPLACE. Two
 * shared prepared statements delete and update rows keyed on a path matched without regard to
 * ASCII case. Each write runs in its own transaction after Room checks that it is off the main
 * thread. getAll reads every column by name and copies it onto a newly built Directory, so the
 * table's columns and the fields assigned there must stay in step.
 */
package app.media2;

import android.database.Cursor;

import def.model.Directory;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DirectoryDaoImpl implements DirectoryDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<Directory> __insertionAdapterOfDirectory;
    /**
     * Shared statements are compiled once and handed out by acquire; each caller must release its
     * statement so the next acquire can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByPath;
    public final SharedSQLiteStatement __preparedStmtOfUpdateByPath;

    public DirectoryDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfDirectory = new EntityInsertionAdapter<Directory>(database) {

            @Override // app.dispatch.DatabaseBase
            public String createQuery() {
                // The twelve columns map in order to parameters 1 to 12 in bind below. Adding a
                // column means changing both this list and the binding.
                return "INSERT OR REPLACE INTO `directories` (`id`,`path`,`thumbnail`,`filename`,`media_count`,`last_modified`,`date_taken`,`size`,`location`,`media_types`,`sort_value`,`always_show`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Directory value) {
                // A null id binds NULL at position 1, which keeps later positions aligned.
                Long l = value.id;
                if (l == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, l.longValue());
                }
                String str = value.path;
                if (str == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str);
                }
                String str2 = value.thumbnail;
                if (str2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str2);
                }
                String str3 = value.name;
                if (str3 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, str3);
                }
                // The numeric fields are primitives and are always bound; the int fields are
                // widened to long.
                statement.bindLong(5, (long) value.mediaCount);
                statement.bindLong(6, value.lastModified);
                statement.bindLong(7, value.dateTaken);
                statement.bindLong(8, value.size);
                statement.bindLong(9, (long) value.location);
                statement.bindLong(10, (long) value.mediaTypes);
                String str4 = value.sortValue;
                if (str4 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, str4);
                }
                // SQLite has no boolean type, so alwaysShow is stored as 1 or 0. getAll reads any
                // non-zero value back as true.
                statement.bindLong(12, (long) (value.alwaysShow ? 1 : 0));
            }
        };
        this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(database) {

            @Override // app.dispatch.DatabaseBase
            public String createQuery() {
                // Because of NOCASE, deleting "/Pictures" also removes a row stored as
                // "/pictures". Several rows go if several paths differ only in ASCII case.
                return "DELETE FROM directories WHERE path = ? COLLATE NOCASE";
            }
        };
        this.__preparedStmtOfUpdateByPath = new SharedSQLiteStatement(database) {

            @Override // app.dispatch.DatabaseBase
            public String createQuery() {
                // With UPDATE OR REPLACE, new values that break a unique constraint remove the
                // conflicting row and the update goes ahead instead of failing. The WHERE path is
                // parameter 9, after the eight SET values. The id, location and always_show
                // columns are left unchanged.
                return "UPDATE OR REPLACE directories SET filename = ?, thumbnail = ?, media_count = ?, last_modified = ?, date_taken = ?, size = ?, media_types = ?, sort_value = ? WHERE path = ? COLLATE NOCASE";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override // app.media2.DirectoryDao
    public void insert(Directory directory) {
        this.__db.assertNotMainThread();
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Because of REPLACE semantics, inserting a Directory whose key already exists
            // overwrites that row.
            this.__insertionAdapterOfDirectory.insert(directory);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.media2.DirectoryDao
    public void deleteByPath(String path) {
        this.__db.assertNotMainThread();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByPath.acquire();
        if (path == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, path);
        }
        // On failure, the catch ends the transaction and releases the statement before rethrowing.
        // The transaction rolls back because it was never marked successful. On success the same
        // two steps run after the try, so the statement is released on both paths.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } catch (Throwable e) {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByPath.release(_stmt);
            throw e;
        }
        this.__db.endTransaction();
        // frees the shared statement for the next caller
        SharedSQLiteStatement _preparedStmt = this.__preparedStmtOfDeleteByPath;
        _preparedStmt.release(_stmt);
    }

    @Override // app.media2.DirectoryDao
    public void updateByPath(String path, String filename, String thumbnail, int mediaCount, long lastModified, long dateTaken, long size, int mediaTypes, String sortValue) {
        this.__db.assertNotMainThread();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateByPath.acquire();
        // Binding follows SQL order: filename at 1 through sortValue at 8, then path at 9. The
        // method's argument order differs from this, so swapping two binds would write values into
        // the wrong columns.
        if (filename == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, filename);
        }
        if (thumbnail == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, thumbnail);
        }
        _stmt.bindLong(3, (long) mediaCount);
        _stmt.bindLong(4, lastModified);
        _stmt.bindLong(5, dateTaken);
        _stmt.bindLong(6, size);
        _stmt.bindLong(7, (long) mediaTypes);
        if (sortValue == null) {
            _stmt.bindNull(8);
        } else {
            _stmt.bindString(8, sortValue);
        }
        if (path == null) {
            _stmt.bindNull(9);
        } else {
            _stmt.bindString(9, path);
        }
        // The finally ends the transaction and releases the statement whether or not the update
        // threw. A failed update leaves the table unchanged.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // frees the shared statement for the next caller
            SharedSQLiteStatement _preparedStmt = this.__preparedStmtOfUpdateByPath;
            _preparedStmt.release(_stmt);
        }
    }

    @Override // app.media2.DirectoryDao
    public List<Directory> getAll() {
        String _tmpSortValue;
        // SELECT * is mapped through column indexes looked up by name, so the mapping does not
        // depend on the table's column order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM directories", 0);
        this.__db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
            int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(_cursor, "thumbnail");
            int _cursorIndexOfFilename = CursorUtil.getColumnIndex(_cursor, "filename");
            int _cursorIndexOfMediaCount = CursorUtil.getColumnIndex(_cursor, "media_count");
            int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "last_modified");
            int _cursorIndexOfDateTaken = CursorUtil.getColumnIndex(_cursor, "date_taken");
            int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursor, "location");
            int _cursorIndexOfMediaTypes = CursorUtil.getColumnIndex(_cursor, "media_types");
            int _cursorIndexOfSortValue = CursorUtil.getColumnIndex(_cursor, "sort_value");
            int _cursorIndexOfAlwaysShow = CursorUtil.getColumnIndex(_cursor, "always_show");
            List<Directory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The Directory is built with placeholder values. The twelve stored columns are
                // then assigned over those placeholders.
                Directory _item = new Directory(null, "", "", "", 0, 0L, 0L, 0L, 0, 0, "", false, 0, 0, false, 16384);
                _item.id = _cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                String _tmpPath = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                // checkNotNullParameter throws when the stored value is NULL. A row with a null
                // path, thumbnail or filename therefore makes getAll fail rather than return a
                // Directory with a null field.
                Intrinsics.checkNotNullParameter(_tmpPath, "<set-?>");
                _item.path = _tmpPath;
                String _tmpThumbnail = _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail);
                Intrinsics.checkNotNullParameter(_tmpThumbnail, "<set-?>");
                _item.thumbnail = _tmpThumbnail;
                String _tmpFilename = _cursor.isNull(_cursorIndexOfFilename) ? null : _cursor.getString(_cursorIndexOfFilename);
                Intrinsics.checkNotNullParameter(_tmpFilename, "<set-?>");
                _item.name = _tmpFilename;
                _item.mediaCount = _cursor.getInt(_cursorIndexOfMediaCount);
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.dateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _item.size = _cursor.getLong(_cursorIndexOfSize);
                _item.location = _cursor.getInt(_cursorIndexOfLocation);
                _item.mediaTypes = _cursor.getInt(_cursorIndexOfMediaTypes);
                // sortValue may be null and goes through setSortValue instead of a direct field
                // write.
                if (_cursor.isNull(_cursorIndexOfSortValue)) {
                    _tmpSortValue = null;
                } else {
                    _tmpSortValue = _cursor.getString(_cursorIndexOfSortValue);
                }
                _item.setSortValue(_tmpSortValue);
                // Any non-zero value reads as true, matching the 1 or 0 written by bind.
                _item.alwaysShow = _cursor.getInt(_cursorIndexOfAlwaysShow) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws partway
            // through.
            _cursor.close();
            _statement.release();
        }
    }
}
