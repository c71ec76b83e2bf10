/*
 * Keeps a list of transcoders, each registered with its input and output classes. It answers which
 * output classes a data class can be transcoded to. Reads are synchronized, but entries is public
 * and unguarded.
 */
package app.image.transcode;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    public final List<TranscoderEntry<?, ?>> entries = new ArrayList();

    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> dataClass;
        public final Class<R> resourceClass;
        public final Transcoder<Z, R> transcoder;

        public TranscoderEntry(Class<Z> cls, Class<R> cls2, Transcoder<Z, R> transcoder) {
            this.dataClass = cls;
            this.resourceClass = cls2;
            this.transcoder = transcoder;
        }

        public boolean matches(Class<?> cls, Class<?> cls2) {
            // The entry's input class must accept cls, and the requested class must accept the
            // entry's output.
            return this.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(this.resourceClass);
        }

    }

    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> cls, Class<R> resourceClass) {
        ArrayList arrayList;

        arrayList = new ArrayList();
        // When cls already is the requested type, no transcoder is needed, and the list holds just
        // that class.
        if (resourceClass.isAssignableFrom(cls)) {
            arrayList.add(resourceClass);
        } else {
            for (TranscoderEntry transcoderEntry : this.entries) {
                if (transcoderEntry.matches(cls, resourceClass)) {
                    // The requested class is added once per matching entry. Two matches give it
                    // twice; no match gives an empty list.
                    arrayList.add(resourceClass);
                }
            }
        }
        return arrayList;
    }

}
