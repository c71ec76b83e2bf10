/*
 * Reports an ad's outcome as a fullShown flag, plus a separate dismiss event.
 */
package app.ads.banner;

public interface AdStateListener {
    void onResult(boolean fullShown);

    void onDismiss();
}
