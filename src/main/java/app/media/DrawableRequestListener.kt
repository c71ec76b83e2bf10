package app.media

import android.graphics.drawable.Drawable
import def.e4.AE4
import def.g4.RG4
import def.w4.EW4
import def.x4.HX4

class DrawableRequestListener(@JvmField val callback: ((Boolean) -> Unit)?) : EW4<Drawable> {

    override fun b(
        resource: Drawable?,
        model: Any?,
        target: HX4<Drawable>?,
        dataSource: AE4?,
        isFirstResource: Boolean
    ): Boolean {
        // The callback is optional; when null, success is not reported.
        callback?.invoke(true)
        return false
    }

    /**
     * Failure reports only false; the error details in e are not passed on.
     */
    override fun c(
        e: RG4?,
        model: Any?,
        target: HX4<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        callback?.invoke(false)
        return false
    }
}
