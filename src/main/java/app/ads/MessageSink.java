package app.ads;

/**
 * Receives log messages.
 */
public interface MessageSink {

    /**
     * Records a single log line.
     */
    void write(String message);
}
