// Stand-in for library internals (a thread's priority and StrictMode policy; a task runner callback) that only a merged holder's library cases reach.
package def.concurrent;

public class TaskRunner {
    public interface TaskCallback { }
}
