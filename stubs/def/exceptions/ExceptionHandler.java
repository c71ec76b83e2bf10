// Stand-in for a kotlin-stdlib internal (PlatformImplementations, here only addSuppressed), which the library keeps internal.
package def.exceptions;

public final class ExceptionHandler {
    public static final Implementation implementation = new Implementation();

    public static final class Implementation {
        public void addSuppressed(Throwable cause, Throwable exception) {
            cause.addSuppressed(exception);
        }
    }
}
