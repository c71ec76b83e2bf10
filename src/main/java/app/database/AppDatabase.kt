package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import def.sl.BSL
import def.sl.CSL
import def.sl.LSL

/**
 * The database name is "r" and the schema version is 1.
 */
class AppDatabase private constructor(context: Context) : CSL(context, "r", null, 1) {
    init {
        // Assigning in init makes later getInstance calls return this object.
        instance = this
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Creates tables "c", "a" and "b". Column "a" is declared the same way in all three.
        BSL.a(db, "c", true,
            Pair("a", LSL.a.a(LSL.c).a(LSL.e)),
            Pair("b", LSL.b.a(LSL.f)),
            Pair("c", LSL.b),
            Pair("d", LSL.b),
            Pair("e", LSL.b))

        BSL.a(db, "a", true,
            Pair("a", LSL.a.a(LSL.c).a(LSL.e)),
            Pair("b", LSL.b.a(LSL.f)),
            Pair("c", LSL.b.a(LSL.d)),
            Pair("d", LSL.b),
            Pair("e", LSL.b),
            Pair("f", LSL.b))

        BSL.a(db, "b", true,
            Pair("a", LSL.a.a(LSL.c).a(LSL.e)),
            Pair("b", LSL.a),
            Pair("c", LSL.b),
            Pair("d", LSL.b),
            Pair("e", LSL.b),
            Pair("f", LSL.b),
            Pair("g", LSL.b))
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
            // Synchronized so concurrent first calls build one instance. The application context
            // outlives any single screen.
            return instance ?: AppDatabase(ctx.applicationContext)
        }
    }
}
