package app.ads;

/**
 * Connector that is handed a {@link MessageSink}.
 */
public interface SinkBinder {

    /**
     * Receives the sink to forward logs into.
     */
    void bind(MessageSink sink);
}
