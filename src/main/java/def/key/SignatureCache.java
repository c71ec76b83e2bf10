package def.key;

import def.cache.CacheKey;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A shared cache of {@link CacheKey} instances by name.
 */
public final class SignatureCache {
    /**
     * Shared across threads; the map accepts neither null names nor null keys.
     */
    public static final ConcurrentMap<String, CacheKey> entries = new ConcurrentHashMap<>();
}
