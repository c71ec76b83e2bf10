// Stand-in for Room's internal query-callback database wrapper (QueryInterceptorDatabase): holds the callback.
package def.data;

public class LoggingDatabase {
    public QueryCallback callback;

    /** Room's RoomDatabase.QueryCallback. */
    public interface QueryCallback {
        void onQuery(String sql, java.util.List<Object> bindArgs);
    }
}
