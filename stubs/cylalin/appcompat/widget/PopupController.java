// Stand-in for appcompat's package-private tooltip handler (TooltipCompatHandler): shows nothing.
package cylalin.appcompat.widget;

public class PopupController {
    public void show(boolean fromTouch) {
    }

    public void hide() {
    }
}
