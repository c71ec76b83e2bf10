/*
 * Opens and owns a SqliteDatabase. A Factory builds a helper from a Configuration2 that carries
 * the context, database name, lifecycle Callback and no-backup choice, and the helper then hands
 * out the writable database. The Callback holds the schema version and the create, upgrade,
 * downgrade, configure and open hooks.
 */
package def.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;

public interface SqliteOpenHelper extends Closeable {

    SqliteDatabase getWritableDatabase();

    @Override
    void close();

    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);

    interface Factory {
        SqliteOpenHelper create(Configuration2 configuration2);
    }

    class Configuration2 {

        public final Context context;
        public final String name;
        public final Callback callback;
        public final boolean useNoBackup;

        public Configuration2(Context context, String name, Callback callback, boolean useNoBackup) {
            this.context = context;
            this.name = name;
            this.callback = callback;
            this.useNoBackup = useNoBackup;
        }
    }

    abstract class Callback {

        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SqliteDatabase db);

        public abstract void onUpgrade(SqliteDatabase db, int oldVersion, int newVersion);

        public abstract void onDowngrade(SqliteDatabase db, int oldVersion, int newVersion);

        public abstract void onConfigure(SqliteDatabase db);

        public abstract void onOpen(SqliteDatabase db);

        /**
         * Deletes the database file unless the path is ":memory:" in any letter case or is blank
         * after trimming. A null path throws NullPointerException, and errors during deletion are
         * swallowed.
         */
        public final void deleteDatabase(String path) {
            if (!path.equalsIgnoreCase(":memory:") && path.trim().length() != 0) {
                try {
                    SQLiteDatabase.deleteDatabase(new File(path));
                } catch (Exception e) {
                    // Deletion failures are ignored.
                }
            }
        }
    }
}
