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
import app.dispatch.F0P1;
import app.dispatch.LP1;
import app.dispatch.SP1;
import def.q1.AQ1;
import def.q1.BQ1;
import def.r1.CR1;
import def.r1.DR1;
import def.sqlite.BT1;
import def.sqlite.CT1;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class GalleryDatabase_Impl extends GalleryDatabase {
    public volatile DirectoryDao directoryDao;
    public volatile MediaCache mediaDao;
    public volatile DateTakenDao widgetDao;
    public volatile PrivateFolderDao favoriteDao;

    @Override
    public SP1 d() {
        // Both maps start empty. The table list below names exactly the seven tables that a
        // creates, b drops and g checks, so a new table has to be added in all four places.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new SP1(this, hashMap, hashMap2, "directories", "media", "widgets", "date_takens", "favorites", "private_folders", "similar_photo_group");
    }

    @Override
    public CT1 e(LP1 roomConfig) {
        F0P1 openHelper = new F0P1(roomConfig, new F0P1.AF1(1) {
            @Override
            public void a(BT1 sqliteDatabase) {
                // Every statement uses IF NOT EXISTS, so running a again on a database that
                // already has these tables changes nothing and raises no error.
                sqliteDatabase.p("CREATE TABLE IF NOT EXISTS `directories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `filename` TEXT NOT NULL, `media_count` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `date_taken` INTEGER NOT NULL, `size` INTEGER NOT NULL, `location` INTEGER NOT NULL, `media_types` INTEGER NOT NULL, `sort_value` TEXT NOT NULL, `always_show` INTEGER NOT NULL)");
                // The index is unique, so a second row with an existing path breaks the constraint
                // unless the insert names a conflict policy.
                sqliteDatabase.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_directories_path` ON `directories` (`path`)");
                // folder_id and parentKey are the only columns here without NOT NULL. They match
                // the two false flags in g.
                sqliteDatabase.p("CREATE TABLE IF NOT EXISTS `media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filename` TEXT NOT NULL, `folder_name` TEXT NOT NULL, `full_path` TEXT NOT NULL, `parent_path` TEXT NOT NULL, `last_modified` INTEGER NOT NULL, `date_taken` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER NOT NULL, `video_duration` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `deleted_ts` INTEGER NOT NULL, `is_private` INTEGER NOT NULL, `original_full_path` TEXT NOT NULL, `folder_id` INTEGER, `parentKey` INTEGER)");
                sqliteDatabase.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_media_full_path` ON `media` (`full_path`)");
                sqliteDatabase.p("CREATE TABLE IF NOT EXISTS `widgets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `widget_id` INTEGER NOT NULL, `folder_path` TEXT NOT NULL)");
                sqliteDatabase.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_widgets_widget_id` ON `widgets` (`widget_id`)");
                sqliteDatabase.p("CREATE TABLE IF NOT EXISTS `date_takens` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `full_path` TEXT NOT NULL, `filename` TEXT NOT NULL, `parent_path` TEXT NOT NULL, `date_taken` INTEGER NOT NULL, `last_fixed` INTEGER NOT NULL)");
                sqliteDatabase.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_date_takens_full_path` ON `date_takens` (`full_path`)");
                sqliteDatabase.p("CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `full_path` TEXT NOT NULL, `filename` TEXT NOT NULL, `parent_path` TEXT NOT NULL)");
                sqliteDatabase.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorites_full_path` ON `favorites` (`full_path`)");
                // private_folders has no index. Its index set in g is empty to match.
                sqliteDatabase.p("CREATE TABLE IF NOT EXISTS `private_folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `thumbnail` TEXT NOT NULL, `name` TEXT NOT NULL, `media_count` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `media_types` INTEGER NOT NULL, `sort_value` TEXT NOT NULL)");
                sqliteDatabase.p("CREATE TABLE IF NOT EXISTS `similar_photo_group` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filename` TEXT NOT NULL, `full_path` TEXT NOT NULL, `last_modified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `group_id` INTEGER NOT NULL)");
                // This index is not unique, so several rows may share one full_path. The false
                // flag in g matches this.
                sqliteDatabase.p("CREATE INDEX IF NOT EXISTS `index_similar_photo_group_full_path` ON `similar_photo_group` (`full_path`)");
                sqliteDatabase.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The id is fixed, so the table never holds more than one row, and a rerun
                // replaces that row. The hash is the same string passed as the first hash when the
                // helper below is built.
                sqliteDatabase.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eaac02c9f453c0257645ac53105c029a')");
            }

            @Override
            public void b(BT1 sqliteDatabase) {
                // None of these tables declares REFERENCES, and every foreign-key set in g is
                // empty, so the drop order does not matter.
                sqliteDatabase.p("DROP TABLE IF EXISTS `directories`");
                sqliteDatabase.p("DROP TABLE IF EXISTS `media`");
                sqliteDatabase.p("DROP TABLE IF EXISTS `widgets`");
                sqliteDatabase.p("DROP TABLE IF EXISTS `date_takens`");
                sqliteDatabase.p("DROP TABLE IF EXISTS `favorites`");
                sqliteDatabase.p("DROP TABLE IF EXISTS `private_folders`");
                sqliteDatabase.p("DROP TABLE IF EXISTS `similar_photo_group`");
                // This loop only checks that each element of f is non-null. A null element throws
                // NullPointerException. Otherwise nothing happens.
                if (GalleryDatabase_Impl.this.f != null) {
                    int size = GalleryDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(GalleryDatabase_Impl.this.f.get(i));
                    }
                }
            }

            @Override
            public void c(BT1 sqliteDatabase) {
                if (GalleryDatabase_Impl.this.f != null) {
                    int size = GalleryDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(GalleryDatabase_Impl.this.f.get(i));
                    }
                }
            }

            @Override
            public void d(BT1 sqliteDatabase) {
                // The database is stored in a first, so it is already set when l and the elements
                // of f receive it.
                GalleryDatabase_Impl.this.a = sqliteDatabase;
                GalleryDatabase_Impl.this.l(sqliteDatabase);
                if (GalleryDatabase_Impl.this.f != null) {
                    int size = GalleryDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        GalleryDatabase_Impl.this.f.get(i).a(sqliteDatabase);
                    }
                }
            }

            @Override
            public void e(BT1 sqliteDatabase) {
            }

            @Override
            public void f(BT1 sqliteDatabase) {
                CR1.a(sqliteDatabase);
            }

            // Compares each table's expected schema with the one found in the database.
            @Override
            public F0P1.BF1 g(BT1 sqliteDatabase) {
                // The capacity matches the column count: directories has 12 columns.
                HashMap<String, DR1.AD1> hashMap = new HashMap<>(12);
                // Each entry mirrors one column of the CREATE TABLE above. The boolean is true
                // exactly where the DDL says NOT NULL. Only id carries 1 in the fourth slot,
                // matching its PRIMARY KEY.
                hashMap.put("id", new DR1.AD1("id", "INTEGER", false, 1, null, 1));
                hashMap.put("path", new DR1.AD1("path", "TEXT", true, 0, null, 1));
                hashMap.put("thumbnail", new DR1.AD1("thumbnail", "TEXT", true, 0, null, 1));
                hashMap.put("filename", new DR1.AD1("filename", "TEXT", true, 0, null, 1));
                hashMap.put("media_count", new DR1.AD1("media_count", "INTEGER", true, 0, null, 1));
                hashMap.put("last_modified", new DR1.AD1("last_modified", "INTEGER", true, 0, null, 1));
                hashMap.put("date_taken", new DR1.AD1("date_taken", "INTEGER", true, 0, null, 1));
                hashMap.put("size", new DR1.AD1("size", "INTEGER", true, 0, null, 1));
                hashMap.put("location", new DR1.AD1("location", "INTEGER", true, 0, null, 1));
                hashMap.put("media_types", new DR1.AD1("media_types", "INTEGER", true, 0, null, 1));
                hashMap.put("sort_value", new DR1.AD1("sort_value", "TEXT", true, 0, null, 1));
                hashMap.put("always_show", new DR1.AD1("always_show", "INTEGER", true, 0, null, 1));
                HashSet<DR1.BD1> hashSet = new HashSet<>(0);
                HashSet<DR1.DD1> hashSet2 = new HashSet<>(1);
                // Name, uniqueness and column list must match the CREATE UNIQUE INDEX above, or
                // the comparison fails.
                hashSet2.add(new DR1.DD1("index_directories_path", true, Arrays.asList("path"), Arrays.asList("ASC")));
                DR1 directoriesInfo = new DR1("directories", hashMap, hashSet, hashSet2);
                DR1 directoriesFound = DR1.a(sqliteDatabase, "directories");
                if (!directoriesInfo.equals(directoriesFound)) {
                    // The model class name in the message is for reading only. The message shows
                    // both the expected and the found description.
                    return new F0P1.BF1(false, "directories(gallery.hidepictures.photovault.lockgallery.ss.models.Directory).\n Expected:\n" + directoriesInfo + "\n Found:\n" + directoriesFound);
                }
                // 16 columns in media.
                HashMap<String, DR1.AD1> hashMap2 = new HashMap<>(16);
                hashMap2.put("id", new DR1.AD1("id", "INTEGER", false, 1, null, 1));
                hashMap2.put("filename", new DR1.AD1("filename", "TEXT", true, 0, null, 1));
                hashMap2.put("folder_name", new DR1.AD1("folder_name", "TEXT", true, 0, null, 1));
                hashMap2.put("full_path", new DR1.AD1("full_path", "TEXT", true, 0, null, 1));
                hashMap2.put("parent_path", new DR1.AD1("parent_path", "TEXT", true, 0, null, 1));
                hashMap2.put("last_modified", new DR1.AD1("last_modified", "INTEGER", true, 0, null, 1));
                hashMap2.put("date_taken", new DR1.AD1("date_taken", "INTEGER", true, 0, null, 1));
                hashMap2.put("size", new DR1.AD1("size", "INTEGER", true, 0, null, 1));
                hashMap2.put("type", new DR1.AD1("type", "INTEGER", true, 0, null, 1));
                hashMap2.put("video_duration", new DR1.AD1("video_duration", "INTEGER", true, 0, null, 1));
                hashMap2.put("is_favorite", new DR1.AD1("is_favorite", "INTEGER", true, 0, null, 1));
                hashMap2.put("deleted_ts", new DR1.AD1("deleted_ts", "INTEGER", true, 0, null, 1));
                hashMap2.put("is_private", new DR1.AD1("is_private", "INTEGER", true, 0, null, 1));
                hashMap2.put("original_full_path", new DR1.AD1("original_full_path", "TEXT", true, 0, null, 1));
                // false here matches the nullable folder_id and parentKey columns in the DDL.
                hashMap2.put("folder_id", new DR1.AD1("folder_id", "INTEGER", false, 0, null, 1));
                hashMap2.put("parentKey", new DR1.AD1("parentKey", "INTEGER", false, 0, null, 1));
                HashSet<DR1.BD1> hashSet3 = new HashSet<>(0);
                HashSet<DR1.DD1> hashSet4 = new HashSet<>(1);
                hashSet4.add(new DR1.DD1("index_media_full_path", true, Arrays.asList("full_path"), Arrays.asList("ASC")));
                DR1 mediaInfo = new DR1("media", hashMap2, hashSet3, hashSet4);
                DR1 mediaFound = DR1.a(sqliteDatabase, "media");
                if (!mediaInfo.equals(mediaFound)) {
                    return new F0P1.BF1(false, "media(gallery.hidepictures.photovault.lockgallery.ss.models.Medium).\n Expected:\n" + mediaInfo + "\n Found:\n" + mediaFound);
                }
                // 3 columns in widgets.
                HashMap<String, DR1.AD1> hashMap3 = new HashMap<>(3);
                hashMap3.put("id", new DR1.AD1("id", "INTEGER", false, 1, null, 1));
                hashMap3.put("widget_id", new DR1.AD1("widget_id", "INTEGER", true, 0, null, 1));
                hashMap3.put("folder_path", new DR1.AD1("folder_path", "TEXT", true, 0, null, 1));
                HashSet<DR1.BD1> hashSet5 = new HashSet<>(0);
                HashSet<DR1.DD1> hashSet6 = new HashSet<>(1);
                hashSet6.add(new DR1.DD1("index_widgets_widget_id", true, Arrays.asList("widget_id"), Arrays.asList("ASC")));
                DR1 widgetsInfo = new DR1("widgets", hashMap3, hashSet5, hashSet6);
                DR1 widgetsFound = DR1.a(sqliteDatabase, "widgets");
                if (!widgetsInfo.equals(widgetsFound)) {
                    return new F0P1.BF1(false, "widgets(gallery.hidepictures.photovault.lockgallery.ss.models.Widget).\n Expected:\n" + widgetsInfo + "\n Found:\n" + widgetsFound);
                }
                // 6 columns in date_takens.
                HashMap<String, DR1.AD1> hashMap4 = new HashMap<>(6);
                hashMap4.put("id", new DR1.AD1("id", "INTEGER", false, 1, null, 1));
                hashMap4.put("full_path", new DR1.AD1("full_path", "TEXT", true, 0, null, 1));
                hashMap4.put("filename", new DR1.AD1("filename", "TEXT", true, 0, null, 1));
                hashMap4.put("parent_path", new DR1.AD1("parent_path", "TEXT", true, 0, null, 1));
                hashMap4.put("date_taken", new DR1.AD1("date_taken", "INTEGER", true, 0, null, 1));
                hashMap4.put("last_fixed", new DR1.AD1("last_fixed", "INTEGER", true, 0, null, 1));
                HashSet<DR1.BD1> hashSet7 = new HashSet<>(0);
                HashSet<DR1.DD1> hashSet8 = new HashSet<>(1);
                hashSet8.add(new DR1.DD1("index_date_takens_full_path", true, Arrays.asList("full_path"), Arrays.asList("ASC")));
                DR1 dateTakensInfo = new DR1("date_takens", hashMap4, hashSet7, hashSet8);
                DR1 dateTakensFound = DR1.a(sqliteDatabase, "date_takens");
                if (!dateTakensInfo.equals(dateTakensFound)) {
                    return new F0P1.BF1(false, "date_takens(gallery.hidepictures.photovault.lockgallery.ss.models.DateTaken).\n Expected:\n" + dateTakensInfo + "\n Found:\n" + dateTakensFound);
                }
                // 4 columns in favorites.
                HashMap<String, DR1.AD1> hashMap5 = new HashMap<>(4);
                hashMap5.put("id", new DR1.AD1("id", "INTEGER", false, 1, null, 1));
                hashMap5.put("full_path", new DR1.AD1("full_path", "TEXT", true, 0, null, 1));
                hashMap5.put("filename", new DR1.AD1("filename", "TEXT", true, 0, null, 1));
                hashMap5.put("parent_path", new DR1.AD1("parent_path", "TEXT", true, 0, null, 1));
                HashSet<DR1.BD1> hashSet9 = new HashSet<>(0);
                HashSet<DR1.DD1> hashSet10 = new HashSet<>(1);
                hashSet10.add(new DR1.DD1("index_favorites_full_path", true, Arrays.asList("full_path"), Arrays.asList("ASC")));
                DR1 favoritesInfo = new DR1("favorites", hashMap5, hashSet9, hashSet10);
                DR1 favoritesFound = DR1.a(sqliteDatabase, "favorites");
                if (!favoritesInfo.equals(favoritesFound)) {
                    return new F0P1.BF1(false, "favorites(gallery.hidepictures.photovault.lockgallery.ss.models.Favorite).\n Expected:\n" + favoritesInfo + "\n Found:\n" + favoritesFound);
                }
                // 7 columns in private_folders.
                HashMap<String, DR1.AD1> hashMap6 = new HashMap<>(7);
                hashMap6.put("id", new DR1.AD1("id", "INTEGER", false, 1, null, 1));
                hashMap6.put("thumbnail", new DR1.AD1("thumbnail", "TEXT", true, 0, null, 1));
                hashMap6.put("name", new DR1.AD1("name", "TEXT", true, 0, null, 1));
                hashMap6.put("media_count", new DR1.AD1("media_count", "INTEGER", true, 0, null, 1));
                hashMap6.put("last_modified", new DR1.AD1("last_modified", "INTEGER", true, 0, null, 1));
                hashMap6.put("media_types", new DR1.AD1("media_types", "INTEGER", true, 0, null, 1));
                hashMap6.put("sort_value", new DR1.AD1("sort_value", "TEXT", true, 0, null, 1));
                HashSet<DR1.BD1> hashSet11 = new HashSet<>(0);
                // Empty, because no index is created for private_folders.
                HashSet<DR1.DD1> hashSet12 = new HashSet<>(0);
                DR1 privateFoldersInfo = new DR1("private_folders", hashMap6, hashSet11, hashSet12);
                DR1 privateFoldersFound = DR1.a(sqliteDatabase, "private_folders");
                if (!privateFoldersInfo.equals(privateFoldersFound)) {
                    return new F0P1.BF1(false, "private_folders(gallery.hidepictures.photovault.lockgallery.ss.models.PrivateFolder).\n Expected:\n" + privateFoldersInfo + "\n Found:\n" + privateFoldersFound);
                }
                // 6 columns in similar_photo_group.
                HashMap<String, DR1.AD1> hashMap7 = new HashMap<>(6);
                hashMap7.put("id", new DR1.AD1("id", "INTEGER", false, 1, null, 1));
                hashMap7.put("filename", new DR1.AD1("filename", "TEXT", true, 0, null, 1));
                hashMap7.put("full_path", new DR1.AD1("full_path", "TEXT", true, 0, null, 1));
                hashMap7.put("last_modified", new DR1.AD1("last_modified", "INTEGER", true, 0, null, 1));
                hashMap7.put("size", new DR1.AD1("size", "INTEGER", true, 0, null, 1));
                hashMap7.put("group_id", new DR1.AD1("group_id", "INTEGER", true, 0, null, 1));
                HashSet<DR1.BD1> hashSet13 = new HashSet<>(0);
                HashSet<DR1.DD1> hashSet14 = new HashSet<>(1);
                // false matches the non-unique CREATE INDEX for this table.
                hashSet14.add(new DR1.DD1("index_similar_photo_group_full_path", false, Arrays.asList("full_path"), Arrays.asList("ASC")));
                DR1 similarPhotoGroupInfo = new DR1("similar_photo_group", hashMap7, hashSet13, hashSet14);
                DR1 similarPhotoGroupFound = DR1.a(sqliteDatabase, "similar_photo_group");
                if (!similarPhotoGroupInfo.equals(similarPhotoGroupFound)) {
                    return new F0P1.BF1(false, "similar_photo_group(gallery.hidepictures.photovault.lockgallery.ss.models.SimilarPhoto).\n Expected:\n" + similarPhotoGroupInfo + "\n Found:\n" + similarPhotoGroupFound);
                }
                // Reached only when all seven tables match.
                return new F0P1.BF1(true, null);
            }
        }, "eaac02c9f453c0257645ac53105c029a", "e54c9692aa5709a3956db4915641e3f8");
        Context context = roomConfig.b;
        String str = roomConfig.c;
        // The context is required. A null context throws IllegalArgumentException before anything
        // is opened.
        if (context != null) {
            return roomConfig.a.a(new CT1.BC1(context, str, openHelper, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public List<BQ1> f(Map<Class<? extends AQ1>, AQ1> map) {
        // Always an empty list, whatever map is passed.
        return Arrays.asList(new BQ1[0]);
    }

    @Override
    public Set<Class<? extends AQ1>> g() {
        // A new empty set on every call.
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> h() {
        // Each of the four DAO types maps to an empty list.
        HashMap hashMap = new HashMap();
        hashMap.put(DirectoryDao.class, Collections.emptyList());
        hashMap.put(MediaCache.class, Collections.emptyList());
        hashMap.put(DateTakenDao.class, Collections.emptyList());
        hashMap.put(PrivateFolderDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public DateTakenDao getWidgetDao() {
        // The field is read once without the lock. The lock is taken only while it is still null,
        // and the check is repeated inside. Two threads racing here therefore end up with the same
        // single instance.
        DateTakenDao widgetDao;
        if (this.widgetDao != null) {
            // Fast path once the instance exists. No lock is taken.
            return this.widgetDao;
        }
        synchronized (this) {
            if (this.widgetDao == null) {
                this.widgetDao = new DateTakenDaoImpl(this);
            }
            // Copied to a local so the value returned is the one seen under the lock.
            widgetDao = this.widgetDao;
        }
        return widgetDao;
    }

    @Override
    public DirectoryDao getDirectoryDao() {
        // Same pattern as above: an unlocked check, then a locked recheck, so only one
        // DirectoryDaoImpl is ever created for this database.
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

    @Override
    public MediaCache getMediaDao() {
        // Same pattern. Only one MediaDao is created, and it is stored in the field typed
        // MediaCache.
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

    @Override
    public PrivateFolderDao getFavoriteDao() {
        // Same pattern. Only one PrivateFolderDaoImpl is created and then reused.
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
