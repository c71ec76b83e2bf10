/*
 * Exposes a single accessor for the database's SqliteOpenHelper.
 */
package app.dispatch;

import def.sqlite.SqliteOpenHelper;

public interface HelperProvider {
    SqliteOpenHelper getOpenHelper();
}
