/*
 * Callback pair told when a RenderFrame surface attaches or detaches.
 */
package gl.surface;

public interface RenderStateListener {
    void onSurfaceAttached(RenderFrame renderFrame);

    void onSurfaceDetached(RenderFrame renderFrame);
}
