/*
 * Interface fields are implicitly static and final, so requestCode is one constant 0 shared by
 * every host.
 */
package app.panel;

/**
 * A screen part that shows a panel over its page; ClickAction's default case closes it.
 */
public interface FragmentHost {
    /** The request code a host starts its panel's screens with. */
    int requestCode = 0;

    void dismissPanel();
}
