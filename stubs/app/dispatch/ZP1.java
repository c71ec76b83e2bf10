// Stand-in for a Room internal (QueryInterceptorDatabase, b = its query callback); Room keeps it internal, so only merged holders' Room cases reach it.
package app.dispatch;

import androidx.room.RoomDatabase;

public class ZP1 {
    public RoomDatabase.QueryCallback b;
}
