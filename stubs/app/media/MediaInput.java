// Stand-in for ExoPlayer's ExtractorInput (ExoPlayer is not in this build): the media stream a sniffer reads.
package app.media;

import java.io.IOException;

public interface MediaInput {
    long length();

    long position();

    boolean read(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;

    void skip(int length) throws IOException;
}
