/*
 * Base for drawables: subclasses draw and supply vertices; each instance copies GlUtil.quadCoords.
 */
package def.quad

import def.collections.copyOf
import def.gl.GlUtil
import java.nio.FloatBuffer

abstract class DrawableShape {
    abstract fun draw()
    abstract fun getBuffer(): FloatBuffer?
    val texCoords: FloatArray = copyOf(GlUtil.quadCoords)
}
