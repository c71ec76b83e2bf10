/*
 * Declares a setter and getter pair for one RenderState value.
 */
package gl.surface;

import def.render.RenderState;

public interface RenderStateHolder {
    void setRenderState(RenderState renderState);

    RenderState getRenderState();
}
