// Stand-in for a library internal (a task runner's failure callback) that only a merged holder's library case reaches.
package app.recycler;

import def.concurrent.TaskRunner;

public interface TaskFailureHandler extends TaskRunner.TaskCallback {
    void onFailure(Exception error);
}
