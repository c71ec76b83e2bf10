/*
 * Manages the private_folders table through the Room database passed in at construction. It
 * inserts AlbumCheckResult rows singly or in bulk, deletes them by id and reads them back in
 * several orders. Both inserts go through one INSERT OR REPLACE adapter. insert, insertFolder and
 * deleteByIds each run in their own transaction after checking that they are off the main thread.
 * The readers differ only in their SQL: unordered, ordered by a per-id SUM of sort_value, random,
 * or ordered by sort_value as text; each maps the seven columns into a new AlbumCheckResult.
 * insertByName wraps the interface's default method in one transaction.
 */
package app.media2;

import android.database.Cursor;

import app.model.AlbumCheckResult;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PrivateFolderDaoImpl implements PrivateFolderDao {
    public final RoomDatabase __db;
    /**
     * insert and insertFolder share this adapter, which holds a reusable compiled INSERT OR
     * REPLACE statement.
     */
    public final EntityInsertionAdapter<AlbumCheckResult> __insertionAdapterOfAlbumCheckResult;

    public PrivateFolderDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfAlbumCheckResult = new EntityInsertionAdapter<AlbumCheckResult>(database) {

            @Override // app.dispatch.DatabaseBase
            public String createQuery() {
                // Seven columns map in order to parameters 1 to 7 in bind below.
                return "INSERT OR REPLACE INTO `private_folders` (`id`,`thumbnail`,`name`,`media_count`,`last_modified`,`media_types`,`sort_value`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AlbumCheckResult value) {
                // A null id binds NULL rather than being skipped, which keeps positions 2 to 7
                // aligned.
                Long l = value.id;
                if (l == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, l.longValue());
                }
                String str = value.thumbnail;
                if (str == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str);
                }
                String str2 = value.name;
                if (str2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str2);
                }
                // mediaCount and mediaTypes are ints widened to long; lastModified is already a
                // long.
                statement.bindLong(4, (long) value.mediaCount);
                statement.bindLong(5, value.lastModified);
                statement.bindLong(6, (long) value.mediaTypes);
                String str3 = value.sortValue;
                if (str3 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, str3);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override // app.media2.PrivateFolderDao
    public void insert(List<AlbumCheckResult> albumCheckResults) {
        this.__db.assertNotMainThread();
        this.__db.assertNotSuspendingTransaction();
        // The whole list is inserted in one transaction, so a failure on any item rolls back all
        // of them. An empty list commits nothing.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfAlbumCheckResult.insert(albumCheckResults);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.media2.PrivateFolderDao
    public long insertFolder(AlbumCheckResult albumResult) {
        this.__db.assertNotMainThread();
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        long _result;
        try {
            EntityInsertionAdapter<AlbumCheckResult> insertionAdapter = this.__insertionAdapterOfAlbumCheckResult;
            SupportSQLiteStatement _stmt = insertionAdapter.acquire();
            try {
                insertionAdapter.release(_stmt);
                // The returned value is the row id that SQLite reports for the row just written.
                _result = insertionAdapter.insertAndReturnId(albumResult);
            } catch (Throwable e) {
                insertionAdapter.release(_stmt);
                throw e;
            }
            // frees the shared statement for the next caller
            insertionAdapter.release(_stmt);
            // Success is marked only after the insert returns. If it throws, the catch rethrows
            // past this line and the finally rolls the transaction back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return _result;
    }

    @Override // app.media2.PrivateFolderDao
    public List<AlbumCheckResult> getAll() {
        // The seven columns are selected explicitly and read by position 0 to 6, in the same order
        // as the AlbumCheckResult constructor arguments.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id, thumbnail, name, media_count, last_modified, media_types, sort_value FROM private_folders", 0);
        this.__db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<AlbumCheckResult> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // id is a nullable Long, so NULL becomes null; the int and long columns are read
                // directly.
                Long _tmpId = _cursor.isNull(0) ? null : Long.valueOf(_cursor.getLong(0));
                String _tmpThumbnail = _cursor.isNull(1) ? null : _cursor.getString(1);
                String _tmpName = _cursor.isNull(2) ? null : _cursor.getString(2);
                int _tmpMediaCount = _cursor.getInt(3);
                long _tmpLastModified = _cursor.getLong(4);
                int _tmpMediaTypes = _cursor.getInt(5);
                String _tmpSortValue = _cursor.isNull(6) ? null : _cursor.getString(6);
                _result.add(new AlbumCheckResult(_tmpId, _tmpThumbnail, _tmpName, _tmpMediaCount, _tmpLastModified, _tmpMediaTypes, _tmpSortValue));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.media2.PrivateFolderDao
    public List<AlbumCheckResult> getAllBySumSortValueDesc() {
        // SUM treats text that looks like a number as a number and other text as 0. With unique
        // ids each group is one row, so sortVALUE is that row's sort_value read as a number. For
        // example, "10" ranks above "9" here, while the text sort in getAllBySortValueDesc puts
        // "9" first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT private_folders.*,SUM(sort_value) AS sortVALUE FROM private_folders GROUP BY id ORDER BY sortVALUE COLLATE NOCASE DESC", 0);
        this.__db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(_cursor, "thumbnail");
            int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            int _cursorIndexOfMediaCount = CursorUtil.getColumnIndex(_cursor, "media_count");
            int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "last_modified");
            int _cursorIndexOfMediaTypes = CursorUtil.getColumnIndex(_cursor, "media_types");
            // The summed alias sortVALUE is used only for ordering. The entity's sortValue comes
            // from the raw sort_value column.
            int _cursorIndexOfSortValue = CursorUtil.getColumnIndex(_cursor, "sort_value");
            List<AlbumCheckResult> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new AlbumCheckResult(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)), _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.getInt(_cursorIndexOfMediaCount), _cursor.getLong(_cursorIndexOfLastModified), _cursor.getInt(_cursorIndexOfMediaTypes), _cursor.isNull(_cursorIndexOfSortValue) ? null : _cursor.getString(_cursorIndexOfSortValue)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.media2.PrivateFolderDao
    public AlbumCheckResult getByName(String name) {
        // The name match is exact and case-sensitive (no NOCASE). ORDER BY id DESC LIMIT 1 picks
        // the highest id when several rows share a name. For example, with two "Trips" rows with
        // ids 3 and 7, the row with id 7 is returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM private_folders WHERE name = ? ORDER BY id DESC LIMIT 1", 1);
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }
        this.__db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(_cursor, "thumbnail");
            int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            int _cursorIndexOfMediaCount = CursorUtil.getColumnIndex(_cursor, "media_count");
            int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "last_modified");
            int _cursorIndexOfMediaTypes = CursorUtil.getColumnIndex(_cursor, "media_types");
            int _cursorIndexOfSortValue = CursorUtil.getColumnIndex(_cursor, "sort_value");
            AlbumCheckResult _result = null;
            // moveToFirst is false when no row matches, including when name is null, and the
            // method then returns null.
            if (_cursor.moveToFirst()) {
                _result = new AlbumCheckResult(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)), _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.getInt(_cursorIndexOfMediaCount), _cursor.getLong(_cursorIndexOfLastModified), _cursor.getInt(_cursorIndexOfMediaTypes), _cursor.isNull(_cursorIndexOfSortValue) ? null : _cursor.getString(_cursorIndexOfSortValue));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.media2.PrivateFolderDao
    public List<AlbumCheckResult> getAllRandomOrder() {
        // random() gives a different order on each call. NOCASE has no effect on these numeric
        // keys.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM private_folders ORDER BY random() COLLATE NOCASE", 0);
        this.__db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(_cursor, "thumbnail");
            int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            int _cursorIndexOfMediaCount = CursorUtil.getColumnIndex(_cursor, "media_count");
            int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "last_modified");
            int _cursorIndexOfMediaTypes = CursorUtil.getColumnIndex(_cursor, "media_types");
            int _cursorIndexOfSortValue = CursorUtil.getColumnIndex(_cursor, "sort_value");
            List<AlbumCheckResult> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new AlbumCheckResult(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)), _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.getInt(_cursorIndexOfMediaCount), _cursor.getLong(_cursorIndexOfLastModified), _cursor.getInt(_cursorIndexOfMediaTypes), _cursor.isNull(_cursorIndexOfSortValue) ? null : _cursor.getString(_cursorIndexOfSortValue)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.media2.PrivateFolderDao
    public List<AlbumCheckResult> getAllBySortValueDesc() {
        // sort_value is compared as text regardless of ASCII case, so "b" and "B" tie, and "a9"
        // comes before "a10" in this descending order. SQLite orders NULL lowest, so rows with a
        // null sort_value come last.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM private_folders ORDER BY sort_value COLLATE NOCASE DESC", 0);
        this.__db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(_cursor, "thumbnail");
            int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            int _cursorIndexOfMediaCount = CursorUtil.getColumnIndex(_cursor, "media_count");
            int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "last_modified");
            int _cursorIndexOfMediaTypes = CursorUtil.getColumnIndex(_cursor, "media_types");
            int _cursorIndexOfSortValue = CursorUtil.getColumnIndex(_cursor, "sort_value");
            List<AlbumCheckResult> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new AlbumCheckResult(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)), _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.getInt(_cursorIndexOfMediaCount), _cursor.getLong(_cursorIndexOfLastModified), _cursor.getInt(_cursorIndexOfMediaTypes), _cursor.isNull(_cursorIndexOfSortValue) ? null : _cursor.getString(_cursorIndexOfSortValue)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.media2.PrivateFolderDao
    public List<AlbumCheckResult> getAllBySortValueAsc() {
        // Ascending order puts rows with a null sort_value first, followed by text order
        // regardless of case; for example, "a10" comes before "a9".
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM private_folders ORDER BY sort_value COLLATE NOCASE ASC", 0);
        this.__db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(_cursor, "thumbnail");
            int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            int _cursorIndexOfMediaCount = CursorUtil.getColumnIndex(_cursor, "media_count");
            int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "last_modified");
            int _cursorIndexOfMediaTypes = CursorUtil.getColumnIndex(_cursor, "media_types");
            int _cursorIndexOfSortValue = CursorUtil.getColumnIndex(_cursor, "sort_value");
            List<AlbumCheckResult> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new AlbumCheckResult(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)), _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.getInt(_cursorIndexOfMediaCount), _cursor.getLong(_cursorIndexOfLastModified), _cursor.getInt(_cursorIndexOfMediaTypes), _cursor.isNull(_cursorIndexOfSortValue) ? null : _cursor.getString(_cursorIndexOfSortValue)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.media2.PrivateFolderDao
    public void deleteByIds(List<Long> ids) {
        // The SQL is built per call because the placeholder count depends on the list. Three ids
        // give "DELETE FROM private_folders WHERE id IN (?,?,?)", bound at positions 1 to 3. An
        // empty list yields IN (), which SQLite accepts and which deletes nothing.
        this.__db.assertNotMainThread();
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM private_folders WHERE id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        // The statement is compiled directly from the database rather than taken from a shared
        // pool, since its text changes with the list size.
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null id binds NULL, and NULL never matches in an IN list, so it removes no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All matching rows are deleted in one transaction, so either all of them go or none.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.media2.PrivateFolderDao
    public long insertByName(String name) {
        // If the default method throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back everything it wrote in this transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        long _result;
        try {
            // runs the interface's default implementation inside one transaction
            _result = PrivateFolderDao.DefaultImpls.insertByName(this, name);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return _result;
    }

    @Override // app.media2.PrivateFolderDao
    public List<AlbumCheckResult> getAllBySumSortValueAsc() {
        // This is the ascending form of getAllBySumSortValueDesc. For example, "9" comes before
        // "10", and non-numeric text sums to 0 and so comes before any positive number. A row
        // whose sort_value is NULL gets a NULL sum, which sorts first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT private_folders.*,SUM(sort_value) AS sortVALUE FROM private_folders GROUP BY id ORDER BY sortVALUE COLLATE NOCASE ASC", 0);
        this.__db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(_cursor, "thumbnail");
            int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            int _cursorIndexOfMediaCount = CursorUtil.getColumnIndex(_cursor, "media_count");
            int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(_cursor, "last_modified");
            int _cursorIndexOfMediaTypes = CursorUtil.getColumnIndex(_cursor, "media_types");
            int _cursorIndexOfSortValue = CursorUtil.getColumnIndex(_cursor, "sort_value");
            List<AlbumCheckResult> _result = new ArrayList<>(_cursor.getCount());
            // Columns are looked up by name, so the extra sortVALUE column in the result is
            // ignored during mapping.
            while (_cursor.moveToNext()) {
                _result.add(new AlbumCheckResult(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)), _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.getInt(_cursorIndexOfMediaCount), _cursor.getLong(_cursorIndexOfLastModified), _cursor.getInt(_cursorIndexOfMediaTypes), _cursor.isNull(_cursorIndexOfSortValue) ? null : _cursor.getString(_cursorIndexOfSortValue)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
