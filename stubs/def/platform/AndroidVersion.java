// Stand-in for kotlin-stdlib's mapCapacity (kotlin.collections.MapsKt, internal to Kotlin callers).
package def.platform;

public final class AndroidVersion {
    private AndroidVersion() {
    }

    public static int mapCapacity(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }
}
