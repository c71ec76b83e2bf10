/*
 * Compiled statement that runs as an insert or an update/delete.
 */
package def.sqlite;

public interface SqliteStatement extends SqliteProgram {

    long executeInsert();

    int executeUpdateDelete();
}
