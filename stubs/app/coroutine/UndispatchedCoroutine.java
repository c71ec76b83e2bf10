// Stand-in for kotlinx-coroutines' internal UndispatchedCoroutine (saved thread context of an undispatched start).
package app.coroutine;

public final class UndispatchedCoroutine {
    public boolean hasUpdatedContext() {
        return true;
    }
}
