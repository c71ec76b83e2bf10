/*
 * Shapes with two floats per vertex; FullScreenQuad divides by this.
 */
package def.quad

abstract class Shape2D : DrawableShape() {
    val componentCount = 2
}
