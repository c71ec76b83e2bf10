/*
 * A cache key that pairs an inner key with an int size. The digest is the inner key's bytes
 * followed by the size as four bytes, and two keys are equal only when both parts match.
 */
package def.key;

import def.hashing.HashUtils;
import def.cache.CacheKey;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class SizedSignature implements CacheKey {
    public final int size;
    public final CacheKey inner;

    public SizedSignature(int size, CacheKey inner) {
        this.size = size;
        this.inner = inner;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        inner.updateDigest(messageDigest);
        // ByteBuffer is big-endian by default, so a size of 256 adds the bytes 0, 0, 1, 0 after
        // the inner key's bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(size).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SizedSignature) {
            SizedSignature other = (SizedSignature) o;
            return size == other.size && inner.equals(other.inner);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtils.combine(inner, size);
    }
}
