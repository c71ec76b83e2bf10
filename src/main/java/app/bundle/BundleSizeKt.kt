package app.bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

/**
 * Inserts a [Size] value into the mapping of this Bundle, replacing
 * any existing value for the given key. The value may be null.
 *
 * @param key the key
 * @param size the Size object, or null
 */
fun putSize(bundle: Bundle, key: String, size: Size?) {
    // Bundle.putSize exists from API level 21 only.
    bundle.putSize(key, size)
}

/**
 * Inserts a [SizeF] value into the mapping of this Bundle, replacing
 * any existing value for the given key. The value may be null.
 *
 * @param key the key
 * @param sizeF the SizeF object, or null
 */
fun putSizeF(bundle: Bundle, key: String, sizeF: SizeF?) {
    // Same API level 21 requirement as putSize applies here.
    bundle.putSizeF(key, sizeF)
}
