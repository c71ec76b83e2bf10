package def.viewer;

/** A viewer page that may be in the middle of something (the pager then holds list updates back). */
public interface FragmentHost {
    boolean isBusy();
}
