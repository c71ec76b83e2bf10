/*
 * Draws a quad spanning the whole clip space as a triangle strip, from a float buffer filled once
 * per instance.
 */
package def.quad

import android.opengl.GLES20
import def.buffers.allocateFloatBuffer
import def.gl.GlUtil
import java.nio.FloatBuffer

open class FullScreenQuad : Shape2D() {
    var vertexBuffer: FloatBuffer

    init {
        val tmp = VERTICES
        val buffer = allocateFloatBuffer(tmp.size)
        buffer.put(tmp)
        // clear resets position to 0 with the limit at capacity, so readers start at the first
        // vertex.
        buffer.clear()
        vertexBuffer = buffer
    }

    override fun draw() {
        GlUtil.checkGlError("glDrawArrays start")
        // Vertex count is limit / componentCount, here 8 / 2 = 4; the vertex attributes must
        // already point at getBuffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexBuffer.limit() / componentCount)
        GlUtil.checkGlError("glDrawArrays end")
    }

    override fun getBuffer(): FloatBuffer? {
        return vertexBuffer
    }

    companion object {
        @JvmField
        @Deprecated("")
        val VERTICES: FloatArray = floatArrayOf(-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f)
    }
}
