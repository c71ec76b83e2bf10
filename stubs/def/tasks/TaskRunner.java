// Stand-in for library internals (a task and its result listener; a task runner callback) that only merged holders' library cases reach.
package def.tasks;

public class TaskRunner {
    public interface Callback { }
}
