/*
 * Abstract AdLoader that can also report whether an ad is loaded and show it, passing the result
 * to ShowListener, and exposes public status and display fields.
 */
package app.ads.loader;

import android.app.Activity;

public abstract class InterstitialAdLoader extends AdLoader {

    public abstract void show(Activity context, ShowListener listener);

    public abstract boolean isLoaded();

    public int status = -1;

    public boolean shown = false;

    public boolean showLoading;

    public int showDelay;

    public interface ShowListener {
        void onShowResult(boolean result);
    }
}
