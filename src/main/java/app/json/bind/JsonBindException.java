/*
 * Exception for binding failures, a JsonParseException subtype; the message-only constructor
 * passes 0 to the parent.
 */
package app.json.bind;

public final class JsonBindException extends JsonParseException {
    public JsonBindException(String str) {
        super(str, 0);
    }

    public JsonBindException(String str, Throwable th) {
        super(str, th);
    }

    public JsonBindException(Throwable th) {
        super(th);
    }
}
