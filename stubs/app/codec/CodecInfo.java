// Stand-in for an ExoPlayer internal (codec info and codec selection); ExoPlayer is not in this build.
package app.codec;

import app.player.TrackFormat;

public class CodecInfo {
    public boolean supports(TrackFormat format) throws CodecUtil.QueryException { return false; }
}
