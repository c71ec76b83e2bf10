/*
 * Database abstraction covering cursors, raw SQL, compiled statements and transactions, released
 * through Closeable. Queries are passed as raw strings or as SqlQuery objects, optionally with a
 * CancellationSignal. Statements from compileStatement take their arguments through SqliteProgram.
 */
package def.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {

    boolean yieldIfContendedSafely();

    Cursor query(SqlQuery query);

    void beginTransaction();

    void execSqlWithArgs(String sql, Object[] bindArgs);

    void endTransaction();

    Cursor query(String sql);

    Cursor query(SqlQuery query, CancellationSignal cancellationSignal);

    String getPath();

    void setTransactionSuccessful();

    void disableWriteAheadLogging();

    boolean isOpen();

    List<Pair<String, String>> getAttachedDbs();

    void execSql(String sql);

    SqliteStatement compileStatement(String sql);

    boolean inTransaction();
}
