// Stand-in for egloo's EglConfig (Kotlin-internal in egloo 0.6.1): a wrapped android.opengl.EGLConfig.
package def.egl;

import android.opengl.EGLConfig;

public final class EglConfig {
    public final EGLConfig nativeConfig;

    public EglConfig(EGLConfig nativeConfig) {
        this.nativeConfig = nativeConfig;
    }
}
