/*
 * Runs on the UI thread through postCallback and reports a failed load by calling the stored
 * listener's onLoadFailed.
 */
package app.imageloader;

public class MainThreadCallback implements Runnable {

    public final BitmapLoader.BitmapListener callback;

    public MainThreadCallback(BitmapLoader.BitmapListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onLoadFailed();
    }
}
