package app.ads.loader;

import android.app.Activity;

public abstract class InterstitialAdLoader extends AdLoader {

    public abstract void show(Activity context, InterstitialListener listener);

    public abstract boolean isReady();

    /**
     * Starts at -1, and shown starts false, before any load.
     */
    public int status = -1;

    public boolean shown = false;

    public interface InterstitialListener {
    }
}
