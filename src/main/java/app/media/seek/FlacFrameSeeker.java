package app.media.seek;

import app.media.extractor.FrameReader;
import app.media.extractor.InputUtil;
import app.media.extractor.MediaInput;
import app.media.extractor.SearchSeeker;
import app.media.extractor.StreamInfo;
import app.media.flac.SampleNumberConverter;
import app.media.util.ByteReader;

import java.io.IOException;
import java.util.Objects;

/**
 * Seeks by searching byte positions for the frame whose header sample number brackets the target.
 */
public final class FlacFrameSeeker extends SearchSeeker {

  public FlacFrameSeeker(
      StreamInfo streamInfo,
      int parsedFirstFrameBlockSizeSamples,
      long firstFramePosition,
      long inputLength) {
    // The sample range is 0 to totalSamples, and the byte range runs from the first frame to the
    // end of input. The second constructor argument becomes the sync word.
    super(
        new SampleNumberConverter(Objects.requireNonNull(streamInfo)),
        new FrameTimestampSeeker(streamInfo, parsedFirstFrameBlockSizeSamples),
        streamInfo.getDurationUs(),
        /* floorTimePosition= */ 0,
        streamInfo.totalSamples,
        firstFramePosition,
        inputLength,
        frameSizeEstimate(streamInfo),
        /* minimumSearchRange= */ Math.max(6, streamInfo.minFrameSize));
  }

  /**
   * The cast to long happens before multiplying, which avoids int overflow. Examples: frame sizes
   * 1000 and 3000 give 2001. A fixed block of 4096 samples with 2 channels at 16 bits gives 16384
   * + 64 = 16448.
   */
  private static long frameSizeEstimate(StreamInfo streamInfo) {
    return streamInfo.maxFrameSize > 0
        ? ((long) streamInfo.maxFrameSize + streamInfo.minFrameSize) / 2 + 1
        : streamInfo.minBlockSize == streamInfo.maxBlockSize && streamInfo.minBlockSize > 0
            ? (long) streamInfo.minBlockSize * streamInfo.channels * streamInfo.bitsPerSample / 8 + 64
            : 4096L * streamInfo.channels * streamInfo.bitsPerSample / 8 + 64;
  }

  /**
   * Finds the flac frame around a target sample number by scanning forward for frame headers,
   * which carry the sample numbers of their frames.
   */
  public static final class FrameTimestampSeeker implements SearchSeeker.TimestampSeeker {

    public final StreamInfo info;
    public final int syncWord;
    public final FrameReader.SampleNumberHolder holder;

    public FrameTimestampSeeker(StreamInfo info, int syncWord) {
      this.info = info;
      this.syncWord = syncWord;
      this.holder = new FrameReader.SampleNumberHolder();
    }

    @Override
    public SearchSeeker.TimestampSearchResult searchForTimestamp(MediaInput input, long targetTimestampUs)
        throws IOException {
      // Find the byte position of the first frame.
      long currentFrameTimestampBytePosition = input.getPosition();
      long currentFrameTimestampUs = findNextFrame(input);
      // The peek position is left at the start of the found header, so this is that frame's byte
      // offset.
      long currentFramePosition = input.getPeekPosition();

      // Step forward by the minimum frame size and find the frame after it.
      input.advancePeekPosition(Math.max(6, info.minFrameSize));
      long nextFrameTimestampBytePosition = findNextFrame(input);
      long nextFramePosition = input.getPeekPosition();

      // The target lies in the current frame when it falls between this frame's sample number
      // (inclusive) and the next one's (exclusive).
      if (currentFrameTimestampUs <= targetTimestampUs
          && nextFrameTimestampBytePosition > targetTimestampUs) {
        return SearchSeeker.TimestampSearchResult.targetFound(currentFramePosition);
      } else if (nextFrameTimestampBytePosition <= targetTimestampUs) {
        return SearchSeeker.TimestampSearchResult.underestimated(nextFrameTimestampBytePosition, nextFramePosition);
      } else {
        // The target precedes the current frame, so the search narrows below it.
        return SearchSeeker.TimestampSearchResult.overestimated(
            currentFrameTimestampUs, currentFrameTimestampBytePosition);
      }
    }

    @Override
    public void releaseSeek() {
      // Do nothing.
    }

    /**
     * Peeks forward to the next valid frame header and returns the sample number it carries.
     *
     * @param input The input.
     * @return The sample number of the frame found, or the total sample count at the end of the input.
     * @throws IOException If a problem occurred accessing the start of the next frame.
     */
    public final long findNextFrame(MediaInput input) throws IOException {
      // The last 6 bytes are never scanned for a header.
      while (input.getPeekPosition() < input.getLength() - 6) {
        long frameStartPosition = input.getPeekPosition();
        byte[] syncBytes = new byte[2];
        boolean found = false;
        input.peekFully(syncBytes, 0, 2);
        // The first two bytes are read big-endian and must equal the sync word exactly.
        if (((syncBytes[0] & 0xff) << 8 | syncBytes[1] & 0xff) != syncWord) {
          input.resetPeekPosition();
          // Resetting then advancing restores the peek position to this candidate's start.
          input.advancePeekPosition((int) (frameStartPosition - input.getPosition()));
        } else {
          ByteReader scratch = new ByteReader(16);
          System.arraycopy(syncBytes, 0, scratch.data, 0, 2);
          // The limit reflects how many of the 14 header bytes were actually available near the
          // end of input.
          scratch.setLimit(InputUtil.peekToLength(input, scratch.data, 2, 14));
          input.resetPeekPosition();
          input.advancePeekPosition((int) (frameStartPosition - input.getPosition()));
          found = FrameReader.checkAndReadFrameHeader(scratch, info, syncWord, holder);
        }
        if (found) {
          break;
        }
        // Candidates are tried one byte apart.
        input.advancePeekPosition(1);
      }
      if (input.getPeekPosition() >= input.getLength() - 6) {
        // Skip to the end and indicate that the end position (which is a new frame) is the last frame
        // so as to bound the seek search.
        input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
        // Reaching the tail moves the peek position to the end, and totalSamples is returned as an
        // upper bound for the search.
        return info.totalSamples;
      }
      return holder.sampleNumber;
    }
  }
}
