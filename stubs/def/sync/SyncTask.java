// Stand-in for a Firebase Installations internal (the registration refresh under a static lock); Firebase is not in this build, so only a merged holder's Firebase case reaches it.
package def.sync;

public class SyncTask {
    public static final Object sLock = new Object();
    public void update(boolean forceRefresh) { }
}
