/*
 * Keeps one SQLite helper for the database named "r" at version 1 and creates its three tables
 * when the database is first made. Each table has an autoincrementing integer key in column "a".
 * CategoryLoader matches table "b" column "b" against the id of each row it reads from table "a".
 */
package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import def.sl.TableCreator
import def.sl.RuleDatabaseHelper
import def.sl.ColumnType

class AppDatabase private constructor(context: Context) : RuleDatabaseHelper(context, "r", null, 1) {
    init {
        // Set in the constructor, so every later getInstance call returns this object instead of
        // building another.
        instance = this
    }

    override fun onCreate(db: SQLiteDatabase) {
        TableCreator.createTable(db, "c", true,
            Pair("a", ColumnType.INTEGER.withModifier(ColumnType.PRIMARY_KEY).withModifier(ColumnType.AUTOINCREMENT)),
            Pair("b", ColumnType.TEXT.withModifier(ColumnType.UNIQUE)),
            Pair("c", ColumnType.TEXT),
            Pair("d", ColumnType.TEXT),
            Pair("e", ColumnType.TEXT))

        // Column "c" is NOT NULL, so an insert into "a" without it fails.
        TableCreator.createTable(db, "a", true,
            Pair("a", ColumnType.INTEGER.withModifier(ColumnType.PRIMARY_KEY).withModifier(ColumnType.AUTOINCREMENT)),
            Pair("b", ColumnType.TEXT.withModifier(ColumnType.UNIQUE)),
            Pair("c", ColumnType.TEXT.withModifier(ColumnType.NOT_NULL)),
            Pair("d", ColumnType.TEXT),
            Pair("e", ColumnType.TEXT),
            Pair("f", ColumnType.TEXT))

        TableCreator.createTable(db, "b", true,
            Pair("a", ColumnType.INTEGER.withModifier(ColumnType.PRIMARY_KEY).withModifier(ColumnType.AUTOINCREMENT)),
            Pair("b", ColumnType.INTEGER),
            Pair("c", ColumnType.TEXT),
            Pair("d", ColumnType.TEXT),
            Pair("e", ColumnType.TEXT),
            Pair("f", ColumnType.TEXT),
            Pair("g", ColumnType.TEXT))
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private var instance: AppDatabase? = null

        /**
         * 获取单例
         */
        @Synchronized
        fun getInstance(ctx: Context): AppDatabase {
            // Synchronized, so concurrent first calls build only one helper; passing the
            // application context keeps it from holding a shorter-lived Context.
            return instance ?: AppDatabase(ctx.applicationContext)
        }
    }
}
