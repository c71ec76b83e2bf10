/*
 * Abstract request that passes its task and listener to RequestBase and gives every subclass one
 * shared static logger.
 */
package app.ads.base;

import com.otaliastudios.cameraview.FCOC;

import def.zc.Logger;

public abstract class LoggedRequest extends RequestBase {
    public static final Logger logger = new Logger(LoggedRequest.class.getSimpleName());

    public LoggedRequest(FCOC.AF1 task, Listener callback) {
        super(task, callback);
    }
}
