// Stand-in for egloo's EGL constants (com.otaliastudios.opengl.internal, Kotlin-internal in egloo 0.6.1), as the
// merged holder's copy of egloo's config chooser uses them; the values are the EGL14 ones.
package def.egl;

import android.opengl.EGL14;
import android.opengl.EGLExt;

public final class EglConstants {
    public static final int none = EGL14.EGL_NONE;
    public static final int redSize = EGL14.EGL_RED_SIZE;
    public static final int greenSize = EGL14.EGL_GREEN_SIZE;
    public static final int blueSize = EGL14.EGL_BLUE_SIZE;
    public static final int alphaSize = EGL14.EGL_ALPHA_SIZE;
    public static final int surfaceType = EGL14.EGL_SURFACE_TYPE;
    public static final int windowBit = EGL14.EGL_WINDOW_BIT;
    public static final int pbufferBit = EGL14.EGL_PBUFFER_BIT;
    public static final int renderableType = EGL14.EGL_RENDERABLE_TYPE;
    public static final int openGlEs2Bit = EGL14.EGL_OPENGL_ES2_BIT;
    public static final int openGlEs3Bit = EGLExt.EGL_OPENGL_ES3_BIT_KHR;

    private EglConstants() {
    }
}
