package cylalin.activity;

/** Lets you cancel a registration. */
public interface AAA {
    /** Cancels this registration. */
    public abstract void cancel();

}
