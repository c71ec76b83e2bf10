/*
 * Stores and reads rows of the date_takens table through the Room database passed in at
 * construction. Writes go through one insertion adapter whose INSERT OR REPLACE statement maps
 * each DateTakenEntity field to a positional parameter, and a list insert runs in a single
 * transaction. Both readers select the same five columns and read them by fixed position. Neither
 * reader selects id, so every entity they build carries a null id.
 */
package app.media2;

import android.database.Cursor;

import def.model.DateTakenEntity;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The database and the adapter are set once in the constructor and shared by every call on this
 * instance.
 */
public final class DateTakenDaoImpl implements DateTakenDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DateTakenEntity> __insertionAdapterOfDateTakenEntity;

    public DateTakenDaoImpl(RoomDatabase database) {
        this.__db = database;
        // The adapter holds one compiled INSERT OR REPLACE and rebinds it for each entity. With
        // REPLACE, a row that clashes on a unique or primary key is removed and the new one is
        // written instead of the insert failing.
        this.__insertionAdapterOfDateTakenEntity = new EntityInsertionAdapter<DateTakenEntity>(database) {

            @Override // app.dispatch.DatabaseBase
            public String createQuery() {
                return "INSERT OR REPLACE INTO `date_takens` (`id`,`full_path`,`filename`,`parent_path`,`date_taken`,`last_fixed`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DateTakenEntity value) {
                // A null id is bound as SQL NULL rather than skipped, which keeps positions 1 to 6
                // aligned with the column list.
                Integer num = value.id;
                if (num == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) num.intValue());
                }
                String str = value.fullPath;
                if (str == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str);
                }
                String str2 = value.filename;
                if (str2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str2);
                }
                String str3 = value.parentPath;
                if (str3 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, str3);
                }
                // dateTaken and lastFixed are primitives, so they have no null branch; lastFixed
                // is widened from int to long.
                statement.bindLong(5, value.dateTaken);
                statement.bindLong(6, (long) value.lastFixed);
            }
        };
    }

    @Override // app.media2.DateTakenDao
    public void insert(List<DateTakenEntity> items) {
        // Room throws here if this is called on the main thread or inside a suspending
        // transaction, so callers must use a background thread.
        this.__db.assertNotMainThread();
        this.__db.assertNotSuspendingTransaction();
        // All items commit together. If any bind or insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDateTakenEntity.insert(items);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.media2.DateTakenDao
    public List<DateTakenEntity> getByParentPath(String parentPath) {
        // COLLATE NOCASE folds ASCII case, so a parentPath of "/DCIM" also matches rows stored as
        // "/dcim". The 1 is the number of bind arguments.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT full_path, filename, parent_path, date_taken, last_fixed FROM date_takens WHERE parent_path = ? COLLATE NOCASE", 1);
        // With a null argument the condition is parent_path = NULL, which is never true in SQL, so
        // the result is an empty list.
        if (parentPath == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, parentPath);
        }
        this.__db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<DateTakenEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Indexes 0 to 4 follow the SELECT order, from full_path to last_fixed; changing
                // the select list means changing these indexes. Only the text columns are checked
                // with isNull.
                String _tmpFullpath = _cursor.isNull(0) ? null : _cursor.getString(0);
                String _tmpFilename = _cursor.isNull(1) ? null : _cursor.getString(1);
                String _tmpParentPath = _cursor.isNull(2) ? null : _cursor.getString(2);
                long _tmpDateTaken = _cursor.getLong(3);
                int _tmpLastFixed = _cursor.getInt(4);
                // The id column is not selected, so each entity gets a null id.
                _result.add(new DateTakenEntity(null, _tmpFullpath, _tmpFilename, _tmpParentPath, _tmpDateTaken, _tmpLastFixed));
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally also runs when row
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.media2.DateTakenDao
    public List<DateTakenEntity> getAll() {
        // Maps rows the same way as getByParentPath, with no filter and zero bind arguments, so
        // every row is loaded into memory at once.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT full_path, filename, parent_path, date_taken, last_fixed FROM date_takens", 0);
        this.__db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<DateTakenEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpFullpath = _cursor.isNull(0) ? null : _cursor.getString(0);
                String _tmpFilename = _cursor.isNull(1) ? null : _cursor.getString(1);
                String _tmpParentPath = _cursor.isNull(2) ? null : _cursor.getString(2);
                long _tmpDateTaken = _cursor.getLong(3);
                int _tmpLastFixed = _cursor.getInt(4);
                _result.add(new DateTakenEntity(null, _tmpFullpath, _tmpFilename, _tmpParentPath, _tmpDateTaken, _tmpLastFixed));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
