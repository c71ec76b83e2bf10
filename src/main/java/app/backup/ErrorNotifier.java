/*
 * Runnable that hands a stored message to the listener's onLoadError; MoveFilesTask posts it to
 * the main executor.
 */
package app.backup;

public class ErrorNotifier implements Runnable {
    public final FileListPresenter.NamesCallback listener;
    public final String message;

    public ErrorNotifier(FileListPresenter.NamesCallback callback, String message) {
        this.listener = callback;
        this.message = message;
    }

    @Override
    public void run() {
        listener.onLoadError(message);
    }
}
