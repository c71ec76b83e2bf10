/*
 * Reacts to SurfaceHolder lifecycle events for a GLSurfaceView, and only destruction does any
 * work. On destroy it notifies the renderer, queues a task that releases the renderer's
 * SurfaceTexture and GlRenderer on the GL thread, and marks the surface unavailable.
 */
package gl.surface;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import def.gl.GlRenderer;

public class SurfaceCallback implements SurfaceHolder.Callback {
    public final GlSurfaceRenderer renderer;
    public final GLSurfaceView surfaceView;
    public final GlSurfaceRenderer.SurfaceResources surfaceResources;

    public SurfaceCallback(GlSurfaceRenderer renderer, GLSurfaceView surface, GlSurfaceRenderer.SurfaceResources surfaceResources) {
        this.renderer = renderer;
        surfaceView = surface;
        this.surfaceResources = surfaceResources;
    }

    public void surfaceCreated(SurfaceHolder holder) {

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        final GlSurfaceRenderer renderer = this.renderer;
        renderer.onSurfaceDestroyed();

        // releases the texture and the renderer on the GL thread
        class ReleaseTask implements Runnable {
            public void run() {
                // Runs on the GL thread through queueEvent, so GL objects are released on the
                // thread that owns their context; the frame listener is cleared first so no frame
                // callback reaches a released texture.
                SurfaceTexture surfaceTexture = renderer.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.setOnFrameAvailableListener(null);
                    renderer.surfaceTexture.release();
                    // Nulling the fields lets later code see that the texture and renderer are
                    // gone.
                    renderer.surfaceTexture = null;
                }
                GlRenderer glRenderer = renderer.glRenderer;
                if (glRenderer != null) {
                    glRenderer.release();
                    renderer.glRenderer = null;
                }
            }
        }

        surfaceView.queueEvent(new ReleaseTask());

        // Set on the calling thread right after queueing, so it can flip before the release task
        // has run.
        renderer.surfaceAvailable = false;
    }
}
