/*
 * Chains default methods so an implementer overrides only the names it needs. Example: a listener
 * overriding only onFinish hears both outcomes. onComplete runs onSuccess, onMoved and
 * onRestoreSuccess, then onFinish; onChanged runs onUpdate, onFailure, onCancelled and
 * onRestoreCancel, then onFinish. Overriding a middle link stops the chain there unless the
 * override calls the default.
 */
package def.directory;

/**
 * Hears how a batch of vault files moves (to another album, to or from the recycle bin): progress,
 * then "done" or "nothing done". The screens name these three events differently, so every name
 * is here; the defaults pass each call along its chain to the name a listener implements.
 */
public interface DirectoryListener {
    default void onStart() {
    }

    default void onProgress(int done, int total) {
        onRestoreProgress(done, total);
    }

    default void onRestoreProgress(int done, int total) {
    }

    /** Done: at least one file moved. */
    default void onComplete() {
        onSuccess();
    }

    default void onSuccess() {
        onMoved();
    }

    default void onMoved() {
        onRestoreSuccess();
    }

    default void onRestoreSuccess() {
        onFinish();
    }

    default void onFinish() {
    }

    /** Nothing done: none of the files was found. */
    default void onChanged() {
        onUpdate();
    }

    default void onUpdate() {
        onFailure();
    }

    default void onFailure() {
        onCancelled();
    }

    default void onCancelled() {
        onRestoreCancel();
    }

    default void onRestoreCancel() {
        onFinish();
    }
}
