/*
 * Binds typed values, or null, to a compiled program's indexed parameters.
 */
package def.sqlite;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

    void bindString(int index, String value);

    void bindNull(int index);
}
