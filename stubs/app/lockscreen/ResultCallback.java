// Stand-in for a library internal (a task runner's result callback) that only a merged holder's library case reaches.
package app.lockscreen;

import def.tasks.TaskRunner;

public interface ResultCallback extends TaskRunner.Callback {
    void onResult(Object result);
    void onError(Exception error);
}
