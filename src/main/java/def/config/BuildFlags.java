/*
 * Gives the region part of privacy-page names; the context is not read and every call returns the
 * same value.
 */
package def.config;

import android.content.Context;

/** Region of the privacy pages. */
public class BuildFlags {
    /** The suffix of a region-specific privacy page; this build has one page per kind, so "". */
    public static String getRegionSuffix(Context context) {
        return "";
    }
}
