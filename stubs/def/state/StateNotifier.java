// Stand-in for an unidentified library's state callback that the default case of a merged holder
// (app.dialog.security.ActionRunnable) passes a flag to.
package def.state;

public interface StateNotifier {
    void notifyState(boolean state);
}
