// Stand-in for the ad layer's click tracker: with the ad stand-ins no ad is ever shown, so none is clicked.
package def.support;

public class AdClickTracker {
    private static final AdClickTracker instance = new AdClickTracker();

    /** An ad in the unlock-confirm dialog was clicked. */
    public boolean unlockConfirmClickAd;

    public static AdClickTracker getInstance() {
        return instance;
    }
}
