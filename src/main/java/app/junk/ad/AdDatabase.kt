/*
 * Opens a SQLite helper at schema version 1 that, when first created, builds two all-text tables
 * keyed by an autoincrementing integer "a": table "a" with a unique column "b", and table "b" with
 * six columns. The companion returns one shared helper built on the application context, and the
 * init block records each constructed helper as that instance, so later get calls reuse it.
 */
package app.junk.ad

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import def.sl.ColumnType
import def.sl.RuleDatabaseHelper
import def.sl.TableCreator

class AdDatabase private constructor(context: Context) : RuleDatabaseHelper(context, "a", null, 1) {
    /**
     * Upgrades do nothing, so raising the version leaves existing tables and rows untouched.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    override fun onCreate(db: SQLiteDatabase) {
        TableCreator.createTable(db, "a", true, *arrayOf(Pair("a", ColumnType.INTEGER.withModifier(ColumnType.PRIMARY_KEY).withModifier(ColumnType.AUTOINCREMENT)), Pair("b", ColumnType.TEXT.withModifier(ColumnType.UNIQUE)), Pair("c", ColumnType.TEXT), Pair("d", ColumnType.TEXT), Pair("e", ColumnType.TEXT)))
        TableCreator.createTable(db, "b", true, *arrayOf(Pair("a", ColumnType.INTEGER.withModifier(ColumnType.PRIMARY_KEY).withModifier(ColumnType.AUTOINCREMENT)), Pair("b", ColumnType.TEXT), Pair("c", ColumnType.TEXT), Pair("d", ColumnType.TEXT), Pair("e", ColumnType.TEXT), Pair("f", ColumnType.TEXT), Pair("g", ColumnType.TEXT)))
    }

    companion object Provider {
        var instance: AdDatabase? = null
            private set

        // Every new helper registers itself as the instance
        @Synchronized
        operator fun get(context: Context): AdDatabase {
            // Synchronized so two first callers cannot both construct a helper.
            return instance ?: AdDatabase(context.applicationContext)
        }
    }

    init {
        instance = this
    }
}
