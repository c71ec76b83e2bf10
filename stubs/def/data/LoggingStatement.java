// Stand-in for Room's internal query-callback statement wrapper (QueryInterceptorStatement): holds its SQL and arguments.
package def.data;

import java.util.ArrayList;
import java.util.List;

public class LoggingStatement {
    public LoggingDatabase.QueryCallback callback;
    public String sql;
    public List<Object> bindArgs = new ArrayList<>();
}
