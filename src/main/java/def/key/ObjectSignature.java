/*
 * A cache key wrapping one non-null object. Its digest bytes are the object's toString in the key
 * charset, and equality and hash code follow the wrapped object's own equals and hashCode.
 */
package def.key;

import cylalin.activity.HelperUtils;

import def.cache.CacheKey;

import java.security.MessageDigest;
import java.util.Objects;

public final class ObjectSignature implements CacheKey {
    public final Object object;

    /**
     * A null object fails here with a NullPointerException, so the other methods can dereference
     * it without checks.
     */
    public ObjectSignature(Object object) {
        this.object = Objects.requireNonNull(object, "Argument must not be null");
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(object.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectSignature) {
            ObjectSignature other = (ObjectSignature) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return HelperUtils.stringBuilder("ObjectKey{object=").append(object).append('}').toString();
    }
}
