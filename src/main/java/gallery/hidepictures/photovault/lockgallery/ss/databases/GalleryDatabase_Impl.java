/*
 * Defines the SQLite database behind the gallery through Room. It creates seven tables with their
 * indexes, checks an existing file's schema against the expected layout, and wipes every row on
 * request. It also hands out one lazily built data-access object per DAO type. Room drives the
 * lifecycle through createOpenHelper: the delegate builds tables on a new file, validates the
 * layout after create or migration, and on open records the live database and starts change
 * tracking. The invalidation tracker watches the same seven tables the delegate creates, and the
 * four DAO getters share this instance's lock for their one-time construction.
 */
package gallery.hidepictures.photovault.lockgallery.ss.databases;

import android.content.Context;

import app.media2.DateTakenDao;
import app.media2.DateTakenDaoImpl;
import app.media2.DirectoryDao;
import app.media2.DirectoryDaoImpl;
import app.media2.MediaCache;
import app.media2.MediaDao;
import app.media2.PrivateFolderDao;
import app.media2.PrivateFolderDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class GalleryDatabase_Impl extends GalleryDatabase {
    /**
     * Each DAO field is volatile so that the unlocked null check in its getter sees a fully built
     * instance published by another thread. Each field starts null, and its getter assigns it at
     * most once, inside a block synchronized on this object.
     */
    public volatile DirectoryDao directoryDao;
    public volatile MediaCache mediaDao;
    public volatile DateTakenDao widgetDao;
    public volatile PrivateFolderDao favoriteDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so both maps stay empty. The names after them are
        // the seven tables whose writes the tracker reports to observers.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "directories", "media", "widgets", "date_takens", "favorites", "private_folders", "similar_photo_group");
    }

    /**
     * Wraps the schema delegate in a RoomOpenHelper, then asks the configured factory for the
     * helper that Room opens the file through. The two trailing strings are the identity hash and
     * legacy hash that RoomOpenHelper checks against what the file records.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration roomConfig) {
        // The 1 given to the delegate is the schema version RoomOpenHelper compares with the
        // file's version to decide whether to create, migrate or simply open.
        RoomOpenHelper openHelper = new RoomOpenHelper(roomConfig, new RoomOpenHelper.Delegate(1) {
            // Runs when the file has no schema yet; IF NOT EXISTS lets each statement pass over a
            // table or index already present instead of failing.
            @Override
            public void createAllTables(SupportSQLiteDatabase sqliteDatabase) {
                // Columns and NOT NULL clauses here must agree with the maps in onValidateSchema.
                // For example, adding a column to this statement but not to the directories map
                // makes the expected and found descriptions differ, and validation fails.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `directories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `filename` TEXT NOT NULL, `media_count` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `date_taken` INTEGER NOT NULL, `size` INTEGER NOT NULL, `location` INTEGER NOT NULL, `media_types` INTEGER NOT NULL, `sort_value` TEXT NOT NULL, `always_show` INTEGER NOT NULL)");
                // The unique index allows at most one directory row per path; a plain insert of a
                // path already stored raises a constraint error.
                sqliteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_directories_path` ON `directories` (`path`)");
                // folder_id and parentKey are the only media columns declared without NOT NULL,
                // besides the id key itself.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filename` TEXT NOT NULL, `folder_name` TEXT NOT NULL, `full_path` TEXT NOT NULL, `parent_path` TEXT NOT NULL, `last_modified` INTEGER NOT NULL, `date_taken` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER NOT NULL, `video_duration` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `deleted_ts` INTEGER NOT NULL, `is_private` INTEGER NOT NULL, `original_full_path` TEXT NOT NULL, `folder_id` INTEGER, `parentKey` INTEGER)");
                // As with directories, full_path is unique, so each file path maps to at most one
                // media row.
                sqliteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_media_full_path` ON `media` (`full_path`)");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `widgets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `widget_id` INTEGER NOT NULL, `folder_path` TEXT NOT NULL)");
                sqliteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_widgets_widget_id` ON `widgets` (`widget_id`)");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `date_takens` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `full_path` TEXT NOT NULL, `filename` TEXT NOT NULL, `parent_path` TEXT NOT NULL, `date_taken` INTEGER NOT NULL, `last_fixed` INTEGER NOT NULL)");
                sqliteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_date_takens_full_path` ON `date_takens` (`full_path`)");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `full_path` TEXT NOT NULL, `filename` TEXT NOT NULL, `parent_path` TEXT NOT NULL)");
                sqliteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorites_full_path` ON `favorites` (`full_path`)");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `private_folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `thumbnail` TEXT NOT NULL, `name` TEXT NOT NULL, `media_count` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `media_types` INTEGER NOT NULL, `sort_value` TEXT NOT NULL)");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `similar_photo_group` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filename` TEXT NOT NULL, `full_path` TEXT NOT NULL, `last_modified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `group_id` INTEGER NOT NULL)");
                // Unlike every other index here, this one is not unique, so several rows may share
                // a full_path.
                sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_similar_photo_group_full_path` ON `similar_photo_group` (`full_path`)");
                // Room's bookkeeping table: the row written next stores the same identity hash
                // passed to RoomOpenHelper below, which later opens compare against.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                sqliteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eaac02c9f453c0257645ac53105c029a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase sqliteDatabase) {
                // Drops every table createAllTables makes, except room_master_table.
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `directories`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `media`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `widgets`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `date_takens`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `favorites`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `private_folders`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `similar_photo_group`");
                // Walks the registered callbacks only to check that each entry is non-null. A null
                // entry throws NullPointerException after the tables are already gone.
                if (GalleryDatabase_Impl.this.mCallbacks != null) {
                    int size = GalleryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(GalleryDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase sqliteDatabase) {
                // Runs the same per-callback null check; nothing else happens when a new file is
                // created.
                if (GalleryDatabase_Impl.this.mCallbacks != null) {
                    int size = GalleryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(GalleryDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase sqliteDatabase) {
                // Recorded first, so that tracker setup and every callback's onOpen run with this
                // instance already holding the open database.
                GalleryDatabase_Impl.this.mDatabase = sqliteDatabase;
                // Starts change tracking for the seven tables named in createInvalidationTracker.
                GalleryDatabase_Impl.this.internalInitInvalidationTracker(sqliteDatabase);
                if (GalleryDatabase_Impl.this.mCallbacks != null) {
                    int size = GalleryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Callbacks are told in the order they were registered, and each receives
                        // the same open database.
                        GalleryDatabase_Impl.this.mCallbacks.get(i).onOpen(sqliteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase sqliteDatabase) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase sqliteDatabase) {
                // Removes any FTS sync triggers left in the file once migrations have run.
                DBUtil.dropFtsSyncTriggers(sqliteDatabase);
            }

            // Compares each table's expected schema with the one found in the database.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase sqliteDatabase) {
                // Each Column gets a name, SQL type, not-null flag, primary-key position, default
                // value and a trailing 1. Here id has position 1 and every other column 0. id is
                // marked nullable because its CREATE statement gives INTEGER PRIMARY KEY with no
                // NOT NULL clause.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(12);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
                hashMap.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
                hashMap.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                hashMap.put("media_count", new TableInfo.Column("media_count", "INTEGER", true, 0, null, 1));
                hashMap.put("last_modified", new TableInfo.Column("last_modified", "INTEGER", true, 0, null, 1));
                hashMap.put("date_taken", new TableInfo.Column("date_taken", "INTEGER", true, 0, null, 1));
                hashMap.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                hashMap.put("location", new TableInfo.Column("location", "INTEGER", true, 0, null, 1));
                hashMap.put("media_types", new TableInfo.Column("media_types", "INTEGER", true, 0, null, 1));
                hashMap.put("sort_value", new TableInfo.Column("sort_value", "TEXT", true, 0, null, 1));
                hashMap.put("always_show", new TableInfo.Column("always_show", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                // The expected index records its name, unique flag, column and sort order.
                // TableInfo.equals compares these with what TableInfo.read finds, so renaming the
                // index or changing its unique flag in the CREATE statement fails validation.
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(1);
                hashSet2.add(new TableInfo.Index("index_directories_path", true, Arrays.asList("path"), Arrays.asList("ASC")));
                TableInfo directoriesInfo = new TableInfo("directories", hashMap, hashSet, hashSet2);
                TableInfo directoriesFound = TableInfo.read(sqliteDatabase, "directories");
                // Checking stops at the first table that differs. The result carries that table's
                // expected and found descriptions, and the tables after it are not inspected.
                if (!directoriesInfo.equals(directoriesFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "directories(gallery.hidepictures.photovault.lockgallery.ss.models.Directory).\n Expected:\n" + directoriesInfo + "\n Found:\n" + directoriesFound);
                }
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(16);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap2.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                hashMap2.put("folder_name", new TableInfo.Column("folder_name", "TEXT", true, 0, null, 1));
                hashMap2.put("full_path", new TableInfo.Column("full_path", "TEXT", true, 0, null, 1));
                hashMap2.put("parent_path", new TableInfo.Column("parent_path", "TEXT", true, 0, null, 1));
                hashMap2.put("last_modified", new TableInfo.Column("last_modified", "INTEGER", true, 0, null, 1));
                hashMap2.put("date_taken", new TableInfo.Column("date_taken", "INTEGER", true, 0, null, 1));
                hashMap2.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                hashMap2.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap2.put("video_duration", new TableInfo.Column("video_duration", "INTEGER", true, 0, null, 1));
                hashMap2.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, 1));
                hashMap2.put("deleted_ts", new TableInfo.Column("deleted_ts", "INTEGER", true, 0, null, 1));
                hashMap2.put("is_private", new TableInfo.Column("is_private", "INTEGER", true, 0, null, 1));
                hashMap2.put("original_full_path", new TableInfo.Column("original_full_path", "TEXT", true, 0, null, 1));
                // Nullable here to match the missing NOT NULL on folder_id and parentKey in the
                // media CREATE statement.
                hashMap2.put("folder_id", new TableInfo.Column("folder_id", "INTEGER", false, 0, null, 1));
                hashMap2.put("parentKey", new TableInfo.Column("parentKey", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet4 = new HashSet<>(1);
                hashSet4.add(new TableInfo.Index("index_media_full_path", true, Arrays.asList("full_path"), Arrays.asList("ASC")));
                TableInfo mediaInfo = new TableInfo("media", hashMap2, hashSet3, hashSet4);
                TableInfo mediaFound = TableInfo.read(sqliteDatabase, "media");
                if (!mediaInfo.equals(mediaFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "media(gallery.hidepictures.photovault.lockgallery.ss.models.Medium).\n Expected:\n" + mediaInfo + "\n Found:\n" + mediaFound);
                }
                HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(3);
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap3.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 0, null, 1));
                hashMap3.put("folder_path", new TableInfo.Column("folder_path", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet6 = new HashSet<>(1);
                // widget_id, not id, carries the unique index, so one row per widget_id is
                // allowed.
                hashSet6.add(new TableInfo.Index("index_widgets_widget_id", true, Arrays.asList("widget_id"), Arrays.asList("ASC")));
                TableInfo widgetsInfo = new TableInfo("widgets", hashMap3, hashSet5, hashSet6);
                TableInfo widgetsFound = TableInfo.read(sqliteDatabase, "widgets");
                if (!widgetsInfo.equals(widgetsFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "widgets(gallery.hidepictures.photovault.lockgallery.ss.models.Widget).\n Expected:\n" + widgetsInfo + "\n Found:\n" + widgetsFound);
                }
                HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(6);
                hashMap4.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap4.put("full_path", new TableInfo.Column("full_path", "TEXT", true, 0, null, 1));
                hashMap4.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                hashMap4.put("parent_path", new TableInfo.Column("parent_path", "TEXT", true, 0, null, 1));
                hashMap4.put("date_taken", new TableInfo.Column("date_taken", "INTEGER", true, 0, null, 1));
                hashMap4.put("last_fixed", new TableInfo.Column("last_fixed", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet7 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet8 = new HashSet<>(1);
                // The date_takens index is unique on full_path, matching its CREATE statement.
                hashSet8.add(new TableInfo.Index("index_date_takens_full_path", true, Arrays.asList("full_path"), Arrays.asList("ASC")));
                TableInfo dateTakensInfo = new TableInfo("date_takens", hashMap4, hashSet7, hashSet8);
                TableInfo dateTakensFound = TableInfo.read(sqliteDatabase, "date_takens");
                if (!dateTakensInfo.equals(dateTakensFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "date_takens(gallery.hidepictures.photovault.lockgallery.ss.models.DateTaken).\n Expected:\n" + dateTakensInfo + "\n Found:\n" + dateTakensFound);
                }
                HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(4);
                hashMap5.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap5.put("full_path", new TableInfo.Column("full_path", "TEXT", true, 0, null, 1));
                hashMap5.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                hashMap5.put("parent_path", new TableInfo.Column("parent_path", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet9 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet10 = new HashSet<>(1);
                hashSet10.add(new TableInfo.Index("index_favorites_full_path", true, Arrays.asList("full_path"), Arrays.asList("ASC")));
                TableInfo favoritesInfo = new TableInfo("favorites", hashMap5, hashSet9, hashSet10);
                TableInfo favoritesFound = TableInfo.read(sqliteDatabase, "favorites");
                if (!favoritesInfo.equals(favoritesFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "favorites(gallery.hidepictures.photovault.lockgallery.ss.models.Favorite).\n Expected:\n" + favoritesInfo + "\n Found:\n" + favoritesFound);
                }
                HashMap<String, TableInfo.Column> hashMap6 = new HashMap<>(7);
                hashMap6.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap6.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
                hashMap6.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap6.put("media_count", new TableInfo.Column("media_count", "INTEGER", true, 0, null, 1));
                hashMap6.put("last_modified", new TableInfo.Column("last_modified", "INTEGER", true, 0, null, 1));
                hashMap6.put("media_types", new TableInfo.Column("media_types", "INTEGER", true, 0, null, 1));
                hashMap6.put("sort_value", new TableInfo.Column("sort_value", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet11 = new HashSet<>(0);
                // private_folders has no index, so the expected set is empty. An index present for
                // that table in the file would make the two sets differ.
                HashSet<TableInfo.Index> hashSet12 = new HashSet<>(0);
                TableInfo privateFoldersInfo = new TableInfo("private_folders", hashMap6, hashSet11, hashSet12);
                TableInfo privateFoldersFound = TableInfo.read(sqliteDatabase, "private_folders");
                if (!privateFoldersInfo.equals(privateFoldersFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "private_folders(gallery.hidepictures.photovault.lockgallery.ss.models.PrivateFolder).\n Expected:\n" + privateFoldersInfo + "\n Found:\n" + privateFoldersFound);
                }
                HashMap<String, TableInfo.Column> hashMap7 = new HashMap<>(6);
                hashMap7.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap7.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                hashMap7.put("full_path", new TableInfo.Column("full_path", "TEXT", true, 0, null, 1));
                hashMap7.put("last_modified", new TableInfo.Column("last_modified", "INTEGER", true, 0, null, 1));
                hashMap7.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                hashMap7.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet13 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet14 = new HashSet<>(1);
                // The false flag matches the non-unique CREATE INDEX for similar_photo_group.
                hashSet14.add(new TableInfo.Index("index_similar_photo_group_full_path", false, Arrays.asList("full_path"), Arrays.asList("ASC")));
                TableInfo similarPhotoGroupInfo = new TableInfo("similar_photo_group", hashMap7, hashSet13, hashSet14);
                TableInfo similarPhotoGroupFound = TableInfo.read(sqliteDatabase, "similar_photo_group");
                if (!similarPhotoGroupInfo.equals(similarPhotoGroupFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "similar_photo_group(gallery.hidepictures.photovault.lockgallery.ss.models.SimilarPhoto).\n Expected:\n" + similarPhotoGroupInfo + "\n Found:\n" + similarPhotoGroupFound);
                }
                // Reached only when all seven tables match their expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "eaac02c9f453c0257645ac53105c029a", "e54c9692aa5709a3956db4915641e3f8");
        Context context = roomConfig.context;
        String str = roomConfig.name;
        // A context is needed to build the helper configuration. Without one, the method throws
        // before anything is opened.
        if (context != null) {
            // The factory from the Room configuration builds the real SQLite helper around
            // openHelper, with both boolean options off. A null name gives an in-memory database.
            return roomConfig.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, str, openHelper, false, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto migrations are defined, so the spec map is not read and an empty fixed-size list
        // is returned.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Returns an empty set, in step with the empty auto-migration list above.
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each of the four DAO types to an empty list, meaning none of them requires a type
        // converter.
        HashMap hashMap = new HashMap();
        hashMap.put(DirectoryDao.class, Collections.emptyList());
        hashMap.put(MediaCache.class, Collections.emptyList());
        hashMap.put(DateTakenDao.class, Collections.emptyList());
        hashMap.put(PrivateFolderDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the Room configuration allows main-thread
        // queries, since emptying and vacuuming every table can take a while.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes run in one transaction, so either every table is emptied or, after
            // a failure, none is.
            super.beginTransaction();
            db.execSQL("DELETE FROM `directories`");
            db.execSQL("DELETE FROM `media`");
            db.execSQL("DELETE FROM `widgets`");
            db.execSQL("DELETE FROM `date_takens`");
            db.execSQL("DELETE FROM `favorites`");
            db.execSQL("DELETE FROM `private_folders`");
            db.execSQL("DELETE FROM `similar_photo_group`");
            // Success is marked only after the last delete. An exception before this point leaves
            // endTransaction to roll everything back.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Forces a full WAL checkpoint before VACUUM. The cursor is closed at once because
            // only the side effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open. That happens when clearAllTables is called from within another
            // transaction, since endTransaction then closes only the nested level.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation. The unlocked read returns an existing instance cheaply, and
     * the second check under the lock keeps two threads that both saw null from building two
     * instances.
     */
    @Override
    public DateTakenDao getWidgetDao() {
        DateTakenDao widgetDao;
        if (this.widgetDao != null) {
            return this.widgetDao;
        }
        synchronized (this) {
            if (this.widgetDao == null) {
                // Built with this database so the DAO runs its queries through it.
                this.widgetDao = new DateTakenDaoImpl(this);
            }
            widgetDao = this.widgetDao;
        }
        return widgetDao;
    }

    /**
     * Same double-checked pattern, building a DirectoryDaoImpl on first use and returning that one
     * instance afterwards.
     */
    @Override
    public DirectoryDao getDirectoryDao() {
        DirectoryDao directoryDao;
        if (this.directoryDao != null) {
            return this.directoryDao;
        }
        synchronized (this) {
            if (this.directoryDao == null) {
                this.directoryDao = new DirectoryDaoImpl(this);
            }
            directoryDao = this.directoryDao;
        }
        return directoryDao;
    }

    /**
     * Same double-checked pattern. The instance built is a MediaDao, handed out through the
     * MediaCache type.
     */
    @Override
    public MediaCache getMediaDao() {
        MediaCache mediaCache;
        if (this.mediaDao != null) {
            return this.mediaDao;
        }
        synchronized (this) {
            if (this.mediaDao == null) {
                this.mediaDao = new MediaDao(this);
            }
            mediaCache = this.mediaDao;
        }
        return mediaCache;
    }

    /**
     * Same double-checked pattern, building a PrivateFolderDaoImpl once and sharing it among all
     * callers.
     */
    @Override
    public PrivateFolderDao getFavoriteDao() {
        PrivateFolderDao favoriteDao;
        if (this.favoriteDao != null) {
            return this.favoriteDao;
        }
        synchronized (this) {
            if (this.favoriteDao == null) {
                this.favoriteDao = new PrivateFolderDaoImpl(this);
            }
            favoriteDao = this.favoriteDao;
        }
        return favoriteDao;
    }
}
