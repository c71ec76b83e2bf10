/*
 * Holds database-building settings as final fields: context, name, open-helper factory,
 * migrations, callbacks, executors, version and migration flags, converters and chunk descriptors.
 * The constructor copies most arguments as given, while isValidRange combines two of the flags to
 * answer a question about a pair of versions.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;

import def.descriptors.ChunkDescriptor;
import def.sqlite.SqliteOpenHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class RoomConfig {

    public final Context context;

    public final String name;

    public final RoomDatabaseBase.Migrations migrations;

    public final List<RoomDatabaseBase.Callback> callbacks;
    public final boolean allowMainThread;

    public final SqliteOpenHelper.Factory helperFactory;
    public final int maxVersion;

    public final Executor queryExecutor;

    public final Executor transactionExecutor;

    public final List<ChunkDescriptor> descriptors;
    public final boolean hasIntent;
    public final boolean requireMigration;

    public final List<Object> converters;
    public final boolean allowDestructive;

    public RoomConfig(Context context, String name, SqliteOpenHelper.Factory factory, RoomDatabaseBase.Migrations migrations, List<RoomDatabaseBase.Callback> callbacks, boolean allowMainThread, int maxVersion, Executor queryExecutor, Executor transactionExecutor, Intent intent, boolean requireMigration, boolean allowDestructive, Set versions, String assetPath, File copyFile, Callable streamSource, List<Object> converters, List<ChunkDescriptor> descriptors) {
        this.helperFactory = factory;
        this.context = context;
        this.name = name;
        this.migrations = migrations;
        this.callbacks = callbacks;
        this.allowMainThread = allowMainThread;
        this.maxVersion = maxVersion;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        // Only whether an Intent was supplied is kept, not the Intent itself.
        this.hasIntent = intent != null;
        this.requireMigration = requireMigration;
        this.allowDestructive = allowDestructive;
        // A null converter or descriptor list is replaced by Collections.emptyList, which is
        // immutable. Readers need no null check, but nothing can be added to a list that started
        // as null.
        this.converters = converters == null ? Collections.emptyList() : converters;
        this.descriptors = descriptors == null ? Collections.emptyList() : descriptors;
    }

    /**
     * By Java precedence the ternary tests (fromVersion > toVersion) && allowDestructive. When
     * that is true the result is false; otherwise it is requireMigration. For example, going from
     * 3 to 2 with allowDestructive set returns false, while going from 2 to 3 returns
     * requireMigration.
     */
    public boolean isValidRange(int fromVersion, int toVersion) {
        return (fromVersion > toVersion) && this.allowDestructive ? false : true && this.requireMigration;
    }
}
