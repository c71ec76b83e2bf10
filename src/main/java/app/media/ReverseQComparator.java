/*
 * Orders MediaFile objects by lastAccess, largest first, by comparing b's value against a's. Any
 * other type throws ClassCastException.
 */
package app.media;

import app.backup.MediaFile;

import java.util.Comparator;

/**
 * 按 lastAccess 降序排列
 */
public class ReverseQComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        MediaFile first = (MediaFile) a;
        return Long.compare(((MediaFile) b).lastAccess, first.lastAccess);
    }
}
