/*
 * A cache key that adds nothing to a digest, shared through its single INSTANCE.
 */
package def.key;

import def.cache.CacheKey;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey {
    public static final EmptySignature INSTANCE = new EmptySignature();

    /**
     * Adds no bytes, so any combined digest stays unchanged.
     */
    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
