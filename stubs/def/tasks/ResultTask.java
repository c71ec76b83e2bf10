// Stand-in for library internals (a task and its result listener; a task runner callback) that only merged holders' library cases reach.
package def.tasks;

import def.buffers.ResultValue;

public class ResultTask {
    public void onResult(ResultValue value) { }
    public static class ResultListener { public ResultTask task; }
}
