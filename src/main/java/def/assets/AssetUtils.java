/*
 * Returns the decoded text of an asset file, or null if it can't be read.
 */
package def.assets;

import android.content.res.AssetManager;

import dev.in.decode.Decoder;

/**
 * Reads an encoded asset through the native decoder. Null when the decoder library is not loaded
 * or gives nothing back.
 */
public final class AssetUtils {
    private AssetUtils() {
    }

    public static String readJsonFromAssets(AssetManager assets, String filename) {
        try {
            // The native method is called only after the library reports that it is loaded.
            if (Decoder.loaded) {
                return Decoder.getAllJsonNative(assets, filename);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
