/*
 * Query contract: SQL text plus a step that binds its arguments.
 */
package def.sqlite;

public interface SqlQuery {

    String getSql();

    void bindTo(SqliteProgram sqliteProgram);

}
