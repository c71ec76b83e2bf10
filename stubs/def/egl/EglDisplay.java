// Stand-in for egloo's EglDisplay (Kotlin-internal in egloo 0.6.1): a wrapped android.opengl.EGLDisplay.
package def.egl;

import android.opengl.EGLDisplay;

public final class EglDisplay {
    public final EGLDisplay nativeDisplay;

    public EglDisplay(EGLDisplay nativeDisplay) {
        this.nativeDisplay = nativeDisplay;
    }
}
