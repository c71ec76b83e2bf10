/*
 * Orders MediaItem objects newest first by modifiedTime, comparing b against a, so 9 sorts before
 * 5.
 */
package app.media;

import app.model.MediaItem;

import java.util.Comparator;

/**
 * 按 modifiedTime 降序排列
 */
public class ReverseMComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        MediaItem first = (MediaItem) a;
        return Long.compare(((MediaItem) b).modifiedTime, first.modifiedTime);
    }
}
