/*
 * Inserts entities through a statement acquired from DatabaseBase. Subclasses implement bind to
 * write one entity's values into that statement before each executeInsert.
 */
package app.dispatch;

import def.sqlite.SqliteStatement;

public abstract class InsertionAdapter<T> extends DatabaseBase {
    public InsertionAdapter(RoomDatabaseBase database) {
        super(database);
    }

    /**
     * In insertAll the same statement object is rebound for each entity in turn.
     */
    public abstract void bind(SqliteStatement statement, T entity);

    /**
     * The finally block releases the statement even when bind or executeInsert throws. Rows
     * inserted before the failure are not undone, because this method opens no transaction.
     */
    public final void insertAll(Iterable<? extends T> entities) {
        SqliteStatement statement = acquire();
        try {
            for (T entity : entities) {
                bind(statement, entity);
                statement.executeInsert();
            }
        } finally {
            release(statement);
        }
    }

    public final void insert(T entity) {
        SqliteStatement statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } catch (Throwable e) {
            release(statement);
            throw e;
        }
        // On success the shared statement is released inline: only the cached one holds the lock.
        if (statement == cachedStatement) {
            lock.set(false);
        }
    }
}
