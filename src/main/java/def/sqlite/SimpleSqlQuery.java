/*
 * Wraps a fixed SQL string as a query with no arguments, so bindTo leaves the program untouched.
 */
package def.sqlite;

public final class SimpleSqlQuery implements SqlQuery {

    public final String sql;

    public SimpleSqlQuery(String sql) {
        this.sql = sql;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SqliteProgram program) {
        // No arguments to bind.
    }
}
