/*
 * Single-method callback, onReady, with no arguments or result.
 */
package app.ads.banner;

public interface AdReadyListener {
    void onReady();
}
