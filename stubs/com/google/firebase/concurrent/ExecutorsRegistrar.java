// Stand-in for Firebase's executors registrar (a = the lazily made background scheduled executor); Firebase is not in
// this build and nothing registers components, so only a merged holder's Firebase case reaches it.
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorsRegistrar {
    public static final Lazy a = new Lazy();

    public static class Lazy {
        private ScheduledExecutorService executor;

        public synchronized Object get() {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            return executor;
        }
    }
}
